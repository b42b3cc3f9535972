// Stand-in: merged library class; its event-channel role is Flutter's EventChannel (the
// two-argument constructor there), the other roles are declared only so library code compiles.
package i8;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;

public class e_2 extends EventChannel {
    public Object c_3;

    public e_2(BinaryMessenger a0, String a1, Object a2, int a3) {
        super(a0, a1);
    }
    public e_2(android.content.Context a0, d7.e_2 a1, Object a2, int a3) {
        super(null, null);
    }
}
