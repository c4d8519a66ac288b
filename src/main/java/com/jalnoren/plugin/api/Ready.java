/*
 * Load-and-release contract with ready and failure callbacks and a string status.
 */
package com.jalnoren.plugin.api;

public interface Ready {

    public boolean isReady();

    public void load();

    public String getStatus();

    public void release();

    public void onReady();

    public void onFailed();

}
