/*
 * Base for descriptors that always pass id 0 to TypeKind.
 */
package typedescriptors;

import kinds.TypeKind;

public abstract class AbstractTypeDescriptor extends TypeKind {

    protected AbstractTypeDescriptor() {
        super(0);
    }
}
