/*
 * Registers the running Application with the BeSdk singleton so SDK code can reach it.
 */
package com.obmenia;

import android.app.Application;

//SDK的Application，游戏在manifest中使用它或继承它
public class BeApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        BeSdk.getInstance().setApplication(this);
    }
}
