// Stand-in: Firebase Analytics (measurement) internal, declared only so library code compiles.
package measurement;

public class Logger {
    public Logger error, warning, info, debug, verbose;
    public void log(Object... a0) { }
}
