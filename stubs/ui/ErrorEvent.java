// Stand-in: Flutter plugin UI internal, declared only so library code compiles.
package ui;

public class ErrorEvent {
    public Object pending;
    public Object getHost() { return null; }
}
