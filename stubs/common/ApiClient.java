// Stand-in: Play services internal, declared only so library code compiles.
package common;

public interface ApiClient {
}
