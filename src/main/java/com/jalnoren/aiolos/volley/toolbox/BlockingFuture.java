/*
 * Turns a Volley request's callbacks into a blocking Future. The same object is the request's
 * success and error listener, and callers block in get until onResponse or onErrorResponse stores
 * an outcome and calls notifyAll. The done, result and error fields are guarded by the instance
 * monitor. setRequest must be called before cancel or isCancelled can report anything but false.
 */
package com.jalnoren.aiolos.volley.toolbox;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class BlockingFuture<T> implements Response.ErrorListener, Response.Listener<T>, Future<T> {

    /**
     * The constructor is private, so this is the way to obtain an instance.
     */
    public static <E> BlockingFuture<E> create() {
        return new BlockingFuture<E>();
    }

    /**
     * Used only to cancel the request and to read its canceled state.
     */
    private Request<?> request;

    public void setRequest(Request<?> request) {
        this.request = request;
    }

    /**
     * Only onResponse sets this; an error leaves it false and is tracked by the error field.
     */
    private boolean done = false;
    private T result;
    private VolleyError error;

    private BlockingFuture() {
    }

    @Override
    public synchronized boolean cancel(boolean mayInterruptIfRunning) {
        // With no request attached there is nothing to cancel.
        if (request == null) {
            return false;
        }

        // isDone also counts a canceled request, so a second cancel returns false.
        if (!isDone()) {
            request.cancel();
            return true;
        }

        return false;
    }

    @Override
    public T get() throws InterruptedException, ExecutionException {
        try {
            return waitForResult(null);
        } catch (TimeoutException e) {
            // An untimed wait is not expected to end without an outcome, so a TimeoutException
            // here is wrapped as an AssertionError.
            throw new AssertionError(e);
        }
    }

    @Override
    public T get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        // For example, 2 SECONDS becomes 2000; 500 MICROSECONDS becomes 0, which skips waiting
        // entirely.
        return waitForResult(TimeUnit.MILLISECONDS.convert(timeout, unit));
    }

    private synchronized T waitForResult(Long timeoutMs) throws InterruptedException, ExecutionException, TimeoutException {
        // The error is checked before done, so a stored error always wins.
        if (error != null) {
            throw new ExecutionException(error);
        }

        if (done) {
            return result;
        }

        // wait releases the monitor so the callbacks can enter; a zero or negative timeout skips
        // waiting and goes straight to the checks.
        if (timeoutMs == null) {
            wait(0);
        } else if (timeoutMs > 0) {
            wait(timeoutMs);
        }

        if (error != null) {
            throw new ExecutionException(error);
        }

        // wait returns after one wakeup, so still having no outcome is reported as a timeout.
        if (!done) {
            throw new TimeoutException();
        }

        return result;
    }

    @Override
    public boolean isCancelled() {
        if (request == null) {
            return false;
        }
        return request.isCanceled();
    }

    @Override
    public synchronized boolean isDone() {
        return done || error != null || isCancelled();
    }

    @Override
    public synchronized void onResponse(T response) {
        done = true;
        result = response;
        // Wakes every thread blocked in waitForResult.
        notifyAll();
    }

    @Override
    public synchronized void onErrorResponse(VolleyError error) {
        this.error = error;
        notifyAll();
    }

}
