/*
 * Shows a two-button AlertDialog on the activity's UI thread and forwards the positive and neutral
 * clicks to a DialogCallback.
 */
package com.jalnoren.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class DialogHelper {

    /**
     * Both methods must be implemented. They receive the dialog and the button id that AlertDialog
     * passes to the click listener.
     */
    public static abstract class DialogCallback {
        public abstract void onPositive(DialogInterface dialogInterface, int i);

        public abstract void onNeutral(DialogInterface dialogInterface, int i);
    }

    /**
     * 弹框
     *
     * @param activity  activity
     * @param title     标题
     * @param content   内容
     * @param posText   确认按钮文字
     * @param neuText   中立按钮文字
     * @param callback  按钮点击后的回调
     */
    public static void showDialog(final Activity activity, final String title, final String content, final String posText, final String neuText, final DialogCallback callback) {
        // Building and showing the dialog are posted to the UI thread, so showDialog can be called
        // from any thread. On the UI thread it runs at once.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(activity).setTitle(title).setMessage(content).setPositiveButton(posText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // callback is used only here, when a button is clicked, so it must be
                        // non-null by then. Cancelling the dialog calls neither method.
                        callback.onPositive(dialogInterface, i);
                    }
                }).setNeutralButton(neuText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        callback.onNeutral(dialogInterface, i);
                    }
                }).show();
            }
        });
    }
}
