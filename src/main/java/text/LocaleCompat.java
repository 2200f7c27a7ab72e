/*
 * Returns a Locale's script subtag, which is empty when the locale has none.
 */
package text;

import java.util.Locale;

public abstract class LocaleCompat {
    public static String getScript(Locale locale) {
        return locale.getScript();
    }
}
