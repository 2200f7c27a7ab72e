/*
 * Runs each submitted task at once on the calling thread, so the task has finished before execute
 * returns; INSTANCE is the shared copy.
 */
package app.messaging;

import java.util.concurrent.Executor;

public final class DirectExecutor implements Executor {
    public static final DirectExecutor INSTANCE = new DirectExecutor();

    @Override
    public final void execute(Runnable runnable) {
        runnable.run();
    }
}
