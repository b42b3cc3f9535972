/*
 * Holds a static field a, created with argument 1, and a static initializer that builds two Scope
 * objects named "profile" and "email" without keeping them.
 */
package g9;

import com.google.android.gms.common.api.Scope;
import com.google.android.gms.internal.measurement.ca_2;

public abstract class b {
    public static final ca_2 a = new ca_2(1);

    static {
        Scope scope = new Scope(1, "profile");
        Scope scope2 = new Scope(1, "email");
    }
}
