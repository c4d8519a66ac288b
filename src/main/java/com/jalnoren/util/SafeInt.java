/*
 * Parses decimal int strings without throwing, falling back to 0 or to a given default.
 */
package com.jalnoren.util;

import android.text.TextUtils;

public class SafeInt {

    /**
     * Empty, null, non-numeric or out-of-range input, such as "2147483648", gives 0.
     */
    public static int parseIntSafe(String num) {
        int result = 0;
        try {
            int tempInt = 0;
            if (!TextUtils.isEmpty(num)) {
                tempInt = Integer.parseInt(num);
            }
            result = tempInt;
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns defaultValue for empty or unparsable input. The string "0" still parses to 0.
     */
    public static int parseIntOrDefault(String o, int defaultValue) {
        try {
            if (!TextUtils.isEmpty(o)) {
                return Integer.parseInt(o);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        if (defaultValue != 0) {
            return defaultValue;
        }
        return 0;
    }
}
