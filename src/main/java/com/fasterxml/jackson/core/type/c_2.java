package com.fasterxml.jackson.core.type;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

import okhttp3.Call;
import okhttp3.HttpUrl;
import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * The parts of a Retrofit service factory: validate eagerly (a), converter factories (b), the
 * services made so far (c), the call factory (d), the base URL (e), call adapter factories (f) and
 * the callback executor (g). Services are made by Retrofit from these parts.
 */
public final class c_2 {
    public boolean a;
    public List b;
    public Map c;
    public Call.Factory d;
    public HttpUrl e;
    public List f;
    public Executor g;
    private Retrofit retrofit;

    public synchronized Retrofit retrofit() {
        if (retrofit == null) {
            Retrofit.Builder builder = new Retrofit.Builder().callFactory(d).baseUrl(e).validateEagerly(a);
            if (g != null) {
                builder.callbackExecutor(g);
            }
            for (Object factory : b) {
                builder.addConverterFactory((Converter.Factory) factory);
            }
            for (Object factory : f) {
                builder.addCallAdapterFactory((CallAdapter.Factory) factory);
            }
            retrofit = builder.build();
        }
        return retrofit;
    }

    /** The Retrofit service for the interface, made once. */
    public Object service(Class<?> service) {
        synchronized (c) {
            Object instance = c.get(service);
            if (instance == null) {
                instance = retrofit().create(service);
                c.put(service, instance);
            }
            return instance;
        }
    }

    /** Loads the method's service ahead of its first call, so a bad declaration fails early. */
    public void f(Method method) {
        service(method.getDeclaringClass());
    }
}
