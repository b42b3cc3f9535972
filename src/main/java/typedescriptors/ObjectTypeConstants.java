/*
 * Five shared constants, all built with id 12, so the id alone does not tell them apart. The
 * public constructor accepts any id.
 */
package typedescriptors;

import kinds.TypeKind;

public final class ObjectTypeConstants extends TypeKind {

    public static final ObjectTypeConstants TYPE_G = new ObjectTypeConstants(12);

    public static final ObjectTypeConstants TYPE_H = new ObjectTypeConstants(12);

    public static final ObjectTypeConstants TYPE_I = new ObjectTypeConstants(12);

    public static final ObjectTypeConstants TYPE_J = new ObjectTypeConstants(12);

    public static final ObjectTypeConstants TYPE_K = new ObjectTypeConstants(12);

    public ObjectTypeConstants(int id) {
        super(id);
    }
}
