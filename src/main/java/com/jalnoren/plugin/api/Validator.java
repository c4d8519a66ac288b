/*
 * Checks four strings together and returns whether they pass.
 */
package com.jalnoren.plugin.api;

public interface Validator {

    boolean validate(String userId, String secretKey, String timestamp, String extra);

}
