// Stand-in: a library type-kind base, declared only so library code compiles.
package kinds;

public abstract class TypeKind {
    public TypeKind(int id) { }
}
