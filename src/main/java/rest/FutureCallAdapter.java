package rest;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.CallAdapter;
import retrofit2.Retrofit;

/**
 * Marks the place of Retrofit's CompletableFuture call adapter. Retrofit adds that adapter itself
 * where the platform has CompletableFuture, so this one adapts no type.
 */
public final class FutureCallAdapter extends CallAdapter.Factory {
    public static final FutureCallAdapter INSTANCE = new FutureCallAdapter();

    private FutureCallAdapter() {
    }

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        return null;
    }
}
