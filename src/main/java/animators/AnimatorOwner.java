package animators;

/**
 * Target of a MultiAnimatorListener kind merged in from library animation code; nothing in the app
 * creates one. It holds only the members that kind reads.
 */
public interface AnimatorOwner {

    void onAnimatorFinished();
}
