package rest;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.concurrent.Executor;

import retrofit2.CallAdapter;
import retrofit2.Retrofit;

/**
 * Marks the place of Retrofit's default call adapter, which hands callbacks to the executor.
 * Retrofit adds that adapter itself for the same callback executor, so this one adapts no type.
 */
public final class ExecutorCallAdapter extends CallAdapter.Factory {
    public final Executor callbackExecutor;

    public ExecutorCallAdapter(Executor callbackExecutor) {
        this.callbackExecutor = callbackExecutor;
    }

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        return null;
    }
}
