/*
 * Handles one of two SDK replies for the application, chosen by the kind fixed at construction.
 * Search results go to onSearchResult with the false flag, and a successful consumer update shows
 * a toast on the main activity. Any other update result does nothing.
 */
package app.listeners;

import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication;
import com.vallera.podifi.android.client.whitelabel.lib.ui.activity.WhiteLabelMainActivity;
import com.vallera.podifi.android.client.whitelabel.lib.utils.UiUtils;
import com.vallera.podifi.android.client.whitelabel.lib.utils.AppUtils;
import com.vallera.podifi.android.sdk.message.MessageListener;
import com.vallera.podifi.android.sdk.message.SearchResultMessage;
import com.vallera.podifi.android.sdk.message.UpdateConsumerMessage;

public final class WhiteLabelMessageListener implements MessageListener {

    /**
     * Kind 0 expects SearchResultMessage and every other value expects UpdateConsumerMessage; a
     * mismatch throws ClassCastException in onMessage.
     */
    public WhiteLabelMessageListener(WhiteLabelApplication whiteLabelApplication, int i5) {
        this.kind = i5;
        this.application = whiteLabelApplication;
    }

    @Override
    public final void onMessage(final Object obj) {
        int i5 = this.kind;
        WhiteLabelApplication whiteLabelApplication = this.application;
        // Kind 0 handles search results, any other kind handles consumer updates
        switch (i5) {
            case 0:
                SearchResultMessage searchResultMessage = (SearchResultMessage) obj;
                logging.AppLogger.logger.log("Got search result:" + searchResultMessage.getType(), new Object[0]);
                // Every result type, failures included, is logged and passed on unfiltered.
                whiteLabelApplication.onSearchResult(searchResultMessage, false);
                break;
            default:
                UpdateConsumerMessage updateConsumerMessage = (UpdateConsumerMessage) obj;
                if (updateConsumerMessage.getType() == UpdateConsumerMessage.Type.SUCCESS) {
                    // activityHost must already be set; a cleared reference yields null, and then
                    // no toast is shown.
                    WhiteLabelMainActivity whiteLabelMainActivity = (WhiteLabelMainActivity) whiteLabelApplication.activityHost.get();
                    if (whiteLabelMainActivity != null) {
                        // The toast text comes from a theme string looked up on the activity, and
                        // its context from the activity's current view.
                        UiUtils.showToast(whiteLabelMainActivity.getCurrentView().getContext(), AppUtils.getThemeString(whiteLabelMainActivity, 2131951959), false);
                    }
                }
                break;
        }
    }

    public final int kind;
    public final WhiteLabelApplication application;
}
