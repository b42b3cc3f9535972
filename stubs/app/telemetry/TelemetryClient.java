// Stand-in: library internal, declared only so library code compiles.
package app.telemetry;

public class TelemetryClient {
}
