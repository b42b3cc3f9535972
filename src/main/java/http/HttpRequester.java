/*
 * Runs HTTP or HTTPS exchanges over HttpURLConnection and records per-phase timings. execute
 * drives a fixed sequence: openConnection creates the connection and picks its TLS socket factory,
 * writeHeaders sets the method and headers, writeBody streams a POST body, and readResponse reads
 * a 200 body and passes it through the configured interceptors. The request, connection, result
 * and timing fields are shared by these steps, and each execute call overwrites what the previous
 * call left in them. download is an alternative reader that saves a 200 body to the request's file
 * path.
 */
package http;

import android.text.TextUtils;

import body.JsonBody;
import body.MultipartBody;
import body.RequestBody;
import body.StreamBody;

import common.Counter;

import config.HttpClientConfig;

import interceptor.Interceptor;

import multipart.MultipartEncoder;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import app.camera.compat.FlexibleHandler;

import ssl.CertTrustManager;
import ssl.ClientSocketFactory;
import ssl.SslFactoryCache;

import sdk.SdkConfig;

public final class HttpRequester {
    /**
     * Process-wide monitor shared by every instance, so concurrent downloads create parent
     * directories one at a time.
     */
    public static final Object lock = new Object();
    /**
     * Its target is cast to ArrayList both when the constructor fills it and when readResponse
     * checks whether it is empty.
     */
    public final FlexibleHandler interceptors;
    /**
     * Created once per requester and linked into result, so each execute call overwrites the
     * figures of the previous one.
     */
    public final TimeCost timing;
    public HttpURLConnection connection;
    /**
     * Starts at -1; execute copies it into connectCostTime only when it holds some other value.
     */
    public int errorCode;
    /**
     * Milliseconds, used for both the connect and the read timeout; 0 means wait indefinitely.
     */
    public final int timeout;
    /**
     * success is set only by download; execute itself fills only responseBody.
     */
    public final HttpResult result;
    public HttpRequest request;

    public HttpRequester(HttpClientConfig httpClientConfig) {
        new Counter(1);
        this.interceptors = new FlexibleHandler();
        this.timing =  new TimeCost();
        System.currentTimeMillis();
        this.result = new HttpResult();
        this.result.timing = this.timing;
        this.errorCode = -1;
        // JVM-wide property that caps the idle keep-alive connections HttpURLConnection keeps per
        // destination; it is set again each time a requester is constructed.
        System.setProperty("http.maxConnections", "30");
        this.timeout = httpClientConfig.timeout;
        // The list must be non-null because isEmpty is called on it; interceptors are copied in
        // list order.
        ArrayList interceptorsSet = httpClientConfig.interceptors;
        if (!interceptorsSet.isEmpty()) {
            int size = interceptorsSet.size();

            for(int i = 0; i < size; ++i) {
                Interceptor interceptor = (Interceptor)interceptorsSet.get(i);
                ((ArrayList)this.interceptors.target).add(interceptor);
            }
        }
    }


    /**
     * Creates the connection for request.url without contacting the server and chooses its TLS
     * socket factory, so dnsCostTime measures only this local setup.
     */
    public final void openConnection(TimeCost timeCost) throws IOException {
        String filePath = this.request.url;
        // Any URL not starting with "http" is treated as relative, so "/v1/items" becomes
        // SdkConfig.baseUrl + "/v1/items"; the https check below then applies to the joined URL.
        if (!filePath.startsWith("http")) {
            filePath = SdkConfig.baseUrl + filePath;
        }
        long start = System.currentTimeMillis();
        URL url = new URL(filePath);
        if (filePath.startsWith("https")) {
            this.connection = (HttpsURLConnection)url.openConnection();
            String certHost = this.request.certHost;
            // A non-empty certHost selects a per-host factory built around CertTrustManager;
            // otherwise the process-wide default factory is wrapped instead.
            if (!TextUtils.isEmpty(certHost)) {
                HttpsURLConnection conn = (HttpsURLConnection)this.connection;
                // Mode 0 marks factories built for a certHost, and the holder keeps a reference to
                // this requester.
                ClientHolder holder = new ClientHolder(this, 0);

                // Any exception while building or installing the factory is swallowed, leaving
                // conn with the factory it already had.
                try {
                    String host = conn.getURL().getHost();
                    // The cache is keyed by host name only, so the first certHost seen for a host
                    // fixes the trust manager for every later request to that host.
                    ConcurrentHashMap sslMap = SslFactoryCache.factories;
                    SSLSocketFactory socketFactory = (SSLSocketFactory) sslMap.get(host);
                    if (socketFactory == null) {
                        TrustManager[] trustManagers = new TrustManager[]{new CertTrustManager(certHost)};
                        SSLContext sslContext = SSLContext.getInstance("TLS");
                        sslContext.init(null, trustManagers, new SecureRandom());
                        SSLSocketFactory baseFactory = sslContext.getSocketFactory();
                        socketFactory = new ClientSocketFactory(baseFactory, holder);
                        sslMap.put(host, socketFactory);
                    }

                    conn.setSSLSocketFactory(socketFactory);
                } catch (Exception ignored) {
                }
            } else if (!(HttpsURLConnection.getDefaultSSLSocketFactory() instanceof ClientSocketFactory)) {
                // The default is replaced once per process: after the first wrap the instanceof
                // check fails, so later requesters add no nested wrappers and the holder keeps
                // pointing at the first requester, with mode 1.
                ClientSocketFactory defaultFactory = new ClientSocketFactory((SSLSocketFactory)SSLSocketFactory.getDefault(), new ClientHolder(this, 1));
                HttpsURLConnection.setDefaultSSLSocketFactory(defaultFactory);
            }
        } else {
            this.connection = (HttpURLConnection)url.openConnection();
        }

        // Timeouts have to be set before the connection is opened.
        this.connection.setConnectTimeout(this.timeout);
        this.connection.setReadTimeout(this.timeout);
        timeCost.dnsCostTime = System.currentTimeMillis() - start;
    }


    /**
     * Alternative to readResponse that stores a 200 body at request.filePath instead of returning
     * it; getResponseCode sends the request here if it has not been sent yet.
     */
    public final void download(TimeCost timeCost, HttpURLConnection conn) throws IOException {
        long start = System.currentTimeMillis();
        int code = conn.getResponseCode();
        timeCost.httpCode = code;
        if (code == 200) {
            String filePath = this.request.filePath;
            // With an empty filePath the body is not read and only the timing is recorded.
            if (!TextUtils.isEmpty(filePath)) {
                InputStream inputStream = conn.getInputStream();
                File file = new File(filePath);
                File parentDir = file.getParentFile();
                if (parentDir != null) {
                    synchronized(lock) {
                        // The second exists() check covers another thread or process creating the
                        // directory between the first check and mkdirs. A failure only records a
                        // message; the FileOutputStream below then fails, and its "Save file
                        // failed" message replaces this one.
                        if (!parentDir.exists() && !parentDir.mkdirs() && !parentDir.exists()) {
                            timeCost.failedMessage = "Create " + filePath + " failed";
                        }
                    }
                }

                try {
                    try (FileOutputStream outputStream = new FileOutputStream(filePath)) {
                        // Copies in 8 KB chunks until read returns -1 at the end of the stream.
                        byte[] buffer = new byte[8192];

                        int len;
                        while((len = inputStream.read(buffer)) != -1) {
                            outputStream.write(buffer, 0, len);
                        }

                        outputStream.flush();
                        this.result.success = true;
                    } catch (Throwable error) {
                        // Closes the input before rethrowing, and keeps any close error as
                        // suppressed so the original cause survives.
                        try {
                            inputStream.close();
                        } catch (Throwable closeError) {
                            error.addSuppressed(closeError);
                        }

                        throw error;
                    }

                    inputStream.close();
                } catch (Exception e) {
                    timeCost.failedMessage = "Save file failed: " + e.getMessage();
                    // Removes the possibly partial file before reporting failure.
                    if (file.exists()) {
                        file.delete();
                    }

                    this.result.success = false;
                }
            }

            long currentTime = System.currentTimeMillis();
            timeCost.responseCostTime = currentTime - start;
            timeCost.endTime = currentTime;
        } else {
            long currentTime = System.currentTimeMillis();
            timeCost.responseCostTime = currentTime - start;
            timeCost.endTime = currentTime;
            // For non-200 statuses the server's reason phrase is recorded and the body is left
            // unread.
            timeCost.failedMessage = conn.getResponseMessage();
        }
    }

    /**
     * Returns the same HttpResult object on every call. Only startTime and failedMessage are
     * reset, so other timing fields keep values from an earlier call whenever a later step does
     * not run.
     */
    public final HttpResult execute(HttpRequest request) {
        HttpResult httpResult = this.result;
        this.request = request;
        long start = System.currentTimeMillis();
        TimeCost timing = this.timing;
        timing.startTime = start;
        timing.failedMessage = null;

        try {
            // Keeps the cancellation handler below valid for the compiler.
            if (false) {
                throw (InterruptedException) null;
            }
            // The order matters: method and headers must be set before writeBody opens the output
            // stream, which sends the request line and headers. Once a body has been written,
            // connect() is ignored because the connection is already open.
            this.openConnection(timing);
            this.writeHeaders(timing, this.connection);
            this.writeBody(timing, this.connection);
            this.connection.connect();
            httpResult.responseBody = this.readResponse(timing, this.connection);
        } catch (InterruptedException e) {
            // httpCode -1 marks cancellation, and the body is set to null.
            this.handleError(this.connection, "-1", "Network is canceled", -1, null);
        } catch (HttpException e) {
            // An HttpException is recorded with httpCode 200, and its errorData becomes
            // responseBody.
            this.handleError(this.connection, e.errorCode, e.getMessage(), 200, e.errorData);
        } catch (Exception e) {
            // Any other exception, including I/O failures from getResponseCode, is recorded as
            // httpCode -2 with a null body.
            this.handleError(this.connection, "-2", e.getMessage(), -2, null);
        } finally {
            long currentTime = System.currentTimeMillis();
            // Runs on every path and overwrites the endTime that readResponse or handleError-side
            // steps set earlier.
            timing.totalCostTime = currentTime - start;
            timing.endTime = currentTime;
            int code = this.errorCode;
            if (code != -1) {
                timing.connectCostTime = code;
            }

            HttpURLConnection conn = this.connection;
            if (conn != null) {
                // Releases the connection on every path; on error paths handleError has already
                // called disconnect once.
                conn.disconnect();
            }

        }

        return httpResult;
    }

    /**
     * Sends a body only for POST with a non-null body. Other methods, or a null body, leave the
     * connection untouched and leave the body timings at their previous values.
     */
    public final void writeBody(TimeCost timeCost, HttpURLConnection conn) throws IOException {

        HttpRequest currentRequest = this.request;
        RequestBody body = currentRequest.body;
        String method = currentRequest.method;
        if ("POST".equals(method) && body != null) {
            long start = System.currentTimeMillis();
            // setDoOutput must precede getOutputStream, and it is set even when the branches below
            // end up writing nothing.
            conn.setDoOutput(true);
            if (body instanceof JsonBody) {
                String json;
                // A null or empty JSON string writes no bytes and sets no Content-Type.
                if (!TextUtils.isEmpty(json = ((JsonBody) body).json)) {
                    conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");

                    try (DataOutputStream dataOutputStream = new DataOutputStream(conn.getOutputStream())) {
                        dataOutputStream.write(json.getBytes(StandardCharsets.UTF_8));
                    }
                }
            } else if (body instanceof MultipartBody) {
                MultipartBody form = (MultipartBody)body;
                byte[] bs;
                // Pre-encoded content is sent as it is; otherwise MultipartEncoder builds the
                // bytes. Either way the bytes must be delimited by the same boundary literal
                // declared in the Content-Type.
                if ((bs = form.content) != null) {
                    conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=esu2fhj1C0QmBl2Z");

                    try (DataOutputStream dataOutputStream = new DataOutputStream(conn.getOutputStream())) {
                        dataOutputStream.write(bs);
                    }
                } else {
                    conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=esu2fhj1C0QmBl2Z");

                    try (DataOutputStream dataOutputStream = new DataOutputStream(conn.getOutputStream())) {
                        dataOutputStream.write(MultipartEncoder.encode(form));
                    }
                }
            } else if (body instanceof StreamBody) {
                StreamBody file = (StreamBody)body;
                byte[] stream;
                conn.setRequestProperty("Content-Type", "application/octet-stream");
                stream = file.content;

                try (DataOutputStream dataOutputStream2 = new DataOutputStream(conn.getOutputStream())) {
                    // A StreamBody without content still opens and closes the stream, sending an
                    // empty octet-stream body.
                    if (stream != null) {
                        dataOutputStream2.write(stream);
                    }
                }
            }

            long currentTime = System.currentTimeMillis();
            timeCost.requestBodyCostTime = currentTime - start;
            // contentLength comes from the body itself, not from counting the bytes written.
            timeCost.contentLength = body.contentLength();
        }
    }

    /**
     * Returns the 200 response body as text. For any other status it records the reason phrase and
     * returns null, and the error stream is never read.
     */
    public final String readResponse(TimeCost timeCost, HttpURLConnection conn) throws IOException, HttpException {
        long start = System.currentTimeMillis();
        int code = conn.getResponseCode();
        timeCost.httpCode = code;
        if (code == 200) {
            // Decodes with the platform default charset, and readLine drops line breaks, so a body
            // "a\nb" comes back as "ab".
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()))) {
                StringBuilder builder = new StringBuilder();

                while(true) {
                    String line;
                    if ((line = reader.readLine()) == null) {
                        String result = builder.toString();
                        long currentTime = System.currentTimeMillis();
                        timeCost.responseCostTime = currentTime - start;
                        timeCost.endTime = currentTime;
                        // responseCostTime is measured before interceptors run. They see the
                        // joined body only when at least one is registered, and whatever
                        // checkResponse returns replaces it.
                        FlexibleHandler interceptors = this.interceptors;
                        if (!((ArrayList)interceptors.target).isEmpty()) {
                            result = interceptors.checkResponse(0, result);
                        }

                        return result;
                    }

                    builder.append(line);
                }
            }
        } else {
            long currentTime = System.currentTimeMillis();
            timeCost.responseCostTime = currentTime - start;
            timeCost.endTime = currentTime;
            timeCost.failedMessage = conn.getResponseMessage();
            return null;
        }
    }

    /**
     * Must run before the connection is opened, because method and header setters fail once it is
     * connected; an unsupported method name raises ProtocolException.
     */
    public final void writeHeaders(TimeCost timeCost, HttpURLConnection conn) throws ProtocolException {
        long start = System.currentTimeMillis();
        conn.setRequestMethod(this.request.method);
        HashMap headers = this.request.headers;
        if (!headers.isEmpty()) {
            for (Object o : headers.entrySet()) {
                Map.Entry entry = (Map.Entry) o;
                String key;
                // Entries with a null or empty key, or a null value, are skipped; other values are
                // sent as their toString form.
                if (!TextUtils.isEmpty(key = (String) entry.getKey()) && (o = entry.getValue()) != null) {
                    conn.setRequestProperty(key, o.toString());
                }
            }
        }

        long currentTime = System.currentTimeMillis();
        timeCost.requestHeaderCostTime = currentTime - start;
    }

    /**
     * responseCode lands in timing.httpCode, so that field holds either an HTTP status or one of
     * the markers -1 and -2.
     */
    public final void handleError(HttpURLConnection conn, String code, String message, int responseCode, String errorData) {
        TimeCost timing = this.timing;
        timing.httpCode = responseCode;
        timing.failedMessage = message;
        if (conn != null) {
            conn.disconnect();
        }

        // Overwrites any body left by an earlier success with errorData, which is null unless the
        // caller passed an HttpException payload.
        this.result.responseBody = errorData;

    }
}
