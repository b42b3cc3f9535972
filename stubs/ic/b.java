// Stands in for Flutter's ActivityPluginBinding (h0.i2_2 is the concrete one).
package ic;

public interface b {
}
