/*
 * One AnimatorListenerAdapter is shared by many unrelated targets. kind picks how target is cast
 * and what happens on start and end, and a target of the wrong type throws ClassCastException.
 * Cancel always defers to the superclass. The end kinds notify or clear animator owners, re-tint a
 * drawable, restart a repeating animation, hide a message dialog and fire its callback, or start a
 * height-collapse animation. The start kinds tint a drawable or show a dialog container. Kinds
 * with no case of their own only call the superclass.
 */
package app.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.ActionBarOverlayLayout;

import com.google.android.material.behavior.HideBottomViewOnScrollBehavior;
import com.google.android.material.transformation.ExpandableTransformationBehavior;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.DialogButtonClickListener;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.MessageDialogFragment;
import com.vallera.podifi.android.client.whitelabel.lib.utils.ActionCallback;
import com.vallera.podifi.android.client.whitelabel.lib.utils.DismissAnimationEndListener;
import com.vallera.podifi.android.client.whitelabel.lib.utils.DismissHeightUpdateListener;
import com.vallera.podifi.android.client.whitelabel.lib.utils.PermissionHelper;
import com.vallera.podifi.android.client.whitelabel.lib.utils.SimpleCallback;
import com.vallera.podifi.android.client.whitelabel.lib.utils.SwipeDismissTouchListener;

import java.util.ArrayList;

import kotlin.jvm.internal.Ref;

import animators.AnimatorOwner;
import checks.KeyBuilder;
import drawables.AnimatedDrawable;
import effects.RepeatingAnimation;
import motion.AnimatorHolder;
import androidx.core.graphics.drawable.DrawableCompat;
import tinting.TintCallback;
import tinting.TintedView;

public final class MultiAnimatorListener extends AnimatorListenerAdapter {
    public final int kind;
    /**
     * Typed only as Object; each case casts it to the class it expects.
     */
    public final Object target;

    public MultiAnimatorListener(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public final void onAnimationCancel(Animator animator) {
        // Animator.cancel() is followed by onAnimationEnd, so the end branches below also run for
        // canceled animations.
        switch (kind) {
            default:
                super.onAnimationCancel(animator);
                return;
        }
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(Animator animator) {
        switch (kind) {
            case 1:
                ((AnimatorOwner) target).onAnimatorFinished();
                // The listener removes itself after notifying, so later runs of the same animator
                // do not notify the owner again.
                animator.removeListener(this);
                return;
            case 2:
                AnimatedDrawable drawable = (AnimatedDrawable) target;
                // The callbacks are copied before the loop, so changes to drawable.callbacks
                // during the loop do not affect it.
                ArrayList arrayList = new ArrayList(drawable.callbacks);
                int size = arrayList.size();
                for (int i = 0; i < size; i++) {
                    // At end the whole ColorStateList is applied, giving a state-dependent tint;
                    // at start only one resolved colour is set.
                    ColorStateList colorStateList = ((TintCallback) arrayList.get(i)).owner.tintList;
                    if (colorStateList != null) {
                        DrawableCompat.setTintList(drawable, colorStateList);
                    }
                }
                return;
            case 5:
                KeyBuilder.fail(target);
                throw null;
            case 6:
                AnimatorHolder animatorHolder = (AnimatorHolder) target;
                // The holder is cleared only when the ended animator is the one it holds, so a
                // newer animator stored meanwhile is left in place.
                if (((ValueAnimator) animatorHolder.animator) == animator) {
                    animatorHolder.animator = null;
                    return;
                }
                return;
            case 7:
                RepeatingAnimation repeatingAnimation = (RepeatingAnimation) target;
                // Each end resets the target and starts the animator again, so the animation
                // repeats with no end condition here.
                repeatingAnimation.reset();
                repeatingAnimation.animator.start();
                return;
            case 9:
                super.onAnimationEnd(animator);
                DialogButtonClickListener dialogButtonClickListener = (DialogButtonClickListener) target;
                // 4 is View.INVISIBLE, so the container keeps its layout space while hidden.
                dialogButtonClickListener.dialog.container.setVisibility(4);
                MessageDialogFragment messageDialogFragment = dialogButtonClickListener.dialog;
                PermissionHelper permissionHelper = messageDialogFragment.backdropController;
                if (permissionHelper != null) {
                    // In every dialog kind, the backdrop controller gets the fragment tag before
                    // the dialog's callback runs.
                    permissionHelper.showLowerDialogView(messageDialogFragment.fragmentTag);
                }
                // Kind 9 ends with onRefresh, kind 10 with onConfirm, kind 11 with onCancel, and
                // kind 12 with onConfirm reached through a Ref.ObjectRef.
                SimpleCallback simpleCallback = dialogButtonClickListener.dialog.callbacks;
                if (simpleCallback != null) {
                    simpleCallback.onRefresh();
                    return;
                }
                return;
            case 10:
                super.onAnimationEnd(animator);
                DialogButtonClickListener dialogButtonClickListener2 = (DialogButtonClickListener) target;
                // Same steps as kind 9, except that the container is null-checked and the callback
                // comes from listener rather than callbacks.
                View confirmContainer = dialogButtonClickListener2.dialog.container;
                if (confirmContainer != null) {
                    confirmContainer.setVisibility(4);
                }
                MessageDialogFragment messageDialogFragment2 = dialogButtonClickListener2.dialog;
                PermissionHelper permissionHelper2 = messageDialogFragment2.backdropController;
                if (permissionHelper2 != null) {
                    permissionHelper2.showLowerDialogView(messageDialogFragment2.fragmentTag);
                }
                ActionCallback actionCallback = dialogButtonClickListener2.dialog.listener;
                if (actionCallback != null) {
                    actionCallback.onConfirm();
                    return;
                }
                return;
            case 11:
                super.onAnimationEnd(animator);
                DialogButtonClickListener dialogButtonClickListener3 = (DialogButtonClickListener) target;
                View cancelContainer = dialogButtonClickListener3.dialog.container;
                if (cancelContainer != null) {
                    cancelContainer.setVisibility(4);
                }
                MessageDialogFragment messageDialogFragment3 = dialogButtonClickListener3.dialog;
                PermissionHelper permissionHelper3 = messageDialogFragment3.backdropController;
                if (permissionHelper3 != null) {
                    permissionHelper3.showLowerDialogView(messageDialogFragment3.fragmentTag);
                }
                ActionCallback actionCallback2 = dialogButtonClickListener3.dialog.listener;
                if (actionCallback2 != null) {
                    actionCallback2.onCancel();
                    return;
                }
                return;
            case 12:
                super.onAnimationEnd(animator);
                // element is read again at each step, so the fragment is whatever the ref holds
                // when the animation ends.
                Ref.ObjectRef fragmentHolder = (Ref.ObjectRef) target;
                View view = ((MessageDialogFragment) fragmentHolder.element).container;
                if (view != null) {
                    view.setVisibility(4);
                }
                MessageDialogFragment messageDialogFragment4 = (MessageDialogFragment) fragmentHolder.element;
                PermissionHelper permissionHelper4 = messageDialogFragment4.backdropController;
                if (permissionHelper4 != null) {
                    permissionHelper4.showLowerDialogView(messageDialogFragment4.fragmentTag);
                }
                ActionCallback actionCallback3 = ((MessageDialogFragment) fragmentHolder.element).listener;
                if (actionCallback3 != null) {
                    actionCallback3.onConfirm();
                    return;
                }
                return;
            case 14:
                // The height animates from the current height down to 1, not 0. For example, 120
                // px shrinks to 1 over animationTime. The end listener receives the original
                // height.
                int[] heights = new int[2];
                SwipeDismissTouchListener swipeDismissTouchListener = (SwipeDismissTouchListener) target;
                View view2 = swipeDismissTouchListener.view;
                ViewGroup.LayoutParams layoutParams = view2.getLayoutParams();
                int height = view2.getHeight();
                heights[0] = height;
                heights[1] = 1;
                // A new animator is started from inside this end callback; this listener is not
                // attached to it.
                ValueAnimator ofInt = ValueAnimator.ofInt(heights);
                ofInt.setDuration(swipeDismissTouchListener.animationTime);
                // Both listeners share the LayoutParams read before the start, and the end
                // listener also gets the starting height, for example 120.
                ofInt.addListener(new DismissAnimationEndListener(swipeDismissTouchListener, layoutParams, height));
                ofInt.addUpdateListener(new DismissHeightUpdateListener(swipeDismissTouchListener, layoutParams));
                ofInt.start();
                return;
            default:
                super.onAnimationEnd(animator);
                return;
        }
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public final void onAnimationStart(Animator animator) {
        switch (kind) {
            case 2:
                // Start applies one colour: the owner's tint resolved for its stateSet, or the
                // list's default colour when no state matches.
                AnimatedDrawable drawable = (AnimatedDrawable) target;
                ArrayList arrayList = new ArrayList(drawable.callbacks);
                int size = arrayList.size();
                for (int i = 0; i < size; i++) {
                    TintedView tintedView = ((TintCallback) arrayList.get(i)).owner;
                    ColorStateList colorStateList = tintedView.tintList;
                    if (colorStateList != null) {
                        DrawableCompat.setTint(drawable, colorStateList.getColorForState(tintedView.stateSet, colorStateList.getDefaultColor()));
                    }
                }
                return;
            case 4:
                KeyBuilder.fail(target);
                throw null;
            case 5:
                KeyBuilder.fail(target);
                throw null;
            case 13:
                super.onAnimationStart(animator);
                // 0 is View.VISIBLE, the opposite of the INVISIBLE set when the dialog end kinds
                // finish.
                View view = ((MessageDialogFragment) target).container;
                if (view != null) {
                    view.setVisibility(0);
                    return;
                }
                return;
            default:
                super.onAnimationStart(animator);
                return;
        }
    }
}
