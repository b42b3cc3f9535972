/*
 * The shown providers always pass "empty" here instead of null or an empty string.
 */
package com.selnera;

public interface OaidCallback {
    void onResult(String oaid);
}
