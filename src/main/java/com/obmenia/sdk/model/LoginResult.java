/*
 * Login reply model; its info User becomes BeSdk's current user, and its userID is sent as the
 * "uri" parameter in later requests.
 */
package com.obmenia.sdk.model;

public class LoginResult extends BaseResult<LoginResult.User> {
    public static class User {
        private String userID;
        private String username;
        private String sessionId;

        public String getUserID() {
            return userID;
        }

        public String getUsername() {
            return username;
        }

        public String getSessionId() {
            return sessionId;
        }
    }
}
