/*
 * Two shared instances, both built with id 12; the public constructor accepts other ids.
 */
package typedescriptors;

import kinds.TypeKind;

public final class ArrayTypeConstants extends TypeKind {

  public static final ArrayTypeConstants ARRAY_G = new ArrayTypeConstants(12);

  public static final ArrayTypeConstants ARRAY_H = new ArrayTypeConstants(12);

  public ArrayTypeConstants(int id) {
    super(id);
  }
}
