// Stand-in: library internal, declared only so library code compiles.
package media;

public class OffloadSupport {
    public OffloadSupport(solrifen.SolriFenAttributes a0) {
    }
}
