package io.flutter.view;

/** The SDK's market and platform enums (an SDK helper, despite the package). */
public final class f_2 {
    public enum Market { INDONESIA, PHILIPPINES, VIETNAM, THAILAND, MALAYSIA, INDIA, PAKISTAN, BANGLADESH, NIGERIA, MEXICO, COLOMBIA, PERU }

    public enum Platform { ANDROID, FLUTTER, REACT_NATIVE, UNIAPP }

    /** Market name to its code (from 1); IllegalArgumentException for an unknown name. */
    public static int x(String market) {
        return Market.valueOf(market).ordinal() + 1;
    }

    /** Platform name to its code (from 1); IllegalArgumentException for an unknown name. */
    public static int w(String platform) {
        return Platform.valueOf(platform).ordinal() + 1;
    }

    public static String r(int platform) {
        return Platform.values()[platform - 1].name();
    }
}
