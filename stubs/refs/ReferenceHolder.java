// Stand-in: Play services internal, declared only so library code compiles.
package refs;

public class ReferenceHolder {
    public Object first, second;
}
