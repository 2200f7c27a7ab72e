/*
 * Finds the main activity by one of two routes, from the application's activity reference or from
 * the holder's fragment reference, then hands the resource and the clicked view to that activity's
 * navigator.
 */
package actions;

import android.view.View;

import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication;
import com.vallera.podifi.android.client.whitelabel.lib.model.MabResource;
import com.vallera.podifi.android.client.whitelabel.lib.ui.activity.WhiteLabelMainActivity;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.BaseFragment;

import java.lang.ref.WeakReference;

import app.form.AppViewHolder;
import app.form.ResourceViewHolder;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Opens a home content item through the navigator of the current main activity. Kind 3: the
 * holder is an AppViewHolder (content card); kind 4: a ResourceViewHolder (get-started row).
 * Nothing opens without a live activity.
 */
public final class ItemClickAction implements Function0<Unit> {
    public final int kind;
    public final Object holder;
    public final MabResource resource;

    public ItemClickAction(int kind, Object holder, MabResource resource) {
        this.kind = kind;
        this.holder = holder;
        this.resource = resource;
    }

    @Override
    public final Unit invoke() {
        WhiteLabelMainActivity activity = null;
        View view;
        // Every kind other than 3 takes the ResourceViewHolder branch, so a holder of the other
        // type would throw ClassCastException.
        if (this.kind == 3) {
            AppViewHolder appViewHolder = (AppViewHolder) this.holder;
            WhiteLabelApplication app = appViewHolder.app;
            // get() gives null once the activity is gone, which leaves activity null.
            activity = (WhiteLabelMainActivity) app.getActivityRef().get();
            view = appViewHolder.root;
        } else {
            ResourceViewHolder resourceViewHolder = (ResourceViewHolder) this.holder;
            BaseFragment fragment = (BaseFragment) resourceViewHolder.fragmentRef.get();
            // A cleared fragment reference leaves activity null, so the click does nothing.
            if (fragment != null) {
                activity = fragment.getAct();
            }
            view = resourceViewHolder.itemView;
        }
        if (activity != null) {
            // The navigator gets the view only through a weak reference, not a strong one.
            activity.navigator.openResourceWithRef(this.resource, new WeakReference(view));
        }
        return Unit.INSTANCE;
    }
}
