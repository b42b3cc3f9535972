/*
 * Reads a system property by reflection on the hidden android.os.SystemProperties class; any
 * reflection failure is thrown to the caller.
 */
package com.selnera;

public class SystemProperties {
    public static String get(String key) throws Exception {
        Class<?> clazz = Class.forName("android.os.SystemProperties");
        return (String) clazz.getMethod("get", String.class).invoke(null, key);
    }
}
