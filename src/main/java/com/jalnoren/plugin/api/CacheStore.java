/*
 * Entries with category, extra text and an optional flag, removable by action or all at once.
 */
package com.jalnoren.plugin.api;

public interface CacheStore {

    void putEntry(String action, String category, String extra);

    void putEntryFlag(String action, String category, String extra, boolean flag);

    void removeEntry(String action);

    void clearCache();
}
