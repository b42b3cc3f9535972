/*
 * Base of every request body; each subclass reports its length in bytes.
 */
package body;

public abstract class RequestBody {
    public abstract int contentLength();
}
