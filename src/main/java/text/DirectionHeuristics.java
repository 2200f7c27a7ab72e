/*
 * Shared ContextHolder instances. The two fixed ones have no delegate and always answer their
 * default, and the two first-strong ones share one FirstStrongHeuristic and use their default only
 * when no strong character is found.
 */
package text;

public abstract class DirectionHeuristics {
    public static final FixedDirectionHeuristic LTR_HEURISTIC = new FixedDirectionHeuristic(null, false);
    public static final FixedDirectionHeuristic RTL_HEURISTIC = new FixedDirectionHeuristic(null, true);
    public static final FixedDirectionHeuristic FIRST_STRONG_LTR;
    public static final FixedDirectionHeuristic FIRST_STRONG_RTL;

    static {
        FirstStrongHeuristic firstStrongHeuristic = FirstStrongHeuristic.INSTANCE;
        FIRST_STRONG_LTR = new FixedDirectionHeuristic(firstStrongHeuristic, false);
        FIRST_STRONG_RTL = new FixedDirectionHeuristic(firstStrongHeuristic, true);
    }
}
