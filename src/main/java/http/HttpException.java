/*
 * Checked failure carrying an error code and a payload; execute records it as httpCode 200 and
 * stores errorData as responseBody.
 */
package http;

public final class HttpException extends Exception {
    public final String errorCode;
    public final String errorData;

    public HttpException(String errorCode, String message, String errorData) {
        super(message);
        this.errorCode = errorCode;
        this.errorData = errorData;
    }
}
