/*
 * Contract for estimating, as an int code, the reading direction of the first chars of a sequence.
 */
package text;

public interface DirectionHeuristic {
    int estimateDirection(int i, CharSequence charSequence);
}
