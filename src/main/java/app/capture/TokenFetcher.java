/*
 * Requests two device tokens through one AAIDVID client and relays each step to a TokenCallback:
 * the request itself, the client's init outcome, and the token result. Each token result is also
 * saved through SdkConfig with its code and the current time. Each request first reads its
 * configuration from SdkConfig, and any throwable during setup goes to the inherited handleError.
 * stop detaches both listeners from the client before running the inherited stop.
 */
package app.capture;

import sdk.SdkConfig;

import aai.security.AAIDVID;
import aai.security.AliFGTokenListener;
import aai.security.AliFGTokenResult;
import aai.security.DVTokenListener;
import aai.security.DVTokenResult;

import android.content.Context;

/**
 * Token获取管理类.
 */
public class TokenFetcher extends ContextErrorHandler {

    private final TokenCallback listener; // 回调监听实例
    /**
     * Created once in the constructor and reused by both requests and by stop.
     */
    private AAIDVID idClient; // 设备令牌客户端

    public TokenFetcher(Context context, TokenCallback listener) {
        super(context);
        this.listener = listener;
        idClient = new AAIDVID();
    }

    @Override
    public void stop() {
        idClient.removeDVTokenListener();
        idClient.removeAliFGTokenListener();
        super.stop();
    }

    public void requestAliToken() {
        try {
            String metaInfo = SdkConfig.getAliFGTokenConfig();
            // The requested callback fires before the client call, so it is reported even if
            // getAliFGToken then throws.
            listener.onAliTokenRequested();

            idClient.getAliFGToken(metaInfo, context, new AliFGTokenListener() {
                @Override
                public void onGetFGTokenResult(AliFGTokenResult result) {
                    // The callback sees the result before the token is saved, so an exception in
                    // the callback skips saving.
                    listener.onAliTokenResult(result);
                    SdkConfig.saveAliDPToken(result.getToken(), result.getCode(), System.currentTimeMillis());
                }

                @Override
                public void onInitClientFailed(String msg, int costTime) {
                    listener.onAliClientInit(false, costTime, msg);
                }

                @Override
                public void onInitClientSucceed(int costTime) {
                    // Both client-init outcomes go to onAliClientInit: true with an empty message on
                    // success, false with the client's message on failure.
                    listener.onAliClientInit(true, costTime, "");
                }
            });
        } catch (Throwable ex) {
            // Catching Throwable means errors as well as exceptions from the config read, the
            // requested callback or the client call are handled here rather than propagating.
            handleError(ex);
        }
    }

    public void requestDvToken() {
        try {
            String metaInfo = SdkConfig.getDVTokenConfig();
            listener.onDvTokenRequested();

            idClient.getDVToken(metaInfo, context, new DVTokenListener() {
                @Override
                public void onGetDVTokenResult(DVTokenResult result) {
                    listener.onDvTokenResult(result);
                    SdkConfig.saveDVToken(result.getToken(), result.getCode(), System.currentTimeMillis());
                }

                @Override
                public void onInitClientFailed(String msg, int costTime) {
                    listener.onDvClientInit(false, costTime, msg);
                }

                @Override
                public void onInitClientSucceed(int costTime) {
                    listener.onDvClientInit(true, costTime, "");
                }
            });
        } catch (Throwable ex) {
            handleError(ex);
        }
    }
}
