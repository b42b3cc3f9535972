/*
 * Maps market and platform names to 1-based codes taken from enum order, and platform codes back
 * to names.
 */
package sdk;

/** The SDK's market and platform enums and their codes. */
public final class SdkCodes {
    public enum Market { INDONESIA, PHILIPPINES, VIETNAM, THAILAND, MALAYSIA, INDIA, PAKISTAN, BANGLADESH, NIGERIA, MEXICO, COLOMBIA, PERU }

    public enum Platform { ANDROID, FLUTTER, REACT_NATIVE, UNIAPP }

    /** Market name to its code (from 1); IllegalArgumentException for an unknown name. */
    public static int marketCode(String market) {
        return Market.valueOf(market).ordinal() + 1;
    }

    /** Platform name to its code (from 1); IllegalArgumentException for an unknown name. */
    public static int platformCode(String platform) {
        return Platform.valueOf(platform).ordinal() + 1;
    }

    /**
     * Inverse of platformCode: 2 gives "FLUTTER"; 0 or anything above 4 throws
     * ArrayIndexOutOfBoundsException.
     */
    public static String platformName(int platform) {
        return Platform.values()[platform - 1].name();
    }
}
