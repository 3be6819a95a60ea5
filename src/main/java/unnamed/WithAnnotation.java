/*
 * Runtime-retained class annotation whose with() names a serializer class, defaulting to
 * ElementSerializer itself; it is also declared as a Kotlin annotation for properties, classes and
 * types.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import kotlin.annotation.AnnotationTarget;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
@kotlin.annotation.Target(allowedTargets = {AnnotationTarget.PROPERTY, AnnotationTarget.CLASS, AnnotationTarget.TYPE})
public @interface WithAnnotation {

    public java.lang.Class<? extends ElementSerializer> with() default ElementSerializer.class;
}
