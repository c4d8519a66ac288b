/*
 * Single-method contract for releasing whatever an implementer holds.
 */
package com.jalnoren.plugin.api;

public interface Disposable {

    void dispose();
}
