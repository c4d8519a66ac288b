/*
 * Single-method contract for returning an implementer to its starting state.
 */
package com.jalnoren.plugin.api;

public interface Resettable {

    void reset();
}
