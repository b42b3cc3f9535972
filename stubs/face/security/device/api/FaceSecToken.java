// Stand-in: the FG device-security SDK's token value (third-party, cannot be had here).
package face.security.device.api;

public class FaceSecToken {
    public final String token;
    public final int code;

    public FaceSecToken(String token, int code) {
        this.token = token;
        this.code = code;
    }
}
