/*
 * Receives a login result as a JSON string and a logout, and answers login status.
 */
package com.jalnoren.plugin.api;

public interface LoginCallback {
    void onLogin(String resultJson);

    void onLogout();

    boolean isLoggedIn();
}
