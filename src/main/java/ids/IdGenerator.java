package ids;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Ids for posted notifications: each call gives a new one, so a notification never replaces an
 * earlier one still shown.
 */
public final class IdGenerator {
    private static final AtomicInteger NEXT_ID = new AtomicInteger((int) (System.currentTimeMillis() / 1000L % 100000L));

    private IdGenerator() {
    }

    public static int nextId() {
        return NEXT_ID.incrementAndGet();
    }
}
