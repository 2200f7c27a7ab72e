/*
 * Static pass-throughs to android.text.Html that convert between HTML strings and Spanned text
 * under the given flags.
 */
package text;

import android.text.Html;
import android.text.Spanned;

public abstract class HtmlCompat {
    public static String toHtml(Spanned spanned, int option) {
        return Html.toHtml(spanned, option);
    }

    public static Spanned fromHtml(String source, int flags) {
        return Html.fromHtml(source, flags);
    }

    /**
     * The image getter resolves img sources and the tag handler receives unknown tags, as
     * Html.fromHtml defines.
     */
    public static Spanned fromHtmlWithHandlers(String source, int flags, Html.ImageGetter imageGetter, Html.TagHandler tagHandler) {
        return Html.fromHtml(source, flags, imageGetter, tagHandler);
    }
}
