package transitions;

import android.transition.ChangeBounds;
import android.transition.ChangeImageTransform;
import android.transition.TransitionSet;

/**
 * Shared element transition of a fragment's content: bounds and image matrix change together, as
 * in res/transition/image_shared_element_transition.xml.
 */
public class ContentTransition extends TransitionSet {

    public ContentTransition() {
        setOrdering(ORDERING_TOGETHER);
        addTransition(new ChangeBounds());
        addTransition(new ChangeImageTransform());
    }
}
