package app.rewards;

import com.vallera.podifi.android.client.whitelabel.lib.R;
import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication;
import com.vallera.podifi.android.client.whitelabel.lib.ui.views.BannerView;
import com.vallera.podifi.android.sdk.model.Consumer;

import android.view.View;
import com.vallera.podifi.android.client.whitelabel.lib.model.AppSettings;
import com.vallera.podifi.android.client.whitelabel.lib.model.MabAemResource;
import com.vallera.podifi.android.client.whitelabel.lib.model.MabAppNotifications;
import com.vallera.podifi.android.client.whitelabel.lib.model.MabConfiguration;
import com.vallera.podifi.android.client.whitelabel.lib.model.TokenResponse;
import com.vallera.podifi.android.client.whitelabel.lib.utils.CallbackAdapter;
import com.vallera.podifi.android.client.whitelabel.lib.utils.Displayable;
import com.vallera.podifi.android.client.whitelabel.lib.utils.TokenStore;
import com.vallera.podifi.android.sdk.model.Configuration;
import com.vallera.podifi.android.sdk.model.LoyaltyScheme;
import com.vallera.podifi.android.sdk.model.Offer;
import com.vallera.podifi.android.sdk.model.Site;
import com.vallera.podifi.android.sdk.model.Tag;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.listeners.MutablePreferences;
import flow.MainNavigator;
import listeners.ListenerNotifier;
import retrofit2.Response;
import text.ServiceHolder;
import timber.log.Timber;

/**
 * ObjectHolder
 *
 * Kind 25: the application's store of what the searches and the content API return: the
 * configuration, sites, tags, the wallet ("list.mystuff"), the search displayables per tag
 * ("list.searchdisp." + tag) and the AEM content, each under its key in cache. Listeners hear of
 * each change on the main thread.
 * Kind 26: the AEM content loader of the application (P and Q), holding the application and the service
 * holder that builds the content API.
 * The banner holder (ObjectHolder(app, navigator)): fills a fragment's banner with the verification the
 * consumer still owes; value is the navigator (null when none is attached).
 */
public final class ObjectHolder {

    public static final String LIST_MYSTUFF = "list.mystuff";
    public static final String LIST_SEARCH_DISPLAYABLES = "list.searchdisp.";
    public static final String LIST_SITES = "list.sites";
    public static final String LIST_TAGS = "list.tags";
    public static final String ENTRY_AEM_THEME = "aemTheme";
    public static final String ENTRY_AEM_CONFIGURATION = "aemConfiguration";
    public static final String ENTRY_AEM_APPNOTIFICATIONS = "aemAppNotifications";
    public static final String ENTRY_AEM_ADVERT = "aemAdvert";
    public static final String LIST_AEM_MENU_ITEMS = "list.aemMenuItems";
    public static final String LIST_AEM_HOME_ITEMS = "list.aemHomeItems";
    public static final String LIST_AEM_TUTORIAL_ITEMS = "list.aemTutorialItems";
    public static final String LIST_AEM_APP_SETTINGS = "list.aemAppSettings";

    public final int kind;

    /** Kind 25: the cache; kind 26: the application. */
    public final Object primaryRef;

    /** Kind 25: the application; kind 26: the service holder of the content API. */
    public final Object secondaryRef;

    public final HashMap<String, Object> cache = new HashMap<>();

    public final List<MutablePreferences> listeners = new ArrayList<>();

    /** The platform configuration; null until one is stored. */
    public AppSettings configuration;

    /** The banner holder: the navigator, or null. */
    public Object value;

    public ObjectHolder(WhiteLabelApplication application, MainNavigator navigator) {
        this.kind = 0;
        this.primaryRef = application;
        this.secondaryRef = null;
        this.value = navigator;
    }

    /**
     * Shows the banner when the consumer's email address, else phone number, is not verified; its
     * button opens the account screen. Otherwise the container is hidden.
     */
    public void fillMessages(BannerView banner, View container) {
        WhiteLabelApplication application = (WhiteLabelApplication) this.primaryRef;
        Consumer consumer = application.sdk.getConsumer();
        String message = null;
        if (consumer != null) {
            if (consumer.getEmail() != null && !consumer.getEmail().isEmpty() && !consumer.getEmailVerified()) {
                message = application.getString(R.string.verify_email_banner);
            } else if (consumer.getPhoneNumber() != null && !consumer.getPhoneNumber().isEmpty() && !consumer.getSmsVerified()) {
                message = application.getString(R.string.verify_phone_banner);
            }
        }
        if (message == null) {
            container.setVisibility(View.GONE);
            return;
        }
        final MainNavigator navigator = (MainNavigator) this.value;
        banner.setMessageText(message);
        banner.setButtonText(application.getString(R.string.verify));
        banner.setButtonOnClickListener(v -> {
            if (navigator != null) {
                navigator.onScreenResourceForwardingToAccount(Boolean.TRUE, null);
            }
        });
        container.setVisibility(View.VISIBLE);
    }

    public ObjectHolder(Object target, int kind) {
        this.kind = kind;
        if (kind == 26) {
            this.primaryRef = target;
            // Type 2 leaves the service unbuilt until the first getMabApiService call.
            this.secondaryRef = new ServiceHolder(2);
        } else {
            this.primaryRef = this.cache;
            this.secondaryRef = target;
        }
    }

    /** Whether the configuration saved by an earlier run has been read. */
    private boolean savedConfigurationRead;

    /** Built once, when no configuration is stored. */
    private AppSettings defaultConfiguration;

    /**
     * Reads the configuration saved by an earlier run, on first use: its theme palette needs the
     * application's holder to be set already.
     */
    private void readSavedConfiguration() {
        if (!savedConfigurationRead) {
            savedConfigurationRead = true;
            WhiteLabelApplication application = (WhiteLabelApplication) this.secondaryRef;
            if (this.configuration == null && application.appPreferences != null) {
                this.configuration = application.appPreferences.getAppConfiguration();
            }
        }
    }

    // ----- listeners

    public void addListener(MutablePreferences listener) {
        synchronized (listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void removeListener(MutablePreferences listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /** The application's own listener, which applies each new configuration. */
    public void setUpdateCallback(MutablePreferences listener) {
        addListener(listener);
    }

    // ----- configuration

    public synchronized boolean hasConfiguration() {
        readSavedConfiguration();
        return this.configuration != null;
    }

    /**
     * @return the stored configuration, or one built from an empty configuration
     */
    public synchronized AppSettings getConfigurationOrDefault() {
        readSavedConfiguration();
        if (this.configuration != null) {
            return this.configuration;
        }
        if (this.defaultConfiguration == null) {
            this.defaultConfiguration = new AppSettings((WhiteLabelApplication) this.secondaryRef, Configuration.get((java.util.Map<String, Object>) null));
        }
        return this.defaultConfiguration;
    }

    /**
     * Stores the platform configuration, saves it for the next start and tells the listeners.
     */
    public void setConfiguration(AppSettings settings) {
        synchronized (this) {
            this.savedConfigurationRead = true;
            this.configuration = settings;
        }
        WhiteLabelApplication application = (WhiteLabelApplication) this.secondaryRef;
        if (application.appPreferences != null) {
            application.appPreferences.saveAppConfiguration(settings);
        }
        new ListenerNotifier(listeners, 0).notifyListeners();
    }

    /**
     * Stores the AEM configuration (the appearance) and tells the listeners.
     */
    public void setConfiguration(MabConfiguration configuration) {
        synchronized (this) {
            cache.put(ENTRY_AEM_CONFIGURATION, configuration);
        }
        new ListenerNotifier(listeners, 1).notifyListeners();
    }

    // ----- lists

    /**
     * @return the list stored under the key, empty when there is none
     */
    public synchronized <T> List<T> getStoredList(String key) {
        Object value = cache.get(key);
        return value instanceof List ? (List<T>) value : new ArrayList<T>();
    }

    /**
     * Replaces the list under the key; a change of the wallet is told to the listeners.
     */
    public void storeListValue(String key, List list) {
        synchronized (this) {
            cache.put(key, new ArrayList(list));
        }
        if (LIST_MYSTUFF.equals(key)) {
            new ListenerNotifier(listeners, 6).notifyListeners();
        }
    }

    public synchronized ArrayList<Site> getSites() {
        return new ArrayList(getStoredList(LIST_SITES));
    }

    public void setSites(List<Site> sites) {
        synchronized (this) {
            cache.put(LIST_SITES, sites != null ? new ArrayList<>(sites) : new ArrayList<Site>());
        }
        new ListenerNotifier(listeners, 7).notifyListeners();
    }

    public synchronized List<Tag> getTags() {
        return this.<Tag>getStoredList(LIST_TAGS);
    }

    public synchronized void setTags(List<Tag> tags) {
        cache.put(LIST_TAGS, tags != null ? new ArrayList<>(tags) : new ArrayList<Tag>());
    }

    /**
     * @return the search displayables of the tag; a null tag gives the untagged list
     */
    public synchronized List getSearchDisplayables(String tag) {
        return getStoredList(LIST_SEARCH_DISPLAYABLES + (tag != null ? tag : ""));
    }

    public void setDisplayables(String tag, List displayables) {
        synchronized (this) {
            cache.put(LIST_SEARCH_DISPLAYABLES + (tag != null ? tag : ""), displayables != null ? new ArrayList(displayables) : new ArrayList());
        }
        notifyDisplayables(tag);
    }

    private void notifyDisplayables(final String tag) {
        // The listeners are read on the main thread, when the task runs there: a screen resumed in
        // between is told too.
        Runnable task = () -> {
            final List<MutablePreferences> copy;
            synchronized (listeners) {
                copy = new ArrayList<>(listeners);
            }
            for (MutablePreferences listener : copy) {
                listener.onDisplayablesUpdated(tag);
            }
        };
        if (android.os.Looper.myLooper() == android.os.Looper.getMainLooper()) {
            task.run();
        } else {
            new android.os.Handler(android.os.Looper.getMainLooper()).post(task);
        }
    }

    // ----- wallet

    public void setWallet(List<Displayable> wallet) {
        storeListValue(LIST_MYSTUFF, wallet != null ? wallet : new ArrayList<Displayable>());
    }

    public void clearWallet() {
        storeListValue(LIST_MYSTUFF, new ArrayList<Displayable>());
    }

    /**
     * Adds the item to the wallet, in place of an item with the same key.
     */
    public void addMyStuffItem(Displayable item) {
        if (item == null) {
            return;
        }
        ArrayList<Displayable> wallet;
        synchronized (this) {
            wallet = new ArrayList<Displayable>(getStoredList(LIST_MYSTUFF));
            String key = item.getKey();
            for (int i = wallet.size() - 1; i >= 0; i--) {
                if (key != null && key.equals(wallet.get(i).getKey())) {
                    wallet.remove(i);
                }
            }
            wallet.add(0, item);
            cache.put(LIST_MYSTUFF, wallet);
        }
        new ListenerNotifier(listeners, 6).notifyListeners();
    }

    // ----- look-ups

    /**
     * @return the offer with the key, from the wallet or else the search results, or null
     */
    public synchronized Offer findOfferByKey(String key) {
        Displayable found = findDisplayable(key, true);
        return found != null && found.isOffer() ? (Offer) found.item : null;
    }

    /**
     * @param searchAll also look in the search results, not only in the wallet
     * @return the loyalty scheme with the key, or null
     */
    public synchronized LoyaltyScheme findLoyaltyScheme(String key, boolean searchAll) {
        Displayable found = findDisplayable(key, searchAll);
        return found != null && found.isLoyaltyScheme() ? (LoyaltyScheme) found.item : null;
    }

    private Displayable findDisplayable(String key, boolean searchAll) {
        if (key == null) {
            return null;
        }
        ArrayList<Object> candidates = new ArrayList<Object>(getStoredList(LIST_MYSTUFF));
        if (searchAll) {
            for (Map.Entry<String, Object> entry : cache.entrySet()) {
                if (entry.getKey().startsWith(LIST_SEARCH_DISPLAYABLES) && entry.getValue() instanceof Collection) {
                    candidates.addAll((Collection) entry.getValue());
                }
            }
        }
        for (Object candidate : candidates) {
            if (candidate instanceof Displayable) {
                Displayable displayable = (Displayable) candidate;
                if ((displayable.isOffer() || displayable.isLoyaltyScheme()) && key.equals(displayable.getKey())) {
                    return displayable;
                }
            }
        }
        return null;
    }

    public synchronized Site findSiteByKey(String key) {
        if (key == null) {
            return null;
        }
        for (Object site : getStoredList(LIST_SITES)) {
            if (site instanceof Site && key.equals(((Site) site).getSiteKey())) {
                return (Site) site;
            }
        }
        return null;
    }

    public synchronized Tag findTagByKey(String key) {
        if (key == null) {
            return null;
        }
        for (Tag tag : getTags()) {
            if (tag != null && key.equals(tag.getTagKey())) {
                return tag;
            }
        }
        return null;
    }

    // ----- AEM content

    public synchronized void putTheme(Map theme) {
        cache.put(ENTRY_AEM_THEME, new HashMap(theme));
    }

    public synchronized void setAppNotifications(MabAppNotifications notifications) {
        cache.put(ENTRY_AEM_APPNOTIFICATIONS, notifications);
    }

    public synchronized void setAdvert(Object advert) {
        cache.put(ENTRY_AEM_ADVERT, advert);
    }

    public synchronized void setAppSettings(List appSettings) {
        cache.put(LIST_AEM_APP_SETTINGS, new ArrayList(appSettings));
    }

    public void setHomeItems(List items) {
        synchronized (this) {
            cache.put(LIST_AEM_HOME_ITEMS, new ArrayList(items));
        }
        new ListenerNotifier(listeners, 3).notifyListeners();
    }

    public void setMenuItems(List items) {
        synchronized (this) {
            cache.put(LIST_AEM_MENU_ITEMS, new ArrayList(items));
        }
        new ListenerNotifier(listeners, 4).notifyListeners();
    }

    public void setTutorialItems(List items) {
        synchronized (this) {
            cache.put(LIST_AEM_TUTORIAL_ITEMS, new ArrayList(items));
        }
        new ListenerNotifier(listeners, 5).notifyListeners();
    }

    // ----- kind 26: the content loader (CallbackAdapter mode 1 hands the token answer to Q, mode 0 the site JSON to P)

    /**
     * The answer to the token request, null when the call failed. A token is stored for the
     * secured service, which then fetches the app's site JSON; without one, the content cached by
     * an earlier run is applied.
     */
    public void Q(Response response) {
        WhiteLabelApplication application = (WhiteLabelApplication) this.primaryRef;
        TokenResponse token = response != null && response.isSuccessful() ? (TokenResponse) response.body() : null;
        if (token == null || token.getToken() == null) {
            Timber.w("content token request failed: %s", response != null ? response.code() : "no response");
            applyCachedContent(application);
            return;
        }
        new TokenStore(application).getPreferences().edit().putString(TokenStore.TOKEN_KEY, token.getToken()).commit();
        ((ServiceHolder) this.secondaryRef).getMabApiService(application, true)
                .fetchAemContent(application.getString(R.string.aem_app_name))
                .enqueue(new CallbackAdapter(this, 0));
    }

    /**
     * The answer to the site JSON request, null when the call failed. The content is applied
     * (and cached); without it, the content cached by an earlier run is applied.
     */
    public void P(Response response) {
        WhiteLabelApplication application = (WhiteLabelApplication) this.primaryRef;
        MabAemResource content = response != null && response.isSuccessful() ? (MabAemResource) response.body() : null;
        if (content == null) {
            Timber.w("content request failed: %s", response != null ? response.code() : "no response");
            applyCachedContent(application);
            return;
        }
        application.getAemManager().applyContent(content);
    }

    private static void applyCachedContent(WhiteLabelApplication application) {
        try {
            MabAemResource cached = application.getAemManager().getCachedContent();
            if (cached != null) {
                application.getAemManager().applyContent(cached);
            }
        } catch (Exception e) {
            Timber.w(e, "could not read the cached content");
        }
    }
}
