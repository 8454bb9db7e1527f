/*
 * Lazily created singleton that manages one floating "游戏中心" label added to the current Activity's
 * decor view; tapping it opens the game center. ConnectSDK shows it after login and on resume, and
 * removes it on logout.
 */
package com.obmenia.sdk.floatView;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obmenia.BeSdk;
import com.obmenia.connect.ConnectSDK;
import com.obmenia.sdk.net.status.BaseInfo;

public class FloatView {
    private static FloatView mInstance;
    private TextView mView;

    public static FloatView getInstance() {
        if (mInstance == null) {
            mInstance = new FloatView();
        }
        return mInstance;
    }

    //仅在游戏允许显示且已登录时显示
    public void showFloatView() {
        Activity activity = ConnectSDK.getInstance().getActivity();
        // A non-null mView means the label is already shown, so repeated calls add at most one
        // label. Showing also needs BaseInfo.isShowFloatView, a logged-in user and a current
        // Activity.
        if (mView != null || !BaseInfo.isShowFloatView || BeSdk.getInstance().getUser() == null || activity == null) {
            return;
        }
        mView = new TextView(activity);
        mView.setText("游戏中心");
        mView.setTextColor(Color.WHITE);
        mView.setBackgroundColor(0xCC2E7D32);
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConnectSDK.getInstance().startGameCenter();
            }
        });
        ((ViewGroup) activity.getWindow().getDecorView()).addView(mView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL));
    }

    public void hideFloatView() {
        onDismiss();
    }

    public void onDismiss() {
        // Removes the label from whatever parent it was added to and clears mView, so the next
        // showFloatView can add it again.
        if (mView != null) {
            ((ViewGroup) mView.getParent()).removeView(mView);
            mView = null;
        }
    }
}
