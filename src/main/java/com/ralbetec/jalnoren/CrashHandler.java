/*
 * Installs a process-wide uncaught-exception handler that logs the throwable, hands its message
 * and stack trace to a listener, and then passes the same thread and throwable to whatever default
 * handler was installed before. Calling registerCrashHandler again wraps the handler from the
 * earlier call, so both listeners run, newest first.
 */
package com.ralbetec.jalnoren;

import android.util.Log;

import org.apache.commons.lang.exception.ExceptionUtils;

public class CrashHandler {
    private final static String TAG = "CrashHandler";
    
    public static void registerCrashHandler(UncaughtExceptionListener listener) {

        // Captured before replacement so the new handler can delegate to it; without it the
        // platform's usual crash handling would be skipped.
        final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();

        // Register our Thread exception handler
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable e) {
                if (listener != null) {
                    final String message = e.getMessage();
                    final String stackTrace = ExceptionUtils.getStackTrace(e);

                    Log.e(TAG, "uncaughtException message " + message);
                    Log.e(TAG, "uncaughtException stackTrace " + stackTrace);

                    // The listener gets one string: the message, a newline, then the full trace. A
                    // throwable with no message gives the text null as the first line.
                    listener.onUncaughtException(message + "\n" + stackTrace);
                }
                // Runs whether or not a listener was given, so the previous handler still sees
                // every crash.
                defaultHandler.uncaughtException(thread, e);
            }
        });
    }

    public interface UncaughtExceptionListener {
        void onUncaughtException(String message);
    }
}
