/*
 * Shows the SDK consumer's membership card, sized to the screen at a 1.585 width-to-height ratio,
 * with a barcode of the membership number, labelled name and number fields, and a passbook button
 * gated by configuration. onCreate does all layout and binding once. onResume, onPause and
 * onBackPressed read one shared preference flag that governs orientation handling and whether back
 * closes the screen, and the lifecycle methods queue fullscreen and system-UI messages on the
 * handler.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.activity

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.PorterDuff
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.DisplayMetrics
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.google.zxing.BarcodeFormat
import com.google.zxing.WriterException
import com.vallera.podifi.android.client.whitelabel.lib.R
import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication
import com.vallera.podifi.android.client.whitelabel.lib.ui.views.ThemedTextView
import com.vallera.podifi.android.client.whitelabel.lib.utils.AppPreferences
import com.vallera.podifi.android.client.whitelabel.lib.utils.AppUtils
import com.vallera.podifi.android.client.whitelabel.lib.utils.ConsumerNames
import com.vallera.podifi.android.client.whitelabel.lib.utils.PassbookClickListener
import com.vallera.podifi.android.client.whitelabel.lib.utils.ThemeAttr
import com.vallera.podifi.android.client.whitelabel.lib.utils.UiUtils
import com.vallera.podifi.android.sdk.model.Consumer
import g.FullScreenHandler
import java.util.Locale
import timber.log.Timber

open class MembershipCardActivity : AppCompatActivity() {
    /**
     * Exposed as a plain field for Java callers; onCreate, onResume and onPause queue
     * MSG_FULLSCREEN and MSG_SHOW_SYSTEM_UI on it.
     */
    @JvmField
    val handler = FullScreenHandler(this)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A zero delay still queues the message, so it is handled after onCreate returns rather
        // than during it.
        handler.sendEmptyMessageDelayed(MSG_FULLSCREEN, 0.toLong())
        setContentView(R.layout.activity_membership_card)
        //We set a fixed aspect ratio for the layout
        val displaymetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displaymetrics)
        val height = displaymetrics.heightPixels
        val width = displaymetrics.widthPixels

        //Set the 2 sides margins for the height
        val side_margins_y = resources.getDimension(R.dimen.membership_card_activity_margin_y).toDouble() * 2
        var y_measure = height - side_margins_y
        // Card height is the screen height minus both margins, and width follows from the ratio:
        // height 1080 with margins totalling 32 gives 1048 by about 1661.
        var x_measure_from_y = y_measure * 1.585f //ID 1 aspect ratio

        //Check if we have enough width to fit the full height
        if (x_measure_from_y + side_margins_y > width) {
            //Use the width and work backwards to the height
            x_measure_from_y = width - side_margins_y
            // On a narrower screen, e.g. width 1600, width becomes 1600 - 32 = 1568 and height
            // 1568 / 1.585 ≈ 989; the vertical margin total is reused as horizontal margin.
            y_measure = x_measure_from_y / 1.585f
        }
        val cardLayout = findViewById<View>(R.id.card_layout)
        val frame = cardLayout.layoutParams as FrameLayout.LayoutParams
        frame.width = x_measure_from_y.toInt()
        frame.height = y_measure.toInt()
        cardLayout.layoutParams = frame
        val inner_margins = resources.getDimension(R.dimen.membership_card_inside_margin).toDouble()
        // The inner card gets half the card height minus one inner margin and the full width minus
        // two: 1048 by 1661 with margin 20 gives 504 by about 1621.
        val inner_height = y_measure / 2 - inner_margins
        val inner_width = x_measure_from_y - inner_margins * 2
        val innerCardLayout = findViewById<View>(R.id.inner_card_layout)
        val inner_frame = innerCardLayout.layoutParams as FrameLayout.LayoutParams
        inner_frame.width = inner_width.toInt()
        inner_frame.height = inner_height.toInt()
        innerCardLayout.layoutParams = inner_frame

        //Get card membershipNo
        var membershipNo: String? = null
        var consumer: Consumer? = null
        // Without a consumer or membershipNo attribute, membershipNo stays null, so the barcode is
        // left empty and both value fields show blank text.
        if (application != null) {
            consumer = (application as WhiteLabelApplication).sdk.consumer
            if (consumer != null) {
                membershipNo = consumer.attributes["membershipNo"] as String?
            }
        }

        //Make the barcode
        try {
            // The barcode spans half the inner width less one margin, so 1621 gives 790 pixels.
            val x_measurement = (inner_width / 2 - inner_margins).toInt()
            //Get the pixel size of 3mm
            val mmInPixel = displaymetrics.densityDpi / 160f * 20f
            val y_measurement = (inner_height - inner_margins * 3 - mmInPixel).toInt()
            val barcodeView = findViewById<ImageView>(R.id.inner_barcode_layout)
            var barcodeBitmap: Bitmap? = null
            val barcode = (application as WhiteLabelApplication).objectHolder.configurationOrDefault.configuration.getString("barcode", null)
            if (membershipNo != null) {
                // Only the exact configuration value "QR" selects a QR code; a missing or any
                // other value gives CODE_128.
                barcodeBitmap = if (barcode != null && "QR" == barcode) {
                    UiUtils.encodeBarcodeBitmap(membershipNo, BarcodeFormat.QR_CODE, x_measurement, y_measurement)
                } else {
                    UiUtils.encodeBarcodeBitmap(membershipNo, BarcodeFormat.CODE_128, x_measurement, y_measurement)
                }
            }
            barcodeView.setImageBitmap(barcodeBitmap)
        } catch (e: WriterException) {
            // A failed encode is only logged, and the text fields below are still filled in.
            Timber.e("Error creating membership card barcode $e")
        }
        (findViewById<View>(R.id.inner_barcode_text) as TextView).text = membershipNo
        val fullName = if (consumer != null) ConsumerNames.fullName(consumer) else null
        (findViewById<View>(R.id.name_value) as ThemedTextView).text = buildStyledText(AppUtils.getThemeString(this, R.string.Mylo_membershipCardNameLabel).uppercase(Locale.getDefault()), fullName ?: "")
        (findViewById<View>(R.id.membership_number_value) as ThemedTextView).text = buildStyledText(AppUtils.getThemeString(this, R.string.Mylo_membershipCardMembershipLabel).uppercase(Locale.getDefault()), membershipNo ?: "")
        val passbookButton = findViewById<View>(R.id.membership_card_passbook_button) as ImageView
        if (consumer != null && (application as WhiteLabelApplication).objectHolder.configurationOrDefault.configuration.getBoolean("passbookEnabled", false)) {
            // The button shows only when a consumer exists, the configuration enables passbooks,
            // the enable_passbook resource is true and the passbook URL is not blank; every other
            // case hides it.
            if ((application as WhiteLabelApplication).appPreferences.application.resources.getBoolean(R.bool.enable_passbook) && !AppUtils.isStringBlank(consumer.passbookUrl)) {
                passbookButton.visibility = View.VISIBLE
                val passbookUrl = consumer.passbookUrl
                passbookButton.setOnClickListener(PassbookClickListener(this, passbookUrl))
            } else {
                passbookButton.visibility = View.GONE
            }
        } else {
            passbookButton.visibility = View.GONE
        }
        val progressBar = findViewById<View>(R.id.spinner) as ProgressBar?
        if (progressBar != null) {
            // The theme must supply a button colour, since the value is forced non-null before
            // tinting the spinner.
            progressBar.indeterminateDrawable.setColorFilter(((baseContext.applicationContext as WhiteLabelApplication).objectHolder.configurationOrDefault.themeHolder.getColor(ThemeAttr.button)!!), PorterDuff.Mode.SRC_IN)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Turning the device back to portrait closes the card.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        // Unless the preference flag is set, the sensor decides orientation while the card is
        // visible, and onPause locks it again.
        if (!(application as WhiteLabelApplication).appPreferences.prefs.getBoolean(AppPreferences.membershipCardNotFromOrientationChangeKey, false)) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
        }
        handler.sendEmptyMessageDelayed(MSG_FULLSCREEN, 0.toLong())
    }

    override fun onPause() {
        super.onPause()
        if (!(application as WhiteLabelApplication).appPreferences.prefs.getBoolean(AppPreferences.membershipCardNotFromOrientationChangeKey, false)) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_NOSENSOR
        }
        // Pending fullscreen messages are dropped first, so a queued one cannot act after the
        // pause, and then system UI is requested.
        handler.removeMessages(MSG_FULLSCREEN)
        handler.sendEmptyMessage(MSG_SHOW_SYSTEM_UI)
    }

    override fun onBackPressed() {
        // Back closes the card only when the flag is set, and it then clears the flag; otherwise
        // the press is ignored.
        if ((application as WhiteLabelApplication).appPreferences.prefs.getBoolean(AppPreferences.membershipCardNotFromOrientationChangeKey, false)) {
            super.onBackPressed()
            (application as WhiteLabelApplication).appPreferences.prefs.edit().putBoolean(AppPreferences.membershipCardNotFromOrientationChangeKey, false).apply()
        }
    }

    /**
     * Joins label and value with a newline, colouring the label black and the value grey and
     * leaving the newline at index prefix.length uncoloured. For "NAME" and "Jo" the black span is
     * 0–4 and the grey span 5–7, and an empty suffix gives an empty grey span.
     */
    fun buildStyledText(prefix: String, suffix: String): SpannableString {
        val text = "$prefix\n$suffix"
        val spans = SpannableString(text)
        spans.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, android.R.color.black)), 0, prefix.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spans.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, R.color.mylo_grey)), prefix.length + 1, spans.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spans
    }

    companion object {
        const val MSG_FULLSCREEN = 1
        const val MSG_SHOW_SYSTEM_UI = 2
    }
}
