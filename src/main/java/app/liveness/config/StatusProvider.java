/*
 * Wraps the static Bridge.status() call in an instance method, so code can hold a provider object
 * instead of calling Bridge directly.
 */
package app.liveness.config;

import app.bridge.Bridge;

/**
 * Instance accessor for the value returned by {@link Bridge#status()}.
 */
public final class StatusProvider {
    /**
     * Single shared instance; the class holds no state.
     */
    public static final StatusProvider INSTANCE = new StatusProvider();

    /**
     * Reads Bridge.status() on every call, so nothing is cached here.
     */
    public final int getStatus() {
        return Bridge.status();
    }
}
