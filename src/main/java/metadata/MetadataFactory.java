package metadata;

import java.lang.reflect.Constructor;

import reflection.ConstructorMetadata;

/**
 * Reads a constructor's metadata; a constructor that cannot be made accessible gives null.
 */
public final class MetadataFactory {
    private MetadataFactory() {
    }

    public static ConstructorMetadata create(Constructor constructor) {
        try {
            constructor.setAccessible(true);
        } catch (RuntimeException e) {
            return null;
        }
        return new ConstructorMetadata(constructor, constructor.getParameterTypes());
    }
}
