/*
 * Gives the SDK's fixed name and, for each request, a fresh random UUID as text.
 */
package sdk;

import java.util.UUID;

/**
 * Name of the SDK and ids of its requests.
 */
public final class SdkInfo {
    public static String getName() {
        return "liveness";
    }

    public static String newRequestId() {
        return UUID.randomUUID().toString();
    }
}
