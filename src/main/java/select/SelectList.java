package select;

import java.util.ArrayList;

/**
 * A select field's configuration: the title shown above the field and the values offered in its
 * picker. Built by WhiteLabelUtils.parseSelectListMap from the field's JSON setting.
 */
public final class SelectList {
    public final String title;
    public final ArrayList values;

    public SelectList(String title, ArrayList values) {
        this.title = title;
        this.values = values;
    }
}
