package com.jalnoren.util;

import android.content.Context;
import android.os.Looper;
import android.widget.Toast;

import com.jalnoren.app.App;

/**
 *   Toast submission class
 *
 */
public class ToastUtil {

    private static  Toast toast;
    
    /**
     * Short prompt message can be started in asynchronous thread
     */
    public static void showShortToastOnUi(final String msg) {
        // With no main activity, a toast asked on the main thread is shown directly; one from
        // any other thread goes to the main thread below.
        if (App.get().mainActivity == null && Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(App.get(), msg, Toast.LENGTH_SHORT).show();
            return;
        }
        UIUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(App.get(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Long prompt message can be started in asynchronous thread
     */
    public static void showLongToastOnUi(final String msg) {
        if (App.get().mainActivity == null && Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(App.get(), msg, Toast.LENGTH_LONG).show();
            return;
        }
        UIUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(App.get(), msg, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Goes through the shared instance, so it replaces any toast that instance is currently
     * showing.
     */
    public static void showResourceToast(Context context, int resId, int duration) {
        displayToast(context, context.getString(resId), duration);
    }
    
    public static void showShortToast(String msg) {
        displayToast(App.get(), msg, Toast.LENGTH_SHORT);
    }
    
    public static void showLongToast(String msg) {
        displayToast(App.get(), msg, Toast.LENGTH_LONG);
    }
    
    // Reuses a single Toast instance so consecutive messages replace each other
    private static void displayToast(Context context, String msg, int duration) {
        // Only the first call's context is used to create the toast. Later calls change the
        // text and the duration.
        if (toast == null) {
            toast = Toast.makeText(context, msg, duration);
        } else {
            toast.setText(msg);
            toast.setDuration(duration);
        }
        toast.show();
    }
    
    public static void cancelToast() {
        // Affects only the shared toast, not those created by the OnUi methods.
        if (toast != null) {
            toast.cancel();
        }
    }
    
    public static void showDebugToast(String msg) {
        // Shown only when the app's debug flag is set.
        if (App.get().debug) {
            ToastUtil.showShortToastOnUi(msg);
        }
    }
    
}
