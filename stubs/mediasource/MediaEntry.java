// Stand-in: library internal, declared only so library code compiles.
package mediasource;

public class MediaEntry {
    public android.net.Uri adTagUri;
}
