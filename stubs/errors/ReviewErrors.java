// Stands in for Play Core's review error texts and their reference anchors; it holds none, so an
// error reads "Review Error(code): " alone.
package errors;

import java.util.HashMap;

public class ReviewErrors {
    public static final HashMap<Integer, String> messages = new HashMap<>();
    public static final HashMap<Integer, String> links = new HashMap<>();
}
