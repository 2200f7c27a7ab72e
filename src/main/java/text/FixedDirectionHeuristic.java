/*
 * ContextHolder with a default direction fixed at construction; with a null heuristic every
 * isRtlText call returns that default.
 */
package text;

public final class FixedDirectionHeuristic extends ContextHolder {
    public final boolean rtlDefault;

    public FixedDirectionHeuristic(FirstStrongHeuristic directionHeuristic, boolean rtlDefault) {
        super(directionHeuristic);
        this.rtlDefault = rtlDefault;
    }

    @Override
    public final boolean isDefaultRtl() {
        return this.rtlDefault;
    }
}
