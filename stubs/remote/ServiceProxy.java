// Stand-in: library internal, declared only so library code compiles.
package remote;

public class ServiceProxy extends com.google.android.gms.internal.measurement.o5_2 {
}
