package com.google.android.gms.internal.measurement;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import command.CommandExecutor;

/**
 * The SDK's command executor (the app's own class, merged here by the shrinker): e is the shared
 * pool for commands that run in parallel, k maps each serial queue's name to its single-thread
 * executor. Callers lock on this object around both.
 */
public final class P1_2 implements CommandExecutor {
    private static final int POOL_SIZE = 4;

    public final Object e;
    public final Object k;

    public P1_2(final int type) {
        this.e = Executors.newFixedThreadPool(POOL_SIZE);
        this.k = new HashMap<String, ExecutorService>();
    }
}
