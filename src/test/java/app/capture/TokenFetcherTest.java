/*
 * Drives TokenFetcher through a dynamic-proxy TokenCallback that stores, per callback name, the
 * last argument array it got, and counts down a latch on each method whose name ends in
 * TokenResult. The two SdkConfig token settings are set as JSON strings before the requests and
 * cleared after every test, so this static state does not carry into the next test. One test waits
 * for both token results and checks the init flags, token lengths and result code. The other
 * leaves the settings empty and checks the failure callbacks right after the requests return.
 */
package app.capture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import aai.security.AliFGTokenResult;
import aai.security.DVTokenResult;

import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sdk.SdkConfig;

/** Device-risk tokens as the session asks for them, behind the licence check. */
@RunWith(RobolectricTestRunner.class)
public class TokenFetcherTest {
    /**
     * Keyed by callback method name, so a repeated callback keeps only its latest arguments. The
     * map is concurrent because results are awaited through the latch and may be delivered off the
     * test thread.
     */
    private final Map<String, Object[]> calls = new ConcurrentHashMap<>();
    /**
     * Counts down to zero once onDvTokenResult and onAliTokenResult have each been called.
     */
    private final CountDownLatch tokens = new CountDownLatch(2);
    private final TokenFetcher fetcher = new TokenFetcher(RuntimeEnvironment.getApplication(),
            (TokenCallback) Proxy.newProxyInstance(TokenCallback.class.getClassLoader(), new Class<?>[]{TokenCallback.class},
                    (proxy, method, args) -> {
                        // A callback without arguments stores an empty array rather than null, so
                        // indexing into calls.get(...) never meets a null array.
                        calls.put(method.getName(), args == null ? new Object[0] : args);
                        if (method.getName().endsWith("TokenResult")) {
                            tokens.countDown();
                        }
                        return null;
                    }));

    @After
    public void clearSettings() {
        SdkConfig.dvTokenConfig = "";
        SdkConfig.aliFGTokenConfig = "";
    }

    @Test
    public void bothTokensReachTheSession() throws Exception {
        SdkConfig.dvTokenConfig = "{\"a\":true,\"b\":\"app-key\",\"c\":\"channel\",\"d\":\"risk.local\"}";
        SdkConfig.aliFGTokenConfig = "{\"a\":true,\"k\":\"fg-key\"}";
        fetcher.requestDvToken();
        fetcher.requestAliToken();
        // Fails if either token result has not arrived within ten seconds.
        assertTrue(tokens.await(10, TimeUnit.SECONDS));
        assertTrue(calls.containsKey("onDvTokenRequested") && calls.containsKey("onAliTokenRequested"));
        // Index 0 of each ClientInit callback is its success flag.
        assertEquals(true, calls.get("onDvClientInit")[0]);
        assertEquals(true, calls.get("onAliClientInit")[0]);
        DVTokenResult dv = (DVTokenResult) calls.get("onDvTokenResult")[0];
        AliFGTokenResult fg = (AliFGTokenResult) calls.get("onAliTokenResult")[0];
        assertEquals(64, dv.getToken().length());
        assertEquals(10000, fg.getCode());
        assertEquals(64, fg.getToken().length());
        assertTrue(dv.getCostTime() >= 0 && fg.getCostTime() >= 0);
    }

    @Test
    public void emptySettingsTakeTheFailurePaths() {
        fetcher.requestDvToken();
        fetcher.requestAliToken();
        // With empty settings, the DV client init reports false and gives its reason at index 2.
        assertEquals(false, calls.get("onDvClientInit")[0]);
        assertEquals("dfp_info_empty", calls.get("onDvClientInit")[2]);
        assertTrue(calls.containsKey("onAliTokenRequested"));
        // The Ali path stops after onAliTokenRequested: neither its init nor its result callback
        // is called.
        assertFalse(calls.containsKey("onAliClientInit") || calls.containsKey("onAliTokenResult"));
    }
}
