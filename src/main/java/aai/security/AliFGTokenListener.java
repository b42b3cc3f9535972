/*
 * Callback contract for the FG token client: first the init outcome with its cost time, then the
 * token result.
 */
package aai.security;

/**
 * Receives the outcome of the FG token client's init and then its token.
 */
public interface AliFGTokenListener {
    void onGetFGTokenResult(AliFGTokenResult result);

    void onInitClientFailed(String msg, int costTime);

    void onInitClientSucceed(int costTime);
}
