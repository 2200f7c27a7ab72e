/*
 * Runnable that delivers its stored Event to its stored EventHandler when run. Both branches on
 * mode make the same handle call, so mode does not change what run does.
 */
package app.tasks;

import com.google.firebase.events.EventHandler;

import com.google.firebase.events.Event;

public final class TaskRunner implements Runnable {
    public final int mode;
    public final EventHandler target;
    public final Event argument;

    public TaskRunner(EventHandler target, Event argument, int mode) {
        this.mode = mode;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        int m = this.mode;
        Event arg = this.argument;
        EventHandler tgt = this.target;
        if (m != 1) {
            tgt.handle(arg);
        } else {
            tgt.handle(arg);
        }
    }
}
