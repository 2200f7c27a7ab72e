/*
 * Decides direction from the first non-neutral char among the first length chars of cs, reading
 * one char at a time.
 */
package text;

public final class FirstStrongHeuristic implements DirectionHeuristic {
    public static final FirstStrongHeuristic INSTANCE = new FirstStrongHeuristic();

    // Returns 0 for right-to-left, 1 for left-to-right and 2 when no strong character was found.
    @Override
    public final int estimateDirection(int length, CharSequence cs) {
        int state = 2;
        // The loop stops once state leaves 2. Left-to-right letters and openers 14 and 15 give 1,
        // and right-to-left letters (1, 2) and openers 16 and 17 give 0. Example: "12 abc" passes
        // the digits and the space and returns 1 at 'a'.
        for (int index = 0; index < length && state == 2; index++) {
            byte directionality = Character.getDirectionality(cs.charAt(index));
            FixedDirectionHeuristic ltrHeuristic = DirectionHeuristics.LTR_HEURISTIC;
            if (directionality != 0) {
                if (directionality == 1 || directionality == 2) {
                    state = 0;
                    continue;
                }
                switch (directionality) {
                    case 14:
                    case 15:
                        break;
                    case 16:
                    case 17:
                        state = 0;
                        continue;
                    default:
                        state = 2;
                        continue;
                }
            }
            state = 1;
        }
        return state;
    }
}
