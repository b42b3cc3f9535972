/*
 * Enumerates aspect ratio choices, each carrying a fixed integer code from 0 to 3.
 */
package app.adapter;

public enum AspectRatio {
    RATIO16TO9(0),
    RATIO4TO3(1),
    RATIO_DEFAULT(2),
    UNKNOWN(3);

    public static final common.EnumCompanion lookupTable = new common.EnumCompanion(14);
    public final int code;

    private AspectRatio(int code) {
        this.code = code;
    }
}
