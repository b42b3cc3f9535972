// Stand-in: CameraX internal, declared only so library code compiles.
package scheduling;

public class Scheduled {
    public Object runnable;
    public Object handler;
}
