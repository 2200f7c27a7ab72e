/*
 * Holds DEFAULT_INDEX, fixed at 0 when the class initialises.
 */
package text;

import java.util.Locale;

public abstract class LocaleConstants {
    public static final int DEFAULT_INDEX;

    static {
        DEFAULT_INDEX = 0;
        new Locale("", "");
    }
}
