/*
 * Base for direction heuristics whose single delegate field holds a different kind of object
 * depending on the constructor: a capped queue, a read/write lock, a message string or a
 * DirectionHeuristic. Each method casts delegate to the kind it needs, so call a method only on an
 * instance built with that kind.
 */
package text;

import android.content.Context;

import com.vallera.podifi.android.client.whitelabel.lib.utils.UiUtils;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayDeque;
import java.util.Queue;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public abstract class ContextHolder {
    public Object delegate;

    // Variant 5 guards with a read/write lock, every other variant keeps a small queue.
    public ContextHolder(int i) {
        if (i != 5) {
            this.delegate = new ArrayDeque<>(20);
            return;
        }
        this.delegate = new ReentrantReadWriteLock();
    }

    /**
     * Computes n choose k by multiplying and dividing in turn, each division exact:
     * combinations(5, 2) gives 5/1=5, then 5*4/2=10. If k exceeds n the result is 0, and large
     * inputs overflow int.
     */
    public static int combinations(int i, int i2) {
        if (i2 > i) {
            return 0;
        }
        if (i2 == 0) {
            return 1;
        }
        int i3 = 1;
        for (int i4 = 1; i4 <= i2; i4++) {
            i3 = (i3 * i) / i4;
            i--;
        }
        return i3;
    }

    /**
     * Offers only while fewer than 20 elements are queued; later keys are dropped.
     */
    public final void enqueue(Object key) {
        if (((Queue) this.delegate).size() < 20) {
            ((Queue) this.delegate).offer(key);
        }
    }

    public abstract boolean isDefaultRtl();

    public final boolean isRtlText(int start, CharSequence text) {
        if (text == null || start < 0 || text.length() - start < 0) {
            throw new IllegalArgumentException();
        }
        DirectionHeuristic directionHeuristic = (DirectionHeuristic) this.delegate;
        if (directionHeuristic == null) {
            return isDefaultRtl();
        }
        // An estimate of 0 means right-to-left and 1 left-to-right; any other value, such as 2
        // when no strong character is found, defers to isDefaultRtl.
        int estimateDirection = directionHeuristic.estimateDirection(start, text);
        if (estimateDirection != 0) {
            if (estimateDirection != 1) {
                return isDefaultRtl();
            }
            return false;
        }
        return true;
    }

    /**
     * Valid only for variant 5 and when the calling thread holds the write lock; otherwise the
     * lock throws IllegalMonitorStateException.
     */
    public final void unlockWrite() {
        ((ReadWriteLock) this.delegate).writeLock().unlock();
    }

    public String unsupportedMessage() {
        return Intrinsics.stringPlus((String) this.delegate, " is not supported by this YubiKey");
    }

    public ContextHolder(Object obj) {
        this.delegate = obj;
    }

    public ContextHolder() {
    }
}
