/*
 * Single yes-or-no query that implementers answer from their own state.
 */
package com.jalnoren.plugin.api;

/**
 * 可用性接口，提供状态判断
 */
public interface Availability {

    boolean isAvailable();
}
