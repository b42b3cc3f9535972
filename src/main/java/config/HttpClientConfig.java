/*
 * Holds an HTTP client's 30-second timeout and an interceptor list that starts empty.
 */
package config;

import java.util.ArrayList;

public final class HttpClientConfig {
    // Connect and read timeout in milliseconds.
    public int timeout = 30000;
    /**
     * The field is final, so add entries to this list rather than replacing it.
     */
    public final ArrayList interceptors = new ArrayList();
}
