/*
 * Reports an event as four strings, the last naming an adapter.
 */
package com.jalnoren.plugin.api;

public interface Reporter {

    void report(String action, String category, String pt, String adapter);

}
