package app.capture;

import aai.security.AliFGTokenResult;
import aai.security.DVTokenResult;

/**
 * The client-init methods get a success flag, the init cost in milliseconds and the client's
 * message in place of a result object.
 */
public interface TokenCallback {
    void onAliTokenResult(AliFGTokenResult result);

    void onDvClientInit(boolean success, int costMillis,  String message);

    void onAliClientInit(boolean success, int costMillis,  String message);

    void onDvTokenRequested();

    void onAliTokenRequested();

    void onDvTokenResult(DVTokenResult result);
}
