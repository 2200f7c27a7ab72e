/*
 * Runs an onboarding screen with a horizontally snapping tutorial carousel and a permission card.
 * The card walks notifications, then location, then Bluetooth. onCreate loads display attributes
 * from the arguments and tutorial items from the stored list. onViewCreated binds the views, sets
 * the adapter only when items exist, themes the continue button and starts the permission steps.
 * updatePermissionStep skips past any permission already granted and finishes through onCompleted.
 * The connectivity listener is registered in onResume and removed in onPause, so it is active only
 * while the fragment is resumed.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rd.PageIndicatorView
import com.vallera.podifi.android.client.whitelabel.lib.R
import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication
import com.vallera.podifi.android.client.whitelabel.lib.ui.views.ThemedButton
import com.vallera.podifi.android.client.whitelabel.lib.ui.views.ThemedCardView
import com.vallera.podifi.android.client.whitelabel.lib.utils.DisplayAttributes
import com.vallera.podifi.android.client.whitelabel.lib.utils.PlatformUtils
import com.vallera.podifi.android.client.whitelabel.lib.utils.ThemeAttr
import com.vallera.podifi.android.client.whitelabel.lib.utils.WhiteLabelUtils
import androidx.core.os.BundleCompat
import listeners.ConnectivityListener
import androidx.recyclerview.widget.PagerSnapHelper as CarouselSnapHelper
import java.lang.ref.WeakReference

class OnboardingFragment : BaseFragment() {

    /**
     * Starts at DEFAULT_PAGE (0).
     */
    var currentPage: Int? = DEFAULT_PAGE
    /**
     * Null until onCreate runs, and possibly null afterwards; when null, the carousel gets no
     * adapter or snap helper.
     */
    var tutorialItems: List<Any>? = null
    /**
     * These are bound in onViewCreated, and updatePermissionStep and applyButtonTheme read them,
     * so both must run only after view creation.
     */
    lateinit var permissionsImageView: ImageView
    lateinit var permissionsContinueButton: ThemedButton
    lateinit var cardView: ThemedCardView
    lateinit var contentLayout: RelativeLayout
    lateinit var pageIndicator: PageIndicatorView
    lateinit var tutorialRecyclerView: RecyclerView

    /**
     * Built from the runtime class name, so a subclass reads a different argument key.
     */
    val displayAttributesKey = javaClass.name + ".dispAttributes"
    /**
     * The PermissionToggleAction and TutorialClickListener instances are created once per fragment
     * and reused whenever a step is reshown.
     */
    val onBluetoothChange: PermissionToggleAction = PermissionToggleAction (this, 2)
        get() = field
    val notificationsListener = TutorialClickListener(this, 2)
    val locationListener = TutorialClickListener(this, 3)
    val bluetoothListener = TutorialClickListener(this, 4)
    val onLocationChange: PermissionToggleAction = PermissionToggleAction (this, 1)
        get() = field
    val onCompleted: PermissionToggleAction = PermissionToggleAction (this, 0)
        get() = field
    val connectivityListener = ConnectivityListener(this, 5)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // From SDK 33 the typed BundleCompat lookup is used; older versions read an untyped
        // Parcelable and cast it. The cast throws if the entry holds a different type.
        displayAttributes =
            if (PlatformUtils.sdkInt >= 33) {
                BundleCompat.getParcelable(
                    WhiteLabelUtils.orEmptyBundle(arguments),
                    displayAttributesKey, DisplayAttributes::class.java
                ) as DisplayAttributes?
            } else {
                WhiteLabelUtils.orEmptyBundle(arguments)
                    .getParcelable<Parcelable>(displayAttributesKey) as DisplayAttributes?
            }

        // The result may be null, which suppresses the carousel setup in onViewCreated.
        tutorialItems =
            app.getAemManager().application.objectHolder.getStoredList("list.aemTutorialItems")
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_onboarding, container, false)
    }

    override fun onViewCreated(rootView: View, savedInstanceState: Bundle?) {
        super.onViewCreated(rootView, savedInstanceState)

        permissionsImageView = rootView.findViewById(2131362486)
        permissionsContinueButton = rootView.findViewById(2131362662)
        cardView = rootView.findViewById(2131362663)
        contentLayout = rootView.findViewById(R.id.fl_permission_content)

        // Items scroll horizontally in normal, non-reversed order.
        tutorialRecyclerView = rootView.findViewById<RecyclerView>(R.id.rv_tutorial).apply {
            context.also { ctx ->
                layoutManager = LinearLayoutManager(ctx, LinearLayoutManager.HORIZONTAL, false)
            }
        }

        pageIndicator = rootView.findViewById<PageIndicatorView>(R.id.pageIndicator).apply {
            // The cast assumes the application class is WhiteLabelApplication and throws
            // otherwise.
            val applicationContext = context.applicationContext as WhiteLabelApplication
            val palette = applicationContext.objectHolder.configurationOrDefault.themeHolder
            setSelectedColor(palette.getColor(ThemeAttr.button))
            setUnselectedColor(palette.getColor(ThemeAttr.bodyText))

            tutorialItems?.also {
                // The indicator shows one dot per tutorial item.
                count = it.size
            }
            // A single page has nothing to indicate, so with fewer than two items the indicator is
            // hidden.
            if (count < 2) visibility = View.GONE
        }

        rootView.findViewById<ThemedButton>(2131362884).setOnClickListener(
            TutorialClickListener(this, 0)
        )
        rootView.findViewById<ThemedButton>(2131362889).setOnClickListener(
            TutorialClickListener(this, 1)
        )

        // Square off the cards when rounded corners are disabled.
        if (!app.getAemManager().getConfiguration().roundedCorners) {
            rootView.findViewById<CardView>(R.id.tutorial_panel).radius = 0f
            rootView.findViewById<CardView>(R.id.permissionsCard).radius = 0f
        }

        // Set the adapter if we have data.
        if (tutorialItems != null) {
            // The adapter receives the fragment only through a WeakReference.
            tutorialRecyclerView.adapter =
                SectionAdapter(tutorialItems!!, WeakReference(this))

            // Set the snapping position for the carousel.
            val snapHelper = CarouselSnapHelper()
            // The snap helper settles the carousel on one item at a time; the scroll listener is
            // given the same helper instance.
            snapHelper.attachToRecyclerView(tutorialRecyclerView)
            tutorialRecyclerView.addOnScrollListener(CarouselScrollListener(this, snapHelper, 0))
        }

        // Theme.
        applyButtonTheme()

        // Start on first step.
        updatePermissionStep(PermissionStep.NOTIFICATIONS)
    }

    override fun onResume() {
        super.onResume()
        // Paired with removeListener in onPause, so the listener is never registered twice.
        app.objectHolder.addListener(connectivityListener)
    }

    override fun onPause() {
        super.onPause()
        app.objectHolder.removeListener(connectivityListener)
    }

    /**
     * Recursion moves forward through the steps: e.g. with notifications and location already
     * granted, one call starting at NOTIFICATIONS reaches BLUETOOTH.
     */
    fun updatePermissionStep(step: PermissionStep) {
        when (step) {
            PermissionStep.NOTIFICATIONS -> {
                if (app.permissionChecker.hasPermission("android.permission.POST_NOTIFICATIONS")) {
                    updatePermissionStep(PermissionStep.LOCATION)
                } else {
                    permissionsContinueButton.setOnClickListener(notificationsListener)
                    // If the fragment is detached, the click listener is still set but the icon is
                    // not changed.
                    context?.also { ctx ->
                        permissionsImageView.setImageDrawable(
                            ContextCompat.getDrawable(ctx, R.drawable.ic_notifications_gray)
                        )
                    }
                }
            }

            PermissionStep.LOCATION -> {
                if (app.permissionChecker.hasLocationPermission()) {
                    updatePermissionStep(PermissionStep.BLUETOOTH)
                } else {
                    permissionsContinueButton.setOnClickListener(locationListener)
                    context?.also { ctx ->
                        permissionsImageView.setImageDrawable(
                            ContextCompat.getDrawable(ctx, R.drawable.ic_location_gray)
                        )
                    }
                }
            }

            PermissionStep.BLUETOOTH -> {
                val beaconUuid = app.objectHolder.configurationOrDefault.configuration.getString("beaconUuid", null)
                // Without a configured beacon UUID the Bluetooth step is skipped and onCompleted
                // gets false; an existing scan permission gives true.
                if (beaconUuid == null || beaconUuid.isEmpty()) {
                    onCompleted.invoke(false)
                } else if (app.permissionChecker.hasBluetoothScanPermission()) {
                    onCompleted.invoke(true)
                } else {
                    // Only when a UUID exists and scan permission is missing does the card stay on
                    // the Bluetooth step.
                    permissionsContinueButton.setOnClickListener(bluetoothListener)
                    context?.also { ctx ->
                        permissionsImageView.setImageDrawable(
                            ContextCompat.getDrawable(ctx, R.drawable.ic_bluetooth_gray)
                        )
                    }
                }
            }
        }
    }

    fun applyButtonTheme() {
        val ctx = context
        // When detached, the button keeps its current background.
        if (ctx != null) {
            val themeHolder = (ctx.applicationContext as WhiteLabelApplication).objectHolder
                .configurationOrDefault.themeHolder
            permissionsContinueButton.setBackgroundColor(themeHolder.getColor(ThemeAttr.button))
        }
    }

    companion object {
        const val DEFAULT_PAGE = 0
    }
}
