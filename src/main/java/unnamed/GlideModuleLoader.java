/*
 * Creates a Glide module by reflection from a fully qualified class name. The class must load,
 * have an accessible no-argument constructor and yield a LegacyGlideModule. A missing class gives
 * IllegalArgumentException, a failed construction gives RuntimeException with the cause attached,
 * and a wrong type gives RuntimeException naming the object found.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;

@Deprecated
public final class GlideModuleLoader {

    public static LegacyGlideModule loadModule(String string) {
        Class<?> moduleClass;
        try {
            moduleClass = Class.forName(string);
        }
        catch (ClassNotFoundException classNotFoundException) {
            throw new IllegalArgumentException("Unable to find GlideModule implementation", classNotFoundException);
        }
        Object module;
        try {
            module = moduleClass.getDeclaredConstructor(new Class[0]).newInstance(new Object[0]);
        }
        catch (IllegalAccessException illegalAccessException) {
            GlideModuleLoader.throwInstantiationError(moduleClass, illegalAccessException);
            // throwInstantiationError always throws, so these statements never run; they tell Java
            // the catch cannot fall through, which keeps module definitely assigned below.
            throw null;
        }
        catch (NoSuchMethodException noSuchMethodException) {
            GlideModuleLoader.throwInstantiationError(moduleClass, noSuchMethodException);
            throw null;
        }
        catch (InstantiationException instantiationException) {
            GlideModuleLoader.throwInstantiationError(moduleClass, instantiationException);
            throw null;
        }
        catch (InvocationTargetException invocationTargetException) {
            GlideModuleLoader.throwInstantiationError(moduleClass, invocationTargetException);
            throw null;
        }
        if (module instanceof LegacyGlideModule) {
            return (LegacyGlideModule)module;
        }
        throw new RuntimeException(StringFormatter2.format("Expected instanceof GlideModule, but found: ", module));
    }

    public static void throwInstantiationError(Class<?> class_, Exception exception) {
        throw new RuntimeException(ExtractorFactories.concatWithClass("Unable to instantiate GlideModule implementation for ", class_), exception);
    }
}
