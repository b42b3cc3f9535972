package f;

/** SDK init configuration: a = market code. */
public class c_2 {
    public int a;
}
