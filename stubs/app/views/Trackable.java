// Stand-in: library internal, declared only so library code compiles.
package app.views;

public class Trackable {
}
