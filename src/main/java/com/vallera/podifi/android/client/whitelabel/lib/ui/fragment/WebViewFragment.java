/*
 * Shows a URL or inline data in a WebView that outlives the fragment's views through the
 * application's webViewCache, keyed by url. onCreate reads the arguments and display attributes.
 * onViewCreated either adopts a cached WebView, keeping its page, settings and client, or builds,
 * configures and loads a new ErrorWebView. onDestroyView puts the WebView back in the cache and
 * saves any visible error text on it. The lifecycle and configuration callbacks switch the
 * orientation, soft input mode, action bar, bottom menu and close button according to the
 * DisplayAttributes, and image long-presses open a download/share context menu.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vallera.podifi.android.client.whitelabel.lib.R;
import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication;
import com.vallera.podifi.android.client.whitelabel.lib.model.MabResource;
import com.vallera.podifi.android.client.whitelabel.lib.ui.activity.WhiteLabelMainActivity;
import com.vallera.podifi.android.client.whitelabel.lib.ui.views.CustomSwipeRefreshLayout;
import com.vallera.podifi.android.client.whitelabel.lib.utils.BaseWebViewClient;
import com.vallera.podifi.android.client.whitelabel.lib.utils.CacheEntry;
import com.vallera.podifi.android.client.whitelabel.lib.utils.ContentType;
import com.vallera.podifi.android.client.whitelabel.lib.utils.ActionBarHelper;
import com.vallera.podifi.android.client.whitelabel.lib.utils.DisplayAttributes;
import com.vallera.podifi.android.client.whitelabel.lib.utils.ModelBundleWrapper;
import com.vallera.podifi.android.client.whitelabel.lib.utils.PayWebViewOptions;
import com.vallera.podifi.android.client.whitelabel.lib.utils.PermissionHelper;
import com.vallera.podifi.android.client.whitelabel.lib.utils.PlatformUtils;
import com.vallera.podifi.android.client.whitelabel.lib.utils.UiUtils;
import com.vallera.podifi.android.client.whitelabel.lib.utils.WebViewCache;
import com.vallera.podifi.android.client.whitelabel.lib.utils.WhiteLabelUtils;
import com.vallera.podifi.android.sdk.model.HeroImageScreen;

import app.net.ClickDispatcher;
import logging.AppLogger;
import app.barcode.PdfBarcodeHelper;
import permissions.PermissionCallback;
import share.ImageShareAction;
import app.ui.menu.SwipeRefreshListener;
import app.form.ErrorWebView;

import java.lang.ref.Reference;
import java.util.Date;
import java.util.Map;

@SuppressWarnings({"FieldCanBeLocal", "NullAway"})
@SuppressLint("SetJavaScriptEnabled")
public class WebViewFragment extends BaseFragment implements PayWebViewOptions, SwipeRefreshListener {
	// Item ids given to the two image context menu entries; handleContextMenuItem matches
	// getItemId against them to tell the entries apart.
	private static final int CONTEXT_MENU_DOWNLOAD_IMAGE = 142133;
	private static final int CONTEXT_MENU_SHARE_IMAGE = 142134;

	// Page to load and its title. url also keys the shared WebView cache, and when url is null,
	// content is loaded as inline data instead.
	protected String url;
	protected String title;
	// refreshable drives swipe refresh (default true); usePost is handed to
	// WhiteLabelUtils.loadWebViewContent (default false).
	protected boolean refreshable;
	protected boolean usePost;
	private String content;

	// Set in onViewCreated and cleared in onDestroyView or releaseWebView; methods that use it
	// without a check assume a view exists.
	@Nullable
	public WebView webView;

	@Nullable
	private ViewGroup errorTextContainer;

	@Nullable
	private TextView errorTextViewDetail;

	@Nullable
	private View backgroundView;

	@Nullable
	private View closeButton;

	// Extra from the last image hit test, which for image hits is the image URL; it is read after
	// the menu item is chosen.
	private String currentContextMenuUri;

	// Records whether the bottom menu was visible when onResume ran; the action-bar branch of
	// restoreWindowLayout re-shows the menu only when this is true.
	private boolean bottomMenuRestoreStateShown;

	public WebViewFragment() {
		super();
	}

	// In fullscreen, this enables the fullscreen window, shows the close button if requested and
	// hides the bottom menu unless a bottom sheet is used. Outside fullscreen it hides the menu
	// only when there is neither a menu nor a bottom sheet: hasMenu false and useBottomSheet false
	// hides it, while hasMenu true leaves it. The action bar is hidden whenever hasToolbar is
	// false.
	public final void applyFullscreenLayout(WhiteLabelMainActivity whiteLabelMainActivity) {
		if (getDisplayAttributes().fullScreen) {
			UiUtils.enableFullscreenWindow(whiteLabelMainActivity);
			if (getDisplayAttributes().hasCloseButton) {
				closeButton.setVisibility(View.VISIBLE);
			}

			if (!getDisplayAttributes().useBottomSheet) {
				whiteLabelMainActivity.hideBottomMenu();
			}
		} else if (!getDisplayAttributes().hasMenu && !getDisplayAttributes().useBottomSheet) {
			whiteLabelMainActivity.hideBottomMenu();
		}

		if (!getDisplayAttributes().hasToolbar) {
			hideActionBar();
		}
	}

	// Reverses applyFullscreenLayout. It restores the window unless a bottom sheet is used, then
	// shows the action bar and re-shows the bottom menu if it was visible at resume, unless login
	// at startup is on and no consumer exists. A non-fullscreen fragment also hides the close
	// button and shows the bottom menu without that check.
	public final void restoreWindowLayout(WhiteLabelMainActivity whiteLabelMainActivity) {
		if (!getDisplayAttributes().useBottomSheet) {
			UiUtils.restoreWindowState(whiteLabelMainActivity, true);
		}

		if (whiteLabelMainActivity.getSupportActionBar() != null) {
			whiteLabelMainActivity.getSupportActionBar().show();
			if (bottomMenuRestoreStateShown) {
				WhiteLabelApplication app = (WhiteLabelApplication) whiteLabelMainActivity.getApplication();
				if (!app.isLoginAtStartup() || app.sdk.getConsumer() != null) {
					whiteLabelMainActivity.showBottomMenu();
				}
			}
		}

		if (!getDisplayAttributes().fullScreen) {
			closeButton.setVisibility(View.GONE);
			whiteLabelMainActivity.showBottomMenu();
		}
	}

	public String getActionBarTitle() {
		return title;
	}

	@Override
	public boolean handleConfigurationChanged(Configuration newConfig) {
		if (!getDisplayAttributes().fullScreen) {
			WhiteLabelMainActivity whiteLabelMainActivity = getAct();
			if (whiteLabelMainActivity != null) {
				if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
					if (!"activityFeed".equalsIgnoreCase(getApp().objectHolder.getConfigurationOrDefault().configuration.getString("homeScreenLayout", "1fullsize"))) {
						restoreWindowLayout(whiteLabelMainActivity);
					}
				} else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
					if (!"activityFeed".equalsIgnoreCase(getApp().objectHolder.getConfigurationOrDefault().configuration.getString("homeScreenLayout", "1fullsize"))) {
						applyFullscreenLayout(whiteLabelMainActivity);
					}
				}
			}
		}
		return true;
	}

	@Override
	public void hideBackground() {
		backgroundView.setVisibility(View.GONE);
	}

	@Override
	public boolean isSwipeRefreshable() {
		return refreshable;
	}

	// A non-null url takes precedence; otherwise content is loaded as data with null MIME type and
	// encoding.
	public void loadWebViewContent() {
		if (url != null) {
			AppLogger.logger.info("Loading url to webview: %s", url);
			WhiteLabelUtils.loadWebViewContent(webView, url, usePost, getApp());
		} else {
			webView.loadData(content, null, null);
		}
	}

	@Override
	public boolean onBackPressed() {
		// Clears the registration restore flag, then walks web history first; the base fragment
		// handles back only when the WebView has no page to return to.
		RegistrationFragment.restoreState = false;
		return doOnBackPressed() || super.onBackPressed();
	}

	// Returns true after stepping back one page and false when there is no history; both system
	// back and the info fragment's back button use it.
	public boolean doOnBackPressed() {
		if (webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return false;
	}

	@Override
	public void onConfigurationChanged(@NonNull Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		WhiteLabelMainActivity whiteLabelMainActivity = getAct();

		// Landscape always hides the close button, and for non-fullscreen fragments it also hides
		// the action bar and bottom menu and goes fullscreen. Portrait shows the close button if
		// configured, and for non-fullscreen fragments it restores the window with the hasMenu
		// flag and shows the action bar only when hasToolbar is set.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			closeButton.setVisibility(View.GONE);
			if (!getDisplayAttributes().fullScreen) {
				if (whiteLabelMainActivity.getSupportActionBar() != null) {
					whiteLabelMainActivity.getSupportActionBar().hide();
				}
				whiteLabelMainActivity.hideBottomMenu();
				whiteLabelMainActivity.getWindow().getDecorView().setSystemUiVisibility(View.INVISIBLE);
				UiUtils.enableFullscreenWindow(whiteLabelMainActivity);
			}
		} else {
			if (getDisplayAttributes().hasCloseButton) {
				closeButton.setVisibility(View.VISIBLE);
			}
			if (!getDisplayAttributes().fullScreen) {
				UiUtils.restoreWindowState(whiteLabelMainActivity, getDisplayAttributes().hasMenu);
				whiteLabelMainActivity.getWindow().getDecorView().setSystemUiVisibility(View.VISIBLE);
				if (whiteLabelMainActivity.getSupportActionBar() != null && getDisplayAttributes().hasToolbar) {
					whiteLabelMainActivity.getSupportActionBar().show();
				}
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppLogger.logger.info("onCreate()");
		// Arguments are read before any view exists, so onCreateView can rely on the display
		// attributes; null arguments become an empty bundle.
		Bundle args = WhiteLabelUtils.orEmptyBundle(getArguments());
		title = args.getString(WebViewArgumentKey.TITLE.getKey());
		url = args.getString(WebViewArgumentKey.URL.getKey());
		content = args.getString(WebViewArgumentKey.CONTENT.getKey());
		refreshable = args.getBoolean(WebViewArgumentKey.REFRESHABLE.getKey(), true);
		usePost = args.getBoolean(WebViewArgumentKey.POST.getKey(), false);

		DisplayAttributes displayAttrs = DisplayAttributes.createEmpty();
		DisplayAttributes attrs = args.getParcelable(WebViewArgumentKey.DISPLAYATTRIBUTES.getKey());
		// A missing DisplayAttributes parcel is replaced by an empty instance, so
		// getDisplayAttributes never returns this fragment's null.
		setDisplayAttributes(attrs == null ? displayAttrs : attrs);
		setSwipeRefreshEnabled(refreshable);
		setHasOptionsMenu(false);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		final WebView.HitTestResult result = webView.getHitTestResult();
		MenuItem.OnMenuItemClickListener listener = (MenuItem item) -> WebViewFragment.handleContextMenuItem(this, item);

		// Entries are added only when the long-press hits an image or an image inside a link; both
		// entries share one listener that dispatches by item id.
		if (result.getType() == WebView.HitTestResult.IMAGE_TYPE || result.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
			MenuItem downloadItem = menu.add(0, CONTEXT_MENU_DOWNLOAD_IMAGE, 0, getThemeString(R.string.downloadImage));
			downloadItem.setOnMenuItemClickListener(listener);
			MenuItem shareImageItem = menu.add(0, CONTEXT_MENU_SHARE_IMAGE, 1, getThemeString(R.string.shareImage));
			shareImageItem.setOnMenuItemClickListener(listener);

			currentContextMenuUri = result.getExtra();
		}
	}

	// Returns false only when no image URI has been captured; with a URI it returns true, even for
	// an id that matches neither entry.
	public static boolean handleContextMenuItem(WebViewFragment fragment, MenuItem item) {
		if (fragment.currentContextMenuUri != null) {
			if (item.getItemId() == CONTEXT_MENU_DOWNLOAD_IMAGE) {
				PdfBarcodeHelper action = new PdfBarcodeHelper(29);
				String imageUrl = fragment.currentContextMenuUri;
				WhiteLabelApplication app = fragment.getApp();
				// Before API 29 saving the image needs the storage permission first
				if (PlatformUtils.hasRuntimePermissions() && PlatformUtils.sdkVersion < 29) {
					WhiteLabelApplication application = PlatformUtils.getWhiteLabelApplication(app);
					Reference reference = application.getActivityRef();
					ComponentActivity activity;
					if (reference != null) {
						activity = (WhiteLabelMainActivity) reference.get();
					} else {
						activity = null;
					}
					// Without an activity or a permission checker nothing is requested; otherwise
					// the action and URL go to a PermissionCallback while the storage permission
					// is requested.
					if (activity != null && application.permissionChecker != null) {
						PermissionCallback callback = new PermissionCallback(action, imageUrl, app, 8);
						PermissionHelper.requestPermissions(activity.getActivityResultRegistry(), callback,
								"android.permission.WRITE_EXTERNAL_STORAGE");
					}
				} else {
					// When either check above fails, the download starts at once without a
					// permission request.
					action.downloadFile(app, imageUrl);
				}
			} else if (item.getItemId() == CONTEXT_MENU_SHARE_IMAGE) {
				ImageShareAction shareImageAction = new ImageShareAction();
				shareImageAction.share(new ModelBundleWrapper(fragment.currentContextMenuUri, ContentType.IMAGE_URL), fragment.getAct());
			}
			return true;
		}
		return false;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Both paths inflate the same WebView layout; the bottom sheet path wraps it using the
		// display attributes.
		if (getDisplayAttributes().useBottomSheet) {
			return PdfBarcodeHelper.createBottomSheetView(inflater, container, R.layout.whitelabel_fragment_white_label_webview, getDisplayAttributes());
		}
		return inflater.inflate(R.layout.whitelabel_fragment_white_label_webview, container, false);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Instead of destroying the WebView, this stops loading and removes the WebView from its
		// parent so a later view can adopt it. It also clears the chrome client, which holds a
		// reference to this fragment.
		if (webView != null) {
			webView.stopLoading();
			ViewGroup parent = (ViewGroup) webView.getParent();
			if (parent != null) {
				parent.removeView(webView);
			}
			webView.setWebChromeClient(null);

			// A visible error is copied onto the ErrorWebView, so the next onViewCreated that
			// reuses this cached view can show the error again.
			if (webView instanceof ErrorWebView) {
				ErrorWebView errorWebView = (ErrorWebView) webView;
				if (errorTextContainer.getVisibility() == View.VISIBLE) {
					String errorMessage = errorTextViewDetail.getText().toString();
					errorWebView.hasSavedErrorState = true;
					errorWebView.errorMessage = errorMessage;
				}
			}

			// Stored under url, the same key onViewCreated looks up.
			getApp().webViewCache.put(webView, url);

			unregisterForContextMenu(webView);
		}

		// All view references are dropped; the WebView stays reachable through the cache.
		webView = null;
		errorTextContainer = null;
		errorTextViewDetail = null;
		backgroundView = null;
		closeButton = null;
	}

	@Override
	public boolean onInterceptSwipeEvent(MotionEvent ev) {
		// Lets the refresh gesture start only near the top of the page: a scrollY of 3 returns
		// true, and 40 returns false.
		return webView.getScrollY() <= 5;
	}

	@Override
	public boolean onMenuClick(MabResource resource) {
		WhiteLabelMainActivity act = getAct();
		boolean handled = false;
		// Only web, Twitter and Facebook screens are candidates. If the forwarding handler also
		// claims the resource, a confirm dialog is shown and true is returned, with the release
		// done in the dialog callback.
		if (resource.getScreen() == HeroImageScreen.WEB
				|| resource.getScreen() == HeroImageScreen.TWITTER
				|| resource.getScreen() == HeroImageScreen.FACEBOOK) {
			handled = true;
		}
		if (act != null && handled && act.getForwardingHandler().isResourceHandled(resource)) {
			UiUtils.showConfirmDialog(getAct(), () -> releaseWebView(this, act, resource));
			return true;
		}

		return false;
	}

	// Detaches the fragment from the forwarding handler, removes its cache entry, detaches and
	// clears the WebView, and only then passes the resource on. Because the field ends up null, a
	// later onDestroyView does not put this WebView back in the cache.
	public static void releaseWebView(WebViewFragment fragment, WhiteLabelMainActivity act, MabResource resource) {
		// detach fragment
		act.getForwardingHandler().detachFragment(fragment);
		// release webview
		((WhiteLabelApplication) act.getApplication()).webViewCache.cache.remove(fragment.url);
		((ViewGroup) fragment.webView.getParent()).removeView(fragment.webView);
		fragment.webView = null;
		// handle resource
		act.getForwardingHandler().releaseResource(resource);
	}

	@Override
	public void onPause() {
		super.onPause();
		WhiteLabelMainActivity act = getAct();
		if (act == null) {
			return;
		}
		act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		getAct().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);

		act.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		if (webView != null) {
			try {
				webView.onPause();
			} catch (Exception e) {
				AppLogger.logger.error(e, "Exception when pausing webview");
			}
		}
		hideBackground();
		hideProgress();

		act.getForwardingHandler().detachFragment(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		AppLogger.logger.info("onResume()");
		// Bottom menu visibility is captured before applyFullscreenLayout may hide the menu, so
		// restoreWindowLayout can decide later whether to bring it back.
		View bottomMenu = getAct().findViewById(R.id.bottomMenu);
		bottomMenuRestoreStateShown = bottomMenu != null && bottomMenu.getVisibility() == View.VISIBLE;
		// While the page is shown, sensor rotation is allowed and the window resizes for the
		// keyboard.
		getAct().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		getAct().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		if (getDisplayAttributes().hasToolbar) {
			ActionBarHelper deviceHelper = getAct().getDeviceHelper();
			deviceHelper.setToggleEnabled(true);
			deviceHelper.updateNavigationIcon(false);
			deviceHelper.refreshActionBar();
		} else {
			hideActionBar();
		}

		if (webView != null) {
			try {
				webView.onResume();
			} catch (Exception e) {
				AppLogger.logger.error(e, "Exception when resuming webview");
			}
		}

		closeButton.setOnClickListener(new ClickDispatcher(this, 17));

		// The close button is shown only for fullscreen fragments that ask for it.
		if (getDisplayAttributes().fullScreen && getDisplayAttributes().hasCloseButton) {
			closeButton.setVisibility(View.VISIBLE);
		} else {
			closeButton.setVisibility(View.GONE);
		}

		applyFullscreenLayout(getAct());

		WhiteLabelMainActivity act = getAct();
		if (act != null) {
			// onPause undoes this attachment.
			act.getForwardingHandler().attachFragment(this);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		restoreWindowLayout(getAct());
	}

	@Override
	public void onSwipeRefresh() {
		super.onSwipeRefresh();
		AppLogger.logger.info("onSwipeRefresh! reloading page");
		// Reloads the page currently shown, which may differ from url after in-page navigation.
		webView.reload();
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Reuse a cached web view for this url and mark it as recently used
		WebViewCache webViewCache = getApp().webViewCache;
		// Expired entries are evicted before the lookup by url.
		webViewCache.evictExpired(null);
		Map entries = webViewCache.cache;
		CacheEntry cacheEntry = (CacheEntry) entries.get(url);
		WebView cachedWebView;
		// An entry is reused only if it holds an instance; its lastUsed time is refreshed and
		// written back under the same key.
		if ((cacheEntry != null ? cacheEntry.instance : null) != null) {
			cacheEntry.lastUsed = new Date();
			entries.put(url, cacheEntry);
			cachedWebView = cacheEntry.instance;
		} else {
			cachedWebView = null;
		}
		if (cachedWebView != null) {
			// A View can have only one parent, so the cached WebView is detached before being
			// added to the swipe layout below.
			ViewGroup parent = (ViewGroup) cachedWebView.getParent();
			if (parent != null) {
				parent.removeView(cachedWebView);
			}
			webView = cachedWebView;
		} else {
			Context context = view.getContext();
			webView = new ErrorWebView(context, null, android.R.attr.webViewStyle);
		}
		webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		CustomSwipeRefreshLayout swipeRefreshLayout = (CustomSwipeRefreshLayout) view.findViewById(R.id.webViewSwipeRefreshLayout);
		swipeRefreshLayout.addView(webView);
		swipeRefreshLayout.disableChildrenDrawingOrder();
		swipeRefreshLayout.setEnabled(false);

		// Error view stays hidden until a load fails
		errorTextContainer = (ViewGroup) view.findViewById(R.id.errorTextContainer);
		errorTextContainer.setVisibility(View.GONE);
		errorTextViewDetail = (TextView) view.findViewById(R.id.whitelabel_webview_error_detail);
		backgroundView = view.findViewById(R.id.backgroundView);

		// The client, settings and initial load apply only to a new WebView; a cached one keeps
		// its client, settings and loaded page, so nothing is reloaded.
		if (cachedWebView == null) {
			BaseWebViewClient webViewClient = new BaseWebViewClient(url, "file:///android_asset/error.htm", this);
			webView.setWebViewClient(webViewClient);
		}

		if (cachedWebView == null) {
			webView.getSettings().setLoadWithOverviewMode(true);
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setBuiltInZoomControls(true);
			webView.getSettings().setDisplayZoomControls(false);
			webView.getSettings().setLoadsImagesAutomatically(true);
			webView.getSettings().setSupportZoom(true);
			webView.setInitialScale(1);
			webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
			webView.getSettings().setUseWideViewPort(true);
			webView.getSettings().setGeolocationEnabled(true);
			webView.getSettings().setDomStorageEnabled(true);
			webView.getSettings().setDatabaseEnabled(true);

			webView.getSettings().setSupportMultipleWindows(true);

			registerForContextMenu(webView);

			CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);

			loadWebViewContent();
		} else {
			// On a reused view, an error saved by onDestroyView is shown once and then cleared;
			// otherwise the background is hidden, since no load will run.
			if (ErrorWebView.class.isAssignableFrom(webView.getClass())) {
				ErrorWebView errorWebView = (ErrorWebView) webView;
				if (errorWebView.getHasSavedErrorState()) {
					showError(errorWebView.getErrorMessage());
					errorWebView.hasSavedErrorState = false;
					errorWebView.errorMessage = null;
				} else {
					hideBackground();
				}
			} else {
				hideBackground();
			}
		}

		AppLogger.logger.info("Refreshable: %s", refreshable);
		// A fresh chrome client is set on every view creation because onDestroyView clears the
		// previous one.
		webView.setWebChromeClient(new LoyaltyWebChromeClient(this));

		// Found after the WebView setup; onResume and the layout helpers use it.
		closeButton = view.findViewById(R.id.closeButton);
	}

	// Steps back in web history when possible; otherwise the WebViewInfoFragmentListener navigator
	// is told to close.
	public void onWebViewInfoFragmentBackButtonPressed() {
		if (!doOnBackPressed()) {
			// Notify the listener of the click
			getNavigator(WebViewInfoFragmentListener.class).onWebViewInfoFragmentCloseButtonPressed();
		}

	}

	@Override
	public void showBackground() {
		backgroundView.setVisibility(View.VISIBLE);
	}

	@Override
	public void showError(String message) {
		errorTextContainer.setVisibility(View.VISIBLE);
		errorTextViewDetail.setText(message);
	}
}
