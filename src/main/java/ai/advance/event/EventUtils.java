/*
 * Returns SdkConfig.baseUrl as it stands at the moment of each call.
 */
package ai.advance.event;

import sdk.SdkConfig;

public final class EventUtils {
    /** The base address that relative upload paths are resolved against. */
    public static String getBase() {
        return SdkConfig.baseUrl;
    }
}
