/*
 * Pairs an HttpRequester with a mode that is handed to ClientSocketFactory: 0 for per-host
 * factories, 1 for the default factory.
 */
package http;

public final class ClientHolder {
    public final HttpRequester client;
    public final int mode;


    public ClientHolder(HttpRequester httpRequester, int mode) {
        this.mode = mode;
        this.client = httpRequester;
    }
}
