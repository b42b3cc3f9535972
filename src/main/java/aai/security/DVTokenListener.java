/*
 * Callback contract for the DV token client: the init outcome with its cost time, then the token
 * result.
 */
package aai.security;

/**
 * Receives the outcome of the DV token client's init and then its token.
 */
public interface DVTokenListener {
    void onGetDVTokenResult(DVTokenResult result);

    void onInitClientFailed(String msg, int costTime);

    void onInitClientSucceed(int costTime);
}
