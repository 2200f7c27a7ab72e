/*
 * Bridges java.util.Locale to ICU ULocale; the Object parameters must be ULocale instances or the
 * casts throw ClassCastException.
 */
package text;

import android.icu.util.ULocale;

import java.util.Locale;

public abstract class ULocaleCompat {
    public static ULocale addLikelySubtags(Object obj) {
        return ULocale.addLikelySubtags((ULocale) obj);
    }

    public static String getScript2(Object obj) {
        return ((ULocale) obj).getScript();
    }

    public static ULocale toULocale(Locale locale) {
        return ULocale.forLocale(locale);
    }
}
