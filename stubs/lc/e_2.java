// Stand-in: Flutter's BinaryMessenger.BinaryReply, declared only so library code compiles.
package lc;

public interface e_2 {
    void a(java.nio.ByteBuffer a0);
}
