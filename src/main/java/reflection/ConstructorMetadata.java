package reflection;

import java.lang.reflect.Constructor;

/**
 * What is known about one constructor: the constructor and its parameter types.
 */
public final class ConstructorMetadata {
    public final Constructor constructor;
    public final Class[] parameterTypes;

    public ConstructorMetadata(Constructor constructor, Class[] parameterTypes) {
        this.constructor = constructor;
        this.parameterTypes = parameterTypes;
    }
}
