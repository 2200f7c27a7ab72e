package app.listeners;

/**
 * MutablePreferences
 *
 * Listener of the application's object holder: one callback per kind of content that the holder
 * stores. Each callback does nothing unless a subclass handles it.
 */
public abstract class MutablePreferences {

    /** The AEM configuration (appearance) was replaced. */
    public void onAppearanceUpdated() {
    }

    /** The AEM home items were replaced. */
    public void onHomeItemsUpdated() {
    }

    /** The AEM menu items were replaced. */
    public void onMenuItemsUpdated() {
    }

    /** The AEM theme colours were replaced. */
    public void onColorsUpdated() {
    }

    /** The AEM tutorial items were replaced. */
    public void onTutorialItemsUpdated() {
    }

    /** The platform configuration was replaced. */
    public void onConfigurationUpdated() {
    }

    /** An item shown in a detail view may have changed. */
    public void onDetailsUpdated() {
    }

    /** The wallet ("my stuff") changed. */
    public void onMyStuffUpdated() {
    }

    /** The search displayables of the tag changed; null stands for the untagged list. */
    public void onDisplayablesUpdated(String tag) {
    }

    /** The sites were replaced. */
    public void onSitesUpdated2() {
    }
}
