/*
 * Request body over a fixed byte array, stored as given; a null array gives a length of 0.
 */
package body;

public final class StreamBody extends RequestBody {
    public final byte[] content;

    public StreamBody(byte[] content) {
        this.content = content;
    }

    @Override
    public int contentLength() {
        return content == null ? 0 : content.length;
    }
}
