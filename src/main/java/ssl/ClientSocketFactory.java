/*
 * Wraps an SSLSocketFactory and passes every call straight to base, so sockets, cipher suites and
 * handshake settings are base's own. holder is only stored; no method here reads it.
 */
package ssl;

import http.ClientHolder;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

import javax.net.ssl.SSLSocketFactory;

/**
 * Delegates to the wrapped factory; holder names the requester that installed it.
 */
public final class ClientSocketFactory extends SSLSocketFactory {
    public final SSLSocketFactory base;
    public final ClientHolder holder;

    public ClientSocketFactory(SSLSocketFactory base, ClientHolder holder) {
        this.base = base;
        this.holder = holder;
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return base.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return base.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket() throws IOException {
        return base.createSocket();
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        return base.createSocket(socket, host, port, autoClose);
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return base.createSocket(host, port);
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return base.createSocket(host, port, localHost, localPort);
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return base.createSocket(host, port);
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return base.createSocket(address, port, localAddress, localPort);
    }
}
