/*
 * Shows a Google map of sites grouped with a ClusterManager, plus a search view whose results
 * slide in as a child SiteListFragment. The map is loaded asynchronously in onCreateView.
 * handleMapReady then wires the cluster manager, SiteClusterRenderer and listeners, and
 * handleMapLoaded frames the camera around a saved location, the device location or a location
 * from resources. Selecting a site stores its key as the last map site in AppPreferences and
 * navigates to the detail screen; onResume reads that key back and reselects the site after a
 * delay, while onBackPressed and onStop clear it. MapView lifecycle calls are forwarded from the
 * fragment's own callbacks, and onDestroyView drops the map, cluster and view references.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment

import android.content.Context
import android.graphics.Point
import android.location.Location
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.SearchView
import com.bumptech.glide.OverlayUtils
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.vallera.podifi.android.client.whitelabel.lib.R
import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication
import com.vallera.podifi.android.client.whitelabel.lib.model.SiteClusterItem
import com.vallera.podifi.android.client.whitelabel.lib.utils.AppPreferences
import com.vallera.podifi.android.client.whitelabel.lib.utils.DisplayAttributes
import com.vallera.podifi.android.client.whitelabel.lib.utils.ThemeAttr
import com.vallera.podifi.android.client.whitelabel.lib.utils.ThemeColorPalette
import com.vallera.podifi.android.client.whitelabel.lib.utils.UiUtils
import com.vallera.podifi.android.client.whitelabel.lib.utils.WhiteLabelUtils
import com.vallera.podifi.android.sdk.model.Site
import app.delegate.TaggedDelegate
import app.listeners.UpdateCallback
import app.ui.SearchFocusListener
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.maps.android.SphericalUtil
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import logging.AppLogger
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.maps.android.clustering.ClusterManager
import messaging.MessageHandler
import app.barcode.PdfBarcodeHelper
import java.math.BigDecimal
import java.util.ArrayList
import java.util.Collections
import java.util.HashSet

/**
 * Shared state such as selectedSite, clusterSites and searchPanelShown is read and written both by
 * this fragment's callbacks and by the listener objects that receive the fragment in their
 * constructors.
 */
class SiteMapFragment : BaseFragment() {

/*** Currently selected site */
@JvmField
var selectedSite: Site? = null

/*** Top bar, only shown when drawing under the status bar */
@JvmField
var topBar: View? = null

/**
 * Floating action button
 */
@JvmField
var fab: FloatingActionButton? = null

/**
 * Status bar height in pixels
 */
@JvmField
var statusBarHeight = 0

/**
 * Frame layout container for search results panel
 */
@JvmField
var slidingSearchPanelContainer: FrameLayout? = null

/**
 * Search panel state flag
 */
@JvmField
var searchPanelShown = false

/**
 * Panel holding the search view
 */
@JvmField
var detailPanel: View? = null

/**
 * Search view
 */
@JvmField
var searchView: SearchView? = null

/*** Cluster item manager */
@JvmField
var clusterManager: ClusterManager<SiteClusterItem>? = null

/**
 * Google map view
 */
@JvmField
var mapView: MapView? = null

/**
 * Map object
 */
@JvmField
var googleMap: GoogleMap? = null

/***
 * Handler used to add sites once the map has loaded
 */
@JvmField
var messageHandler: MessageHandler? = null

/*** Renders the cluster items on the map */
@JvmField
var mapController: SiteClusterRenderer? = null

//Indicates whether the map should use the location saved in shared preferences or not.
@JvmField
var useLastSavedLocation = false

@JvmField
val lock = Any()

/*** Listeners */
@JvmField
val locationListener: UpdateCallback = UpdateCallback(this, 8)

/**
 * Every item that showSiteOnMap adds here is also added to clusterManager. findClusterSite scans
 * this set by site key, so a site that is missing here is treated as new.
 */
@JvmField
val clusterSites: HashSet<SiteClusterItem> = HashSet() //Site clusters to display

@JvmField
val queryListener: TaggedDelegate = TaggedDelegate(this, 14)

/**
 * Emptied in onDestroyView.
 */
@JvmField
val pendingActions = ArrayList<Any?>()

/**
 * Registered on the activity's fragment back stack in onViewCreated and removed in onDestroyView,
 * so each view registers it once.
 */
@JvmField
val clusterUnselectCallback: ClusterUnselectCallback = ClusterUnselectCallback(this)

/**
 * Kept so that onDestroyView can remove the same listener instance that onCreateView added.
 */
private var windowFocusListener: WindowFocusListener? = null

companion object {
	/**
	 * Argument keys are prefixed with the class name so they don't clash with other entries in a
	 * shared arguments bundle.
	 */
	@JvmField
	val USE_SAVED_LOCATION: String = SiteMapFragment::class.java.name + ".useSavedLocation"

	/**
	 * Written by showSiteDetail together with USE_SAVED_LOCATION.
	 */
	@JvmField
	val SAVED_MARKER_SITE_KEY: String = SiteMapFragment::class.java.name + ".savedMarkerSiteKey"

	/**
	 * Read in onCreate as a DisplayAttributes parcelable. A missing value falls back to
	 * DisplayAttributes.createDefault().
	 */
	@JvmField
	val DISPLAY_ATTRIBUTES: String = SiteMapFragment::class.java.name + ".displayAttributes"

	/**
	 * hideSearchResults uses this tag to find and remove the SiteListFragment that
	 * expandSearchPanel added.
	 */
	@JvmField
	val SEARCH_PANEL_FRAGMENT_TAG: String = SiteMapFragment::class.java.name + ".searchPanelFragmentTag"

	/**
	 * Shows the sliding search results panel and attaches the search results fragment to it
	 */
	@JvmStatic
	fun expandSearchPanel(fragment: SiteMapFragment) {
		// Repeat calls while the panel is shown return here, so the results fragment isn't
		// replaced again.
		if (fragment.searchPanelShown) {
			return
		}
		// The flag is set before the container check, so a call made without a container still
		// marks the panel as shown.
		fragment.searchPanelShown = true
		val container: View? = fragment.slidingSearchPanelContainer
		if (container == null) {
			AppLogger.logger.debug("Expanding search panel - slidingSearchPanelContainer is null, cannot expand!")
			return
		}
		container.visibility = View.VISIBLE
		AppLogger.logger.debug("Showing search results panel")
		try {
			AppLogger.logger.debug("Setting up SearchResultsFragment")
			AppLogger.logger.debug("Search panel Y:" + fragment.slidingSearchPanelContainer!!.y + " height:" + fragment.slidingSearchPanelContainer!!.height)
			// fullScreen is passed to the results list so it can lay itself out for drawing under
			// the status bar.
			val drawUnderStatusBar = fragment.displayAttributes!!.fullScreen
			val searchResults = SiteListFragment()
			val args = Bundle()
			args.putBoolean(SiteListFragment.FULL_SCREEN_KEY, drawUnderStatusBar)
			searchResults.arguments = args
			val fragmentManager = fragment.childFragmentManager
			// replace() swaps out any earlier results fragment in the container for the new one.
			fragmentManager.beginTransaction()
				.replace(R.id.sliding_search_panel_container, searchResults, SEARCH_PANEL_FRAGMENT_TAG)
				.commit()
			// Runs the commit at once, so the results fragment exists before the slide animation
			// starts.
			fragmentManager.executePendingTransactions()
		} catch (e: Exception) {
			// A failed transaction is only logged, and the panel still animates in below.
			AppLogger.logger.error(e, "Could not set up search results sliding panel")
		}
		// Slides the container to y 0 over 300 ms. PanelAnimationListener receives this fragment
		// and the value 1, while hideSearchResults passes 0.
		fragment.slidingSearchPanelContainer!!.animate().y(0.0f).setDuration(300L).setListener(PanelAnimationListener(fragment, 1))
		// In normal mode the detail panel moves down by its full height. hideSearchResults moves
		// it back up by the same amount, so the two methods have to stay paired.
		if (!fragment.displayAttributes!!.fullScreen) {
			fragment.detailPanel!!.animate().yBy(UiUtils.getFullHeight(fragment.detailPanel)).setDuration(300L)
		}
		// In full-screen mode the top bar is hidden instead, and hideSearchResults shows it again.
		if (fragment.displayAttributes!!.fullScreen) {
			fragment.topBar?.visibility = View.GONE
		}
	}
}

/**
 * Linear scan by site key. Returns the first match, or null when the key is absent or the set is
 * empty.
 */
fun findClusterSite(siteKey: String): SiteClusterItem? {
for (clusterItem in clusterSites) {
	if (siteKey == clusterItem.site.siteKey) {
		return clusterItem
	}
}
//No site found matching site key
return null
}

/**
 * Picks a centre location, then animates the camera to bounds around it, unless a last-selected
 * site key is stored.
 */
fun handleMapLoaded(googleMap: GoogleMap?) {
val app = getApp()
val act = getAct()

//Check null status
if(googleMap == null || app == null || act == null) {
	AppLogger.logger.info("Not handling map loaded as map, activity or app is null")
	return
}

AppLogger.logger.debug("handleMapLoaded(GoogleMap map) using last saved loc:%s", useLastSavedLocation)

//Use the location saved in preferences, if any
val preferences = app.appPreferences.prefs

// The coordinates are stored as floats and widened to Double here. Missing keys read as 0.
val lat = preferences.getFloat(AppPreferences.mapLastLatKey, 0.0f).toDouble()
val lng = preferences.getFloat(AppPreferences.mapLastLonKey, 0.0f).toDouble()
var savedLocation: Location? = null
// A saved location is used only when both coordinates are non-zero; for example, lat 51.5 with lng
// 0.0 counts as unset. BigDecimal comparison treats 0.0 and -0.0 the same.
if(BigDecimal.valueOf(lat).compareTo(BigDecimal.ZERO) != 0 && BigDecimal.valueOf(lng).compareTo(BigDecimal.ZERO) != 0) {
	savedLocation = Location(AppPreferences::class.java.simpleName)
	savedLocation.latitude = lat
	savedLocation.longitude = lng
}

//If not set or not wanted, use current device location
var userLocation = savedLocation
// The device location is used when nothing is saved, or when the arguments didn't ask for the
// saved one (useLastSavedLocation is set in onResume).
if( (userLocation == null) || !useLastSavedLocation) {
	userLocation = app.locationProvider.getLastLocation()

	//On error, fall back to the location from resources
	if(userLocation == null) {
		AppLogger.logger.debug("Cannot get user location, using build time values")
		// Falls back to coordinates read from float resources, with 0.0 passed as the default
		// value.
		userLocation = Location(SiteMapFragment::class.java.simpleName)
		userLocation.latitude = WhiteLabelUtils.getFloatResource(act, 2131165361, 0.0f).toDouble()
		userLocation.longitude = WhiteLabelUtils.getFloatResource(act, 2131165362, 0.0f).toDouble()
	}
}

/*******************************************************
 * Build boundary of map around the user location
 */
//Initial radius is the configured radius, or the distance to the 5th site in the list
val initialRadius = app.objectHolder.configurationOrDefault.searchRadius
AppLogger.logger.debug("Radius is:%s", initialRadius)
// The configured radius is treated as kilometres; for example, 5 becomes 5000 metres.
var initialRadiusInMetres = initialRadius * 1000.0

val userLatLng = LatLng(userLocation.latitude, userLocation.longitude)

//Boundary builder that is used to frame the circle on the map
val boundsBuilder = LatLngBounds.Builder()

//Get all sites from repository
val sites = app.objectHolder.sites

if( ! sites.isEmpty()) {
	// Uses the fifth site (index 4) when there are at least five, otherwise the last one; for
	// example, 3 sites give index 2. The framing therefore depends on the order of the sites list.
	val index = if(sites.size >= 5) 4 else sites.size - 1

	//If the site has a location, use the distance to it as radius
	val initialSite: Site? = sites[index]

	// When that site has a location, the straight-line distance to it replaces the configured
	// radius; otherwise the configured radius stays.
	if(initialSite!!.location != null) {
		val initialSiteLocation = initialSite.location
		AppLogger.logger.debug("Site:" + initialSite.name + " location is:" + initialSiteLocation)
		AppLogger.logger.debug("Distance from:" + userLocation + " to:" + initialSiteLocation)
		// Example: a user 3.2 km from that site gets a radius of about 3200 metres, whatever the
		// configured value is.
		initialRadiusInMetres = userLocation.distanceTo(initialSiteLocation).toDouble()
		AppLogger.logger.debug("Distance in metres to 5th site:%s", initialRadiusInMetres)
	}

	//Setup boundary
	//point at 0
	boundsBuilder.include(SphericalUtil.computeOffset(userLatLng, initialRadiusInMetres, 0.0))
	//point at 90 degrees
	boundsBuilder.include(SphericalUtil.computeOffset(userLatLng, initialRadiusInMetres, 90.0))
	//point at 180 degrees
	boundsBuilder.include(SphericalUtil.computeOffset(userLatLng, initialRadiusInMetres, 180.0))
	//point at 270 degrees
	boundsBuilder.include(SphericalUtil.computeOffset(userLatLng, initialRadiusInMetres, 270.0))

	// The four points included above are offsets at headings 0, 90, 180 and 270 degrees (north,
	// east, south and west of the user at the radius distance), so the bounds enclose that circle.
	boundsBuilder.build()

	if (mapView != null) {
		AppLogger.logger.debug("MapWidth:%s", mapView!!.width)
		AppLogger.logger.debug("MapHeight:%s", mapView!!.height)
	}

	//But don't do this if user selected a site
	if(app.appPreferences.mapLastSite == null) {
		// Reached only when no last-selected site key is stored, so the camera is left alone while
		// such a selection is pending.
		try {
			// A padding of 0 lets the bounds reach the map edges. The catch below logs failures,
			// such as the map not having a layout size yet.
			val camUpdate = CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), 0)
			AppLogger.logger.debug("Camera update >>>")
			googleMap.animateCamera(camUpdate)
		}
		catch(e: Exception) {
			AppLogger.logger.warn(e, "Exception caught while trying to animate camera")
		}
	}
}
}

/**
 * Slides the panel off the bottom of the screen and removes the results fragment. searchPanelShown
 * is not changed in this method.
 */
fun hideSearchResults() {
	AppLogger.logger.debug("Hiding search results panel")
	val container: View? = slidingSearchPanelContainer
	if (container != null) {
		val animator = container.animate()
		val context = slidingSearchPanelContainer!!.context
		// The display height is the off-screen Y target; on a 1920 px tall display, for example,
		// the panel animates to y 1920.
		val display = (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
		val screenSize = Point()
		display.getSize(screenSize)
		animator.y(screenSize.y.toFloat()).setDuration(300L).setListener(PanelAnimationListener(this, 0))
		// Reverses the detail panel shift made in expandSearchPanel.
		if (!displayAttributes!!.fullScreen) {
			detailPanel!!.animate().yBy(-UiUtils.getFullHeight(detailPanel)).setDuration(300L)
		}
		if (displayAttributes!!.fullScreen) {
			topBar?.visibility = View.VISIBLE
		}
	}
	try {
		val fragmentManager = childFragmentManager
		val transaction = fragmentManager.beginTransaction()
		// Found by tag, so only the fragment added by expandSearchPanel is removed. Nothing is
		// committed when it isn't present.
		val searchResults = childFragmentManager.findFragmentByTag(SEARCH_PANEL_FRAGMENT_TAG) as SiteListFragment?
		if (searchResults != null) {
			transaction.remove(searchResults)
			transaction.commit()
		}
	} catch (e: Exception) {
		AppLogger.logger.error(e, "Exception caught while removing search fragment from fragment manager")
	}
}

/**
 * Wires the cluster manager, renderer and listeners to the loaded map
 */
fun handleMapReady(map: GoogleMap, clickListener: FragmentHolder2, infoWindowAdapter: TaggedDelegate, cameraIdleListener: GoogleMap.OnCameraIdleListener) {
	val act = getAct()
	if (act == null) {
		AppLogger.logger.info("Not handling map ready as activity missing")
		return
	}
	googleMap = map
	// A new ClusterManager and renderer are made for each map. onDestroyView clears them and drops
	// them.
	val manager = ClusterManager<SiteClusterItem>(act, map)
	clusterManager = manager
	val controller = SiteClusterRenderer(this, act, map, manager)
	mapController = controller
	// The renderer has to be set on the manager before items are added, so that markers are drawn
	// through SiteClusterRenderer.
	manager.setRenderer(controller)
	manager.setOnClusterItemClickListener(clickListener)
	manager.setOnClusterClickListener(ClusterClickListener(this, map))
	manager.markerCollection.setInfoWindowAdapter(infoWindowAdapter)
	// The manager itself handles clicks on info windows of markers in its collection.
	manager.markerCollection.setOnInfoWindowClickListener(manager)

	map.setIndoorEnabled(false)
	// A second ClusterClickListener instance also acts as the camera-move-started listener.
	map.setOnCameraMoveStartedListener(ClusterClickListener(this, map))

	val view: View? = mapView
	if (view != null && view.viewTreeObserver.isAlive) {
		// The layout listener is added only while the observer is alive, because adding one to a
		// dead ViewTreeObserver throws.
		view.viewTreeObserver.addOnGlobalLayoutListener(MapLayoutListener(this, map, 0))
	}

	//Both the cluster manager and the given listener get notified when the camera stops
	val cameraIdleListeners = CameraIdleListeners()
	// The map holds a single idle listener, so this composite fans the event out. addIfAbsent
	// keeps each listener only once.
	cameraIdleListeners.listeners.addIfAbsent(clusterManager)
	cameraIdleListeners.listeners.addIfAbsent(cameraIdleListener)
	map.setOnCameraIdleListener(cameraIdleListeners)

	// The my-location layer is turned on only with location permission, because enabling it
	// without that permission throws a SecurityException.
	if (app.permissionChecker.hasLocationPermission()) {
		map.isMyLocationEnabled = true
	}
	map.mapType = GoogleMap.MAP_TYPE_NORMAL
	// Applied after the map defaults, so this later call decides the state of the my-location
	// button.
	map.getUiSettings().setMyLocationButtonEnabled(false)
	map.setOnMapClickListener(FragmentHolder2(this))
}

/**
 * Gives the target item's marker hue 120 and resets every other marker in the collection to the
 * default hue, so at most one marker stands out.
 */
fun highlightMarker(targetClusterItem: SiteClusterItem) {
// Returns without changes if the item has no rendered marker yet, or the map is not ready.
val targetMarker = mapController?.getMarker(targetClusterItem) ?: return

//Highlight the marker of the target item, reset all others
for(item in clusterManager!!.markerCollection.markers) {
	// Entries are cast to a nullable Marker and skipped when null.
	val marker = item as Marker?

	if(marker == null) {
		continue
	}

	// Markers are matched by id rather than by reference.
	if(marker.id == targetMarker.id) {
		marker.setIcon(BitmapDescriptorFactory.defaultMarker(120.0f))
		continue
	}

	marker.setIcon(BitmapDescriptorFactory.defaultMarker())
}
}

/**
 * A null site clears the selection without navigating. A non-null site stores its key, which
 * onResume reads to reselect it and which onBackPressed and onStop clear.
 */
fun selectSite(site: Site?) {
	selectedSite = site
	if(site != null) {
		app.appPreferences.setMapLastSite(site.siteKey)
		showSiteDetail(site)
	}
}

/**
 * Transition to site details
 */
fun showSiteDetail(site: Site) {
	AppLogger.logger.debug("Showing site detail now!")
	// USE_SAVED_LOCATION is read back in onResume, so on return the map frames the saved
	// preference location.
	WhiteLabelUtils.orEmptyBundle(arguments).putBoolean(USE_SAVED_LOCATION, true)
	WhiteLabelUtils.orEmptyBundle(arguments).putString(SAVED_MARKER_SITE_KEY, site.siteKey)
	// Any open overlay is closed before the detail screen is shown.
	OverlayUtils.closeOverlay(getAct())

	//Show site detail
	getNavigator(SiteDetailListener2::class.java).onSiteLocatorSiteDetailClicked(site, false)
}

/**
 * Centres the camera on the site and makes sure it has a highlighted cluster item, adding one if
 * search returned a site the map didn't hold.
 */
fun showSiteOnMap(site: Site?) {
AppLogger.logger.debug("Showing site on map:%s", site)
if(site == null || site.location == null || site.siteKey == null) {
	AppLogger.logger.error("Cannot show site on map as site is null or location is null or site key is null!")
	return
}

//Get target location
val location: Location = site.location
val locationKey: String = site.siteKey

//Center map to selected marker
val zoomLevel = WhiteLabelUtils.getFloatResource(getAct(), 2131165360, 14.0f)

// Tilt and bearing are 0, so the camera looks straight down with north up.
val toLoc = CameraPosition(LatLng(location.latitude, location.longitude), zoomLevel, 0.0f, 0.0f)
val camUpdate = CameraUpdateFactory.newCameraPosition(toLoc)
AppLogger.logger.debug("Camera update >>>")
	// The update goes through getMapAsync, so it runs once the map is available. MapReadyCallback
	// receives the update and the value 1.
	mapView!!.getMapAsync(
		MapReadyCallback(
			camUpdate, 1
		)
	)

//Check if site cluster is already in list, if not, create it
var clusterItem = findClusterSite(locationKey)
if(clusterItem == null) {
	AppLogger.logger.debug("Search found a site that does not exist in our clusters site list!!! Adding it in...")
	clusterItem = if(site.location != null) SiteClusterItem(site) else null

	if(clusterItem != null) {
		//Add to internal list and to the cluster manager, then rebuild clusters
		clusterSites.add(clusterItem)
		clusterManager!!.addItem(clusterItem)
		// cluster() reruns clustering so the added item shows on the map.
		clusterManager!!.cluster()
	}
}
if(clusterItem != null) {
	// Highlighting does nothing if the renderer has no marker for the item yet.
	highlightMarker(clusterItem)
}
}

/**
 * Uses the theme's bottom menu colour for the status bar. This needs mapView, so it only works
 * while the view exists.
 */
override fun getStatusBarColor(): Int? {
	val context: Context = mapView!!.context
		val themeHolder: ThemeColorPalette = (context.applicationContext as WhiteLabelApplication).objectHolder.configurationOrDefault.themeHolder

	return themeHolder.getColor(ThemeAttr.bottomMenu)
}

override fun onBackPressed(): Boolean {
val act = activity
// The stored last site is cleared on every path that passes through here. A press that closes an
// overlay, or that finds a stored site key, is consumed.
if (OverlayUtils.closeOverlay(act) || app.appPreferences.mapLastSite != null) {
	app.appPreferences.setMapLastSite(null)
	return true
}

app.appPreferences.setMapLastSite(null)

// Otherwise a shown search panel is hidden and the press is consumed. Only after that is the press
// passed to the base class.
if (searchPanelShown) {
	hideSearchResults()
	searchView!!.clearFocus()

	return true
}

return super.onBackPressed()
}

override fun onCreate(savedInstanceState: Bundle?) {
AppLogger.logger.debug("OnCreate()")
super.onCreate(savedInstanceState)

//Custom menus is used
setHasOptionsMenu(true)

// onResume sends message 1 to this handler with a 1000 ms delay when sites are already loaded.
messageHandler = MessageHandler(this)

//Read display attributes from arguments, use defaults if missing
val parcelable = WhiteLabelUtils.orEmptyBundle(arguments).getParcelable<DisplayAttributes>(DISPLAY_ATTRIBUTES)
val defaults = DisplayAttributes.createDefault()
// displayAttributes is non-null from here on; expandSearchPanel, hideSearchResults and
// onViewCreated depend on this through !!.
displayAttributes = parcelable ?: defaults
}

/**
 * Creates, and returns a view that shows a map.
 */
override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
	AppLogger.logger.debug("OnCreateView()")
	val view: View = inflater.inflate(R.layout.fragment_sites, container, false)
	mapView = view.findViewById(R.id.sites_map_view)
	// Reset because a new view starts without a panel shown.
	searchPanelShown = false

	val clickListener = FragmentHolder2(this)
	val infoWindowAdapter = TaggedDelegate(act.layoutInflater, 16)
	val locationSaveCallback = LocationSaveCallback(this)

	AppLogger.logger.debug("map view:%s", mapView)

	if(mapView != null) {
		// MapView needs onCreate with the saved state before its other lifecycle calls. The others
		// are forwarded from onResume, onPause, onSaveInstanceState, onLowMemory and
		// onDestroyView.
		mapView!!.onCreate(savedInstanceState)
		mapView!!.isClickable = false

		// LoyaltyLoadCallback receives the listeners created above for use once the map is ready.
		mapView!!.getMapAsync(LoyaltyLoadCallback(this, clickListener, infoWindowAdapter, locationSaveCallback))
	}

	// Starts a site search with no query.
	app.searchSites(null)

	val focusListener = WindowFocusListener(this)
	windowFocusListener = focusListener
	// Stored in windowFocusListener so that onDestroyView removes this same instance.
	view.viewTreeObserver.addOnWindowFocusChangeListener(focusListener)
	return view
}

override fun onDestroyView() {
	val focusListener = windowFocusListener
	val rootView = view
	if (focusListener != null && rootView != null && rootView.viewTreeObserver.isAlive) {
		rootView.viewTreeObserver.removeOnWindowFocusChangeListener(focusListener)
	}
	windowFocusListener = null
	// References are released after super.onDestroyView. The cluster manager is cleared before it
	// is dropped.
	super.onDestroyView()

	//Clear pending actions
	pendingActions.clear()

	//Remove the cluster items
	if (this.clusterManager != null) {
		clusterManager!!.clearItems()
		clusterManager = null
	}

	mapController = null
	if (mapView != null) {
		// Child views are removed and onDestroy is forwarded; the reference is then dropped so the
		// next view creates a fresh MapView.
		mapView!!.removeAllViews()
		mapView!!.onDestroy()
		mapView = null
	}
	googleMap = null

	fab = null

	if (searchView != null) {
		// The listeners are detached so the old SearchView no longer calls into this fragment.
		searchView!!.setOnQueryTextFocusChangeListener(null)
		searchView!!.setOnQueryTextListener(null)
		searchView = null
	}

	slidingSearchPanelContainer = null

	val act = getAct()
	if (act != null) {
		// Pairs with the registration in onViewCreated.
		act.supportFragmentManager.removeOnBackStackChangedListener(clusterUnselectCallback)
	}
}

override fun onLowMemory() {
	AppLogger.logger.debug("OnLowMemory()")
	super.onLowMemory()
	if (mapView != null) {
		AppLogger.logger.debug("mapView onLowMemory()")
		mapView!!.onLowMemory()
	}
}

override fun onPause() {
super.onPause()
AppLogger.logger.debug("OnPause()")

// locationListener is removed here and added again in onResume, so it is registered only while the
// fragment is resumed.
app.objectHolder.removeListener(locationListener)

if (mapView != null) {
	AppLogger.logger.debug("mapView onPause()")
	mapView!!.onPause()
}
hideKeyboard()
}

override fun onResume() {
super.onResume()
AppLogger.logger.debug("onResume()")

showNoConnectionError()

//Calculate navigation bar dimensions from the usable and the real display size
val act: Context = this.act
val screenSize = Point()
(act.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getSize(screenSize)
val realSize = Point()
(act.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getRealSize(realSize)
// The navigation bar size is the gap between the usable and real display sizes. For example, real
// 1080x2340 and usable 1080x2214 give 1080x126; when neither dimension differs, an empty Point is
// logged.
AppLogger.logger.debug("Nav bar size:%s", if(screenSize.x < realSize.x) Point(realSize.x - screenSize.x, screenSize.y) else if(screenSize.y < realSize.y) Point(screenSize.x, realSize.y - screenSize.y) else Point())

app.objectHolder.addListener(locationListener)

// Read on every resume, so the flag set by showSiteDetail takes effect when the user comes back.
useLastSavedLocation = WhiteLabelUtils.orEmptyBundle(arguments).getBoolean(USE_SAVED_LOCATION, false)
AppLogger.logger.debug("useLastSavedLocation:%s", useLastSavedLocation)

AppLogger.logger.debug("OnResume()")

if (mapView != null) {
	AppLogger.logger.debug("mapView onResume()")
	mapView!!.onResume()
}

val sites = app.objectHolder.sites
// With no sites yet, a search is started; otherwise message 1 is sent to messageHandler after 1000
// ms.
if(sites.isEmpty()) {
	app.searchSites(null)
}
else {
	//Load sites into the map after a delay
	messageHandler!!.sendEmptyMessageDelayed(1, 1000)
}

//Get map site, if any, the user selected
val lastSelectedSiteKey: String? = app.appPreferences.mapLastSite

// A stored key is matched against the current sites list, and the matching site is reselected
// after 1000 ms on the main looper. With no match, nothing happens.
if(lastSelectedSiteKey != null) {
	var siteToSelect: Site? = null
	for (site in sites) {
		if(site.siteKey == lastSelectedSiteKey) {
			siteToSelect = site
			break
		}
	}

	if(siteToSelect != null) {
		Handler(Looper.getMainLooper())
			.postDelayed(
				{
					selectSite(siteToSelect)
				}, 1000)
	}
}
else if(selectedSite != null) {
	//Only show the selected site again if no sliding panel is shown
	val currentAct = getAct()
	// The in-memory selection is shown again only when no last site key is stored and either there
	// is no activity or PdfBarcodeHelper finds no visible fragment.
	if(currentAct == null || PdfBarcodeHelper.findVisibleFragment(currentAct) == null) {
		AppLogger.logger.debug("Current sliding panel site is not null, showing site on map")
		showSiteOnMap(selectedSite)
	}
}

setHasOptionsMenu(true)

toolbar?.let { this.act.deviceHelper?.setupToolbar(it, false) }

//call main activity to refresh top nav items
this.act.supportInvalidateOptionsMenu()

// Needs searchView, which onViewCreated sets, so onResume has to run after the view is created.
searchView!!.clearFocus()
}

/**
 * Save the state of the map.
 */
override fun onSaveInstanceState(outState: Bundle) {
	AppLogger.logger.debug("OnSaveInstanceState()")
	super.onSaveInstanceState(outState)
	if (mapView != null) {
		AppLogger.logger.debug("mapView onSaveInstanceState()")
		mapView!!.onSaveInstanceState(outState)
	}
}

override fun onStop() {
super.onStop()

// The stored last site is cleared whenever the fragment stops, so onResume only reselects a key
// stored after that.
app.appPreferences.setMapLastSite(null)
}

override fun onSwipeRefresh() {
	AppLogger.logger.debug("Refresh not supported or handled in site view!")
}

override fun shouldShowActionBarToggleHomeAsUp(): Boolean {
return false
}

override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
super.onViewCreated(view, savedInstanceState)
AppLogger.logger.debug("onViewCreated()")

//do not allow swipe refresh
setSwipeRefreshEnabled(false)

detailPanel = view.findViewById(R.id.detail_panel_layout)

//Setup search view
searchView = view.findViewById(R.id.searchView)
val context: Context = searchView!!.context
val themeHolder: ThemeColorPalette = (context.applicationContext as WhiteLabelApplication).objectHolder.configurationOrDefault.themeHolder

searchView!!.queryHint = themeHolder.getStringResource(R.string.menu_action_search)

searchView!!.setOnQueryTextListener(queryListener)
searchView!!.setOnQueryTextFocusChangeListener(SearchFocusListener(this, 1))

fab = view.findViewById(R.id.fab)
fab!!.setOnClickListener(ToggleClickListener(this, 0))

setActionToggleState(toolbar, false)

//Sliding search panel container, hidden until search results are shown
slidingSearchPanelContainer = view.findViewById(R.id.sliding_search_panel_container)
// The panel starts hidden at the top-left and fills its parent. expandSearchPanel makes it visible
// and animates it.
slidingSearchPanelContainer!!.visibility = View.GONE
slidingSearchPanelContainer!!.setX(0.0f)
slidingSearchPanelContainer!!.setY(0.0f)
val layoutParams: RelativeLayout.LayoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
slidingSearchPanelContainer!!.layoutParams = layoutParams

//When drawing under the status bar, move the search panel down and show the top bar
if (displayAttributes!!.fullScreen) {
	val fragmentContext = getContext()
	if (fragmentContext != null) {
		// Reads the platform status_bar_height dimension, using 24 pixels if the identifier isn't
		// found. With no context, statusBarHeight stays 0.
		val statusBarId = fragmentContext.resources.getIdentifier("status_bar_height", "dimen", "android")
		statusBarHeight = if (statusBarId > 0) {
			fragmentContext.resources.getDimensionPixelSize(statusBarId)
		} else {
			24
		}
	}
	val detailLayoutParams = detailPanel!!.layoutParams as RelativeLayout.LayoutParams
	// Adds the status bar height to the existing margin; for example, a 16 px margin and a 63 px
	// status bar give 79 px.
	detailLayoutParams.topMargin = detailLayoutParams.topMargin + statusBarHeight
	detailPanel!!.layoutParams = detailLayoutParams

	// The top bar is the bottom_menu_layout view and is shown only in full-screen mode.
	topBar = view.findViewById(R.id.bottom_menu_layout)
	topBar!!.visibility = View.VISIBLE
	topBar!!.setOnClickListener(ToggleClickListener(this, 1))
}

// Removed again in onDestroyView.
act.supportFragmentManager.addOnBackStackChangedListener(clusterUnselectCallback)
}
}
