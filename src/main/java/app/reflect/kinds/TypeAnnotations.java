package app.reflect.kinds;

import java.util.Collections;
import java.util.Iterator;

import kotlin.reflect.jvm.internal.impl.descriptors.annotations.AnnotationDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.Annotations;
import kotlin.reflect.jvm.internal.impl.load.java.JvmAnnotationNames;
import kotlin.reflect.jvm.internal.impl.name.FqName;

/**
 * The marks that a type was enhanced from Java, for its mutability or its nullability. Each holds
 * one annotation name and no descriptor; kotlin-reflect keeps its own marks of this kind private.
 */
public final class TypeAnnotations implements Annotations {
    public static final TypeAnnotations MUTABILITY = new TypeAnnotations(JvmAnnotationNames.ENHANCED_MUTABILITY_ANNOTATION);
    public static final TypeAnnotations NULLABILITY = new TypeAnnotations(JvmAnnotationNames.ENHANCED_NULLABILITY_ANNOTATION);

    public final FqName fqName;

    public TypeAnnotations(FqName fqName) {
        this.fqName = fqName;
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public AnnotationDescriptor findAnnotation(FqName name) {
        return null;
    }

    @Override
    public boolean hasAnnotation(FqName name) {
        return this.fqName.equals(name);
    }

    @Override
    public Iterator<AnnotationDescriptor> iterator() {
        return Collections.emptyIterator();
    }
}
