/*
 * Supplies the atomic-update hooks for a future's state using plain field writes and synchronized
 * blocks instead of hardware compare-and-set. Each compare method locks the target state object,
 * checks the current field against the expected value, and writes the update only on a match. Two
 * threads racing on the same state therefore see exactly one success.
 */
package app.carousel;

import concurrent.AtomicHelper;

import futures.FutureState;
import futures.Listener;
import futures.Waiter;

public final class SynchronizedAtomicHelper extends AtomicHelper {
    public SynchronizedAtomicHelper() {}

    @Override
    public void setNext(Waiter node, Waiter newValue) {
        node.next = newValue;
    }

    @Override
    public void setThread(Waiter node, Thread newValue) {
        node.thread = newValue;
    }

    @Override
    public boolean compareAndSetWaiters(FutureState target, Listener expect, Listener update) {
        synchronized (target) {
            // The check is by reference (!=), not equals, so an equal but distinct object counts
            // as a mismatch and the method returns false.
            if (target.listeners != expect) {
                return false;
            }
            target.listeners = update;
            return true;
        }
    }

    @Override
    public boolean compareAndSetListeners(FutureState target, Waiter expect, Waiter update) {
        synchronized (target) {
            if (target.waiters != expect) {
                return false;
            }
            target.waiters = update;
            return true;
        }
    }

    @Override
    public boolean compareAndSetValue(FutureState target, Object expect, Object update) {
        synchronized (target) {
            if (target.value != expect) {
                return false;
            }
            target.value = update;
            return true;
        }
    }

    public SynchronizedAtomicHelper(int i) {}
}
