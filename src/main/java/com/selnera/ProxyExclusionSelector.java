package com.selnera;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * This Proxy Selector class provides direct network connections for targeted hosts.
 */
public class ProxyExclusionSelector extends ProxySelector {
    private final Set excludedHosts;
    private final ProxySelector defaultSelector;

    public ProxyExclusionSelector(Set hosts) {
        this.excludedHosts = hosts;
        this.defaultSelector = getDefault();
    }

    @Override
    public void connectFailed(URI uri, SocketAddress socketAddress, IOException e) {
        if (defaultSelector != null) {
            defaultSelector.connectFailed(uri, socketAddress, e);
        }
    }

    @Override
    public List select(URI uri) {
        if (uri != null && excludedHosts.contains(uri.getHost())) {
            return Collections.singletonList(Proxy.NO_PROXY);
        }
        if (defaultSelector != null) {
            return defaultSelector.select(uri);
        } else {
            return Collections.singletonList(Proxy.NO_PROXY);
        }
    }
}
