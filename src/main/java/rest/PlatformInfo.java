package rest;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * What the platform offers Retrofit: callbacks run on the main thread, and Java 8 types
 * (default methods, Optional, CompletableFuture) from API 24 on.
 */
public final class PlatformInfo {
    public static final PlatformInfo INSTANCE = new PlatformInfo();

    public final boolean extendedSupport = Build.VERSION.SDK_INT >= 24;

    private PlatformInfo() {
    }

    public Executor callbackExecutor() {
        Handler handler = new Handler(Looper.getMainLooper());
        return handler::post;
    }
}
