// Stand-in: library internal, declared only so library code compiles.
package awaiting;

public class TaskAwaiter {
    public static void resume(tasks.Task a0, coroutines.ResumeHandle a1) { }
    public static void resumeChecked(tasks.Task a0, coroutines.ResumeHandle a1) { }
}
