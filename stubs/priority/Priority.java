// Stand-in: library internal, declared only so library code compiles.
package priority;

public enum Priority {
}
