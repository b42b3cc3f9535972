// Stand-in: Flutter plugin UI internal, declared only so library code compiles.
package ui;

public class Presenter {
    public void runPending(boolean a0) { }
}
