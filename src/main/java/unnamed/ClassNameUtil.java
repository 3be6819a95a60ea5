/*
 * Appends a class's binary name to the builder and returns the builder's whole contents, not just
 * the name.
 */
package unnamed;

public final class ClassNameUtil {
  public static String appendClassName(Class<?> cls, StringBuilder stringBuilder) {
    stringBuilder.append(cls.getName());
    return stringBuilder.toString();
  }
}
