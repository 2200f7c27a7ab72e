/*
 * Holds a single application reference in a final field that is set once at construction.
 */
package whitelabel.push;

import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication;

public final class ApplicationHolder {
    public final WhiteLabelApplication application;

    public ApplicationHolder(WhiteLabelApplication whiteLabelApplication) {
        this.application = whiteLabelApplication;
    }
}
