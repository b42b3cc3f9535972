// Stand-in: Play services internal (API options marker), declared only so library code compiles.
package k8;

public interface b {
}
