// Stand-in: library internal, declared only so library code compiles.
package ui;

public class HostView {
}
