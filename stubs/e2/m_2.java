// Stand-in: CameraX internal, declared only so library code compiles.
package e2;

public class m_2 {
}
