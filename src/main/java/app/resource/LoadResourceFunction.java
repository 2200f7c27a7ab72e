/*
 * Function reference object that exposes ResourceLoader.loadResource as a one-argument function,
 * supplying the name, owner class and JVM signature that Kotlin reflection reads.
 */
package app.resource;

import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Reflection;

import kotlin.jvm.internal.Intrinsics;

import kotlin.reflect.KDeclarationContainer;

import kotlin.jvm.functions.Function1;

public final class LoadResourceFunction extends FunctionReference implements Function1 {

    public LoadResourceFunction(int arity, Object receiver) {
        super(arity, receiver);
    }

    @Override
    public final Object invoke(Object object) {
        // The argument must be a non-null String; a wrong type fails the cast and null fails the
        // check before any loading happens.
        String p0 = (String)object;
        Intrinsics.checkNotNullParameter(p0, "p0");
        ResourceLoader resourceLoader = (ResourceLoader)receiver;
        // The receiver is only cast and null-checked through getClass; the static loadResource is
        // then called with the path alone.
        resourceLoader.getClass();
        return ResourceLoader.loadResource(p0);
    }

    @Override
    public final String getName() {
        return "loadResource";
    }

    @Override
    public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(ResourceLoader.class);
    }

    @Override
    public final String getSignature() {
        return "loadResource(Ljava/lang/String;)Ljava/io/InputStream;";
    }
}
