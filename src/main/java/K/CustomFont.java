package K;

import android.content.Context;

import app.dispatch.SwitchLambda;
import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * The app's custom font, loaded once on first use (SwitchLambda kind 16). Without a font resource
 * the app's "custom_font" font resource is used; when there is none, the typeface is null and
 * views keep their font.
 */
public final class CustomFont {

    public final Context context;
    public final Integer fontRes;
    public final Lazy typeface;

    public CustomFont(Context context, Integer fontRes) {
        this.context = context;
        this.fontRes = fontRes != null ? fontRes : context.getResources().getIdentifier("custom_font", "font", context.getPackageName());
        this.typeface = LazyKt.lazy(new SwitchLambda(this, 16));
    }
}
