package f;

/** Default SDK init configuration. */
public class d extends c_2 {
}
