/*
 * Immutable holder of a DV token, its result code and the time the request cost; all three are
 * fixed when it is constructed and only read afterwards.
 */
package aai.security;

/**
 * A security token result: the token, its result code and how long getting it took.
 */
public class DVTokenResult {
    private final String token;
    private final int code;
    private final int costTime;

    public DVTokenResult(String token, int code, int costTime) {
        this.token = token;
        this.code = code;
        this.costTime = costTime;
    }

    public String getToken() {
        return token;
    }

    public int getCode() {
        return code;
    }

    public int getCostTime() {
        return costTime;
    }
}
