/*
 * Checks ProxyExclusionSelector. A URI whose host is in the given set gets only Proxy.NO_PROXY.
 * Any other URI gets the answer of the default selector that was set before the selector was
 * built.
 */
package com.selnera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import org.junit.After;
import org.junit.Test;

public class ProxyExclusionSelectorTest {
    /**
     * The JVM-wide default is saved for each test instance and put back afterwards, so the
     * replacement below does not leak into other tests.
     */
    private final ProxySelector saved = ProxySelector.getDefault();

    @After
    public void restore() {
        ProxySelector.setDefault(saved);
    }

    @Test
    public void listedHostsGoDirectAndOthersUseTheDefaultSelector() {
        Proxy viaProxy = new Proxy(Proxy.Type.HTTP, InetSocketAddress.createUnresolved("proxy.test", 8080));
        // This default always answers viaProxy, so getting that exact object back shows that the
        // call was passed on.
        ProxySelector.setDefault(new ProxySelector() {
            @Override public List<Proxy> select(URI uri) { return Collections.singletonList(viaProxy); }
            @Override public void connectFailed(URI uri, SocketAddress sa, IOException e) { }
        });
        Set<String> hosts = new HashSet<>(Collections.singleton("direct.test"));
        ProxyExclusionSelector selector = new ProxyExclusionSelector(hosts);

        // Matching goes by the URI's host: direct.test matches and other.test does not.
        assertEquals(Collections.singletonList(Proxy.NO_PROXY), selector.select(URI.create("https://direct.test/a")));
        assertSame(viaProxy, selector.select(URI.create("https://other.test/a")).get(0));
    }
}
