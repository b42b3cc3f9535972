// Stand-in: library internal, declared only so library code compiles.
package streams;

public interface StreamSource {
    java.io.InputStream openStream() throws java.io.IOException;
}
