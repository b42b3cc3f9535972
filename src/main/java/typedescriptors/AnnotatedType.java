/*
 * Read-only view of a named type: its supertype kind, indexed parameters with names and type
 * arguments, nullability, array status and annotation lists, both overall and per index.
 */
package typedescriptors;

import java.util.List;

import kinds.TypeKind;

public interface AnnotatedType {

  String getName();

  int indexOfName(String typeArgument);

  TypeKind getSuperType();

  String getParameterName(int parameterIndex);

  int getParameterCount();

  AnnotatedType getTypeArgument(int parameterIndex);

  boolean isParameterized(int parameterIndex);

  boolean isNullable();

  boolean isArray();

  List getAnnotations();

  List getAnnotationsAt(int index);
}
