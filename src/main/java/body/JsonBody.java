/*
 * Request body that holds a JSON string; its length is a UTF-8 byte count, not a character count.
 */
package body;

import java.nio.charset.StandardCharsets;

public final class JsonBody extends RequestBody {
    public final String json;

    public JsonBody(String json) {
        this.json = json;
    }

    @Override
    public int contentLength() {
        // For example, "é" is one char but two bytes; a null string counts as 0.
        return json == null ? 0 : json.getBytes(StandardCharsets.UTF_8).length;
    }
}
