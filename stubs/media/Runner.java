// Stand-in: media3 internal, declared only so library code compiles.
package media;

public class Runner {
    public void execute() { }
}
