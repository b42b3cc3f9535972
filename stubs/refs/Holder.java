// Stand-in: Play services internal, declared only so library code compiles.
package refs;

public class Holder {
    public Object connector;
}
