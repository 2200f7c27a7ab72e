/*
 * Shows an in-app notification banner over a parent view group. The constructor inflates the
 * banner, applies theme colours and attaches ActionClickListener instances, each tagged with an
 * integer code. It then picks the icon, texts, button label, listener code and analytics action
 * from notification.type, tints the icon, and logs that action as viewed. Every time the view is
 * attached to a window, onAttachedToWindow reports the type to DisplayAttributesFactory. The
 * activity and parent are held weakly, and dismiss removes the banner from that parent. The two
 * click handlers navigate to a menu item and then log a click event.
 */
package app.form

import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Build
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication
import com.vallera.podifi.android.client.whitelabel.lib.ui.activity.WhiteLabelMainActivity
import com.vallera.podifi.android.client.whitelabel.lib.ui.views.ThemedButton
import com.vallera.podifi.android.client.whitelabel.lib.ui.views.ThemedCardView
import com.vallera.podifi.android.client.whitelabel.lib.ui.views.ThemedTextView
import com.vallera.podifi.android.client.whitelabel.lib.utils.AppUtils
import com.vallera.podifi.android.client.whitelabel.lib.utils.ThemeAttr
import com.vallera.podifi.android.client.whitelabel.lib.utils.UiUtils
import app.form.NotificationType.*
import app.startup.AgentBootstrap
import display.DisplayAttributesFactory
import androidx.core.content.ContextCompat
import analytics.LogoutType
import analytics.LogoutType.*
import java.lang.ref.WeakReference
import com.vallera.podifi.android.client.whitelabel.lib.R

class NotificationView(act: WhiteLabelMainActivity, val notification: NotificationData, parent: ViewGroup) : RelativeLayout(act) {
    lateinit var titleText: ThemedTextView
    lateinit var bodyText: ThemedTextView
    lateinit var iconView: ImageView
    lateinit var actionButton: Button
    /**
     * The parent and the activity are held through weak references, and the methods here read them
     * with get() and skip their work once a reference has been cleared.
     */
    private val parentRef: WeakReference<ViewGroup> = WeakReference(parent)
    @JvmField val activityRef: WeakReference<WhiteLabelMainActivity> = WeakReference(act)

    init {
        // The inflated layout must be added as a child before the findViewById calls below, since
        // those calls search this view's children.
        addView(LayoutInflater.from(act).inflate(R.layout.notification_view_container, this, false))
        val titleColorDark = AgentBootstrap.getThemeHolder(context).getColor(ThemeAttr.titleText)
        val backgroundColorLight = AgentBootstrap.getThemeHolder(context).getColor(ThemeAttr.background)
        val bodyColorDark = AgentBootstrap.getThemeHolder(context).getColor(ThemeAttr.bodyText)
        // The outer layer gets a translucent background and its own listener with code 0. The
        // inner container is marked clickable so that taps on the card itself are consumed there
        // and do not reach that outer listener.
        setBackgroundColor(UiUtils.getTranslucentSecondaryBackground(getContext()))
        bringToFront()
        setOnClickListener(ActionClickListener(this, 0))

        val notificationContainer = findViewById<RelativeLayout>(R.id.notification_container)
        notificationContainer.setBackgroundColor(backgroundColorLight)
        notificationContainer.isClickable = true
        bodyText = findViewById(R.id.notification_body_text)
        bodyText.setTextColor(bodyColorDark)
        iconView = findViewById(R.id.notification_icon)
        val close = findViewById<ImageButton>(R.id.notification_close_layout)
        close.setOnClickListener(ActionClickListener(this, 1))
        val right = findViewById<ThemedCardView>(R.id.notification_right_container)
        right.setBackgroundColor(ContextCompat.getColor(right.context, R.color.green_themed))
        titleText = findViewById(R.id.notification_title_text)
        titleText.setTextColor(titleColorDark)
        actionButton = findViewById<ThemedButton>(R.id.notification_view_button)
        // Code 2 is the default listener for the action button. Each typed branch below replaces
        // it with its own code from 3 to 11, while CONSUMER_REGISTERED and the else branch keep
        // code 2.
        actionButton.setOnClickListener(ActionClickListener(this, 2))

        val icon: Drawable?
        var action: LogoutType? = null
        val type = notification.type
        val displayable = notification.displayable
        val merchantName = displayable?.name
        val balance = notification.count
        // Because icon is a val declared without a value, every branch, including else, must
        // assign it exactly once.
        when (type) {
            // The three birthday branches share the body text, the button label and the viewed
            // action, and differ only in title and listener code.
            BIRTHDAY_THREE_DAYS -> {
                icon = ContextCompat.getDrawable(context, R.drawable.ic_cake)
                titleText.text = AppUtils.getThemeString(context, R.string.notification_birthday_three_days_title)
                bodyText.text = AppUtils.getThemeString(context, R.string.notification_birthday_generic_body)
                // The label comes from DisplayAttributesFactory, which receives the activity
                // reference, rather than from a string resource.
                actionButton.text = DisplayAttributesFactory.getActionLabel(activityRef)
                action = NOTIFICATION_BIRTHDAY_VIEWED
                actionButton.setOnClickListener(ActionClickListener(this, 3))
            }

            BIRTHDAY_ONE_WEEK -> {
                icon = ContextCompat.getDrawable(context, R.drawable.ic_cake)
                titleText.text = AppUtils.getThemeString(context, R.string.notification_birthday_one_week_title)
                bodyText.text = AppUtils.getThemeString(context, R.string.notification_birthday_generic_body)
                actionButton.text = DisplayAttributesFactory.getActionLabel(activityRef)
                action = NOTIFICATION_BIRTHDAY_VIEWED
                actionButton.setOnClickListener(ActionClickListener(this, 4))
            }

            BIRTHDAY_TODAY -> {
                icon = ContextCompat.getDrawable(context, R.drawable.ic_cake)
                titleText.text = AppUtils.getThemeString(context, R.string.notification_birthday_today_title)
                bodyText.text = AppUtils.getThemeString(context, R.string.notification_birthday_generic_body)
                actionButton.text = DisplayAttributesFactory.getActionLabel(activityRef)
                action = NOTIFICATION_BIRTHDAY_VIEWED
                actionButton.setOnClickListener(ActionClickListener(this, 5))
            }

            RECEIPT_POSTING -> {
                icon = ContextCompat.getDrawable(context, R.drawable.ic_sqm)
                titleText.text = AppUtils.getThemeString(context, R.string.notification_receipt_title)
                bodyText.text = AppUtils.getThemeString(context, R.string.notification_receipt_body)
                actionButton.text = AppUtils.getThemeString(context, R.string.notification_receipt_button)
                action = NOTIFICATION_STAMP_VIEWED
                actionButton.setOnClickListener(ActionClickListener(this, 6))
            }

            ACCOUNT_SUSPENSION -> {
                icon = ContextCompat.getDrawable(context, R.drawable.ic_info)
                titleText.text = AppUtils.getThemeString(context, R.string.notification_account_suspension_title)
                bodyText.text = AppUtils.getThemeString(context, R.string.notification_account_suspension_body)
                actionButton.text = AppUtils.getThemeString(context, R.string.notification_account_suspension_button)
                action = NOTIFICATION_ACCOUNT_VIEWED
                actionButton.setOnClickListener(ActionClickListener(this, 7))
            }

            ISSUANCE_AVAILABLE -> {
                icon = ContextCompat.getDrawable(context, R.drawable.ic_cash_register)
                titleText.text = AppUtils.getThemeString(context, R.string.notification_issuance_available_title)
                bodyText.text = AppUtils.getThemeString(context, R.string.notification_issuance_available_body)
                actionButton.text = AppUtils.getThemeString(context, R.string.notification_issuance_available_button)
                action = NOTIFICATION_ISSUANCE_VIEWED
                actionButton.setOnClickListener(ActionClickListener(this, 8))
            }

            OFFER_EXPIRING -> {
                icon = ContextCompat.getDrawable(context, R.drawable.ic_exclamation)
                titleText.text = AppUtils.getThemeString(context, R.string.notification_offer_expiry_title)
                // The body is set only when both values are present; if displayable is null, the
                // name is null too and the layout's body text stays. For example, a name "Cafe"
                // with count 3 fills both arguments of the balance format string.
                if (merchantName != null && balance != null) {
                    bodyText.text = String.format(AppUtils.getThemeString(context, R.string.notification_offer_expiry_body_balance), merchantName, balance)
                }
                actionButton.text = AppUtils.getThemeString(context, R.string.notification_offer_expiry_button)
                action = NOTIFICATION_EXPIRY_VIEWED
                actionButton.setOnClickListener(ActionClickListener(this, 9))
            }

            OFFER_EXPIRED -> {
                icon = ContextCompat.getDrawable(context, R.drawable.ic_exclamation)
                // All three offer branches reuse the expiry title and button label, and they
                // differ in body format, listener code and nothing else.
                titleText.text = AppUtils.getThemeString(context, R.string.notification_offer_expiry_title)
                if (merchantName != null) {
                    bodyText.text = String.format(AppUtils.getThemeString(context, R.string.notification_offer_expired_body), merchantName)
                }
                actionButton.text = AppUtils.getThemeString(context, R.string.notification_offer_expiry_button)
                action = NOTIFICATION_EXPIRY_VIEWED
                actionButton.setOnClickListener(ActionClickListener(this, 10))
            }

            OFFER_CARBON_REQUESTED -> {
                icon = ContextCompat.getDrawable(context, R.drawable.ic_exclamation)
                titleText.text = AppUtils.getThemeString(context, R.string.notification_offer_expiry_title)
                if (merchantName != null) {
                    bodyText.text = String.format(AppUtils.getThemeString(context, R.string.notification_offer_carbon_requested_body), merchantName)
                }
                actionButton.text = AppUtils.getThemeString(context, R.string.notification_offer_expiry_button)
                action = NOTIFICATION_EXPIRY_VIEWED
                actionButton.setOnClickListener(ActionClickListener(this, 11))
            }

            // dismiss runs during construction and removes this view from the parent if that
            // parent is still reachable. The rest of init still runs afterwards, including the log
            // call with a null action.
            CONSUMER_REGISTERED -> {
                icon = null
                dismiss()
            }

            else -> {
                icon = null
            }
        }

        // ContextCompat.getDrawable can return null, and the else and CONSUMER_REGISTERED branches
        // set icon to null, so tinting and setImageDrawable run only for a real drawable.
        if (icon != null) {
            val whiteLabelApp = context.getApplicationContext() as WhiteLabelApplication
            val themeHolder = whiteLabelApp.objectHolder.configurationOrDefault.themeHolder
            val primary = themeHolder.getColor(ThemeAttr.primary)
            // Below API 30 (R), the deprecated PorterDuff overload is used, and from R on a
            // BlendModeColorFilter is used. Both use SRC_ATOP, which paints the primary colour
            // only where the drawable has pixels, so the icon keeps its shape.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                @Suppress("DEPRECATION")
                icon.setColorFilter(primary, PorterDuff.Mode.SRC_ATOP)
            } else {
                val filter = BlendModeColorFilter(primary, BlendMode.SRC_ATOP)
                icon.colorFilter = filter
            }
            iconView.setImageDrawable(icon)
        }
        // The viewed event is logged once for each constructed banner, and it is skipped if the
        // activity has been cleared or offerCardHelper is null.
        val activity: WhiteLabelMainActivity? = activityRef.get()
        activity?.application?.let { app ->
            val whiteLabelApp = app as WhiteLabelApplication
            whiteLabelApp.offerCardHelper?.logActionWithSuffix(action, null)
        }
    }

    /**
     * Opens the book menu item through the activity's navigator and then logs a birthday click. If
     * the activity has been cleared, both steps are skipped.
     */
    fun onBirthdayClicked() {
        val activity: WhiteLabelMainActivity? = activityRef.get()
        activity?.navigator?.openBookMenuItem()

        activity?.application?.let {
            val whiteLabelApp = it as WhiteLabelApplication
            whiteLabelApp.offerCardHelper?.logActionWithSuffix(NOTIFICATION_BIRTHDAY_CLICKED, null)
        }
    }

    /**
     * Works like onBirthdayClicked, but opens the wallet menu item and logs an expiry click
     * instead.
     */
    fun onExpiryClicked() {
        val activity: WhiteLabelMainActivity? = activityRef.get()
        activity?.navigator?.openWalletMenuItem()
        activity?.application?.let {
            val whiteLabelApp = it as WhiteLabelApplication
            whiteLabelApp.offerCardHelper?.logActionWithSuffix(NOTIFICATION_EXPIRY_CLICKED, null)
        }
    }

    fun dismiss() {
        // This is a no-op once the parent reference has been cleared.
        parentRef.get()?.removeView(this)
    }

    /**
     * Android calls this each time the view is attached to a window, so a banner that is detached
     * and attached again reports its type again.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val activity: WhiteLabelMainActivity? = activityRef.get()
        activity?.application?.let {
            // The safe cast skips the report when the application is not a WhiteLabelApplication.
            val app = it as? WhiteLabelApplication
            if (app != null) {
                DisplayAttributesFactory.notifyShown(notification.type, app)
            }
        }
    }

    companion object {
        const val NO_TYPE = 0
    }
}
