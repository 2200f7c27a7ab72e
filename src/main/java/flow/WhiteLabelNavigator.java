/*
 * Routes the main activity's screen events to fragment transactions in the R.id.whiteScreen
 * container, to dialogs (through the DialogManager or a ListSelectionDialogFragment) and to
 * intents for other activities. Nearly every screen change goes through switchToFragment: it
 * re-posts itself to the UI thread when needed, drops the change once the state is saved, and
 * either replaces the container or shows a DialogFragment on top. The FragmentManager back stack
 * is the shared state that decides between pushing, clearing, popping and falling back to home or
 * welcome. Single-choice dialogs store their callback in dialogCallbacks under the enum name
 * before they are shown, so that dialogListenerFor can hand it back by tag later. Screen
 * forwarding goes out through screenResourceForwardingHandler and comes back through the
 * onScreenResourceForwarding* methods, most of which hide the progress that forwarding started.
 */
package flow;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.vallera.podifi.android.client.whitelabel.lib.R;
import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication;
import com.vallera.podifi.android.client.whitelabel.lib.model.MabResource;
import com.vallera.podifi.android.client.whitelabel.lib.ui.activity.MembershipCardActivity;
import com.vallera.podifi.android.client.whitelabel.lib.ui.activity.WhiteLabelMainActivity;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.BaseFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.DefaultItemPickerListener;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.EmptyWalletFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.HomeFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.InviteListFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.ItemListFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.ItemPickerListener;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.ListItem;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.ListSelectionDialogFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.LoginFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.LoyaltyDetailFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.OfferDetailFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.PasswordResetFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.RegistrationFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.SearchFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.SiteDetailFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.SiteMapFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.SwipeFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.WalletFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.WebViewFragmentBuilder;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.WelcomeFragment;
import com.vallera.podifi.android.client.whitelabel.lib.utils.ActionCallback;
import com.vallera.podifi.android.client.whitelabel.lib.utils.AppUtils;
import com.vallera.podifi.android.client.whitelabel.lib.utils.DialogManager;
import com.vallera.podifi.android.client.whitelabel.lib.utils.DisplayAttributes;
import com.vallera.podifi.android.client.whitelabel.lib.utils.Displayable;
import com.vallera.podifi.android.client.whitelabel.lib.utils.ScreenResourceForwarder;
import com.vallera.podifi.android.client.whitelabel.lib.utils.SimpleCallback;
import com.vallera.podifi.android.client.whitelabel.lib.utils.WhiteLabelUtils;
import com.vallera.podifi.android.sdk.message.LogoutConsumerMessage;
import com.vallera.podifi.android.sdk.message.SearchResultMessage;
import com.vallera.podifi.android.sdk.message.VerifyConsumerMessage;
import com.vallera.podifi.android.sdk.model.Consumer;
import com.vallera.podifi.android.sdk.model.ConsumerVerification;
import com.vallera.podifi.android.sdk.model.HeroImage;
import com.vallera.podifi.android.sdk.model.Invite;
import com.vallera.podifi.android.sdk.model.LoyaltyScheme;
import com.vallera.podifi.android.sdk.model.Offer;
import com.vallera.podifi.android.sdk.model.RewardTier;
import com.vallera.podifi.android.sdk.model.Search;
import com.vallera.podifi.android.sdk.model.SearchResourceTypes;
import com.vallera.podifi.android.sdk.model.Site;
import com.vallera.podifi.android.sdk.model.Tag;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.auth.LoginFlow;
import app.form.PushNotificationDialog;
import app.form.WhatsNewView;
import app.net.ClickDispatcher;
import app.ui.menu.BottomMenuFragment;
import logging.AppLogger;
import whitelabel.push.PushHolder;

/**
 * The main activity's navigator: each screen's listener calls end here, and each opens a screen
 * (fragment) in the activity's content container, a dialog through the DialogManager, or another
 * activity. Root screens (home, welcome, wallet ...) replace the back stack; detail screens are
 * pushed onto it, so the back key returns from them.
 */
public class WhiteLabelNavigator implements MainNavigator {

    /**
     * Request code handed to ActivityCompat.requestPermissions in showPermissionsFlow; the
     * activity's permission result callback receives this same code with the user's answers.
     */
    public static final int PERMISSIONS_REQUEST_CODE = 1;

    /**
     * Used for every transaction, back stack count, pop and dialog show, and to find the fragments
     * in R.id.whiteScreen and R.id.bottomMenu, so it must be the manager that owns both
     * containers.
     */
    public final FragmentManager fragmentManager;
    public final WhiteLabelApplication application;
    public final WhiteLabelMainActivity activity;
    /**
     * Only showMessageDialog uses it; alerts, confirmations and not-logged-in prompts all reach it
     * through that method.
     */
    public final DialogManager dialogManager;
    /**
     * Null until setScreenResourceForwardingHandler is called; while it is null, menu and hero
     * taps do nothing at all.
     */
    public ScreenResourceForwarder screenResourceForwardingHandler;
    /**
     * Positive-button callbacks of the single-choice dialogs, by dialog id, so a dialog recreated
     * by the system finds its listener again through dialogListenerFor.
     */
    public final HashMap<String, SimpleCallback> dialogCallbacks = new HashMap<>();

    /**
     * Only stores the collaborators. Nothing is shown or posted here, so the navigator can be
     * built before the activity's views exist.
     */
    public WhiteLabelNavigator(FragmentManager fm, WhiteLabelApplication application, WhiteLabelMainActivity activity, DialogManager dialogManager) {
        this.fragmentManager = fm;
        this.application = application;
        this.activity = activity;
        this.dialogManager = dialogManager;
    }

    public final WhiteLabelMainActivity getActivity() {
        return activity;
    }

    /**
     * Can be set or replaced at any time; onMenuClick and onHeroClicked read the field on each
     * call rather than keeping a copy.
     */
    public final void setScreenResourceForwardingHandler(ScreenResourceForwarder handler) {
        this.screenResourceForwardingHandler = handler;
    }

    // region fragments

    /**
     * Called on an SDK answer's thread, the call is posted to the UI thread (true); on the UI
     * thread it is left to the caller to run (false).
     */
    private boolean postedToUiThread(Runnable call) {
        // On the main thread this returns false, and the caller goes on synchronously. From any
        // other thread the same call is queued, and when it runs on the main thread this check
        // lets it through. Example: showHome(true) from an SDK callback thread is posted, and the
        // posted showHome(true) then passes here.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            return false;
        }
        // Queues the call and returns at once; the caller must stop after a true result, or the
        // work would run twice.
        activity.runOnUiThread(call);
        return true;
    }

    /**
     * Shows fragment in the content container. A dialog fragment (bottom sheet) is shown over the
     * current screen instead. clearBackStack empties the back stack first; addToBackStack lets the
     * back key return to the screen shown before.
     */
    public final void switchToFragment(Fragment fragment, boolean addToBackStack, boolean clearBackStack) {
        // The lambda re-enters this method with the same arguments, so the state check and the
        // transaction below only run on the UI thread.
        if (postedToUiThread(() -> switchToFragment(fragment, addToBackStack, clearBackStack))) {
            return;
        }
        // After onSaveInstanceState a commit would throw IllegalStateException. The switch is
        // instead dropped for good and only logged, not deferred, so the screen stays as it was.
        if (fragmentManager.isStateSaved()) {
            AppLogger.logger.info("Cannot switch to " + fragment.getClass().getSimpleName() + " after the state was saved");
            return;
        }
        // Runs before every switch, dialogs included, so a soft keyboard from the old screen does
        // not stay over the new one.
        activity.hideKeyboard();
        // Bottom sheets and other dialog fragments are shown over the current screen under their
        // class name; addToBackStack and clearBackStack are ignored for them, and the container is
        // left unchanged.
        if (fragment instanceof DialogFragment) {
            ((DialogFragment) fragment).show(fragmentManager, fragment.getClass().getName());
            return;
        }
        // popBackStackImmediate with a null name and INCLUSIVE removes every entry synchronously,
        // so the replace below lands on a bare root. It is skipped when the stack is already
        // empty.
        if (clearBackStack && fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The tag is the class name; getCurrentFragment finds the fragment by container id, not by
        // this tag.
        transaction.replace(R.id.whiteScreen, fragment, fragment.getClass().getName());
        if (addToBackStack) {
            // The entry is named after the fragment's class. Back then pops this transaction and
            // restores the fragment it replaced.
            transaction.addToBackStack(fragment.getClass().getName());
        }
        // commit runs asynchronously, so until the transaction executes, getCurrentFragment may
        // still return the previous fragment.
        transaction.commit();
    }

    /**
     * Pushes fragment over the current screen.
     */
    public final void switchToFragmentReplace(Fragment fragment) {
        // Push form: the new screen gets a back stack entry and nothing is cleared, so back
        // returns to the caller's screen.
        switchToFragment(fragment, true, false);
    }

    /**
     * Shows fragment as a new root screen, with the bottom menu.
     */
    public final void switchToRootFragment(Fragment fragment) {
        // Posted as a whole so that showBottomMenu also runs on the UI thread, not only the
        // transaction.
        if (postedToUiThread(() -> switchToRootFragment(fragment))) {
            return;
        }
        // The bottom menu is shown before the switch. Only root screens do this; welcome and
        // pushed screens leave the menu as it is.
        activity.showBottomMenu();
        // No back stack entry and a cleared stack: the fragment becomes the only screen, and back
        // leaves the activity.
        switchToFragment(fragment, false, true);
    }

    @Override
    public BaseFragment getCurrentFragment() {
        // Null when the container is empty or holds a fragment that is not a BaseFragment;
        // showProgress and hideProgress then do nothing.
        Fragment fragment = fragmentManager.findFragmentById(R.id.whiteScreen);
        return fragment instanceof BaseFragment ? (BaseFragment) fragment : null;
    }

    /**
     * A one-entry bundle. Each fragment reads its attributes under its own key, which the caller
     * passes in.
     */
    public static Bundle attributesBundle(String key, DisplayAttributes displayAttributes) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(key, displayAttributes);
        return bundle;
    }

    // endregion

    // region root screens

    /**
     * Home is a root screen. Without resetPosition, a home screen already shown is kept as it is
     * (its scroll position too); otherwise a new one replaces it.
     */
    @Override
    public void showHome(boolean resetPosition) {
        // Posted first, because the back stack and current fragment checks below must see the UI
        // thread's state.
        if (postedToUiThread(() -> showHome(resetPosition))) {
            return;
        }
        // The existing home is kept only when all three hold: no reset requested, an empty back
        // stack, and a HomeFragment in the container. Example: showHome(false) while home is the
        // sole screen only shows the bottom menu; with any entry on the stack, a new home replaces
        // everything.
        if (!resetPosition && fragmentManager.getBackStackEntryCount() == 0 && getCurrentFragment() instanceof HomeFragment) {
            activity.showBottomMenu();
            return;
        }
        // Goes through the root path, so the back stack is cleared and the bottom menu is shown.
        switchToRootFragment(new HomeFragment());
    }

    /**
     * addToBackStack keeps the current screen under the welcome screen; otherwise welcome becomes
     * the root screen.
     */
    public final void showWelcome(boolean addToBackStack) {
        // Delegates with no caller reference.
        showWelcome(addToBackStack, null);
    }

    /**
     * The welcome shows full screen, without the bottom menu, as the start hides it for it.
     */
    public final void showWelcome(boolean addToBackStack, WeakReference caller) {
        // Always a new fragment with empty attributes. clearBackStack is the inverse of
        // addToBackStack, so the welcome is either pushed or made the sole screen;
        // switchToRootFragment is not used, so showBottomMenu is not called.
        switchToFragment(WelcomeFragment.Companion.newInstance(DisplayAttributes.createEmpty()), addToBackStack, !addToBackStack);
    }

    public final void showWallet(DisplayAttributes displayAttributes) {
        // A null consumer means nobody is logged in, so the empty wallet screen is shown instead
        // of the wallet; both become root screens with the bottom menu.
        if (application.sdk.getConsumer() == null) {
            EmptyWalletFragment fragment = new EmptyWalletFragment();
            // Each wallet fragment reads the same attributes under its own key constant.
            fragment.setArguments(attributesBundle(EmptyWalletFragment.DISPLAY_ATTRIBUTES_KEY, displayAttributes));
            switchToRootFragment(fragment);
        } else {
            WalletFragment fragment = new WalletFragment();
            fragment.setArguments(attributesBundle(WalletFragment.DISPLAY_ATTRIBUTES_KEY, displayAttributes));
            switchToRootFragment(fragment);
        }
    }

    public final void showLogin() {
        // Pushed, so back returns to the welcome screen or to whatever screen opened login.
        switchToFragmentReplace(new LoginFragment());
    }

    public final void showWebView(String url, String title, boolean refreshable, DisplayAttributes displayAttributes) {
        // Delegates as a GET load.
        showWebView(url, title, refreshable, false, displayAttributes);
    }

    /**
     * usePost loads the page by POST, its query as the body.
     */
    public final void showWebView(String url, String title, boolean refreshable, boolean usePost, DisplayAttributes displayAttributes) {
        WebViewFragmentBuilder builder = new WebViewFragmentBuilder();
        builder.title = title;
        builder.url = url;
        builder.refreshable = refreshable;
        builder.usePost = usePost;
        // A null displayAttributes is replaced with empty attributes, so the web fragment always
        // gets a value.
        builder.displayAttributes = displayAttributes != null ? displayAttributes : DisplayAttributes.createEmpty();
        // Always pushed over the current screen; the back stack is never cleared for a web page.
        switchToFragment(builder.build(), true, false);
    }

    /**
     * Opens the web page named by a configuration setting ("termsAndConditions", "privacy").
     */
    public final void showConfiguredWebPage(String settingKey) {
        // An absent setting yields null; a null or empty URL opens nothing and shows no message.
        String url = application.objectHolder.getConfigurationOrDefault().configuration.getString(settingKey, null);
        if (url != null && !url.isEmpty()) {
            // Configured pages open untitled and not refreshable, with default attributes.
            showWebView(url, null, false, DisplayAttributes.createDefault());
        }
    }

    // endregion

    // region details

    public final void showDetail(Displayable displayable, DisplayAttributes displayAttributes, String transitionName) {
        Bundle bundle = new Bundle();
        Fragment fragment;
        // Sites go to showSite, which takes its own arguments, so the bundle built here is
        // discarded for them. Nothing is preselected for redemption and no barcode is passed.
        if (displayable.isSite()) {
            showSite((Site) displayable.item, false, null, displayAttributes);
            return;
        } else if (displayable.isLoyaltyScheme()) {
            fragment = new LoyaltyDetailFragment();
            bundle.putBundle(LoyaltyDetailFragment.KEY_DISPLAYABLE, WhiteLabelUtils.toBundle(displayable));
            bundle.putString(LoyaltyDetailFragment.KEY_TRANSITION_NAME, transitionName);
            bundle.putParcelable(LoyaltyDetailFragment.KEY_DISPLAY_ATTRIBUTES, displayAttributes);
        } else {
            fragment = new OfferDetailFragment();
            bundle.putBundle(OfferDetailFragment.KEY_DISPLAYABLE, WhiteLabelUtils.toBundle(displayable));
            bundle.putString(OfferDetailFragment.KEY_TRANSITION_NAME, transitionName);
            bundle.putParcelable(OfferDetailFragment.KEY_DISPLAY_ATTRIBUTES, displayAttributes);
        }
        // Both detail fragments receive the same three values (displayable, transition name,
        // attributes), each under its own class's keys.
        fragment.setArguments(bundle);
        switchToFragmentReplace(fragment);
    }

    /**
     * Opens an offer or scheme in the swiping detail: over the wallet when it is in the wallet,
     * else over the tag's results (the stored search results for a null tag), which leave out the
     * wallet's items. A site, or an item in neither (say, a hero's), gets its detail alone, as the
     * pager would not find it.
     */
    public final void showSwipe(Displayable displayable, String tag, String transitionName) {
        // Membership is tested by key against the stored wallet list, not by object identity, so a
        // fresh copy of a wallet item still counts as in the wallet.
        boolean isWallet = holdsKey(application.objectHolder.getStoredList("list.mystuff"), displayable);
        // Reads as site OR (not in wallet AND not in the tag's results). Example: an offer in the
        // wallet opens the swiper with isWallet true; an offer found only under tag "pizza" opens
        // it with isWallet false; a hero's offer in neither list opens a single detail.
        if (displayable.isSite() || !isWallet && !holdsKey(application.objectHolder.getSearchDisplayables(tag), displayable)) {
            showDetail(displayable, DisplayAttributes.createDefault(), transitionName);
            return;
        }
        SwipeFragment fragment = new SwipeFragment();
        Bundle bundle = new Bundle();
        bundle.putString(SwipeFragment.KEY_ARG, displayable.getKey());
        // Only offers carry a transaction id; schemes get null.
        bundle.putString(SwipeFragment.TRANSACTION_ID_ARG, displayable.isOffer() ? ((Offer) displayable.item).getTransactionId() : null);
        // The tag can be null (the wallet path passes null). The swiper then has isWallet to pick
        // its list.
        bundle.putString(SwipeFragment.TAG_ARG, tag);
        bundle.putBoolean(SwipeFragment.IS_WALLET_ARG, isWallet);
        bundle.putString(SwipeFragment.TRANSITION_NAME_ARG, transitionName);
        // The swiper always gets default attributes; nothing from the caller is passed on.
        bundle.putParcelable(SwipeFragment.DISPLAY_ATTRIBUTES_ARG, DisplayAttributes.createDefault());
        fragment.setArguments(bundle);
        switchToFragmentReplace(fragment);
    }

    /** Whether the list holds an item with the displayable's key. */
    private static boolean holdsKey(List<?> items, Displayable displayable) {
        // A linear scan that stops at the first match. An empty list gives false.
        for (Object item : items) {
            // Items that do not wrap into a Displayable (wrap returns null) are skipped, not
            // treated as a match.
            Displayable wrapped = Displayable.wrap(item);
            if (wrapped != null && displayable.hasSameKey(wrapped)) {
                return true;
            }
        }
        return false;
    }

    /**
     * selectForRedeem opens the site to choose it for a redemption; barcode is the transaction to
     * redeem there.
     */
    public final void showSite(Site site, boolean selectForRedeem, String barcode, DisplayAttributes displayAttributes) {
        SiteDetailFragment fragment = new SiteDetailFragment();
        Bundle bundle = new Bundle();
        // The site is wrapped and turned into a bundle, the same form the other detail screens
        // receive their displayable in.
        bundle.putBundle(SiteDetailFragment.Companion.getSITE_KEY(), WhiteLabelUtils.toBundle(Displayable.wrap(site)));
        bundle.putBoolean(SiteDetailFragment.Companion.getSELECT_KEY(), selectForRedeem);
        // A null barcode means no transaction is being redeemed at this site.
        bundle.putString(SiteDetailFragment.Companion.getBARCODE_KEY(), barcode);
        bundle.putParcelable(SiteDetailFragment.Companion.getDISPLAY_ATTRIBUTES_KEY(), displayAttributes);
        fragment.setArguments(bundle);
        // Pushed over the caller, so back returns to the list or map the site was opened from.
        switchToFragmentReplace(fragment);
    }

    // endregion

    // region dialogs

    public final void showMessageDialog(String title, String message, String leftButton, String rightButton, boolean cancelable, ActionCallback callback) {
        // Posted because the dialog manager's show must run on the UI thread while SDK answers
        // arrive on other threads.
        if (postedToUiThread(() -> showMessageDialog(title, message, leftButton, rightButton, cancelable, callback))) {
            return;
        }
        dialogManager.showDialog(callback, title, message, leftButton, rightButton, cancelable, title);
    }

    /**
     * A dialog whose right button runs onConfirm; the left one (a cancel) does nothing. The
     * message dialog runs its callback's onConfirm for the left button and onCancel for the right.
     */
    public final void showConfirmDialog(String title, String message, String leftButton, String rightButton, boolean cancelable, Runnable onConfirm) {
        // The button-to-callback mapping is swapped here, so that only the right button runs
        // onConfirm. A null onConfirm leaves both buttons with no action of their own.
        showMessageDialog(title, message, leftButton, rightButton, cancelable, new ActionCallback() {
            @Override
            public void onConfirm() {
            }

            @Override
            public void onCancel() {
                // The null check lets showAlert pass no action.
                if (onConfirm != null) {
                    onConfirm.run();
                }
            }
        });
    }

    public final String text(int resId) {
        // Strings go through the theme, so a white-label theme can override the text of the
        // resource id.
        return AppUtils.getThemeString(application, resId);
    }

    @Override
    public void showAlert(String title, String message, String okButton) {
        // No left button, and OK on the right with no action, so the dialog only informs. It can
        // be dismissed.
        showConfirmDialog(title, message, null, okButton, true, null);
    }

    @Override
    public void showNotLoggedInDialog() {
        // Uses the default not-logged-in message text.
        showNotLoggedInDialog(R.string.not_logged_in_message);
    }

    /**
     * The login button opens the login screen.
     */
    @Override
    public void showNotLoggedInDialog(int messageId) {
        // Cancel on the left does nothing; the right button runs showLogin through the swapped
        // mapping in showConfirmDialog, pushing the login screen.
        showConfirmDialog(null, text(messageId), text(R.string.cancel_btn), text(R.string.not_logged_in_cta), true, this::showLogin);
    }

    @Override
    public void showSingleChoiceDialog(SimpleCallback simpleCallback, String title, String message, String positiveButton, boolean cancelable, boolean showCloseButton, DialogResultCallback callback) {
        // Stored before the dialog is shown, so dialogListenerFor finds it as soon as the dialog
        // asks. A second dialog with the same id replaces the earlier callback. Nothing in this
        // class removes entries, so a dialog recreated later still finds its callback.
        dialogCallbacks.put(callback.name(), simpleCallback);
        ListSelectionDialogFragment dialog = new ListSelectionDialogFragment();
        Bundle arguments = new Bundle();
        // ListSelectionDialogFragment reads these literal argument keys.
        arguments.putString("dialog_title", title);
        arguments.putString("dialog_message", message);
        arguments.putString("dialog_action_primary", positiveButton);
        // The secondary button exists only when showCloseButton is true, and it always reads as
        // Cancel.
        if (showCloseButton) {
            arguments.putString("dialog_action_secondary", text(R.string.cancel_btn));
        }
        dialog.setArguments(arguments);
        // With cancelable false, back and outside touches do not close the dialog, so only its
        // buttons end it.
        dialog.setCancelable(cancelable);
        // The activity hands the dialog its listener by this tag (dialogListenerFor).
        dialog.show(fragmentManager, callback.name());
    }

    /**
     * The listener of a dialog shown by showSingleChoiceDialog under tag: its confirm runs the
     * dialog's callback and closes it. Null for a dialog the navigator did not show.
     */
    @Override
    public ItemPickerListener dialogListenerFor(String tag) {
        // Looked up by the tag the dialog was shown under, which is the enum constant's name.
        final SimpleCallback callback = dialogCallbacks.get(tag);
        if (callback == null) {
            // An unknown tag yields null, so the caller keeps whatever listener it has or none.
            return null;
        }
        return new DefaultItemPickerListener() {
            @Override
            public void onConfirm(ListSelectionDialogFragment fragment) {
                // The dialog is dismissed before the callback runs, so a callback that opens
                // another screen or dialog does not sit under it.
                fragment.dismiss();
                callback.onRefresh();
            }

            // Item taps are ignored; only the primary button acts in these dialogs.
            @Override
            public void onItemSelected(ListSelectionDialogFragment fragment, ListItem item) {
            }
        };
    }

    @Override
    public void showAppUpdateRequiredDialog(Context context) {
        // No cancel button and not cancelable, so the update button is the only way out. It runs a
        // ContextAction built with this navigator, the context and 0.
        showConfirmDialog(text(R.string.app_update_required_title), text(R.string.app_update_required_message), null, text(R.string.app_update_button), false, () -> new ContextAction(this, context, 0).onRefresh());
    }

    @Override
    public void showAppUpdateAvailableDialog(Context context) {
        // Cancelable, with a Cancel button; the update button runs a ContextAction built with 1.
        showConfirmDialog(text(R.string.app_update_available_title), text(R.string.app_update_available_message), text(R.string.cancel_btn), text(R.string.app_update_button), true, () -> new ContextAction(this, context, 1).onRefresh());
    }

    /**
     * An update that is required leaves the app for the store; the version gate stops it again on
     * its next start until it is updated.
     */
    public static void runAppUpdateRequired(WhiteLabelNavigator navigator, Context context) {
        // The store is opened first and then the activity is finished, so the app does not stay
        // usable behind the store.
        openStore(context);
        navigator.activity.finish();
    }

    public static void runAppUpdateAvailable(WhiteLabelNavigator navigator, Context context) {
        // Unlike the required case, the activity stays open after the store starts.
        openStore(context);
    }

    public static void openStore(Context context) {
        // The market URI names this app's package. FLAG_ACTIVITY_NEW_TASK is added because the
        // context may not be an activity, and starting from a non-activity context needs it.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (android.content.ActivityNotFoundException e) {
            AppLogger.logger.info("No store app to open: " + e.getMessage());
        }
    }

    @Override
    public void showAccountUpdateRequiredDialog() {
        // The plain, Facebook and Google variants all pass a null token, so all three end up in
        // the update-required form.
        showAccountUpdate(null);
    }

    @Override
    public void showAccountUpdateRequiredDialogForFacebookLogin() {
        showAccountUpdate(null);
    }

    @Override
    public void showAccountUpdateRequiredDialogForGoogleLogin() {
        showAccountUpdate(null);
    }

    /**
     * The registration screen in its update-required form, for the consumer that logged in.
     */
    public final void showAccountUpdate(String facebookToken) {
        // The consumer is read at call time and handed to the registration screen as it is.
        Consumer consumer = application.sdk.getConsumer();
        // With a token, the edit form carries it; either way the screen becomes the only one in
        // the stack, so back cannot skip the update.
        if (facebookToken != null) {
            switchToFragment(RegistrationFragment.Companion.newEditInstanceWithToken(consumer, true, facebookToken), false, true);
        } else {
            switchToFragment(RegistrationFragment.Companion.newUpdateRequiredInstance(consumer, true), false, true);
        }
    }

    /**
     * The what's-new text (a theme string) in its card over the main screen; the card's own
     * buttons hide it.
     */
    public final void showWhatsNewDialog(Context context, ViewGroup root) {
        root.addView(new WhatsNewView(context, AppUtils.getThemeString(context, 2131952096), activity, true));
    }

    /**
     * Asks for the permissions that the app's jobs check: location (sites near by, geofences)
     * and, from API 33, notifications (push).
     */
    public final void showPermissionsFlow(Context context) {
        // Coarse and fine location are always requested together.
        ArrayList<String> permissions = new ArrayList<>();
        permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        // POST_NOTIFICATIONS is a runtime permission only from API 33; below that it is not
        // requested.
        if (Build.VERSION.SDK_INT >= 33) {
            permissions.add(Manifest.permission.POST_NOTIFICATIONS);
        }
        // Permissions the user has already granted come back as granted in the result; the
        // activity gets the outcome with PERMISSIONS_REQUEST_CODE.
        ActivityCompat.requestPermissions(activity, permissions.toArray(new String[0]), PERMISSIONS_REQUEST_CODE);
    }

    @Override
    public void showProgress(String message) {
        // Always goes through runOnUiThread, which runs at once on the UI thread and otherwise
        // queues. The current fragment is read when the runnable runs, not when progress was asked
        // for.
        activity.runOnUiThread(() -> {
            BaseFragment fragment = getCurrentFragment();
            if (fragment != null) {
                fragment.showProgress(message);
            }
        });
    }

    @Override
    public void hideProgress() {
        // Hides the progress on whatever fragment is current at run time. If the screen changed
        // since showProgress, the new fragment is told instead.
        activity.runOnUiThread(() -> {
            BaseFragment fragment = getCurrentFragment();
            if (fragment != null) {
                fragment.hideProgress();
            }
        });
    }

    // endregion

    // region welcome, login, registration

    @Override
    public void onWelcomeLoginClicked() {
        // Checked on each tap, so a configuration change of the identity service applies on the
        // next tap.
        if (usesAzure()) {
            // The browser-based flow starts with a LoginFlow bound to this navigator; the local
            // login screen is not pushed.
            activity.getAzureHelper().startLogin(new LoginFlow(application, this), null);
            return;
        }
        showLogin();
    }

    @Override
    public void onWelcomeRegisterClicked() {
        if (usesAzure()) {
            activity.getAzureHelper().startRegister(new LoginFlow(application, this), null);
            return;
        }
        // The non-Azure path pushes a new registration form (false for the first flag) with
        // default attributes.
        switchToFragmentReplace(RegistrationFragment.Companion.newInstance(false, DisplayAttributes.createDefault()));
    }

    /**
     * Azure B2C's own pages sign in and register when the channel's identity service is Azure (2)
     * and res/raw/auth_config configures it, as the welcome screen and the account update check tell.
     */
    private boolean usesAzure() {
        // All three must hold: identity service type 2, an Azure helper on the activity, and that
        // helper configured. A missing helper gives false before isConfigured is called.
        return application.objectHolder.getConfigurationOrDefault().getIdentityServiceType() == 2
                && activity.getAzureHelper() != null && activity.getAzureHelper().isConfigured();
    }

    @Override
    public void onWelcomeTermsAndConditionsClicked() {
        showConfiguredWebPage("termsAndConditions");
    }

    @Override
    public void onWelcomePrivacyPolicyClicked() {
        showConfiguredWebPage("privacy");
    }

    @Override
    public void onLoginConfirmConsumerDeviceNotAllowed() {
        showAlert(null, text(R.string.device_not_allowed_message), text(R.string.ok_btn));
    }

    @Override
    public void onLoginForgotPasswordClicked() {
        // A null token makes the reset screen ask for the email address.
        showPasswordReset(null);
    }

    /**
     * The password reset screen: it asks for the email to send a link to, or, with the link's
     * token, sets the new password.
     */
    private void showPasswordReset(String token) {
        PasswordResetFragment fragment = new PasswordResetFragment();
        // The token goes into the same bundle as the attributes, under the fragment's own token
        // key.
        Bundle arguments = attributesBundle(PasswordResetFragment.Companion.getDisplayAttributesKey(), DisplayAttributes.createDefault());
        arguments.putString(PasswordResetFragment.Companion.getTokenKey(), token);
        fragment.setArguments(arguments);
        switchToFragmentReplace(fragment);
    }

    @Override
    public void onLoginComplete() {
        // A reset home clears the whole login or registration stack, so back cannot return to
        // those forms.
        showHome(true);
    }

    @Override
    public void onLoginFacebookLoginSuccess(Consumer consumer, String facebookToken) {
        // The Facebook account is completed in the registration edit form with its token, pushed
        // over login.
        switchToFragmentReplace(RegistrationFragment.Companion.newEditInstanceWithToken(consumer, false, facebookToken));
    }

    @Override
    public void onRegisterFacebookLoginComplete() {
        showHome(true);
    }

    @Override
    public void onRegisterUpdateComplete() {
        // popBackStack is asynchronous; with nothing to pop, home becomes the only screen.
        if (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStack();
        } else {
            showHome(true);
        }
    }

    @Override
    public void onRegisterCancelClicked() {
        // Back to the previous screen when there is one; otherwise the welcome becomes the root
        // screen.
        if (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStack();
        } else {
            showWelcome(false, null);
        }
    }

    @Override
    public void onRegisterConfirmConsumerDeviceNotAllowed() {
        onLoginConfirmConsumerDeviceNotAllowed();
    }

    @Override
    public void onRegisterPrivacyPolicyClicked() {
        showConfiguredWebPage("privacy");
    }

    @Override
    public void onRegisterTermsAndConditionsClicked() {
        showConfiguredWebPage("termsAndConditions");
    }

    @Override
    public void onRegisterComplete() {
        showHome(true);
    }

    @Override
    public void onFacebookLoginConfirmed() {
        showHome(true);
    }

    @Override
    public void onRegisterFacebookLoginSuccess(Consumer consumer, String facebookToken) {
        switchToFragmentReplace(RegistrationFragment.Companion.newEditInstanceWithToken(consumer, false, facebookToken));
    }

    @Override
    public void onRegisterPreLogout(ActionCallback callback) {
        // Cancel on the left and OK on the right, with the caller's callback given the presses
        // directly, without the swap that showConfirmDialog adds.
        showMessageDialog(null, text(R.string.logout_confirm_message), text(R.string.cancel_btn), text(R.string.ok_btn), true, callback);
    }

    @Override
    public void onRegisterLogoutComplete() {
        showWelcome(false, null);
    }

    @Override
    public void onRequiredAccountUpdateComplete() {
        showHome(true);
    }

    @Override
    public void onRegisterDeleteAccountClicked(ActionCallback callback) {
        showMessageDialog(null, text(R.string.delete_account_confirm_message), text(R.string.cancel_btn), text(R.string.ok_btn), true, callback);
    }

    @Override
    public void onRegisterMembershipPhotoClicked(ActionCallback callback, Context context) {
        // Camera on the left and gallery on the right; the caller's callback decides which one it
        // opens.
        showMessageDialog(null, text(R.string.membership_photo_message), text(R.string.membership_photo_camera), text(R.string.membership_photo_gallery), true, callback);
    }

    @Override
    public void onGoogleSignInComplete(Consumer consumer) {
        // The progress shown during Google sign-in is hidden before the normal login completion
        // runs.
        hideProgress();
        onLoginComplete();
    }

    @Override
    public void onGoogleSignInConfirmConsumerDeviceNotAllowed() {
        hideProgress();
        onLoginConfirmConsumerDeviceNotAllowed();
    }

    @Override
    public void azureChromeTabLogout(Context context) {
        // Logs out through the SDK with a ConsumerMessageListener built with 1; nothing changes on
        // screen until that listener acts.
        application.sdk.logoutConsumer(new ConsumerMessageListener(this, 1));
    }

    @Override
    public void onWhiteLabelMainActivityAzureTokenError() {
        // Progress is shown first so that it covers the logout request; runAzureTokenError later
        // hides it.
        showProgress(null);
        application.sdk.logoutConsumer(new ConsumerMessageListener(this, 1));
    }

    /**
     * The consumer is logged out after its token failed: the welcome screen is shown again.
     */
    public static void runAzureTokenError(WhiteLabelNavigator navigator, LogoutConsumerMessage message) {
        // hideProgress queues its own UI runnable, and the welcome switch is queued after it on
        // the UI thread.
        navigator.hideProgress();
        navigator.activity.runOnUiThread(() -> navigator.onWhiteLabelMainActivitySdkLogout());
    }

    @Override
    public void onWhiteLabelMainActivitySdkLogout() {
        // The welcome replaces the whole stack, so no logged-in screen stays reachable by back.
        showWelcome(false, null);
    }

    /**
     * The answer's toast; and the account screen, which reads its verification banners as it
     * resumes, is made again for the verified consumer (the next contact's banner).
     */
    public static void dispatchVerifyResult(WhiteLabelNavigator navigator, VerifyConsumerMessage message) {
        // The listener reports the answer first, and then the account screen is refreshed.
        new VerifyConsumerListener(navigator).onMessage(message);
        navigator.activity.runOnUiThread(() -> {
            BaseFragment account = navigator.getCurrentFragment();
            // Only a successful verification while the registration screen is current triggers the
            // refresh; any other screen or result is left alone.
            if (message.getType() == VerifyConsumerMessage.Type.SUCCESS && account instanceof RegistrationFragment) {
                // Detach and then attach, each with commitNow, tear down and rebuild the
                // fragment's view synchronously, so its resume reads the updated banners before
                // this runnable ends.
                navigator.fragmentManager.beginTransaction().detach(account).commitNow();
                navigator.fragmentManager.beginTransaction().attach(account).commitNow();
            }
        });
    }

    // endregion

    // region items

    @Override
    public boolean onMenuClick(MabResource resource) {
        // Menu taps are forwarded with null attributes. False is returned whether or not a handler
        // was set.
        if (screenResourceForwardingHandler != null) {
            screenResourceForwardingHandler.forward(resource, null);
        }
        return false;
    }

    @Override
    public void onHeroClicked(HeroImage heroImage, View view) {
        if (screenResourceForwardingHandler != null) {
            // The hero's screen name and resource are forwarded. The tapped view is wrapped in a
            // WeakReference, so a pending forward does not keep the view alive.
            screenResourceForwardingHandler.forward(null, DisplayAttributes.createEmpty(), false, heroImage.getScreen().name(), null, heroImage.getResource(), "", false, new WeakReference<>(view));
        }
    }

    @Override
    public void onBrowseTabItemClicked(Displayable displayable, View view, String transitionName) {
        // The lists pass their tag here (the query for search results); the transition name is the view's.
        showSwipe(displayable, transitionName, view != null ? view.getTransitionName() : null);
    }

    @Override
    public void onBrowseTabSaveClicked(Displayable displayable) {
        AppLogger.logger.info("Saved from browse: " + displayable.getName());
    }

    @Override
    public void onBrowseTabDeleteClicked(Displayable displayable) {
        AppLogger.logger.info("Deleted from browse: " + displayable.getName());
    }

    @Override
    public void onMyStuffItemClicked(Displayable displayable, View view) {
        // Wallet taps pass no tag; showSwipe then finds them in the stored wallet list.
        showSwipe(displayable, null, view != null ? view.getTransitionName() : null);
    }

    @Override
    public void onMyStuffItemDeleteClicked(Displayable displayable) {
        AppLogger.logger.info("Deleted from wallet: " + displayable.getName());
    }

    @Override
    public void onOfferDetailDeleteClicked(Offer offer) {
        // The detail is popped after a delete; with an empty stack the screen stays as it is.
        if (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStack();
        }
    }

    @Override
    public void onOfferDetailSaveClicked(Offer offer) {
        AppLogger.logger.info("Offer saved: " + offer.getName());
    }

    @Override
    public void onOfferDetailPodifiResourceDisplayableClicked(Offer offer, Displayable displayable) {
        // A linked resource opens through showDetail with default attributes and no shared-element
        // transition.
        showDetail(displayable, DisplayAttributes.createDefault(), null);
    }

    @Override
    public void onLoyaltyDetailCollectLoyaltyRewardClicked(LoyaltyScheme loyaltyScheme, RewardTier rewardTier, ActionCallback callback) {
        // The scheme's name titles the dialog. Cancel and OK go to the callback unchanged.
        showMessageDialog(loyaltyScheme.getName(), text(R.string.collect_reward_confirm_message), text(R.string.cancel_btn), text(R.string.ok_btn), true, callback);
    }

    @Override
    public void onLoyaltyDetailPodifiResourceSiteDisplayableClicked(Displayable displayable) {
        showDetail(displayable, DisplayAttributes.createDefault(), null);
    }

    @Override
    public void onLoyaltyDetailSaveClicked(LoyaltyScheme loyaltyScheme) {
        AppLogger.logger.info("Loyalty scheme saved: " + loyaltyScheme.getName());
    }

    @Override
    public void onLoyaltyTrailMapViewSiteClicked(Site site, String transactionId) {
        // The transaction id is passed on as showSite's barcode argument.
        showSite(site, false, transactionId, DisplayAttributes.createDefault());
    }

    @Override
    public void onSiteLocatorSiteDetailClicked(Site site, boolean calledViaRedeem) {
        // calledViaRedeem becomes selectForRedeem, so the site screen opens in its
        // choose-for-redemption form.
        showSite(site, calledViaRedeem, null, DisplayAttributes.createDefault());
    }

    @Override
    public void onSiteDetailBarcodeClicked() {
        showMembershipCard();
    }

    @Override
    public void onSiteDetailNavigateToSiteClicked(Site site) {
        // The query carries the coordinates and an encoded label. Example: latitude 51.5,
        // longitude -0.12 and name "Cafe & Bar" give geo:0,0?q=51.5,-0.12(Cafe%20%26%20Bar).
        Uri uri = Uri.parse("geo:0,0?q=" + site.getLocation().getLatitude() + "," + site.getLocation().getLongitude() + "(" + Uri.encode(site.getName()) + ")");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            activity.startActivity(intent);
        } catch (android.content.ActivityNotFoundException e) {
            AppLogger.logger.info("No map app to navigate: " + e.getMessage());
        }
    }

    @Override
    public void onSiteDetailHeaderImageClicked() {
    }

    @Override
    public void onSiteDetailDescriptionHeightObtained(float height) {
    }

    @Override
    public void onEmptyWalletGoToWelcomeClicked(DisplayAttributes displayAttributes) {
        // The welcome is pushed over the empty wallet, so back returns to the wallet.
        showWelcome(true, null);
    }

    @Override
    public void onWebViewInfoFragmentCloseButtonPressed() {
        // Closes by popping; when the page is the only screen, home is shown, keeping an existing
        // root home.
        if (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStack();
        } else {
            showHome(false);
        }
    }

    @Override
    public void onInviteCancelClicked(Invite invite, ActionCallback cancel) {
        showMessageDialog(null, text(R.string.invite_cancel_confirm_message), text(R.string.cancel_btn), text(R.string.ok_btn), true, cancel);
    }

    @Override
    public void executeSearch(String searchKey) {
        // The list is pushed before the search is sent, so it opens at once and reads whatever is
        // stored under the query's tag until the answer arrives.
        ItemListFragment fragment = new ItemListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("searchText", searchKey);
        // The list shows the stored results under its tag name: here the query's, which the
        // platform's matches are stored under.
        bundle.putString("tagName", searchKey);
        fragment.setArguments(bundle);
        switchToFragmentReplace(fragment);
        Search.Builder builder = new Search.Builder();
        // Only the nearby resource type is asked for, and only nearby results are stored.
        builder.addType(SearchResourceTypes.nearbyType());
        builder.setSearchText(searchKey);
        // The search is centred on the location provider's current location, within the configured
        // radius.
        builder.setLocation(application.locationProvider.getLocation());
        builder.setDistance(application.objectHolder.getConfigurationOrDefault().getSearchRadius());
        application.sdk.search(new com.vallera.podifi.android.client.whitelabel.lib.utils.SearchResultListener(this) {
            @Override
            public void onSearchResult(SearchResultMessage message) {
                // Runs when the SDK answers. The matches replace whatever was stored under this
                // query, which showSwipe later reads for the same tag.
                application.objectHolder.setDisplayables(searchKey, WhiteLabelUtils.toDisplayables(message.getResult().getNearby()));
            }
        }, builder.build());
    }

    @Override
    public void onBarcodeScanResult(String barcodeValue) {
        // The scanned text is treated as a URI and handled as the activity handles any link, here
        // with 0.
        activity.handleUri(Uri.parse(barcodeValue), 0);
    }

    /**
     * The first commit holds no scanner screen; a scan request is logged and nothing opens.
     */
    @Override
    public void switchToBarcodeScannerFragment() {
        AppLogger.logger.info("No barcode scanner screen in this build");
    }

    @Override
    public void showMembershipCard() {
        // The membership card is a separate activity, so back from it returns to this activity's
        // current screen.
        activity.startActivity(new Intent(activity, MembershipCardActivity.class));
    }

    // endregion

    // region screen resource forwarding

    @Override
    public void onScreenResourceForwardingStarted() {
        // Most forwarding targets below hide this progress first; the menu click, dialog and
        // verification paths do not.
        showProgress(null);
    }

    @Override
    public void onScreenResourceForwardingFailed() {
        hideProgress();
        // The progress is hidden before the alert, so a spinner does not stay behind the dialog.
        showAlert(null, text(R.string.forwarding_failed_message), text(R.string.ok_btn));
    }

    @Override
    public void onScreenResourceForwardingShowDialog(SimpleCallback callback, PushHolder pushHolder) {
        // The push's title, message and picture; a tap on it goes on to the screen it names.
        PushNotificationDialog dialog = new PushNotificationDialog(activity);
        // Inflating with attachToRoot true puts the layout inside the dialog view, so the
        // findViewById calls below search that layout.
        LayoutInflater.from(activity).inflate(R.layout.push_notification_dialog, dialog, true);
        // The view fields are assigned before show, which is handed the push's data together with
        // the callback.
        dialog.contentView = dialog.findViewById(R.id.push_dialog_picture);
        dialog.imageView = dialog.findViewById(R.id.image_load_frame);
        dialog.titleView = dialog.findViewById(R.id.push_dialog_title);
        dialog.subtitleView = dialog.findViewById(R.id.push_dialog_message);
        // One ClickDispatcher built with the dialog and 18 handles taps on the whole dialog view.
        dialog.setOnClickListener(new ClickDispatcher(dialog, 18));
        dialog.show(callback, pushHolder);
    }

    /**
     * Selects the item in the bottom menu, then opens it as a click on it would.
     */
    @Override
    public void onScreenResourceForwardingAsMenuClick(MabResource resource) {
        // When no BottomMenuFragment sits in R.id.bottomMenu, the selection is skipped but the
        // forward still happens.
        Fragment menu = fragmentManager.findFragmentById(R.id.bottomMenu);
        if (menu instanceof BottomMenuFragment) {
            ((BottomMenuFragment) menu).setSelectedKey(resource.getMenuKey());
        }
        // The same path a real menu tap takes, so it does nothing while no forwarding handler is
        // set.
        onMenuClick(resource);
    }

    @Override
    public void onScreenResourceForwardingToAccount(Boolean showAccount, WeakReference weakReference) {
        hideProgress();
        // A logged-out user gets the welcome pushed over the current screen; a logged-in one gets
        // the registration edit form pushed.
        if (application.sdk.getConsumer() == null) {
            showWelcome(true, weakReference);
        } else {
            switchToFragmentReplace(RegistrationFragment.Companion.newEditInstance(DisplayAttributes.createDefault()));
        }
    }

    @Override
    public void onScreenResourceForwardingToBrowse(WeakReference fragment) {
        hideProgress();
        // Browse becomes a root screen with no arguments, clearing the back stack and showing the
        // menu.
        switchToRootFragment(new ItemListFragment());
    }

    @Override
    public void onScreenResourceForwardingToBrowseTag(Tag tag) {
        hideProgress();
        ItemListFragment fragment = new ItemListFragment();
        Bundle bundle = new Bundle();
        // The tag's name, together with isTag true, tells the list which stored entries to show;
        // it is pushed rather than made root.
        bundle.putString("tagName", tag.getName());
        bundle.putBoolean("isTag", true);
        fragment.setArguments(bundle);
        switchToFragmentReplace(fragment);
    }

    @Override
    public void onScreenResourceForwardingToFacebook(String url, String title, DisplayAttributes displayAttributes) {
        hideProgress();
        // Social pages open as refreshable web views with the given title and attributes;
        // Instagram and Twitter take the same path.
        showWebView(url, title, true, displayAttributes);
    }

    @Override
    public void onScreenResourceForwardingToHome() {
        hideProgress();
        // A reset home: the stack is cleared and any existing home is rebuilt.
        showHome(true);
    }

    @Override
    public void onScreenResourceForwardingToInstagram(String url, String title, DisplayAttributes displayAttributes) {
        hideProgress();
        showWebView(url, title, true, displayAttributes);
    }

    @Override
    public void onScreenResourceForwardingToInvite(WeakReference weakReference) {
        hideProgress();
        // Invites need a logged-in consumer; without one the login prompt is shown instead, and no
        // screen changes.
        if (application.sdk.getConsumer() == null) {
            showNotLoggedInDialog();
            return;
        }
        InviteListFragment fragment = new InviteListFragment();
        // The attributes key comes from the new fragment instance itself.
        fragment.setArguments(attributesBundle(fragment.getDisplayAttributesKey(), DisplayAttributes.createDefault()));
        switchToFragmentReplace(fragment);
    }

    @Override
    public void onScreenResourceForwardingToLoyalty(Displayable disp, DisplayAttributes displayAttributes, WeakReference weakRef) {
        hideProgress();
        // showDetail picks the screen from the displayable's own type, so a site reaching here
        // opens the site detail.
        showDetail(disp, displayAttributes, null);
    }

    @Override
    public void onScreenResourceForwardingToOfferView(Displayable disp, DisplayAttributes displayAttributes, WeakReference weakRef) {
        hideProgress();
        // Goes through showDetail like the loyalty path, with no transition name.
        showDetail(disp, displayAttributes, null);
    }

    @Override
    public void onScreenResourceForwardingToPromotion(String promotionKey, DisplayAttributes displayAttributes, WeakReference weakRef) {
        hideProgress();
        SearchFragment fragment = new SearchFragment();
        Bundle bundle = new Bundle();
        // The promotion key is passed as the search screen's title argument.
        bundle.putString(SearchFragment.ARG_TITLE, promotionKey);
        bundle.putParcelable(SearchFragment.ARG_DISPLAY_ATTRIBUTES, displayAttributes);
        fragment.setArguments(bundle);
        switchToFragmentReplace(fragment);
    }

    @Override
    public void onScreenResourceForwardingToSetPassword(String token) {
        hideProgress();
        // A non-null token makes the reset screen set the new password instead of asking for an
        // email.
        showPasswordReset(token);
    }

    @Override
    public void onScreenResourceForwardingToSite(Displayable disp, DisplayAttributes displayAttributes) {
        hideProgress();
        // disp.item must hold a Site; any other type fails at this cast.
        showSite((Site) disp.item, false, null, displayAttributes);
    }

    @Override
    public void onScreenResourceForwardingToSiteLocator(DisplayAttributes displayAttributes) {
        hideProgress();
        SiteMapFragment fragment = new SiteMapFragment();
        fragment.setArguments(attributesBundle(SiteMapFragment.DISPLAY_ATTRIBUTES, displayAttributes));
        // The site map becomes a root screen with the bottom menu.
        switchToRootFragment(fragment);
    }

    @Override
    public void onScreenResourceForwardingToTwitter(String url, String title, DisplayAttributes displayAttributes) {
        hideProgress();
        showWebView(url, title, true, displayAttributes);
    }

    @Override
    public void onScreenResourceForwardingToUserVerification(String verificationKey) {
        // Progress stays shown while the SDK verifies the key; it is hidden only when the listener
        // acts on the answer.
        showProgress(null);
        // The forwarded key is wrapped as a completed verification, and the answer goes to a
        // ConsumerMessageListener built with 0.
        application.sdk.verifyConsumer(new ConsumerMessageListener(this, 0), ConsumerVerification.complete(verificationKey));
    }

    @Override
    public void onScreenResourceForwardingToWallet(DisplayAttributes displayAttributes, WeakReference weakReference) {
        hideProgress();
        // showWallet picks the empty or full wallet from the login state at this moment.
        showWallet(displayAttributes);
    }

    @Override
    public void onScreenResourceForwardingToWebView(String title, String url, boolean usePost, DisplayAttributes displayAttributes, WeakReference weakReference) {
        hideProgress();
        // Forwarded pages are always refreshable, and usePost is passed through as given.
        showWebView(url, title, true, usePost, displayAttributes);
    }

    @Override
    public void onScreenResourceForwardingToWelcome(Boolean showLoyalty, WeakReference weakRef) {
        // The account screens' entry (ScreenResourceForwarder's ACCOUNT): a logged-in member gets the account.
        if (application.sdk.getConsumer() != null) {
            // The account path hides the progress itself, so returning here skips the hide below
            // without leaving the spinner up.
            onScreenResourceForwardingToAccount(showLoyalty, weakRef);
            return;
        }
        hideProgress();
        // A logged-out user gets the welcome as the only screen, not pushed.
        showWelcome(false, weakRef);
    }

    // endregion

    /**
     * Two transaction ids match when both are absent or both are equal.
     */
    public static boolean transactionIdEquals(Object first, Object second) {
        // Null-safe equality. (null, null) gives true, ("a", null) and (null, "a") give false, and
        // two non-null values compare with the first one's equals.
        return first == null ? second == null : first.equals(second);
    }
}
