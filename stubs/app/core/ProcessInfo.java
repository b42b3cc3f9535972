// Stand-in: library internal, declared only so library code compiles.
package app.core;

public class ProcessInfo {
    public int pid;
    public ProcessInfo(int a0, int a1, String a2, boolean a3) {
    }
}
