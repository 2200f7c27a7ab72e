/*
 * Gathers stateless UI helpers for the white-label client: toasts and snack messages, window and
 * system-bar flags, barcode rendering, dialogs, and binding of offers, opening hours and hero
 * images. Toasts go through runOnUiThread, so any thread may call them; snack messages are
 * scheduled on the shared snackQueue executor. bindBarcodeView uses encodeBarcodeBitmap for the
 * image and addReadabilitySpaces for the footer text. enableFullscreenWindow and
 * restoreWindowState set and clear the same window flags, and createCornerShape builds on
 * createRoundedShape. Apart from snackQueue, the helpers keep no state between calls.
 */
package com.vallera.podifi.android.client.whitelabel.lib.utils

import logging.AppLogger
import text.ServiceHolder
import snack.SnackMessage
import app.messaging2.ViewAction
import com.google.zxing.MultiFormatWriter
import com.google.zxing.common.BitMatrix
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import androidx.core.content.ContextCompat
import shimmer.ShimmerLayout
import shimmer.ShimmerStyle
import fonts.FontLoader
import androidx.core.graphics.ColorUtils
import clicks.ClickDispatcher
import app.startup.AgentBootstrap

import kotlin.Lazy
import com.google.android.material.shape.EdgeTreatment
import com.google.android.material.shape.AbsoluteCornerSize
import com.google.android.material.shape.ShapeAppearanceModel
import com.google.android.material.shape.RoundedCornerTreatment
import com.google.android.play.core.review.ReviewManagerFactory
import rating.RatingCompleteListener
import app.beacon.PodifiMessageListener
import com.google.firebase.crashlytics.FirebaseCrashlytics
import windowing.WindowHelper
import login.LoginMode
import app.barcode.PdfBarcodeHelper
import app.form.ClippedCircleBadge
import app.form.LoyaltyPointsOverlay
import app.form.OfferCardView
import app.form.TextOverlay
import app.messaging.MessengerIpcClient
import app.rewards.ObjectHolder
import flow.MainNavigator
import whitelabel.push.PushMessageDispatcher
import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.app.AlertDialog
import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.content.Intent
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.InputType
import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.Display
import android.view.InflateException
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.WebView
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.emoji2.text.BannerRunnable
import androidx.recyclerview.widget.RecyclerView
import com.facebook.login.widget.LoginButton
import com.google.android.gms.internal.measurement.CommandPoolExecutor
import com.google.android.material.snackbar.SnackbarContentLayout
import com.vallera.podifi.android.client.whitelabel.lib.R
import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication
import com.vallera.podifi.android.client.whitelabel.lib.ui.activity.IntentForwardingActivity
import com.vallera.podifi.android.client.whitelabel.lib.ui.activity.WhiteLabelMainActivity
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.BaseFragment
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.HeroFragment
import com.vallera.podifi.android.client.whitelabel.lib.ui.views.AspectRatioPointedImageView
import com.vallera.podifi.android.client.whitelabel.lib.ui.views.BannerView
import com.vallera.podifi.android.sdk.PodifiSdk
import com.vallera.podifi.android.sdk.message.BaseMessage
import com.vallera.podifi.android.sdk.model.Consumer
import com.vallera.podifi.android.sdk.model.HeroImage
import com.vallera.podifi.android.sdk.model.HeroImage.HeroVerificationMethod
import com.vallera.podifi.android.sdk.model.HeroImageScreen
import com.vallera.podifi.android.sdk.model.LoyaltyScheme
import com.vallera.podifi.android.sdk.model.Offer
import com.vallera.podifi.android.sdk.model.OfferAvailability
import com.vallera.podifi.android.sdk.model.OpeningHour
import java.lang.ref.WeakReference
import java.util.EnumMap
import java.util.Locale
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

object UiUtils {

  /**
   * Shared by every showSnackbar call. Its holder is cast to ScheduledExecutorService there and
   * each snack is scheduled on it, so the cast must hold for snacks to appear.
   */
  @JvmField
  val snackQueue = ServiceHolder(7)

  /**
   * A null context returns without effect and a null message becomes an empty string. The toast is
   * wrapped in a ToastRunnable and passed to runOnUiThread: it runs inline on the main thread and
   * is posted to it from any other thread.
   */
  @JvmStatic
  fun showToast(context: Context?, message: String?, shouldUseLongDuration: Boolean) {
    if (context == null) {
      return
    }
    runOnUiThread(ToastRunnable(context, message ?: "", shouldUseLongDuration))
  }

  /**
   * Reverses enableFullscreenWindow. It resets systemUiVisibility to 0, which clears every flag
   * that method set, drops LAYOUT_NO_LIMITS, and switches cutout mode off on P and later. The
   * keyboard is hidden only when PlatformUtils.hasLollipop() is true.
   */
  @JvmStatic
  fun restoreWindowState(activity: WhiteLabelMainActivity, shouldShowBottomMenu: Boolean) {
    if (PlatformUtils.hasLollipop()) {
      activity.hideKeyboard()
    }
    activity.window.decorView.systemUiVisibility = 0
    activity.window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      // The attributes are changed and then assigned back to the window, because the window only
      // applies them when they are set again.
      val attributes = activity.window.attributes
      WindowHelper.disableCutoutMode(attributes)
      activity.window.attributes = attributes
    }
    if (shouldShowBottomMenu) {
      activity.showBottomMenu()
    }
  }

  /**
   * Enables full screen mode for the given activity (hides navigation and system bars)
   */
  @JvmStatic
  fun enableFullscreenWindow(activity: WhiteLabelMainActivity?) {
    // Fullscreen is skipped when PdfBarcodeHelper.findVisibleFragment finds a fragment, and also
    // when the activity is null, which logs a warning.
    val shouldEnable = if (activity != null) {
      (PdfBarcodeHelper.findVisibleFragment(activity) == null)
    } else {
      AppLogger.logger.warn("Could not enable full window as activity reference is null")
      false
    }

    if (!shouldEnable) {
      return
    }

    val window = activity!!.window // non-null when shouldEnable is true
    val decorView = window.decorView
    // Content is laid out under the status and navigation bars, with stable insets. Both bars are
    // hidden, and IMMERSIVE_STICKY lets a swipe show them for a moment before they hide again.
    val uiFlags = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
        View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
        View.SYSTEM_UI_FLAG_FULLSCREEN or
        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
    decorView.systemUiVisibility = uiFlags

    // LAYOUT_IN_SCREEN is set only above P, while cutout mode is set from P on. On P itself, only
    // the cutout mode changes.
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
      window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
          WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN)
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      val attributes = window.attributes
      WindowHelper.enableCutoutMode(attributes)
      window.attributes = attributes
    }
    // restoreWindowState shows the bottom menu again when its flag is true.
    activity.hideBottomMenu()
  }

  /**
   * Shows a snack message with a configurable action.
   *
   * @param message     Message to show
   * @param view        In what view the snack should be shown
   * @param action      Action title (empty action is not shown)
   * @param listener    Callback used to handle the action (can be null)
   */
  @JvmStatic
  fun showSnackbar(message: String?, view: View?, action: String?, listener: View.OnClickListener?) {
    // A null view or a blank message only logs a warning. All building work runs inside a try, so
    // any failure while building the snack is logged rather than thrown.
    if (view != null && !AppUtils.isStringBlank(message)) {
      try {
        val snack = SnackMessage.create(view, message)
        val snackView = snack!!.snackView
        // The snack background uses R.color.start_color, and both the message and the action text
        // are white.
        snackView.setBackgroundColor(snackView.resources.getColor(R.color.start_color))
        val textView = snackView.findViewById<TextView>(R.id.snackbar_text)

        val textColor = view.resources.getColor(R.color.white)
        if (textView != null) {
          textView.setTextColor(textColor)
        } else {
          AppLogger.logger.debug("Snackbar text view is null!")
        }

        // The first child of the snack view is cast to SnackbarContentLayout to reach the action
        // button. The button is shown only for a non-empty action, with the listener wrapped in
        // ViewAction(0, snack, listener). hasAction follows the button's visibility.
        val actionView = (snackView.getChildAt(0) as SnackbarContentLayout).actionView
        if (!TextUtils.isEmpty(action)) {
          snack.hasAction = true
          actionView.visibility = View.VISIBLE
          actionView.text = action
          actionView.setOnClickListener(ViewAction(0, snack, listener))
        } else {
          // With no action, the click handler is removed as well as hidden, so no listener stays
          // attached to the snack.
          actionView.visibility = View.GONE
          actionView.setOnClickListener(null)
          snack.hasAction = false
        }

        (snackView.getChildAt(0) as SnackbarContentLayout).actionView.setTextColor(textColor)
        // The snack is wrapped in SnackRunnable(1, queue, snack) and scheduled with zero delay. It
        // is shown on the executor, not inline, so showSnackbar returns before the snack appears.
        val queue = snackQueue
        AppLogger.logger.info("Snack executing: %s", snack)
        (queue.holder as ScheduledExecutorService).schedule(SnackRunnable(1, queue, snack), 0L,
            TimeUnit.MILLISECONDS)

      } catch (e: Exception) {
        AppLogger.logger.error(e, "Failed to show a snack message, %s", message)
      }
    } else {
      AppLogger.logger.warn("Tried to show empty snack (or use an empty view), not showing!")
    }
  }

  /**
   * Renders the barcode value as an image into the barcode view found in the given view and
   * sets the value as text of the barcode number view.
   */
  @JvmStatic
  fun bindBarcodeView(view: View, barcodeValue: String?, barcodeTextColor: Int,
      barcodeMetadata: String?, barcodeTouchListener: View.OnTouchListener?,
      shouldSpaceFooter: Boolean, shouldSetMargins: Boolean,
      navigator: MainNavigator?) {

    // Works in two phases. The labelled run block sets up the browser link, the barcode image and
    // the banner; the code after it sets the footer number. A bare return in a catch ends the
    // whole method, while return@barcode ends only the first phase.
    val logger = AppLogger.logger
    logger.debug("Inflating barcode view ...")
    // A missing or unsupported barcode image still gets the footer text below
    run barcode@{
      try {
        val barcodeView = view.findViewById<ImageView>(R.id.barcode)
        val showInBrowserView = view.findViewById<TextView>(R.id.show_in_browser)
        // When the show_barcodes_in_browser flag is true, the link takes the theme body text color
        // for its text and, through SRC_ATOP, for its background. It may get a bottom margin, and
        // a click runs ViewAction(9, view, barcodeValue). Otherwise the link is hidden.
        if (view.resources.getBoolean(R.bool.show_barcodes_in_browser)) {
          val app = view.context.applicationContext as WhiteLabelApplication
          val color = app.objectHolder.configurationOrDefault.themeHolder.getColor(ThemeAttr.bodyText)
          showInBrowserView.setTextColor(color)
          showInBrowserView.background.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
          if (shouldSetMargins) {
            val params = showInBrowserView.layoutParams as ViewGroup.MarginLayoutParams
            // The 12dp bottom margin is converted to pixels for this screen; at density 2.0 it
            // becomes 24px.
            params.setMargins(0, 0, 0, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f,
                view.resources.displayMetrics).toInt())
            showInBrowserView.layoutParams = params
          }

          showInBrowserView.setOnClickListener(ViewAction(9, view, barcodeValue))
        } else {
          showInBrowserView.visibility = View.GONE
        }
        if (barcodeView == null) {
          return@barcode
        }
        // The metadata is matched against "ean128" and "qr" in lowercase under the default locale,
        // so "QR" or "EAN128" also match. A null or other value hides the image and skips the rest
        // of the first phase.
        if (barcodeMetadata == null || !(barcodeMetadata.lowercase(Locale.getDefault()) == "ean128" || barcodeMetadata.lowercase(Locale.getDefault()) == "qr")) {
          barcodeView.visibility = View.GONE
          return@barcode
        } else {
          barcodeView.visibility = View.VISIBLE
        }
        barcodeView.setOnTouchListener(barcodeTouchListener)

        // ean128 maps to CODE_128 and qr to QR_CODE; the check above guarantees one of the two.
        val encoding =
            if (barcodeMetadata.lowercase(Locale.getDefault()) == "ean128") BarcodeFormat.CODE_128 else BarcodeFormat.QR_CODE
        val displayMetrics = view.context.resources.displayMetrics
        val baseSize = view.context.resources.getInteger(R.integer.default_barcode_size)
        // The base size from resources is converted to pixels and rounded. For example, base 100
        // at density 2.75 gives 275.5, so 275. A QR code is drawn 275 by 275, and CODE_128 is
        // twice as wide, 550 by 275.
        val size = (displayMetrics.density * baseSize + .5f).toInt()
        val bitmap = encodeBarcodeBitmap(barcodeValue, encoding, if (encoding == BarcodeFormat.QR_CODE) size else size * 2, size)
        barcodeView.setImageBitmap(bitmap)
        // The formatted barcode_description with the value becomes the content description that
        // accessibility services read.
        view.contentDescription =
            String.format(AppUtils.getThemeString(view.context, R.string.barcode_description), barcodeValue)

        // The banner runnable is built with an ObjectHolder from the application and navigator. It
        // goes through runOnUiThread only when the layout contains a redemption_banner.
        val objectHolder = ObjectHolder(PlatformUtils.getApplication(view.context), navigator)
        val bannerView = view.findViewById<BannerView>(R.id.redemption_banner)
        if (bannerView != null) {
          runOnUiThread(BannerRunnable(objectHolder, bannerView, bannerView, 16))
        }
      } catch (e: Exception) {
        // The bare return leaves bindBarcodeView entirely, so after any failure in the first phase
        // the footer number is never set.
        logger.error(e, "Could not generate barcode!")
        return
      }
    }

    try {
      val barcodeNumberView = view.findViewById<TextView>(R.id.barcode_number)
      // With shouldSpaceFooter set, the number is split into groups by addReadabilitySpaces. For
      // example, 12345678 becomes " 1234 5678".
      if (shouldSpaceFooter) {
        barcodeNumberView.text = addReadabilitySpaces(barcodeValue)
      } else {
        barcodeNumberView.text = barcodeValue
      }
      barcodeNumberView.setTextColor(barcodeTextColor)
      logger.debug("Inflating barcode view ... set barcode footer text to:$barcodeValue")
    } catch (e: Exception) {
      logger.error(e, "Could not generate barcode!")
      return
    }

  }

  /**
   * Render a barcode image bitmap
   *
   * @param barcodeText   the code to render
   * @param encoding      which encoding type to use for the bitmap rendering
   * @param width         width of the image in pixels
   * @param height        height of the image in pixels
   */
  @JvmStatic @Throws(com.google.zxing.WriterException::class)
  fun encodeBarcodeBitmap(barcodeText: String?, encoding: BarcodeFormat, width: Int,
      height: Int): Bitmap? {

    // A null text returns null before any hints are built. bindBarcodeView then passes that null
    // to setImageBitmap.
    if (barcodeText == null) {
      return null
    }
    var hints: EnumMap<EncodeHintType, Any?>? = null
    hints = EnumMap(
        EncodeHintType::class.java)
    // MARGIN sets the quiet zone around the code to 1 module.
    hints[EncodeHintType.MARGIN] = 1

    var format: String? = null
    // Stops at the first character above 0xFF and then adds a UTF-8 character set hint. For
    // example, "ABC" and "Ä" (0xC4) add no hint, while "€" (0x20AC) adds UTF-8. Without the hint,
    // the writer's default character set applies.
    for (i in 0 until barcodeText.length) {
      if (barcodeText[i].toInt() > 0xFF) {
        format = "UTF-8"
        break
      }
    }
    if (format != null) {
      // The map is built again with the same margin plus the character set.
      hints = EnumMap(EncodeHintType::class.java)
      hints[EncodeHintType.MARGIN] = 1
      hints[EncodeHintType.CHARACTER_SET] = format
    }

    val writer = MultiFormatWriter()
    val bitMatrix: BitMatrix
    try {
      // An IllegalArgumentException, raised for content the chosen format rejects, gives null. A
      // WriterException still propagates, as declared by @Throws.
      bitMatrix = writer.encode(barcodeText, encoding, width, height, hints)
    } catch (e: IllegalArgumentException) {
      return null
    }

    // The matrix size can differ from the requested width and height, so the bitmap takes the
    // matrix's own size. Pixels are stored row by row: in a 3-wide matrix, pixel (1, 2) is at
    // index 2*3+1 = 7.
    val w = bitMatrix.width
    val h = bitMatrix.height
    val pixels = IntArray(w * h)
    for (y in 0 until h) {
      val offset = y * w
      for (x in 0 until w) {
        // A set module becomes opaque black and an unset one opaque white.
        pixels[offset + x] = if (bitMatrix.get(x, y)) -0x1000000 else -0x1
      }
    }
    val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
    bitmap.setPixels(pixels, 0, w, 0, 0, w, h)
    return bitmap
  }

  /**
   * Show a confirm dialog and run the given command on positive button press.
   *
   * @param activity         Activity to use
   * @param runnableOnAccept Runnable to execute on accept
   */
  @JvmStatic
  fun showConfirmDialog(activity: WhiteLabelMainActivity?, runnableOnAccept: Runnable?) {
    // A null activity shows nothing. The accept runnable is wrapped in
    // ClickAction(runnableOnAccept, 1), and the dialog is shown through the activity's
    // backStackHelper with themed title, message and button texts.
    if (activity != null) {
      activity.backStackHelper.showDialog(ClickAction(runnableOnAccept, 1),
          AppUtils.getThemeString(activity, R.string.confirm_dialog_title),
          AppUtils.getThemeString(activity, R.string.confirm_dialog_message),
          AppUtils.getThemeString(activity, R.string.confirm_dialog_negative),
          AppUtils.getThemeString(activity, R.string.confirm_dialog_positive),
          false, "")
    }
  }

  /**
   * Shows a confirmation prompt for updated email/phone number
   */
  @JvmStatic
  fun showContactUpdateDialog(isEmailDialog: Boolean, navigator: MainNavigator,
      app: WhiteLabelApplication, fragment: BaseFragment,
      sdk: PodifiSdk, pushMessageDispatcher: PushMessageDispatcher) {
    // Without a logged-in consumer, the not-logged-in dialog is shown instead and no input dialog
    // is built.
    val consumer = sdk.consumer
    if (consumer == null) {
      navigator.showNotLoggedInDialog(R.string.logged_out_setup_notifications_message)
      return
    }

    val title: String
    val description: String
    val hint: String
    val contact: String?
    if (isEmailDialog) {
      title = AppUtils.getThemeString(app, R.string.update_email_prompt_title)
      description = AppUtils.getThemeString(app, R.string.update_email_prompt_description)
      hint = AppUtils.getThemeString(app, R.string.update_email_one_time_password_hint)
      contact = consumer.email
    } else {
      title = AppUtils.getThemeString(app, R.string.update_phone_prompt_title)
      description = AppUtils.getThemeString(app, R.string.update_phone_prompt_description)
      hint = AppUtils.getThemeString(app, R.string.update_phone_one_time_password_hint)
      contact = consumer.phoneNumber
    }
    val builder = AlertDialog.Builder(fragment.context)
    val dialogView = fragment.layoutInflater.inflate(R.layout.consumer_data_input_dialog, null)
    builder.setView(dialogView)
    builder.setTitle(title)
    builder.setMessage(description)

    val et: EditText = dialogView.findViewById(R.id.consumer_data_input)
    et.hint = hint
    // countryCode() gives defaultHint and phoneHint() its formatted form. Both are computed for
    // the email dialog too, where only the listener receives defaultHint.
    val contactHints = CommandPoolExecutor(app, 25)
    val defaultHint = contactHints.countryCode()
    val formattedDefaultHint = contactHints.phoneHint(defaultHint)
    if (isEmailDialog) {
      et.setText(contact)
    } else {
      // The supplement text is shown only when both the code and its formatted form are non-blank.
      if (!AppUtils.isStringBlank(defaultHint) && !AppUtils.isStringBlank(formattedDefaultHint)) {
        val supplementText = dialogView.findViewById<TextView>(R.id.consumer_field_supplement)
        supplementText.visibility = View.VISIBLE
        supplementText.text = formattedDefaultHint

      }
      // A saved phone number fills the field, with the cursor placed at its end.
      if (!contact.isNullOrEmpty()) {
        et.setText(contact)
        et.setSelection(contact.length)
      }
    }
    // Tablets and the email variant get a text keyboard with email variation; phones entering a
    // phone number get the phone keypad. Suggestions are off in both cases.
    val inputType =
        if (app.resources.getBoolean(R.bool.is_tablet_size) || isEmailDialog) InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
        else InputType.TYPE_CLASS_PHONE or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
    et.inputType = inputType

    // The negative button has no listener, so it only dismisses the dialog.
    builder.setNegativeButton(AppUtils.getThemeString(app, 2131951926), null)

    // The positive button hands the input field, the consumer, the SDK, the dispatcher and
    // defaultHint to VerifyConsumerClickListener.
    builder.setPositiveButton(AppUtils.getThemeString(app, R.string.self_provide_cta),
        VerifyConsumerClickListener(fragment, et, isEmailDialog, consumer, sdk,
            pushMessageDispatcher, app, defaultHint))

    // show() creates the dialog. The steps below need its window and buttons, which exist only
    // once the dialog has been created.
    val dialog = builder.show()

    val alertContext = builder.context
    if (alertContext != null) {
      dialog.window!!.setBackgroundDrawable(ContextCompat.getDrawable(alertContext, R.drawable.round_corner))
    }
    val alertOkButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
    // Each edit of the input is passed to NonBlankTextValidator, which holds the positive button.
    et.addTextChangedListener(NonBlankTextValidator(alertOkButton))
    // Focus is requested only when InputMethodManager.isActive is false.
    if (!(app.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).isActive) {
      et.requestFocus()
    }
    // A prefilled contact enables the positive button at once, without waiting for an edit.
    if (!contact.isNullOrEmpty()) {
      alertOkButton.isEnabled = true
    }
    // This must run after show(), because before that getButton returns null and no color would be
    // applied.
    applyDialogButtonColors(dialog)
  }

  @JvmStatic
  fun bindLoyaltyOrOffer(view: OfferCardView, displayable: Displayable?, app: WhiteLabelApplication,
      parentView: ViewGroup, loyaltyMessageListener: FragmentMessageListener?,
      offerMessageListener: FragmentMessageListener?) {
    // Only an unsaved displayable is refreshed, a saved one is bound directly
    if (displayable == null || displayable.isSaved()) {
      // A null displayable binds nothing; the card is only attached if needed and brought to the
      // front.
      if (displayable != null) {
        view.bind(displayable)
      }
      // The view is added only when it has no parent, so binding repeatedly does not add it
      // again.
      if (view.parent == null) {
        parentView.addView(view)
      }
      parentView.bringChildToFront(view)
    } else {
      view.setDisplayable(displayable)
      if (view.parent == null) {
        parentView.addView(view)
      }
      // While the refresh runs, the card shows fixed placeholder title and code texts and the
      // refreshing message in its expiry view.
      view.titleView.text = "Detail Title"
      view.codeText.text = "123456789"
      val expiryView = view.expiryView
      expiryView.text = AppUtils.getThemeString(expiryView.context, R.string.refreshing_offer_msg)

      // Swap the details layout for a shimmer layout wrapping it, at the same position
      val detailsLayout = view.detailsLayout
      val context = detailsLayout.context
      val shimmerStyle = ShimmerStyle(ContextCompat.getColor(context, 2131100597),
          ContextCompat.getColor(context, 2131100598), ShimmerLayout.DEFAULT_MOTION)
      // The shimmer takes over the details layout's index and layout params, so it fills the same
      // slot. For example, details at index 2 become a shimmer at index 2. If the details layout
      // has no parent, the shimmer is built but not added anywhere.
      val parentGroup = detailsLayout.parent as? ViewGroup
      val index = parentGroup?.indexOfChild(detailsLayout) ?: 0
      val layoutParams = detailsLayout.layoutParams
      parentGroup?.removeView(detailsLayout)
      val shimmerLayout = ShimmerLayout(detailsLayout, shimmerStyle)
      if (layoutParams != null) {
        shimmerLayout.layoutParams = layoutParams
      }
      parentGroup?.addView(shimmerLayout, index)
      view.shimmerLayout = shimmerLayout
      // The shimmer runs in 500ms passes and is started after the details are shown and the
      // placeholder is hidden.
      shimmerLayout.setShimmerDurationInMillis(500L)

      view.detailsLayout.visibility = View.VISIBLE
      view.placeholderLayout.visibility = View.GONE
      view.shimmerLayout.start()
      val item = displayable.item
      if (displayable.isLoyaltyScheme()) {
        // The listeners are cast without checks to the SDK's message listener types for issuing a
        // scheme or an offer, so they must accept those messages. A displayable that is neither
        // gets no SDK call.
        @Suppress("UNCHECKED_CAST") app.sdk.issueLoyaltyScheme(loyaltyMessageListener as com.vallera.podifi.android.sdk.message.MessageListener<com.vallera.podifi.android.sdk.message.IssueLoyaltySchemeMessage>?, item as LoyaltyScheme?)
      } else if (displayable.isOffer()) {
        @Suppress("UNCHECKED_CAST") app.sdk.issueOffer(offerMessageListener as com.vallera.podifi.android.sdk.message.MessageListener<com.vallera.podifi.android.sdk.message.IssueOfferMessage>?, item as Offer?)
      }
    }
  }

  @JvmStatic
  fun bindOfferAvailability(
    title: TextView,
    times: Array<TextView>, availabilities: List<OfferAvailability>?
  ) {
    // A null list writes the unavailable label into the first view only. An empty list changes no
    // view.
    val unavailableLabel = AppUtils.getThemeString(title.context, R.string.opening_hours_no_hours_available)
    if (availabilities == null) {
      times[0].text = unavailableLabel
      return
    }

    val buffer = StringBuilder()

    // Availability i fills times[i] as "start - end"; entries beyond the number of views are
    // ignored.
    for (i in availabilities.indices) {
      if (i >= times.size) {
        break
      }
      val offer = availabilities[i]
      buffer.setLength(0)
      // One entry with a missing or empty time overwrites the first view with the unavailable
      // label and stops. For example, [09:00 to 17:00, then a null start] leaves times[0] showing
      // the label, not "09:00 - 17:00".
      if (offer.startTime == null || offer.startTime.length <= 0
          || offer.endTime == null || offer.endTime.length <= 0) {
        times[0].text = unavailableLabel
        return
      }
      buffer.append(offer.startTime)
      buffer.append(" - ")
      buffer.append(offer.endTime)
      val logMessage = "opening time:$buffer"
      AppLogger.logger.debug(logMessage)

      times[i].text = buffer.toString()
    }
  }

  @JvmStatic
  fun bindOpeningHours(
    title: TextView,
    times: Array<TextView>, openingHours: List<OpeningHour>?, shouldHideUnsetHours: Boolean
  ) {
    val closedLabel = AppUtils.getThemeString(title.context, R.string.closed)
    // A null or empty list hides the title and every time view.
    if (openingHours.isNullOrEmpty()) {
      title.visibility = View.GONE
      times.forEach { it.visibility = View.GONE }
      return
    }
    var shouldHide = false

    val buffer = StringBuilder()
    for (i in openingHours.indices) {
      if (i >= times.size) {
        // Stop when there are more opening hours than views
        break
      }
      val openingHour = openingHours[i]
      buffer.setLength(0)
      val startTime = openingHour.getStartTime()
      val endTime = openingHour.getEndTime()
      // Start "Closed" with a missing end shows the localized closed label; any other missing time
      // hides the whole block. "--:--" in either time hides the block when shouldHideUnsetHours is
      // set, and otherwise shows an empty line. Other entries show as "start-end", without spaces.
      if (startTime == null || endTime == null) {
        if (startTime != null && startTime == "Closed") {
          buffer.append(closedLabel)
        } else {
          shouldHide = true
        }
      } else if (startTime == "--:--" || endTime == "--:--") {
        if (shouldHideUnsetHours) {
          shouldHide = true
        } else {
          buffer.append("")
        }
      } else {
        buffer.append(startTime)
        buffer.append("-")
        buffer.append(endTime)
      }
      times[i].text = buffer.toString()
    }
    // A single hidden entry hides the title and every view. Otherwise all views are made visible,
    // including views past the end of the list, which keep their earlier text.
    if (shouldHide) {
      title.visibility = View.GONE
      times.forEach { it.visibility = View.GONE }
    } else {
      title.visibility = View.VISIBLE
      times.forEach { it.visibility = View.VISIBLE }
    }
  }

  /**
   * Sets the given badge view image as grayscale
   *
   * @param imageView      badge view to manipulate
   * @param shouldGrayscale whether or not to enable grayscale
   */
  @JvmStatic
  fun setGrayscale(imageView: ImageView, shouldGrayscale: Boolean) {
    // Saturation 0 removes all color. Passing false clears any color filter on the view, not only
    // this one.
    if (shouldGrayscale) {
      val matrix = ColorMatrix()
      matrix.setSaturation(0f)
      val filter = ColorMatrixColorFilter(matrix)
      imageView.colorFilter = filter
    } else {
      imageView.colorFilter = null
    }
  }

  /**
   * Sets hero image and styles it using configured style settings.
   */
  @JvmStatic
  fun setupHeroImage(view: AspectRatioPointedImageView, heroImage: HeroImage?) {
    // heroImage and the application must be non-null. The screen type sets the overlays: POINT and
    // LOYALTY get a circular badge only when a loyalty scheme matches the resource, and WALLET
    // builds its text style without a resource.
    val app = PlatformUtils.getApplication(view.context)
    val heroConfig = heroImage!!.getScreen()
    val imageWidth =
        ScreenWidthSpec(app!!.applicationContext, app.objectHolder.configurationOrDefault.screenWidthRatio())
    // The spacing is the configured width only when that width is a percentage; otherwise it is
    // 0.0.
    val spacingMultiplier = if (imageWidth.usePercent) imageWidth.width else 0.0
    val windowManager = app.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    val metrics = DisplayMetrics()
    @Suppress("DEPRECATION")
    windowManager.defaultDisplay.getMetrics(metrics)
    val heroResource = heroImage.resource
    val styleAttributes = heroImage.getSettings()
    val loyaltyBadge: ClippedCircleBadge?
    if (heroConfig === HeroImageScreen.POINT || heroConfig === HeroImageScreen.LOYALTY) {
      // The MessengerIpcClient carries the badge style in its fields: logLevel takes the body text
      // color, tag the matched scheme, settings the hero settings, and buffer the loaded typeface.
      val loyaltyStyle = MessengerIpcClient()
      val themeHolder =
          (app.applicationContext as WhiteLabelApplication).objectHolder.configurationOrDefault.themeHolder
      loyaltyStyle.logLevel = themeHolder.getColor(ThemeAttr.bodyText)
      loyaltyStyle.tag = app.objectHolder.findLoyaltyScheme(heroResource, false)
      loyaltyStyle.settings = styleAttributes
      loyaltyStyle.buffer = FontLoader(app).typefaceSource.value
      loyaltyBadge = if ((loyaltyStyle.tag as LoyaltyScheme?) != null) {
        val badgeApp = view.context.applicationContext as WhiteLabelApplication
        // The badge is filled with the theme background color and given 8f. POINT draws a
        // TextOverlay on it, and LOYALTY a LoyaltyPointsOverlay.
        ClippedCircleBadge(badgeApp.objectHolder.configurationOrDefault.themeHolder.getColor(ThemeAttr.background), 8f).apply {
          overlay = if (heroConfig == HeroImageScreen.POINT)
            TextOverlay(loyaltyStyle)
          else
            LoyaltyPointsOverlay(loyaltyStyle)
        }
      } else {
        null
      }
    } else {
      loyaltyBadge = null
    }

    val textStyle: HeroImageTextStyle
    if (heroConfig === HeroImageScreen.WALLET) {
      textStyle = HeroImageTextStyle(app, null, heroImage)
    } else {
      @Suppress("DEPRECATION")
      textStyle = HeroImageTextStyle(app, heroImage.getResource(), heroImage)
    }
    val textView = TextOverlay(textStyle)
    textView.extraSpacing = spacingMultiplier
    // A null badge is assigned as well, which clears any badge a reused view still had.
    view.drawer = loyaltyBadge
    view.textDrawer = textView
  }

  @JvmStatic
  fun getTranslucentSecondaryBackground(context: Context): Int {
    val app = context.applicationContext as WhiteLabelApplication
    val themeHolder = app.objectHolder.configurationOrDefault.themeHolder
    // Alpha 125 of 255 is about 49% opacity. For example, 0xFF336699 becomes 0x7D336699.
    return ColorUtils.setAlphaComponent(themeHolder.getColor(ThemeAttr.backgroundSecondary), 125)
  }

  /**
   * Starts listing pulse color change animation for the given container.
   */
  @JvmStatic
  fun startColorPulseAnimation(listingPulseView: View?, descriptionString: String?): ValueAnimator {

    (listingPulseView!!.findViewById<View>(R.id.listing_progress_description) as TextView).text =
        descriptionString
    // The content description joins the listing_notice text and the description with a single
    // space.
    listingPulseView.contentDescription = String.format("%s %s",
        AppUtils.getThemeString(listingPulseView.context, R.string.listing_notice),
        descriptionString)
    val colorAnimView = listingPulseView.findViewById<View>(
        R.id.color_animator)
    val updatePulse =
        BackgroundColorUpdater(
            colorAnimView)
    val context = listingPulseView.context
    WeakReference(context)
    // The theme holder is looked up only once, on first use, and both colors come from that one
    // result.
    val themeHolder = lazy { AgentBootstrap.getThemeHolder(context) }
    val blankState = ThemeAttr.background
    val startValue =
        (themeHolder.value as ThemeColorPalette).getColor(blankState)
    val appState = ThemeAttr.primary
    val endValue =
        (themeHolder.value as ThemeColorPalette).getColor(appState)
    // Fades from the theme background to the primary color in 1500ms and back, with no end: each
    // full cycle takes 3 seconds. Each frame goes to BackgroundColorUpdater. The caller gets the
    // animator and must cancel it, because it never stops by itself.
    val color = ValueAnimator.ofObject(ArgbEvaluator(), startValue, endValue)
    color.duration = 1500
    color.repeatCount = ValueAnimator.INFINITE
    color.repeatMode = ValueAnimator.REVERSE
    color.addUpdateListener(updatePulse)
    color.start()
    return color
  }

  /**
   * Shows a login prompt
   */
  @JvmStatic
  fun showLoginPrompt(activity: WhiteLabelMainActivity, loginButton: LoginButton, rootView: View) {
    val builder = AlertDialog.Builder(activity)
    val app = activity.application as WhiteLabelApplication
    val loginState = app.appPreferences.externalLoginType
    // Mode 0 needs the "facebookLogin" preference (default true) and gives the login button
    // ClickDispatcher(loginButton, 3). Mode 1 needs the registered flag (default false) and gives
    // ClickDispatcher(rootView, 4). Any other mode, or an unset preference, returns without
    // showing a dialog.
    val state = LoginMode.resolve(loginState)
    val message: String
    if (state == 0) {
      if (!app.appPreferences.prefs.getBoolean("facebookLogin", true)) {
        return
      }
      message = AppUtils.getThemeString(app, R.string.facebook_login_prompt_message)
      builder.setPositiveButton(
          AppUtils.getThemeString(app, 2131951619),
          ClickDispatcher(loginButton, 3))
    } else if (state == 1) {
      if (!app.appPreferences.prefs.getBoolean(AppPreferences.userRegisteredKey, false)) {
        return
      }
      message = AppUtils.getThemeString(app, R.string.consumer_not_authorized_message)
      builder.setPositiveButton(AppUtils.getThemeString(app, 2131951619),
          ClickDispatcher(rootView, 4))
    } else {
      return
    }
    builder.setMessage(message).setNegativeButton(AppUtils.getThemeString(app, 2131951699),
        NoOpClickListener())
    builder.create()
    builder.show()
  }

  /**
   * Starts the in-app review flow if the consumer should rate the app
   */
  @JvmStatic
  fun requestAppRating(mActivity: WhiteLabelMainActivity?, app: WhiteLabelApplication?) {
    // Does nothing unless an activity and a consumer exist and the consumer's rateApp is true.
    if (app == null || app.sdk.consumer == null || !app.sdk.consumer.rateApp
        || mActivity == null) {
      return
    }
    try {
      val context = mActivity.applicationContext
      val reviewClient =
          ReviewManagerFactory.create(context ?: mActivity)
      // The review flow is requested asynchronously, and RatingCompleteListener handles its
      // result.
      reviewClient.requestReviewFlow().addOnCompleteListener(
          RatingCompleteListener(16, reviewClient, mActivity))

      // rateApp is set to false and sent to the SDK right away, whatever the flow's result. Once
      // the SDK holds this consumer, later calls return at the check above.
      val newConsumer = Consumer.Builder(app.sdk.consumer).setRateApp(false).build()
      @Suppress("UNCHECKED_CAST") app.sdk.updateConsumer(PodifiMessageListener(1) as com.vallera.podifi.android.sdk.message.MessageListener<com.vallera.podifi.android.sdk.message.UpdateConsumerMessage>, newConsumer)
    } catch (e: Resources.NotFoundException) {
      AppLogger.logger.error(e, "App name not found")
    }
  }

  @JvmStatic
  fun createRoundedShape(cornerRadius: Float?): ShapeAppearanceModel {
    val topEdge = EdgeTreatment()
    val rightEdge = EdgeTreatment()
    val bottomEdge = EdgeTreatment()
    val leftEdge = EdgeTreatment()
    // A null radius throws here. The radius is used as-is, in pixels.
    val radius = cornerRadius!!
    val corner = RoundedCornerTreatment()
    val topLeftSize = AbsoluteCornerSize(radius)
    val topRightSize = AbsoluteCornerSize(radius)
    val bottomRightSize = AbsoluteCornerSize(radius)
    val bottomLeftSize = AbsoluteCornerSize(radius)
    // The same corner on all four sides, each with the given radius
    val spec = ShapeAppearanceModel.builder()
    spec.setTopLeftCorner(corner)
    spec.setTopRightCorner(corner)
    spec.setBottomRightCorner(corner)
    spec.setBottomLeftCorner(corner)
    spec.setTopLeftCornerSize(topLeftSize)
    spec.setTopRightCornerSize(topRightSize)
    spec.setBottomRightCornerSize(bottomRightSize)
    spec.setBottomLeftCornerSize(bottomLeftSize)
    // Plain EdgeTreatment instances keep all four edges straight between the rounded corners.
    spec.setTopEdge(topEdge)
    spec.setRightEdge(rightEdge)
    spec.setBottomEdge(bottomEdge)
    spec.setLeftEdge(leftEdge)
    return spec.build()
  }

  @JvmStatic
  fun showErrorToast(errorMessageResId: Int, eventMessage: BaseMessage, context: Context,
      shouldUseLongDuration: Boolean) {
    // A non-blank error message from the event is shown; otherwise the given string resource is
    // shown.
    if (!AppUtils.isStringBlank(eventMessage.errorMessage)) {
      showToast(context, eventMessage.errorMessage, shouldUseLongDuration)
    } else {
      showToastResource(errorMessageResId, context, shouldUseLongDuration)
    }
  }

  @JvmStatic
  fun showToastResource(resourceId: Int, context: Context?, shouldUseLongDuration: Boolean) {
    // A null context yields a null message, and showToast then returns without effect.
    showToast(context, context?.let { AppUtils.getThemeString(it, resourceId) }, shouldUseLongDuration)
  }

  /**
   * A shape drawable with all four corners rounded by the given radius; callers set its fill.
   */
  @JvmStatic
  fun createCornerShape(cornerRadius: Float?): com.google.android.material.shape.MaterialShapeDrawable {
    return com.google.android.material.shape.MaterialShapeDrawable(createRoundedShape(cornerRadius))
  }

  /**
   * The height the view takes in its parent: its measured height plus its top and bottom margins.
   */
  @JvmStatic
  fun getFullHeight(view: View?): Float {
    // A null view gives 0. The view's current height is used, so it is 0 before layout. Without
    // margin params only the height counts. For example, height 100 with margins 8 and 12 gives
    // 120.
    if (view == null) {
      return 0f
    }
    val params = view.layoutParams as? ViewGroup.MarginLayoutParams
    return (view.height + (params?.topMargin ?: 0) + (params?.bottomMargin ?: 0)).toFloat()
  }

  @JvmStatic
  fun dpToPixels(dp: Float, context: Context): Float {
    val resources = context.resources
    val metrics = resources.displayMetrics
    // densityDpi divided by 160 gives pixels per dp. At 480dpi, 16dp becomes 48px.
    return dp * (metrics.densityDpi / 160f)
  }

  /**
   * Invokes the given runnable on the UI thread.
   */
  @JvmStatic
  fun runOnUiThread(runnable: Runnable) {
    // On the main thread the runnable runs before this returns. From any other thread it is posted
    // and runs later, after the caller has moved on.
    if (Thread.currentThread() == Looper.getMainLooper().thread) {
      runnable.run()
    } else {
      val mainHandler = Handler(Looper.getMainLooper())
      mainHandler.post(runnable)
    }
  }

  /**
   * Sets the input text value if not blank, otherwise sets visibility
   * of the view to `View.GONE`.
   *
   * @param view            view to modify
   * @param value           value to set
   * @param shouldBeGoneWhenBlank whether to set view gone or invisible
   */
  @JvmStatic
  fun setTextOrHide(view: TextView, value: String?, shouldBeGoneWhenBlank: Boolean) {
    // A blank value leaves the old text in place and only changes visibility. INVISIBLE keeps the
    // view's space in the layout, while GONE removes it.
    if (!AppUtils.isStringBlank(value)) {
      view.visibility = View.VISIBLE
      view.text = value
    } else {
      if (shouldBeGoneWhenBlank) {
        view.visibility = View.GONE
      } else {
        view.visibility = View.INVISIBLE
      }
    }
  }

  @JvmStatic
  fun applyDialogButtonColors(dialog: AlertDialog) {
    // Enabled maps to opaque black and disabled to light grey (0xFFCCCCCC). The first matching
    // state wins, so enabled is listed first. A dialog not yet shown has no button, and nothing
    // changes.
    val states = arrayOf(intArrayOf(android.R.attr.state_enabled),
        intArrayOf(-android.R.attr.state_enabled))
    val colors = intArrayOf(-0x1000000, -0x333334)
    val button: TextView? = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
    button?.setTextColor(ColorStateList(states, colors))
  }

  @JvmStatic
  fun addReadabilitySpaces(text: String?): String? {
    var result: String? = null
    if (text != null) {
      // The group size is picked by length: first 4, then 5, then 3. A space goes before each
      // group, including the first. For example, length 8 gives " 1234 5678", length 15 gives
      // groups of 5, and length 7 stays unchanged. Null stays null and "" stays "".
      val entryLen = text.length
      val bigKeyBuf = StringBuilder()
      val chars = text.toCharArray()
      for (pos in chars.indices) {
        val character = chars[pos]
        // barcode split
        if (entryLen % 4 == 0) {
          if (pos % 4 == 0) {
            bigKeyBuf.append(" ")
          }
        } else if (entryLen % 5 == 0) {
          if (pos % 5 == 0) {
            bigKeyBuf.append(" ")
          }
        } else if (entryLen % 3 == 0) {
          if (pos % 3 == 0) {
            bigKeyBuf.append(" ")
          }
        }
        bigKeyBuf.append(character)
      }
      result = bigKeyBuf.toString()
    }
    AppLogger.logger.debug("Processing string for readability, old:$text new:$result")
    return result
  }

  @JvmStatic
  fun getTopCutoutInset(view: View?): Int {
    // Gives 0 below P, for a null view, for a view with no window insets, or for a display without
    // a cutout.
    if (view != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      val insets = view.rootWindowInsets
      if (insets != null) {
        val cutout = insets.displayCutout
        if (cutout != null) {
          return cutout.safeInsetTop
        }
      }
    }
    return 0
  }

  @JvmStatic
  fun bindHeroVerification(fragment: HeroFragment, heroImage: HeroImage, touchView: View) {
    val consumer = fragment.app!!.sdk
        .consumer
    // && binds tighter than ||, so the touch view is hidden when no check is needed, when SMS is
    // required and smsVerified is set, or when EMAIL is required and emailVerified is set. Without
    // a consumer, SMS and EMAIL images still get the touch listener.
    if (heroImage.getVerificationMethod() === HeroVerificationMethod.NONE || heroImage.getVerificationMethod() === HeroVerificationMethod.SMS && consumer != null && consumer.smsVerified || heroImage.getVerificationMethod() === HeroVerificationMethod.EMAIL && consumer != null && consumer.emailVerified) {
      touchView.visibility = View.GONE
      return
    }
    touchView.setOnTouchListener(HeroImageTouchListener(fragment, heroImage))
  }

  @JvmStatic
  fun getScreenWidthRatio(width: Double, display: Display): Double {
    var percent = 0.0
    val displayMetrics = DisplayMetrics()
    display.getMetrics(displayMetrics)
    // The screen width in pixels is divided by width; a width of 0 or less gives 0. For example,
    // 1080px and 360 give 3.0.
    if (width > 0) {
      percent = displayMetrics.widthPixels / width
    }
    return percent
  }

  @JvmStatic
  fun shouldOverrideUrl(webView: WebView?, url: Uri?): Boolean {
    var result = false
    if (webView != null && url != null) {
      try {
        val context = webView.context
        // mailto links open a chooser for ACTION_SENDTO and tel links a chooser for ACTION_DIAL.
        // Both return true, so the WebView does not load them.
        if (url.toString().startsWith("mailto:")) {
          val sendIntent: Intent = Intent(Intent.ACTION_SENDTO)
          sendIntent.setData(url)
          context.startActivity(Intent.createChooser(sendIntent,
              AppUtils.getThemeString(context, R.string.web_view_mailto)))
          return true
        } else if (url.toString().startsWith("tel:")) {
          val sendIntent: Intent = Intent(Intent.ACTION_DIAL, url)
          context.startActivity(Intent.createChooser(sendIntent,
              AppUtils.getThemeString(context, R.string.web_view_tel)))
          return true
        }
        val pathSuffix = context.getString(R.string.deep_link_test_package_suffix)
        AppLogger.logger.info("Deep link test package suffix: %s, url: %s", pathSuffix, url)
        val deepLinkHost = context.getString(R.string.deep_link_host)
        // The host is compared without case under the default locale, while the first path segment
        // must equal the suffix exactly. A URL without a host throws inside the try and ends as
        // false.
        if (url.host.lowercase(Locale.getDefault()) == deepLinkHost.lowercase(Locale.getDefault())) {
          val paths = url.pathSegments
          if (paths != null && paths.size > 0 && paths[0] == pathSuffix) {
            val app =
                PlatformUtils.getApplication(webView.context)
            val activityRef = app?.activityHost
            // A live main activity handles the link itself with handleUri(url, 5000). Otherwise an
            // explicit intent to this package's IntentForwardingActivity carries the URL.
            val mainActivity =
                if (activityRef != null) activityRef.get() as WhiteLabelMainActivity? else null
            if (mainActivity != null) {
              mainActivity.handleUri(url, 5000)
            } else {
              val appIntent = Intent(Intent.ACTION_VIEW)
              appIntent.setClassName(context.packageName,
                  IntentForwardingActivity::class.java.name)
              appIntent.setData(url)
              context.startActivity(appIntent)
            }
            return true
          }
        }
      } catch (e: Exception) {
        AppLogger.logger.error(e, "Failed to handle url loading in web view")
      }
    }
    // Reached for any URL not handled above, and after an exception, so the WebView loads the page
    // itself.
    return result
  }

  @JvmStatic
  fun inflateSafely(inflater: LayoutInflater, parent: RecyclerView?): View {
    return try {
      // attachToRoot is false, so the RecyclerView adds the view itself. Only InflateException is
      // caught; any other error propagates.
      inflater.inflate(R.layout.recipe_offer_list_item, parent, false)
    } catch (e: InflateException) {
      AppLogger.logger.error(e, "Failed to inflate")
      val context = inflater.context
      val app = PlatformUtils.getApplication(context)
      if (app != null) {
        // Report the failure as a non-fatal crash
        val component = FirebaseCrashlytics.getInstance()
        // This report runs only when the application is available.
        component.recordException(e)
      }
      // After a failed inflation, the caller still gets a non-null, empty view built from the
      // inflater's context.
      View(context)
    }
  }
}
