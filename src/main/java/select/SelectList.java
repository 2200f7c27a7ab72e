package select;

import java.util.ArrayList;

/**
 * A registration select field's settings ("select1" to "select5"): its title and the values the
 * user picks from.
 */
public final class SelectList {
    public final String label;
    public final ArrayList<String> values;

    public SelectList(String label, ArrayList<String> values) {
        this.label = label;
        this.values = values;
    }
}
