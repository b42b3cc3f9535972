/*
 * Process-wide map of SSLSocketFactory instances that several threads can use at once; null keys
 * or values are rejected.
 */
package ssl;

import java.util.concurrent.ConcurrentHashMap;

public final class SslFactoryCache {
    // URL host -> SSLSocketFactory
    public static final ConcurrentHashMap factories = new ConcurrentHashMap();
}
