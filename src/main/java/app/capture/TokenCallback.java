package app.capture;

import aai.security.AliFGTokenResult;
import aai.security.DVTokenResult;

/**
 * Failure methods get a result flag, a code and a token string in place of a result object.
 */
public interface TokenCallback {
    void onTokenSuccess(AliFGTokenResult ret);

    void onTokenFailure(boolean result, int code,  String securityToken);

    void onFailure(boolean result, int code,  String securityToken);

    void onComplete();

    void onCancel();

    void onDvTokenSuccess(DVTokenResult result);
}
