/*
 * Joins path parts by appending them to the caller's own builder, so dir changes too.
 */
package support;

/**
 * Path helper of CaptureResult.
 */
public final class ParamUtils {
    public static String joinPath(StringBuilder dir, String separator, String name) {
        return dir.append(separator).append(name).toString();
    }
}
