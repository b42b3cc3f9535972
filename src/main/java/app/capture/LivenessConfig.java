/*
 * Compile-time constants for the component: build and package identity, JPEG quality, frame rate,
 * several timeouts and a millisecond-per-second factor. As static final primitives and strings,
 * they are inlined into the classes that use them.
 */
package app.capture;

/**
 * 组件常量设置.
 */
public final class LivenessConfig {

    public static final String BUILD_TYPE = "release";
    public static final int JPEG_QUALITY = 80;
    public static final int RETRY_TIMEOUT = 300;
    public static final String VERSION_NAME = "4.3.0";
    public static final String PACKAGE_NAME = "aai.liveness";
    public static final int FRAMES_PER_SECOND = 30;
    public static final int FRAME_TIMEOUT = 300;
    public static final int CONNECT_TIMEOUT = 300;
    public static final boolean DEBUG_MODE = false;
    public static final int MAX_TIMEOUT = 600;
    public static final int READ_TIMEOUT = 300;
    public static final int MILLIS_PER_SECOND = 1000;
}
