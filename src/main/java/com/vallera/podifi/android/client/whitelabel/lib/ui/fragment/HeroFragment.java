/*
 * Shows hero images in a RecyclerView grid whose look follows the configuration's homeScreenLayout
 * string and home-screen border value. onViewCreated builds the layout manager, adapter and
 * BeaconHandler and adds a GridItemDecoration. onResume re-reads the configuration and, when the
 * style or border value has changed, applies it and posts message 0 or 1 to the handler. onResume
 * and onPause register and unregister updateCallback with the object holder and send messages 1
 * and 3 to the adapter's auto-scroll handler. onDestroyView sends message 2 and drops the views
 * and adapter, so later callbacks see nulls.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.beacon.BeaconHandler;
import app.form.GridItemDecoration;
import app.listeners.UpdateCallback;
import logging.AppLogger;
import com.vallera.podifi.android.client.whitelabel.lib.R;
import com.vallera.podifi.android.client.whitelabel.lib.model.AppSettings;
import com.vallera.podifi.android.client.whitelabel.lib.ui.activity.WhiteLabelMainActivity;
import com.vallera.podifi.android.client.whitelabel.lib.ui.views.CustomGridLayoutManager;
import com.vallera.podifi.android.client.whitelabel.lib.utils.DisplayAttributes;
import com.vallera.podifi.android.client.whitelabel.lib.utils.WhiteLabelUtils;
import com.vallera.podifi.android.sdk.model.Search;
import com.vallera.podifi.android.sdk.model.SearchResourceTypes;
import flow.MainNavigator;
import whitelabel.push.PushMessageDispatcher;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class HeroFragment extends BaseFragment {

    public static final String TAG = HeroFragment.class.getSimpleName();
    public static final String DISPLAY_ATTRIBUTES_KEY = HeroFragment.class.getName().concat(".dispAttributes");

    public RecyclerView recyclerView;
    public HeroCarouselAdapter adapter;
    public CustomGridLayoutManager layoutManager;



    public BeaconHandler handler;

    public HeroImageStyle style;

    /**
     * Replaced by a CopyOnWriteArrayList in onViewCreated; that same list object is handed to the
     * adapter, and onPause clears it.
     */
    public List heroImages = new ArrayList<>();

    public HeroImageClickListener callback;

    public GridItemDecoration decoration;

    /**
     * Last applied home-screen border value, compared against the configuration to detect a
     * change.
     */
    public double ratio;


    /**
     * Maps a layout name to a style, defaulting to HERO_IMAGE_STYLE_LIST. For example, "1plus2"
     * gives HERO_IMAGE_STYLE_1PLUS2 and an unknown name such as "carousel" keeps LIST. A null name
     * makes the string switch throw, which is caught and logged, so LIST is returned.
     */
    public static HeroImageStyle parseStyle(String homeScreenLayout) {
        HeroImageStyle style = HeroImageStyle.HERO_IMAGE_STYLE_LIST;
        try {
            switch (homeScreenLayout) {
                case "1fullsize":
                    style = HeroImageStyle.HERO_IMAGE_STYLE_1FULLSIZE;
                    break;
                case "1plus2":
                    style = HeroImageStyle.HERO_IMAGE_STYLE_1PLUS2;
                    break;
                case "1fullsizesquare":
                    style = HeroImageStyle.HERO_IMAGE_STYLE_1FULLSIZE_SQUARE;
                    break;
                case "grid":
                    // Falls into default, which only breaks, so GRID is kept.
                    style = HeroImageStyle.HERO_IMAGE_STYLE_GRID;
                default:
                    break;
            }
        } catch (Exception e) {
            AppLogger.logger.error(e,"Could not update home screen layout");
        }
        return style;
    }

    /**
     * The previous decoration is removed first so repeated calls do not stack decorations. Does
     * nothing before the view exists or after onDestroyView.
     */
    public final void updateDecoration() {
        if (recyclerView != null) {
            if (decoration != null) {
                recyclerView.removeItemDecoration(decoration);
            }
            decoration = new GridItemDecoration(getApp(), getApp().objectHolder.getConfigurationOrDefault().getHomeScreenBorder());
            recyclerView.addItemDecoration(decoration);
        }
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments may be missing, so orEmptyBundle supplies a bundle to read from; the
        // attributes are still null when the key is absent.
        setDisplayAttributes((DisplayAttributes) WhiteLabelUtils.orEmptyBundle(getArguments()).getParcelable(DISPLAY_ATTRIBUTES_KEY));
        // Created once per fragment instance and passed to each adapter built in onViewCreated.
        this.callback = new HeroImageClickListener(this);
    }

    @Override
    public final void onSwipeRefresh() {
        startSwipeRefreshing();
        AppLogger.logger.debug("Executing search for hero images!");
        Search.Builder searchBuilder = new Search.Builder();
        searchBuilder.addType(SearchResourceTypes.heroImageType());

        Location location = getApp().locationProvider.getLastLocation();

        // The location is set when a location exists or a configuration is loaded, so a null
        // location can still be set when a configuration exists.
        if (location != null || getApp().objectHolder.hasConfiguration()) {
            searchBuilder.setLocation(location);
        } else {
            AppLogger.logger.debug("Location is null and configuration null, app not intialised, cancelling search");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater li, ViewGroup container, Bundle savedInstanceState) {
        return li.inflate(R.layout.fragment_carousel, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AppLogger.logger.debug("onViewCreated()");
        // A fresh list each time the view is created; copy-on-write lets it be iterated while it
        // is cleared or refilled elsewhere.
        heroImages = new CopyOnWriteArrayList<>();

        AppSettings configuration = getApp().objectHolder.getConfigurationOrDefault();
        // Style and border value are recorded here so that onResume only reacts to later
        // configuration changes.
        HeroImageStyle newStyle = HeroFragment.parseStyle(configuration.configuration.getString("homeScreenLayout", "1fullsize"));
        if (this.style != newStyle) {
            this.style = newStyle;
        }

        double tempRatio = configuration.getHomeScreenBorder();
        // BigDecimal compareTo compares the values numerically, ignoring scale; the field is
        // updated only when they differ.
        if (BigDecimal.valueOf(this.ratio).compareTo(BigDecimal.valueOf(tempRatio)) != 0) {
            this.ratio = tempRatio;
        }


        int spanCount = getResources().getInteger(R.integer.grid_span_count);

        // Views, layout manager, adapter and handler are built together here and nulled together
        // in onDestroyView.
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_carousel_fragment_list);
        layoutManager = new CustomGridLayoutManager(spanCount, getAct());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new HeroCarouselAdapter(getAct(), heroImages, style, callback, this, getApp().objectHolder);
        // The handler is bound to this adapter; the messages posted in onResume go through it.
        handler = new BeaconHandler(adapter, this);
        recyclerView.setAdapter(adapter);
        updateDecoration();
    }


    @Override
    public final boolean shouldShowActionBarToggleHomeAsUp() {
        return false;
    }

    @Override
    public final void showAlert(String title, String alert) {
        AppLogger.logger.info("Showing alert!");
        WhiteLabelMainActivity act = getAct();
        // With no activity or no navigator, the alert is skipped without notice.
        MainNavigator navigator = act != null ? act.navigator : null;

        if (navigator != null) {
            navigator.showAlert(title, alert, getThemeString(R.string.oops));
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // A non-null adapter means recyclerView was set alongside it in onViewCreated; the adapter
        // is reattached and the current style is reapplied.
        if (adapter != null) {
            recyclerView.setAdapter(adapter);
            adapter.applyStyle(style);
            // Any link of this chain may be null, for example after onDestroyView nulls
            // autoScrollHandler, so each link is checked before message 1 is sent.
            if (adapter.currentStyle != null && adapter.currentStyle.ratioHelper != null && adapter.currentStyle.ratioHelper.autoScrollHandler != null) {
                adapter.currentStyle.ratioHelper.autoScrollHandler.sendEmptyMessage(1);
            }
        }
        AppLogger.logger.debug("onResume()");
        // Paired with removeListener in onPause; both calls use the same final updateCallback
        // instance, so the removal matches.
        getApp().objectHolder.addListener(updateCallback);

        if (getApp().getAppStarted()) {
            getAct().logBackStack();
        }

        List heroImageDisplayable = new ArrayList<>();

        if (!heroImageDisplayable.isEmpty()) {
            if (!heroImageDisplayable.isEmpty()) {
                heroImages.clear();
                heroImages.addAll(heroImageDisplayable);
                AppLogger.logger.debug("New hero images size:%s", heroImages.size());
                AppLogger.logger.debug("Updating hero images updateStyle!");
                adapter.refreshStyle();
                handler.sendMessage(handler.obtainMessage(0));
            }
            setSwipeRefreshEnabled(false);
        }

        AppSettings configuration = getApp().objectHolder.getConfigurationOrDefault();
        HeroImageStyle newStyle = parseStyle(configuration.configuration.getString("homeScreenLayout", "1fullsize"));

        // On a style change the adapter is restyled and message 0 is posted.
        if (this.style != newStyle) {
            this.style = newStyle;
            this.adapter.applyStyle(this.style);
            handler.sendMessage(handler.obtainMessage(0));
        }

        double tempRatio = configuration.getHomeScreenBorder();

        // On a border change, for example from 0.0 to 2.5, the new value is stored and message 1
        // is posted.
        if (BigDecimal.valueOf(this.ratio).compareTo(BigDecimal.valueOf(tempRatio)) != 0) {
            this.ratio = tempRatio;
            handler.sendMessage(handler.obtainMessage(1));
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        AppLogger.logger.debug("onPause()");
        getApp().objectHolder.removeListener(updateCallback);
        //        Just clear the heroImages
        if (heroImages != null) {
            heroImages.clear();
        }
        if (adapter != null) {
            AppLogger.logger.debug("onPause()");
            if (adapter.currentStyle != null) {
                if (adapter.currentStyle.ratioHelper != null && adapter.currentStyle.ratioHelper.autoScrollHandler != null) {
                    adapter.currentStyle.ratioHelper.autoScrollHandler.sendEmptyMessage(3);
                }
            }
        }
    }

    @Override
    public final void onDestroyView() {
        AppLogger.logger.debug("onDestroyView()");
        super.onDestroyView();
        // Teardown is wrapped so a failure is logged instead of escaping view destruction. The
        // inner try still lets adapter and recyclerView be nulled if the style cleanup fails.
        try {
            if (adapter != null) {
                if (adapter.currentStyle != null) {
                    try {
                        if (adapter.currentStyle.ratioHelper != null) {
                            if (adapter.currentStyle.ratioHelper.autoScrollHandler != null) {
                                adapter.currentStyle.ratioHelper.autoScrollHandler.sendEmptyMessage(2);
                                // Nulled after message 2, so onResume and onPause skip it from
                                // then on.
                                adapter.currentStyle.ratioHelper.autoScrollHandler = null;
                            }
                        }
                        // The pager's adapter is detached only when sizeConfig is also set.
                        if (adapter.currentStyle.pager != null && adapter.currentStyle.sizeConfig != null) {
                            adapter.currentStyle.pager.setAdapter(null);
                        }
                    } catch (Exception e) {
                        AppLogger.logger.error(e,"Failed to destroy hero adapters");
                    }
                }
            }
            adapter = null;
            if (recyclerView != null) {
                if (decoration != null) {
                    recyclerView.removeItemDecoration(decoration);
                }
                // Adapter and decoration are detached before the field is nulled, so the old
                // RecyclerView keeps neither.
                recyclerView.setAdapter(null);
                recyclerView = null;
            }
            layoutManager = null;
        } catch (Exception e) {
            AppLogger.logger.error(e,"Exception when destroying / cleaning hero images fragment");
        }
    }

    public final PushMessageDispatcher messageDispatcher = new PushMessageDispatcher(this, 3);

    /**
     * Registered in onResume and removed in onPause. Field initializers run before onCreate, so it
     * is never null in those callbacks.
     */
    public final UpdateCallback updateCallback = new UpdateCallback(this, 2);
}
