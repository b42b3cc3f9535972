// Stands in for Play Core's review error texts and their reference anchors.
package errors;

import java.util.HashMap;

public class ReviewErrors {
    public static final HashMap<Integer, String> messages = new HashMap<>();
    public static final HashMap<Integer, String> links = new HashMap<>();

    static {
        messages.put(-1, "The Play Store app is either not installed or not the official version.");
        links.put(-1, "PLAY_STORE_NOT_FOUND");
    }
}
