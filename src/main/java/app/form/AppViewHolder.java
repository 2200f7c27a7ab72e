/*
 * Holds one RecyclerView row: the item view, the application object and the showPay flag as given,
 * plus an AccessibilityHelper built from the view's context. All of them are public final fields
 * for the code that binds the row.
 */
package app.form;

import android.content.Context;
import android.view.View;

import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication;
import com.vallera.podifi.android.client.whitelabel.lib.utils.AccessibilityHelper;

import kotlin.jvm.internal.Intrinsics;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

public final class AppViewHolder extends ViewHolder {
    public final View root;
    public final boolean showPay;
    public final AccessibilityHelper imageHelper;
    public final WhiteLabelApplication app;

    public AppViewHolder(View view, WhiteLabelApplication application, boolean showPay) {
        super(view);
        this.root = view;
        this.showPay = showPay;
        this.app = application;
        Context context = view.getContext();
        // Throws a NullPointerException if the view has no context, before the helper is built.
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        this.imageHelper = new AccessibilityHelper(context);
    }
}
