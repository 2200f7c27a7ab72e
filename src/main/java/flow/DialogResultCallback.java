package flow;

/**
 * Ids of the dialogs shown through MainNavigator.showSingleChoiceDialog; the navigator finds a
 * dialog's listener again by its name (dialogListenerFor).
 */
public enum DialogResultCallback {
    BACKGROUND_LOCATION_RATIONALE
}
