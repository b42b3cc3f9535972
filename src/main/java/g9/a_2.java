/*
 * Provides a shared instance b of a class that takes no state. equals() returns true for the same
 * object, false for any object that is not an a_2, and otherwise the combined result of five
 * z.j(null, null) calls. hashCode() hashes a fixed nine-element array, so every instance gets the
 * same hash.
 */
package g9;

import java.util.Arrays;

import m8.z;

public final class a_2 implements k8.b {

    public static final a_2 b = new a_2();

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof a_2)) {
            return false;
        }
        return z.j(null, null) && z.j(null, null) && z.j(null, null) && z.j(null, null) && z.j(null, null);
    }

    @Override
    public int hashCode() {
        Object[] values = new Object[9];
        values[0] = Boolean.FALSE;
        values[1] = Boolean.FALSE;
        values[2] = null;
        values[3] = Boolean.FALSE;
        values[4] = Boolean.FALSE;
        values[5] = null;
        values[6] = null;
        values[7] = null;
        values[8] = null;
        return Arrays.hashCode(values);
    }
}
