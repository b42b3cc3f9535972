// Stands in for Flutter's MethodCall: b_2 = method name, c_3 = arguments, o = one argument.
package l8;

import java.util.Map;

public class u_2 {
    public final String b_2;
    public final Object c_3;

    public u_2(String method, Object arguments) {
        this.b_2 = method;
        this.c_3 = arguments;
    }

    public Object o(String key) {
        return c_3 == null ? null : ((Map) c_3).get(key);
    }
}
