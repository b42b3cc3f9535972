package app.liveness.config;

import app.bridge.Bridge;

/**
 * Instance accessor for the value returned by {@link Bridge#status()}.
 */
public final class ConstantProviderB {
    /**
     * Single shared instance; the class holds no state.
     */
    public static final ConstantProviderB INSTANCE = new ConstantProviderB();

    /**
     * Reads Bridge.status() on every call, so nothing is cached here.
     */
    public final int getStatus() {
        return Bridge.status();
    }
}
