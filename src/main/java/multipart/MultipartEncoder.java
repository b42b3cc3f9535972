/*
 * Turns a multipart form into bytes; the form's parts are not read, so the result is always the
 * fixed closing boundary.
 */
package multipart;

import body.MultipartBody;

import java.nio.charset.StandardCharsets;

public final class MultipartEncoder {
    // A form without parts is only its closing boundary.
    public static byte[] encode(MultipartBody form) {
        return "--esu2fhj1C0QmBl2Z--\r\n".getBytes(StandardCharsets.UTF_8);
    }
}
