/*
 * Four argument-less hooks for start, resume, pause and stop.
 */
package com.jalnoren.callback;

public interface LifecycleCallback {
    void onStart();
    void onResume();
    void onPause();
    void onStop();
}
