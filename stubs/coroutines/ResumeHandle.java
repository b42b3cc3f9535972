// Stand-in: library internal, declared only so library code compiles.
package coroutines;

public class ResumeHandle {
}
