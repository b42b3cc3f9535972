// Stand-in: library internal, declared only so library code compiles.
package Lifecycle;

public class Event {
}
