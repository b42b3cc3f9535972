/*
 * Four shared constants, all built with id 12, so the id alone does not tell them apart. The
 * public constructor accepts any id.
 */
package typedescriptors;

import kinds.TypeKind;

public final class PrimitiveTypeConstants extends TypeKind {

    public static final PrimitiveTypeConstants PRIMITIVE_G = new PrimitiveTypeConstants(12);

    public static final PrimitiveTypeConstants PRIMITIVE_H = new PrimitiveTypeConstants(12);

    public static final PrimitiveTypeConstants PRIMITIVE_I = new PrimitiveTypeConstants(12);

    public static final PrimitiveTypeConstants PRIMITIVE_J = new PrimitiveTypeConstants(12);

    public PrimitiveTypeConstants(int id) {
        super(id);
    }
}
