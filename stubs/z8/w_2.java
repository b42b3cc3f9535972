// Stand-in: library internal, declared only so library code compiles.
package z8;

public class w_2 extends com.google.android.gms.internal.measurement.o5_2 {
}
