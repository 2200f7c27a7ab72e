/*
 * A single MessageListener that serves several SDK message callbacks. The kind fixed at
 * construction picks both the branch that onMessage runs and the types that the receiver and the
 * message are cast to. Kind 0 issues an SDK search limited to the wallet type. Kinds 1, 3, 4 and 5
 * hide a fragment's progress and post follow-up work to the UI thread. Kind 2 reports a password
 * change result, and every other kind records a wallet sync outcome. Pairing a kind with the wrong
 * receiver type fails with ClassCastException on the first message.
 */
package whitelabel.push;

import kotlin.jvm.internal.Intrinsics;

import android.content.SharedPreferences;

import androidx.emoji2.text.BannerRunnable;

import app.rewards.ObjectHolder;

import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.BaseGridFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.HeroFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.SwipeRefreshFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.OfferDetailFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.PasswordResetFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.views.BannerView;
import com.vallera.podifi.android.client.whitelabel.lib.utils.AppPreferences;
import com.vallera.podifi.android.client.whitelabel.lib.utils.AppUtils;
import com.vallera.podifi.android.client.whitelabel.lib.utils.UiUtils;
import com.vallera.podifi.android.client.whitelabel.lib.utils.WalletSyncHelper;
import com.vallera.podifi.android.sdk.message.HandlePushMessage;
import com.vallera.podifi.android.sdk.message.MessageListener;
import com.vallera.podifi.android.sdk.message.PasswordChangeMessage;
import com.vallera.podifi.android.sdk.message.SyncWithServerMessage;
import com.vallera.podifi.android.sdk.message.VerifyConsumerMessage;
import com.vallera.podifi.android.sdk.model.Search;
import com.vallera.podifi.android.sdk.model.SearchResourceTypes;

import flow.MainNavigator;

import java.util.Date;

import scheduling.DispatchRunnable;
import timber.log.Timber;

public final class PushMessageDispatcher implements MessageListener {
    /**
     * Selects the branch in onMessage; any value outside 0 to 5 takes the default branch, which
     * expects a WalletSyncHelper.
     */
    public final int kind;
    /**
     * Cast to a different type for each kind, so it must match the kind it is paired with.
     */
    public final Object receiver;

    public PushMessageDispatcher(Object receiver, int kind) {
        this.kind = kind;
        this.receiver = receiver;
    }

    @Override
    public final void onMessage(Object obj) {
        switch (this.kind) {
            case 0:
                PushNotificationListener preferencesHolder = (PushNotificationListener) this.receiver;
                HandlePushMessage handlePushMessage = (HandlePushMessage) obj;
                Intrinsics.checkNotNullParameter(preferencesHolder, "this$0");
                Intrinsics.checkNotNullParameter(handlePushMessage, "handlePushMessage");
                // The message is only logged here; its content does not change the search that
                // follows.
                Timber.d("Sdk Push message handling result: %s", handlePushMessage.getType());
                WhiteLabelApplication whiteLabelApplication = preferencesHolder.application;
                whiteLabelApplication.getClass();
                Search.Builder builder = new Search.Builder();
                builder.addType(SearchResourceTypes.walletType());
                // The search covers only the wallet resource type, and the application's action
                // listener is handed to the SDK along with it.
                whiteLabelApplication.sdk.search(whiteLabelApplication.getActionListener(), builder.build());
                return;
            case 1:
                BaseGridFragment baseGridFragment = (BaseGridFragment) this.receiver;
                VerifyConsumerMessage verifyConsumerMessage = (VerifyConsumerMessage) obj;
                int defaultSpan = BaseGridFragment.defaultSpan;
                Intrinsics.checkNotNullParameter(baseGridFragment, "this$0");
                Intrinsics.checkNotNullParameter(verifyConsumerMessage, "aMessage");
                // hideProgress runs on the thread that delivered the message; only the follow-up
                // work is posted through runOnUiThread.
                baseGridFragment.hideProgress();
                // Here the message comes before the fragment, which is the reverse of the order
                // used by kinds 3, 4 and 5.
                baseGridFragment.getAct().runOnUiThread(new DispatchRunnable(16, verifyConsumerMessage, baseGridFragment));
                return;
            case 2:
                PasswordResetFragment passwordResetFragment = (PasswordResetFragment) this.receiver;
                PasswordChangeMessage passwordChangeMessage = (PasswordChangeMessage) obj;
                String displayAttributesKey = PasswordResetFragment.Companion.getDisplayAttributesKey();
                WhiteLabelApplication whiteLabelApplication2 = passwordResetFragment.getApp();
                PasswordChangeMessage.Type type = passwordChangeMessage.getType();
                PasswordChangeMessage.Type successType = PasswordChangeMessage.Type.SUCCESS;
                // On success a toast is shown and the keyboard is hidden; nothing stored is
                // cleared.
                if (type == successType) {
                    UiUtils.showToastResource(2131951708, whiteLabelApplication2, false);
                    com.bumptech.glide.KeyboardHelper.hideKeyboard(passwordResetFragment.getAct());
                    return;
                }
                // Any non-success type clears the stored email to an empty string before the error
                // is shown.
                whiteLabelApplication2.appPreferences.prefs.edit().putString(AppPreferences.emailKey, "").apply();
                String errorMessage = passwordChangeMessage.errorMessage;
                // The server's error message is preferred, and without one a themed fallback
                // string is shown. Both error toasts pass true, while the success toast passes
                // false.
                if (errorMessage != null) {
                    UiUtils.showToast(whiteLabelApplication2, errorMessage, true);
                    return;
                } else {
                    UiUtils.showToast(whiteLabelApplication2, AppUtils.getThemeString(whiteLabelApplication2, 2131951711), true);
                    return;
                }
            case 3:
                HeroFragment heroImagesFragment = (HeroFragment) this.receiver;
                VerifyConsumerMessage verifyConsumerMessage2 = (VerifyConsumerMessage) obj;
                String heroImagesTag = HeroFragment.TAG;
                heroImagesFragment.hideProgress();
                // Same pattern as kind 1, but with the fragment passed first.
                heroImagesFragment.getAct().runOnUiThread(new DispatchRunnable(20, heroImagesFragment, verifyConsumerMessage2));
                return;
            case 4:
                SwipeRefreshFragment myStuffFragment = (SwipeRefreshFragment) this.receiver;
                VerifyConsumerMessage verifyConsumerMessage3 = (VerifyConsumerMessage) obj;
                String myStuffTag = SwipeRefreshFragment.TAG;
                myStuffFragment.hideProgress();
                // Same pattern as kind 3, with its own code.
                myStuffFragment.getAct().runOnUiThread(new DispatchRunnable(22, myStuffFragment, verifyConsumerMessage3));
                return;
            case 5:
                OfferDetailFragment offerDetailFragment = (OfferDetailFragment) this.receiver;
                VerifyConsumerMessage verifyConsumerMessage4 = (VerifyConsumerMessage) obj;
                String displayableKey = OfferDetailFragment.KEY_DISPLAYABLE;
                offerDetailFragment.hideProgress();
                // Same pattern again: progress is hidden first, then the fragment and message are
                // posted with their own code.
                offerDetailFragment.getAct().runOnUiThread(new DispatchRunnable(23, offerDetailFragment, verifyConsumerMessage4));
                return;
            default:
                WalletSyncHelper syncHelper = (WalletSyncHelper) this.receiver;
                SyncWithServerMessage syncWithServerMessage = (SyncWithServerMessage) obj;
                Intrinsics.checkNotNullParameter(syncHelper, "this$0");
                Intrinsics.checkNotNullParameter(syncWithServerMessage, "syncWithServerMessage");
                ObjectHolder objectHolder = syncHelper.holder;
                WhiteLabelApplication application = syncHelper.application;
                // On success, the sync time and success flag are written in a single apply before
                // the search result is handled. Failure clears the success flag.
                if (syncWithServerMessage.getType() == SyncWithServerMessage.Type.SUCCESS) {
                    SharedPreferences.Editor editor = application.appPreferences.prefs.edit();
                    // Stored as milliseconds since the epoch, taken from the current clock.
                    long time = new Date().getTime();
                    editor.putLong(AppPreferences.walletSyncDateKey, time);
                    editor.putBoolean(AppPreferences.walletSyncSuccessKey, true);
                    editor.apply();
                    // The search result carried in the sync message is handed to the application,
                    // with false as the second argument.
                    application.onSearchResult(syncWithServerMessage.getSearchResultMessage(), false);
                    MainNavigator mainNavigator = (MainNavigator) objectHolder.value;
                    // The navigator held in objectHolder may be null; progress is hidden only when
                    // one is held, and this applies to both outcomes.
                    if (mainNavigator != null) {
                        mainNavigator.hideProgress();
                    }
                } else {
                    application.appPreferences.clearWalletSyncSuccess();
                    MainNavigator mainNavigator2 = (MainNavigator) objectHolder.value;
                    if (mainNavigator2 != null) {
                        mainNavigator2.hideProgress();
                    }
                }
                objectHolder.getClass();
                BannerView bannerView = syncHelper.bannerView;
                Intrinsics.checkNotNullParameter(bannerView, "bannerView");
                // The banner update runs after either outcome and is posted to the UI thread, with
                // the holder and the banner view passed twice.
                UiUtils.runOnUiThread(new BannerRunnable(objectHolder, bannerView, bannerView, 16));
                return;
        }
    }
}
