/*
 * Marker annotation with no members, kept at runtime so reflection can read it; Java allows it on
 * types, and Kotlin on classes, types and properties.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import kotlin.annotation.AnnotationTarget;

@Target({ElementType.TYPE})
@kotlin.annotation.Target(allowedTargets = {AnnotationTarget.PROPERTY, AnnotationTarget.TYPE, AnnotationTarget.CLASS})
@Retention(RetentionPolicy.RUNTIME)
public @interface TypeTarget {
}
