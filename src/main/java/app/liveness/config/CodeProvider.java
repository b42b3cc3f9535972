/*
 * Wraps the static Bridge.code() call in an instance method, so code can hold a provider object
 * instead of calling Bridge directly.
 */
package app.liveness.config;

import app.bridge.Bridge;

/**
 * Instance accessor for the value returned by {@link Bridge#code()}.
 */
public final class CodeProvider {
    /**
     * Single shared instance; the class holds no state.
     */
    public static final CodeProvider INSTANCE = new CodeProvider();

    /**
     * Reads Bridge.code() on every call, so nothing is cached here.
     */
    public final int getCode() {
        return Bridge.code();
    }
}
