// Stand-in: Play services internal, declared only so library code compiles.
package delegate;

public class DelegateHolder {
    public Object delegate;
}
