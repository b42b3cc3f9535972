/*
 * Holds one immutable pair of name and value strings; one SuspendBlock instance is shared on the
 * class.
 */
package app.core;

public final class NameValuePair {

    public static final SuspendBlock BLOCK = new SuspendBlock(3);
    public final String name;
    public final String value;

    public NameValuePair(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
