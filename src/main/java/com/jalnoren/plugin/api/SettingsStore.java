/*
 * Settings contract where values are read by string key but written, checked and removed by int
 * index, followed by an explicit commit.
 */
package com.jalnoren.plugin.api;

public interface SettingsStore {

    int getInt(String key, boolean flag);

    float getFloat(String key);

    void putFloat(int i, float f);

    boolean hasKey(int i);

    void commit();

    void removeKey(int i);

    void removeIndex(int i);

    void clearAll();

    void selectIndex(int i);

    void load();
}
