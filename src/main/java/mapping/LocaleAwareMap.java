package mapping;

import java.util.HashMap;
import java.util.Locale;

/**
 * The name index of a case-insensitive property lookup: keys are lower-cased with the given locale
 * on both put and get, so "Name" and "NAME" find the same entry.
 */
public final class LocaleAwareMap extends HashMap<Object, Object> {
    public final Locale locale;

    public LocaleAwareMap(Locale locale) {
        this.locale = locale;
    }

    @Override
    public final Object get(Object key) {
        return super.get(((String) key).toLowerCase(this.locale));
    }

    @Override
    public final Object put(Object key, Object value) {
        return super.put(((String) key).toLowerCase(this.locale), value);
    }
}
