/*
 * Static helpers that build, show and dismiss LodingActivity progress dialogs. Each dialog uses
 * the same style, is centered, and cannot be cancelled by touching outside it. The overloads
 * differ in whether a message is shown, whether showing is posted to the main thread with the
 * dialog returned through a callback, and whether a background timer dismisses it after a number
 * of seconds. The dismiss helpers do nothing for a null or already hidden dialog.
 */
package com.example.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.WindowManager;

import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.R;

/**
 * 进度条工具类
 */

@SuppressWarnings("deprecation")
public class DialogUtil {
    /**
     * Bound to the main looper, so the callback overload can be called from any thread and still
     * create the dialog on the UI thread.
     */
    public static Handler handler = new Handler(Looper.getMainLooper());

    public interface SetLodingActivity {
        void set(LodingActivity lodingActivity);
    }

    public static LodingActivity showDoalgo(Context context, int w, int h) {
        LodingActivity dialog = new LodingActivity(context,
                R.style.dialog);
        dialog.getWindow().setAttributes(new WindowManager.LayoutParams());
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setGravity(Gravity.CENTER);
        // The dialog is shown only when the context is an Activity that is not destroyed;
        // otherwise it is returned unshown.
        if (context instanceof Activity) {
            if (!((Activity) context).isDestroyed()) {
                dialog.show();
            }
        }
        return dialog;
    }

    /**
     * The dialog is created later on the main thread, so it is handed back through
     * setLodingActivity instead of being returned. A null callback is allowed.
     */
    public static void showDoalgo(final Context context, final int w, final int h, final SetLodingActivity setLodingActivity) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                LodingActivity dialog = showDoalgo(context, w, h);
                if (setLodingActivity != null) {
                    setLodingActivity.set(dialog);
                }
            }
        });
    }

    public static LodingActivity showDoalgo(Activity context, int w, int h, String message) {
        LodingActivity dialog = new LodingActivity(context,
                R.style.dialog, message);
        dialog.getWindow().setAttributes(new WindowManager.LayoutParams());
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.show();
        return dialog;
    }

    /**
     * Unlike the Context overload without a message, this one shows the dialog without checking
     * whether an Activity is destroyed.
     */
    public static LodingActivity showDoalgo(Context context, int w, int h, String message) {
        LodingActivity dialog = new LodingActivity(context,
                R.style.dialog, message);
        dialog.getWindow().setAttributes(new WindowManager.LayoutParams());
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.show();
        return dialog;
    }

    public static void dismissDialog(LodingActivity lodingActivity) {
        if (lodingActivity != null) {
            if (lodingActivity.isShowing()) {
                lodingActivity.dismiss();
            }
        }
    }
    /**
     * Dismisses only while the Activity behind the context is neither destroyed nor finishing.
     */
    public static void dismissDialog(LodingActivity lodingActivity,Context context) {
        if(isValidContext(context)){
            if (lodingActivity != null) {
                if (lodingActivity.isShowing()) {
                    lodingActivity.dismiss();
                }
            }
        }
    }
    /**
     * The cast needs c to be an Activity; any other Context throws ClassCastException.
     */
    public static boolean isValidContext(Context c) {
        Activity a = (Activity) c;
        return !(a.isDestroyed() || a.isFinishing());
    }

    /**
     * sum is a number of seconds. With sum 3, the thread sleeps three one-second steps and then
     * dismisses the dialog. A value of zero or less leaves the dialog open.
     */
    public static LodingActivity showDoalgo(Activity context, int w, int h, String message, final int sum) {
        final LodingActivity dialog = new LodingActivity(context,
                R.style.dialog, message);
        dialog.getWindow().setAttributes(new WindowManager.LayoutParams());
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.show();

        // 倒计时 sum 秒后自动关闭
        if (sum > 0) {
            new Thread() {
                @Override
                public void run() {
                    int num = sum;
                    while (num > 0) {
                        num--;
                        SystemClock.sleep(1000);
                    }
                    dismissDialog(dialog);
                }
            }.start();
        }

        return dialog;
    }
}
