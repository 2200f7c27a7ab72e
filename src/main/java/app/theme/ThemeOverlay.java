/*
 * Builds a themed Context from view attributes: wrapWithStyle reads an overlay theme from the
 * attributes and default style, wraps the context in it, then reapplies any theme set directly in
 * the attributes so that theme wins over the overlay.
 */
package app.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.view.ContextThemeWrapper;

public abstract class ThemeOverlay {
    public static final int[] themeAttrs;
    public static final int[] overlayAttrs;

    static {
        // Index 0 is the platform theme attribute and index 1 a second theme attribute;
        // wrapWithStyle reads them by those indexes.
        themeAttrs = new int[]{android.R.attr.theme, 2130969817};
        overlayAttrs = new int[]{2130969410};
    }

    // Wraps the context in the overlay theme from the attributes, unless it already uses that theme.
    public static Context wrapWithStyle(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray overlayTypedArray = context.obtainStyledAttributes(attrs, overlayAttrs, defStyleAttr, defStyleRes);
        int overlayThemeId = overlayTypedArray.getResourceId(0, 0);
        overlayTypedArray.recycle();
        // Skipping when the context already wraps the same theme keeps repeated calls from nesting
        // identical wrappers.
        boolean consumed = context instanceof ContextThemeWrapper && ((ContextThemeWrapper) context).getThemeResId() == overlayThemeId;
        if (overlayThemeId != 0 && !consumed) {
            ContextThemeWrapper wrappedContext = new ContextThemeWrapper(context, overlayThemeId);
            TypedArray wrappedTypedArray = context.obtainStyledAttributes(attrs, themeAttrs);
            int androidTheme = wrappedTypedArray.getResourceId(0, 0);
            int materialTheme = wrappedTypedArray.getResourceId(1, 0);
            wrappedTypedArray.recycle();
            // The platform theme attribute takes priority; applying it with force true overrides
            // values from the overlay.
            int styleResId = androidTheme != 0 ? androidTheme : materialTheme;
            if (styleResId != 0) {
                wrappedContext.getTheme().applyStyle(styleResId, true);
            }

            return wrappedContext;
        } else {
            return context;
        }
    }
}
