package results;

import com.vallera.podifi.android.client.whitelabel.lib.utils.BooleanCallback;

import kotlin.jvm.functions.Function1;

/**
 * Hands the answer of a permission request to the completion of the permission controller.
 * Kind 1 is the Bluetooth scan request, 2 the notification request and 3 the location request.
 */
public final class ActivityResultAdapter implements BooleanCallback {
    public final int kind;
    public final Function1 completion;

    public ActivityResultAdapter(int kind, Function1 completion) {
        this.kind = kind;
        this.completion = completion;
    }

    @Override
    public void setActive(boolean granted) {
        this.completion.invoke(Boolean.valueOf(granted));
    }
}
