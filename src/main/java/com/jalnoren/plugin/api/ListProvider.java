/*
 * String items with refresh and clear; getFirst and isEmpty give quick checks.
 */
package com.jalnoren.plugin.api;

import java.util.List;

/**
 * 提供列表数据操作能力
 */
public interface ListProvider {

    List<String> getItems();

    void refreshList();

    void clearList();

    boolean isEmpty();

    String getFirst();
}
