/*
 * Multipart request body whose length is its encoded byte count, which is 0 while content is null.
 */
package body;

public final class MultipartBody extends RequestBody {
    // Pre-encoded form; null lets MultipartEncoder build it.
    public byte[] content;

    @Override
    public int contentLength() {
        return content == null ? 0 : content.length;
    }
}
