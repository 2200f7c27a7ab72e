package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment

import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.Matrix
import android.media.ExifInterface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.text.Editable
import android.view.DisplayCutout
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView

import com.facebook.login.widget.LoginButton
import com.google.android.gms.internal.measurement.StringHelpers
import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication
import com.vallera.podifi.android.client.whitelabel.lib.model.AdditionalText
import com.vallera.podifi.android.client.whitelabel.lib.model.AppSettings
import com.vallera.podifi.android.client.whitelabel.lib.model.MabResource
import com.vallera.podifi.android.client.whitelabel.lib.model.Optin
import com.vallera.podifi.android.client.whitelabel.lib.ui.activity.WhiteLabelMainActivity
import com.vallera.podifi.android.client.whitelabel.lib.ui.views.BannerView
import com.vallera.podifi.android.client.whitelabel.lib.ui.views.CustomDatePicker
import com.vallera.podifi.android.client.whitelabel.lib.ui.views.CustomPasswordEditor
import com.vallera.podifi.android.client.whitelabel.lib.ui.views.ThemedCloseImageButton
import com.vallera.podifi.android.client.whitelabel.lib.ui.views.ThemedImageView
import com.vallera.podifi.android.client.whitelabel.lib.ui.views.ThemedTextView
import com.vallera.podifi.android.client.whitelabel.lib.utils.ActionBarHelper
import com.vallera.podifi.android.client.whitelabel.lib.utils.AppPreferences
import com.vallera.podifi.android.client.whitelabel.lib.utils.AppUtils
import com.vallera.podifi.android.client.whitelabel.lib.utils.ConsumerNames
import com.vallera.podifi.android.client.whitelabel.lib.utils.DisplayAttributes
import com.vallera.podifi.android.client.whitelabel.lib.utils.FilteredConfiguration
import com.vallera.podifi.android.client.whitelabel.lib.utils.PasswordStrengthChecker
import com.vallera.podifi.android.client.whitelabel.lib.utils.PermissionRequester
import com.vallera.podifi.android.client.whitelabel.lib.utils.ThemeAttr
import com.vallera.podifi.android.client.whitelabel.lib.utils.ThemeColorPalette
import com.bumptech.glide.request.target.BitmapImageViewTarget
import com.vallera.podifi.android.client.whitelabel.lib.utils.UiUtils
import com.vallera.podifi.android.client.whitelabel.lib.utils.WhiteLabelUtils
import com.vallera.podifi.android.sdk.model.Consumer
import com.vallera.podifi.android.sdk.model.ConsumerVerification
import com.vallera.podifi.android.sdk.model.Sex
import com.vallera.podifi.android.sdk.model.Site
import actions.DispatchCallback
import actions.DispatchClickListener
import logging.AppLogger
import com.facebook.CallbackManager
import comparison.TextComparison
import com.facebook.login.LoginManager
import focus.FocusHintListener
import formfields.RegistrationFormFields
import app.form.TextInput
import app.form.FrameTextField
import app.form.LinearTextField
import app.form.OptinView2
import app.form.ValueInput
import app.form.OptinView
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.BaseRequestOptions
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.load.resource.bitmap.CenterCrop as ImageTransformation
import com.bumptech.glide.load.model.GlideUrl
import app.ui.menu.SwipeRefreshListener
import logging.Logger
import observers.FieldChangeListener
import select.SelectList as SelectFieldConfig
import app.rewards.ObjectHolder
import scheduling.DispatchRunnable
import touch.CheckBoxBackgroundTouchListener
import java.io.IOException
import java.util.ArrayList
import java.util.Arrays
import java.util.Calendar
import java.util.Collections
import java.util.Date
import java.util.HashMap
import java.util.regex.Pattern

/**
 * Implements ItemPickerFactory through createListener, which hands a list dialog the listener
 * stored under its label in pickerConfigs; most behaviour is driven from the lifecycle callbacks
 * near the end of the class.
 */
class RegistrationFragment : BaseFragment(), ItemPickerFactory, SwipeRefreshListener {

    /**
     * Names of the fields the form shows, split from the settings' registration fields in
     * onViewCreated; in quick registration it is replaced by requiredFields. Being lateinit, any
     * read before onViewCreated has set it, as in bindViews, buildConsumer or isAnyUnsavedField,
     * throws UninitializedPropertyAccessException.
     */
    lateinit var fieldsLayout: List<String>
    /**
     * Field names from the "nonEditableFields" setting; applyNonEditableFields only consults it in
     * edit mode, and only for names that also appear in fieldsLayout.
     */
    lateinit var uneditableFields: List<String>
    /**
     * Select-list settings for the five generic select fields, parsed from settings select options
     * 1 to 5 at the start of bindViews; a null entry makes setupSelectField hide that field even
     * when fieldsLayout names it.
     */
    @JvmField var service1: SelectFieldConfig? = null
    @JvmField var service2: SelectFieldConfig? = null
    @JvmField var service3: SelectFieldConfig? = null
    @JvmField var service4: SelectFieldConfig? = null
    @JvmField var service5: SelectFieldConfig? = null
    /**
     * Root view of the form, set in onViewCreated and cleared in onDestroyView; the insert-index
     * and view-removal helpers dereference it with !!, so they may only run while the view exists.
     */
    @JvmField var formView: View? = null
    @JvmField var logoutMessageHandler: LogoutMessageHandler? = null
    @JvmField var loggingOut = false
    @JvmField var usernameInput: EditText? = null
    @JvmField var primaryConfirmListener: ConfirmActionListener? = null
    @JvmField var emailInput: EditText? = null
    @JvmField var secondaryConfirmListener: ConfirmActionListener? = null
    @JvmField var passwordInput: CustomPasswordEditor? = null
    @JvmField var deleteConsumerResponseCallback: DeleteConsumerResultCallback? = null
    @JvmField var fullnameInput: EditText? = null
    @JvmField var phoneNumberInput: EditText? = null
    @JvmField var postcodeInput: EditText? = null
    /**
     * Facebook token taken from the EXTRA_FACEBOOK_TOKEN argument, or from preferences when the
     * argument is absent; when non-null, buildConsumer sends it as the "facebookTokenKey"
     * attribute.
     */
    @JvmField var authToken: String? = null
    @JvmField var selectGender: RadioGroup? = null
    @JvmField var loginCallback: LoginCallback? = null
    @JvmField var genderUnspecifiedOption: RadioButton? = null
    @JvmField var callbackManager: CallbackManager? = null
    @JvmField var genderMaleOption: RadioButton? = null
    @JvmField var facebookLoginButtonAlt: LoginButton? = null
    @JvmField var genderFemaleOption: RadioButton? = null
    @JvmField var facebookLoginButton: View? = null
    @JvmField var dobPicker: CustomDatePicker? = null
    @JvmField var socialLoginContainer: LinearLayout? = null
    @JvmField var monthOfBirthPicker: CustomDatePicker? = null
    @JvmField var googleLoginButton: View? = null
    @JvmField var membershipNumberInput: EditText? = null
    /**
     * Photo for the membership photo field, set by onPhotoSelected or copied from the user's image
     * during binding; it satisfies a mandatory photo in validateForm and is sent by buildConsumer
     * when the photo field is shown.
     */
    @JvmField var photoBitmap: Bitmap? = null
    @JvmField var selectSiteValue: TextView? = null
    @JvmField var optins: Array<Optin>? = null
    @JvmField var selectSiteSection: ViewGroup? = null
    @JvmField var additionalTextCategories: Array<AdditionalText>? = null
    @JvmField var selectEntryField1: TextView? = null
    /**
     * True when the enhanced-registration layout was inflated in onCreateView; it decides which
     * container and anchor ids the insert-index helpers search and whether rows are built as
     * OptinView and LinearTextField or as OptinView2 and FrameTextField.
     */
    @JvmField var usesLargeFont = false
    @JvmField var selectEntryField2: TextView? = null
    /**
     * Created in onViewCreated from the view's context; bindViews shows its phoneHint under the
     * mobile field, and verifyContact passes its countryCode with the entered phone number.
     */
    @JvmField var phoneNumberHelper: com.google.android.gms.internal.measurement.CommandPoolExecutor? = null
    @JvmField var selectEntryField3: TextView? = null
    /**
     * When true, the password section shows the editor's show/hide button and its strength text;
     * otherwise the show/hide button is hidden once a user's password has been filled in.
     */
    @JvmField var prefillPassword = false
    @JvmField var selectEntryField4: TextView? = null
    /**
     * Read from EXTRA_IS_IN_CONTINUATION_MODE; lets the quick-registration trimming of fields,
     * optins and additional texts apply even when currentMode is not NEW.
     */
    @JvmField var forceQuickRegForm = false
    @JvmField var selectEntryField5: TextView? = null
    /**
     * Top margin of the close button, recorded in setUpCloseButton before the base class adjusts
     * it; showBanner writes it back after padding the banner for a display cutout. It stays 0
     * until setUpCloseButton has run.
     */
    @JvmField var backgroundTopMargin = 0
    @JvmField var selectEntryField1Button1: ViewGroup? = null
    /**
     * Set in onViewCreated: true only when quick registration applies, false otherwise. The
     * section-header logic reads it with !!, so it must be set before bindViews runs.
     */
    @JvmField var skipMissingFieldCheck: Boolean? = null
    @JvmField var selectEntryField2Button1: ViewGroup? = null
    /**
     * Set by onLogoutConfirmed just before it submits the form.
     */
    @JvmField var submitRequested = false
    @JvmField var selectEntryField3Button1: ViewGroup? = null
    /**
     * Optional per-screen form configuration from EXTRA_FORM_CONFIGURATION. When present,
     * formSettings filters the app settings through it, its flags can hide section headers, the
     * logout and switch links and the close button, its title replaces the button text, and
     * submitRegistration in EDIT mode starts from the stored consumer without the extra checks.
     */
    @JvmField var appFormConfiguration: RegisterFragmentConfiguration? = null
    @JvmField var selectEntryField4Button1: ViewGroup? = null
    @JvmField var photoPermissionRequester: PermissionRequester? = null
    @JvmField var selectEntryField5Button1: ViewGroup? = null
    @JvmField var promoCodeInput: EditText? = null
    @JvmField var termsAndConditionsCheckbox: CheckBox? = null
    @JvmField var termsAcceptLayout: RelativeLayout? = null
    @JvmField var formFields: RegistrationFormFields? = null
    @JvmField var privacyCheckbox: CheckBox? = null
    @JvmField var privacyAcceptLayout: RelativeLayout? = null
    @JvmField var termsAndConditionsToggle: TextView? = null
    /**
     * Email or phone target set by verifyContact. submitRegistration clears it on every exit path
     * except after sending an update, so it is still set while an update started from
     * verifyContact is in flight.
     */
    @JvmField var mEmailOrMobileEnteredForVerification: ConsumerVerification? = null
    @JvmField var privacyToggle: TextView? = null
    @JvmField var selectPhotoLinearLayout: ThemedImageView? = null
    /**
     * Makes onStart show the login prompt at most once per created view; onViewCreated resets it
     * to false at its end.
     */
    @JvmField var hasCheckedLogin = false
    @JvmField var selectPhotoButton: View? = null
    @JvmField var selectPhotoHintTextView: TextView? = null
    /**
     * Created in onCreate and passed by submitRegistration to the SDK's registerConsumer, while
     * mUpdateCallback plays the same part for updateConsumer. Both stay null when onCreate
     * returned early for lack of an app.
     */
    @JvmField var mRegisterCallback: RegisterCallback? = null
    @JvmField var inviteIdInput: EditText? = null
    @JvmField var continueButton: Button? = null
    @JvmField var mUpdateCallback: UpdateConsumerCallback? = null
    @JvmField var toggleLoginButton: TextView? = null
    @JvmField var backButton: TextView? = null
    @JvmField var closeButton: ThemedCloseImageButton? = null
    @JvmField var formContainer: LinearLayout? = null
    @JvmField var selectSiteKey: String? = null
    @JvmField var selectSiteName: String? = null
    /**
     * Consumer whose values prefill the form: the SDK's current consumer at onViewCreated, else
     * the presaved snapshot, possibly replaced later by preFillForm. A non-null user also decides
     * the submit button text, the switch-account link and whether a promotion code is still
     * demanded.
     */
    @JvmField var user: Consumer? = null
    /**
     * Mandatory field names split from the settings' mandatory fields in onViewCreated;
     * validation, required-hint marking, hint colours and change listeners all loop over this
     * list.
     */
    lateinit var requiredFields: List<String>
    /**
     * Missing-item count from the previous validateForm call, or -1 before the first one.
     * validateForm shows its toast only when the new count is larger, e.g. 2 then 3, never on the
     * first run and never when the count falls.
     */
    @JvmField var lastMissingFieldCount = -1

    // Section shown last in the form; its divider is hidden once the form is built.
    @JvmField var lastVisibleSection: View? = null
    /**
     * Emptied in onDestroy.
     */
    @JvmField val retainedItems = ArrayList<Any?>()
    /**
     * Facebook read permissions handed to the alternate login button in bindViews; onViewCreated
     * appends "email" and, when a boolean resource is set, "user_birthday".
     */
    @JvmField val permissions = ArrayList<String>()
    /**
     * Item-picker listeners keyed by dialog label; createListener returns the entry whose key
     * equals a dialog's dialogLabel, or null.
     */
    @JvmField val pickerConfigs = HashMap<Any?, Any?>()
    @JvmField val formListener = FieldChangeListener(this, 25)
    /**
     * Listener passed to the SDK's verifyConsumer by verifyContact.
     */
    @JvmField val verificationListener = ConsumerMessageListener(this, 1)

    companion object {
        // Shared flag telling onViewCreated to post a delayed restore runnable. Factories set it,
        // onViewCreated overwrites it from the EXTRA_RESTORE_STATE argument, onPause copies it
        // back into the arguments, and presaveForm and onLogoutConfirmed set it to true.
        @JvmField
        var restoreState = false

        // Snapshot of what was typed, kept across instances by presaveForm. When non-null, most
        // prefill code takes values from it before the user, and onViewCreated uses it as the user
        // when the SDK has no consumer.
        @JvmField
        var presavedConsumer: Consumer? = null

        // Shared edit-mode flag set by each factory. It hides social login, enables the back link,
        // locks fields and switches the unsaved-change check to field comparison; resetStaticState
        // leaves it untouched.
        @JvmField
        var isEditMode = false

        // Consumer handed to the continuation factories; preFillForm uses it in place of its own
        // argument. onLogoutConfirmed and resetStaticState clear it.
        @JvmField
        var prefillConsumer: Consumer? = null

        // Shared register mode, read from EXTRA_CURRENT_MODE in both onCreate and onViewCreated,
        // so the arguments of the instance being created win over the previous value.
        @JvmField
        var currentMode: RegisterMode? = null

        // Argument keys are prefixed with the fully qualified class name, which keeps them apart
        // from unprefixed keys in the same bundle.
        @JvmField
        val EXTRA_IS_EDIT_MODE: String = RegistrationFragment::class.java.name + ".isEditMode"

        @JvmField
        val EXTRA_IS_IN_CONTINUATION_MODE: String =
            RegistrationFragment::class.java.name + ".isInContinuationMode"

        @JvmField
        val EXTRA_RESTORE_STATE: String = RegistrationFragment::class.java.name + ".restoreState"

        @JvmField
        val EXTRA_CURRENT_MODE: String = RegistrationFragment::class.java.name + ".currentMode"

        @JvmField
        val EXTRA_FACEBOOK_TOKEN: String = RegistrationFragment::class.java.name + ".facebookToken"

        @JvmField
        val EXTRA_FORM_CONFIGURATION: String =
            RegistrationFragment::class.java.name + ".formConfiguration"

        @JvmField
        val EXTRA_DISPLAY_ATTRIBUTES: String =
            RegistrationFragment::class.java.name + ".displayAttributes"

        // Shared flag set to false by newEditInstanceWithToken and to true by
        // newUpdateRequiredInstance.
        @JvmField
        var forceUpdate = false

        // Splits the configured field lists on any run of whitespace and commas, so "email,
        // password  fullname" gives email, password and fullname. A leading separator yields an
        // empty first entry, which matches no field name.
        @JvmField
        val FIELD_SEPARATOR_PATTERN: Pattern = Pattern.compile("[\\s,]+")

        // Used by applyNonEditableFields to decide whether a stored value already exists.
        @JvmStatic
        fun hasText(text: String?): Boolean {
            return !AppUtils.isEmpty(text)
        }

        // Undoes the social-continuation set-up of preFillForm: sets up the toolbar again, shows
        // the bottom menu, marks state for restoring, drops the prefill consumer and then submits
        // the form. The toolbar and the activity are dereferenced with !!, so both must exist.
        @JvmStatic
        fun onLogoutConfirmed(fragment: RegistrationFragment, actionBarHelper: ActionBarHelper) {
            actionBarHelper.setupToolbar(fragment.toolbar!!, true)
            fragment.getAct()!!.showBottomMenu()
            restoreState = true
            prefillConsumer = null
            fragment.submitRequested = true
            fragment.submitRegistration()
        }

        // Decodes the picked image, rotates it to match its EXIF orientation and shows it in the
        // photo view with a centre crop, keeping the bitmap in photoBitmap for buildConsumer and
        // validateForm. A null URI, a missing photo view or a failed decode leaves everything
        // unchanged.
        @JvmStatic
        fun onPhotoSelected(fragment: RegistrationFragment, uri: Uri?) {
            if (uri == null) {
                return
            }
            if (fragment.selectPhotoLinearLayout == null) {
                return
            }
            var bitmap: Bitmap? = null
            try {
                // A read failure here lands in the IOException handler below, leaving bitmap null
                // so nothing is stored or shown.
                val original = MediaStore.Images.Media.getBitmap(fragment.getAct()!!.contentResolver, uri)
                bitmap = original
                try {
                    // Any failure while reading the orientation, such as a document id without a
                    // colon in getImagePath or a missing Orientation tag making parseInt throw, is
                    // caught below and the unrotated bitmap is kept.
                    val exif = ExifInterface(fragment.getImagePath(uri))
                    val matrix = Matrix()
                    val orientation = Integer.parseInt(exif.getAttribute("Orientation"))
                    // Orientation 3 turns the image 180 degrees, 6 turns it 90 and 8 turns it 270;
                    // any other value leaves the matrix as identity, so the copy made below is
                    // unrotated.
                    if (orientation != 3) {
                        if (orientation != 6) {
                            if (orientation == 8) {
                                matrix.postRotate(270.0f)
                            }
                        } else {
                            matrix.postRotate(90.0f)
                        }
                    } else {
                        matrix.postRotate(180.0f)
                    }
                    // Builds the rotated copy from the whole source bitmap, with filtering on.
                    bitmap = Bitmap.createBitmap(original, 0, 0, original.width, original.height, matrix, true)
                } catch (e: Exception) {
                }
            } catch (e: IOException) {
            }
            // bitmap is null only when decoding failed; then neither photoBitmap nor the view
            // changes.
            if (bitmap != null) {
                fragment.photoBitmap = bitmap
                val context: Context? = fragment.getContext()
                val imageView = fragment.selectPhotoLinearLayout
                // Glide loads the in-memory bitmap with the automatic disk cache strategy and a
                // centre-crop transform into a bitmap target on the photo view; context!! throws
                // if the fragment has been detached.
                val requestBuilder = com.bumptech.glide.Glide.with(context!!).asBitmap().load(bitmap)
                val cacheStrategy: DiskCacheStrategy = DiskCacheStrategy.AUTOMATIC
                val cachedRequest =
                    requestBuilder.apply(RequestOptions().diskCacheStrategy(cacheStrategy) as RequestOptions)
                val options: BaseRequestOptions<*> = RequestOptions()
                val transformedRequest = cachedRequest.apply(options.transform(ImageTransformation()))
                transformedRequest.into(
                    BitmapImageViewTarget(imageView!!),
                )
            }
        }

        /**
         * Returns true when the consumer misses a mandatory field, optin or additional text.
         */
        @JvmStatic
        fun isRegistrationIncomplete(consumer: Consumer?, configuration: AppSettings): Boolean {
            // A null consumer counts as complete. Otherwise three checks run in order and the
            // first failure returns true: mandatory profile fields, then mandatory optins, then
            // mandatory additional texts.
            var requiredFields: List<String> = Collections.emptyList()
            val mandatoryFields = configuration.getMandatoryFields()
            if (mandatoryFields != null) {
                requiredFields = Arrays.asList(*FIELD_SEPARATOR_PATTERN.split(configuration.getMandatoryFields()))
            }
            if (consumer == null) {
                return false
            }
            // Each known field name maps to whether the consumer lacks it. Names the map does not
            // know, such as inviteId, are never counted as missing.
            if (!requiredFields.isEmpty()) {
                val selectFields = Arrays.asList("select1", "select2", "select3", "select4", "select5")
                val fieldResults = HashMap<String, Boolean>()
                for (fieldName in selectFields) {
                    fieldResults[fieldName] = AppUtils.isEmpty(consumer.getAttributes()[fieldName])
                }
                fieldResults["site"] = AppUtils.isEmpty(consumer.getAttributes()["site"])
                fieldResults["dateOfBirth"] = AppUtils.isEmpty(consumer.getDob())
                fieldResults["email"] = AppUtils.isEmpty(consumer.getEmail())
                fieldResults["password"] = AppUtils.isEmpty(consumer.getPassword())
                // Gender is missing when unset or UNKNOWN, and fullname only when both first and
                // last names are empty; dateOfBirth and monthOfBirth both read the same dob value.
                fieldResults["gender"] = consumer.getSex() == null || consumer.getSex() == Sex.UNKNOWN
                fieldResults["membershipNumber"] = AppUtils.isEmpty(consumer.getMembershipNumber())
                fieldResults["monthOfBirth"] = AppUtils.isEmpty(consumer.getDob())
                fieldResults["membershipPhoto"] = AppUtils.isEmpty(consumer.getImageUrl())
                fieldResults["fullname"] =
                    AppUtils.isEmpty(consumer.getFirstName()) && AppUtils.isEmpty(consumer.getLastName())
                fieldResults["mobile"] = AppUtils.isEmpty(consumer.getPhoneNumber())
                fieldResults["postcode"] = AppUtils.isEmpty(consumer.getPostcode())
                fieldResults["promotionCode"] = AppUtils.isEmpty(consumer.getAttributes()["promotionCode"])
                // Agreements count as given only for the attribute strings "true" or "1"; "0",
                // "false" or no attribute all count as missing.
                for (fieldName in Arrays.asList("privacy", "termsAndConditions")) {
                    fieldResults[fieldName] = "true" != consumer.getAttributes()[fieldName] &&
                        "1" != consumer.getAttributes()[fieldName]
                }
                val fieldNames: List<String> = if (configuration.getMandatoryFields() != null) {
                    Arrays.asList(*FIELD_SEPARATOR_PATTERN.split(configuration.getMandatoryFields()))
                } else {
                    Collections.emptyList()
                }
                // Any mandatory name whose entry is true makes the registration incomplete; e.g.
                // mandatory "email, gender" with an empty email returns true before gender is
                // looked at.
                for (fieldName in fieldNames) {
                    if (fieldResults.containsKey(fieldName) && true == fieldResults[fieldName]) {
                        return true
                    }
                }
            }
            // A mandatory optin passes when its value is "true" or "1", or when it is a radio
            // optin with any non-empty value; e.g. a radio value "b" passes while a checkbox value
            // "0" fails.
            val optins = WhiteLabelUtils.parseOptins(configuration.getOptIns())
            if (optins != null) {
                for (optin in optins) {
                    if (optin.mandatory) {
                        val value = getAttributeValue(consumer, optin.name)
                        if ("true" != value && "1" != value &&
                            ("radio" != optin.type || AppUtils.isEmpty(value))
                        ) {
                            return true
                        }
                    }
                }
            }
            // A mandatory additional text fails when the consumer has no attribute, or an empty
            // one, under its name.
            val texts = WhiteLabelUtils.parseAdditionalTexts(configuration.getTexts())
            if (texts != null) {
                for (text in texts) {
                    if (text.mandatory && AppUtils.isEmpty(getAttributeOrNull(consumer, text.name))) {
                        return true
                    }
                }
                return false
            }
            return false
        }

        // Clears the Facebook registration flag and token and logs out of Facebook only when the
        // app considers itself Facebook-registered; a logout failure is logged and swallowed. The
        // login buttons' visibility is re-evaluated in every case.
        @JvmStatic
        fun logOutIfLoggedIn(fragment: RegistrationFragment) {
            if (fragment.getApp()!!.appPreferences.isFacebookRegistered()) {
                fragment.getApp()!!.appPreferences.setFacebookRegistered(false)
                fragment.getApp()!!.appPreferences.clearFacebookToken()
                try {
                    LoginManager.getInstance().logOut()
                } catch (e: Exception) {
                    AppLogger.logger.error(e, "Could not log out from facebook")
                }
            }
            fragment.updateFacebookVisibility()
        }

        // A null site clears both key and name and empties the shown text; validateForm's site
        // check needs both key and name, so clearing makes a mandatory site missing again.
        @JvmStatic
        fun onSiteSelected(fragment: RegistrationFragment, site: Site?) {
            if (site == null) {
                fragment.selectSiteKey = null
                fragment.selectSiteName = null
                fragment.selectSiteValue!!.setText("")
            } else {
                fragment.selectSiteKey = site.getSiteKey()
                val siteName = site.getName()
                fragment.selectSiteName = siteName
                fragment.selectSiteValue!!.setText(siteName)
            }
        }

        // Switches the form into a social-continuation state when the app is Facebook- or
        // Google-registered: the continue button and switch link get new texts and handlers, the
        // email, password and username sections are hidden by the same ids bindViews uses for
        // them, the sign-in header is re-evaluated and the bottom menu is hidden.
        @JvmStatic
        fun preFillForm(fragment: RegistrationFragment, consumer: Consumer?) {
            AppLogger.logger.info("preFillForm consumer=%s, logout=%s", consumer, false)
            if (fragment.getApp()!!.appPreferences.isFacebookRegistered() || fragment.getApp()!!.appPreferences.isGoogleRegistered()) {
                val actionBarHelper = ActionBarHelper(fragment.getAct()!!)
                actionBarHelper.setupToolbar(fragment.toolbar!!, false)
                fragment.continueButton!!.setText(fragment.getThemeString(2131951702))
                val toggle = fragment.formView!!.findViewById<TextView>(2131362282)
                fragment.toggleLoginButton = toggle
                toggle.visibility = View.VISIBLE
                fragment.toggleLoginButton!!.setText(fragment.getThemeString(2131951699))
                fragment.toggleLoginButton!!.setOnClickListener(ActionClickListener2(fragment, 7))
                fragment.continueButton!!.setOnClickListener(DispatchClickListener(5, fragment, actionBarHelper))
                fragment.hideViews(2131362694, 2131362693, 2131362271)
                fragment.hideViews(2131362702, 2131362701, 2131362305)
                fragment.hideViews(2131362708, 2131362707, 2131362353)
                fragment.setupSignInSection(fragment.getView())
                fragment.getAct()!!.hideBottomMenu()
            }
            // prefillConsumer, when set, wins over the argument. Only code that reads user
            // afterwards sees the change; inputs already filled by bindViews are not refilled
            // here.
            val prefill = prefillConsumer
            if (prefill != null) {
                fragment.user = prefill
            } else {
                fragment.user = consumer
            }
        }

        /**
         * Keeps what was typed so far as the presaved consumer, unless the form is still empty.
         */
        @JvmStatic
        fun presaveForm(fragment: RegistrationFragment) {
            // Needs bindViews to have completed, because formFields, its pickers and its password
            // editor are dereferenced without checks.
            val view = fragment.getView()
            val fields = fragment.formFields!!
            val dobPicker = fields.dobPicker as CustomDatePicker
            val monthPicker = fields.monthOfBirthPicker as CustomDatePicker
            // A date counts only when it comes from a visible picker with a non-empty date string.
            val hasDate = dobPicker.visibility == View.VISIBLE && !AppUtils.isEmpty(dobPicker.getDateString()) ||
                monthPicker.visibility == View.VISIBLE && !AppUtils.isEmpty(monthPicker.getDateString())
            // The early return further down happens only if every checked input is blank, neither
            // agreement box is ticked, no optin view is checked and no additional text holds text;
            // any one filled item skips straight to saving.
            if (RegistrationFormFields.isBlank(fields.usernameInput as EditText?) &&
                RegistrationFormFields.isBlank(fields.emailInput as EditText?) &&
                RegistrationFormFields.isBlank(fields.fullnameInput as EditText?) &&
                RegistrationFormFields.isBlank(fields.promoCodeInput as EditText?) &&
                AppUtils.isEmpty((fields.passwordInput as CustomPasswordEditor).getText()) &&
                !hasDate &&
                RegistrationFormFields.isBlank(fields.siteValue as TextView?) &&
                RegistrationFormFields.isBlank(fields.membershipNumberInput as EditText?)
            ) {
                val termsBox = fields.termsCheckbox as CheckBox?
                if (termsBox == null || !termsBox.isChecked) {
                    val privacyBox = fields.privacyCheckbox as CheckBox?
                    if (privacyBox == null || !privacyBox.isChecked) {
                        var filled = false
                        if (view != null) {
                            val act: WhiteLabelMainActivity? = fragment.getAct()
                            // The optin list is parsed again from the app's default configuration
                            // rather than taken from the fragment's optins field.
                            val optinsJson: String? = if (act != null) {
                                val application = act.application as WhiteLabelApplication?
                                val holder: ObjectHolder? = application?.objectHolder
                                if (holder != null) holder.configurationOrDefault.getOptIns() else null
                            } else {
                                null
                            }
                            val optins = WhiteLabelUtils.parseOptins(optinsJson)
                            if (optins != null && optins.size != 0) {
                                for (optin in optins) {
                                    val input: ValueInput? = WhiteLabelUtils.findOptinView(optin.name, act, view)
                                    if (input != null && input.isChecked()) {
                                        filled = true
                                        break
                                    }
                                }
                            }
                        }
                        if (!filled) {
                            val texts = fragment.additionalTextCategories
                            if (texts != null && texts.size != 0) {
                                for (text in texts) {
                                    val input: TextInput? =
                                        com.bumptech.glide.TextInputLookup.find(text.name, fragment.getAct())
                                    if (input != null && !AppUtils.isEmpty(input.getText())) {
                                        filled = true
                                        break
                                    }
                                }
                            }
                            if (!filled) {
                                return
                            }
                        }
                    }
                }
            }
            // An existing snapshot is replaced only while a user is present; with no user, the
            // first snapshot taken is kept and later edits are not saved over it.
            if (presavedConsumer == null || fragment.user != null) {
                presavedConsumer = fragment.buildConsumer(Consumer.Builder())
            }
            restoreState = true
        }

        // Installs a focus listener on a field whose hint was marked as required; a null field
        // throws.
        @JvmStatic
        fun addHintFocusListener(text: EditText?) {
            text!!.setOnFocusChangeListener(FocusHintListener(text, 2))
        }

        // Detaches click, focus and touch listeners, plus the checked-change listener on compound
        // buttons, so the views stop holding listener objects, several of which were built with a
        // reference to this fragment.
        @JvmStatic
        fun clearListeners(view: View?) {
            if (view != null) {
                view.setOnClickListener(null)
                view.setOnFocusChangeListener(null)
                view.setOnTouchListener(null)
                if (CompoundButton::class.java.isAssignableFrom(view.javaClass)) {
                    (view as CompoundButton).setOnCheckedChangeListener(null)
                }
            }
        }

        // Clears the restore flag and both shared consumers; the edit flag, the mode and
        // forceUpdate keep their values.
        @JvmStatic
        fun resetStaticState() {
            restoreState = false
            presavedConsumer = null
            prefillConsumer = null
        }

        // A null view is logged as a warning and ignored, so callers can pass inputs that
        // bindViews set to null.
        @JvmStatic
        fun disableView(view: View?) {
            if (view == null) {
                AppLogger.logger.warn("Cannot disable null view")
                return
            }
            view.isEnabled = false
        }

        // Looks only at direct children and returns the first match, or -1 when none matches; a
        // null container throws.
        @JvmStatic
        fun indexOfChildWithId(container: LinearLayout?, id: Int): Int {
            for (index in 0 until container!!.childCount) {
                if (container.getChildAt(index).id == id) {
                    return index
                }
            }
            return -1
        }

        // Unlike getAttributeValue, returns null both for a null consumer and for a missing
        // attribute.
        @JvmStatic
        fun getAttributeOrNull(consumer: Consumer?, name: String?): String? {
            var value: String? = null
            if (consumer != null) {
                val attribute = consumer.getAttributes()[name]
                if (attribute != null) {
                    value = attribute
                }
            }
            return value
        }

        @JvmStatic
        fun isUpdateRequired(): Boolean {
            return RegisterMode.UPDATE_REQUIRED == currentMode
        }

        // Only the attribute strings "true" and "1" count as accepted; a null consumer never does.
        @JvmStatic
        fun hasPrivacyAccepted(consumer: Consumer?): Boolean {
            var accepted = false
            if (consumer != null) {
                val privacy = consumer.getAttributes()["privacy"]
                if ("true" == privacy || "1" == privacy) {
                    accepted = true
                }
            }
            return accepted
        }

        @JvmStatic
        fun hasTermsAccepted(consumer: Consumer?): Boolean {
            var accepted = false
            if (consumer != null) {
                val terms = consumer.getAttributes()["termsAndConditions"]
                if ("true" == terms || "1" == terms) {
                    accepted = true
                }
            }
            return accepted
        }

        /**
         * Registration form in edit mode, for modifying the user profile.
         */
        @JvmStatic
        fun newEditInstance(displayAttributes: DisplayAttributes?): RegistrationFragment {
            // The edit and restore flags are shared statics set at creation time, so they apply to
            // whichever instance reads them next; the form configuration is explicitly null, so
            // formSettings uses the unfiltered app settings.
            val fragment = RegistrationFragment()
            val args = Bundle()
            args.putBoolean(EXTRA_IS_EDIT_MODE, true)
            args.putSerializable(EXTRA_CURRENT_MODE, RegisterMode.EDIT)
            args.putParcelable(EXTRA_DISPLAY_ATTRIBUTES, displayAttributes)
            args.putParcelable(EXTRA_FORM_CONFIGURATION, null)
            fragment.setArguments(args)
            isEditMode = true
            restoreState = false
            return fragment
        }

        @JvmStatic
        fun newEditInstanceWithToken(consumer: Consumer?, editMode: Boolean, facebookToken: String?): RegistrationFragment {
            // Prepares a continuation form for a consumer who arrived with a social token. The
            // mode key is written twice and the second put wins, so the fragment starts in
            // UPDATE_REQUIRED; the restore flag is set both statically and in the arguments, and
            // the token travels in the arguments to onCreate, which stores it in authToken.
            val fragment = RegistrationFragment()
            val bundle = Bundle()
            bundle.putBoolean(EXTRA_IS_EDIT_MODE, editMode)
            bundle.putSerializable(EXTRA_CURRENT_MODE, RegisterMode.EDIT)
            bundle.putBoolean(EXTRA_IS_IN_CONTINUATION_MODE, true)
            isEditMode = editMode
            prefillConsumer = consumer
            restoreState = true
            bundle.putBoolean(EXTRA_RESTORE_STATE, true)
            forceUpdate = false
            bundle.putSerializable(EXTRA_CURRENT_MODE, RegisterMode.UPDATE_REQUIRED)
            bundle.putString(EXTRA_FACEBOOK_TOKEN, facebookToken)
            fragment.setArguments(bundle)
            return fragment
        }

        @JvmStatic
        fun newUpdateRequiredInstance(consumer: Consumer?, editMode: Boolean): RegistrationFragment {
            // Same continuation set-up as newEditInstanceWithToken but without a token and with
            // forceUpdate set to true; the mode again ends up UPDATE_REQUIRED because the second
            // put overwrites EDIT.
            val fragment = RegistrationFragment()
            val bundle = Bundle()
            bundle.putBoolean(EXTRA_IS_EDIT_MODE, editMode)
            bundle.putSerializable(EXTRA_CURRENT_MODE, RegisterMode.EDIT)
            bundle.putBoolean(EXTRA_IS_IN_CONTINUATION_MODE, true)
            restoreState = true
            bundle.putBoolean(EXTRA_RESTORE_STATE, true)
            isEditMode = editMode
            prefillConsumer = consumer
            forceUpdate = true
            bundle.putSerializable(EXTRA_CURRENT_MODE, RegisterMode.UPDATE_REQUIRED)
            fragment.setArguments(bundle)
            return fragment
        }

        /**
         * Registration form for a new consumer.
         */
        @JvmStatic
        fun newInstance(editMode: Boolean, attrs: DisplayAttributes?): RegistrationFragment {
            // Sets the shared restore flag but puts no EXTRA_RESTORE_STATE into the arguments, so
            // onViewCreated reads false from them until onPause has stored the shared value there.
            val fragment = RegistrationFragment()
            val args = Bundle()
            args.putBoolean(EXTRA_IS_EDIT_MODE, editMode)
            args.putSerializable(EXTRA_CURRENT_MODE, RegisterMode.NEW)
            args.putParcelable(EXTRA_DISPLAY_ATTRIBUTES, attrs)
            fragment.setArguments(args)
            isEditMode = editMode
            restoreState = true
            return fragment
        }

        // Returns the attribute, possibly null, for a consumer; for a null consumer it returns an
        // empty string instead, unlike getAttributeOrNull.
        @JvmStatic
        fun getAttributeValue(consumer: Consumer?, name: String?): String? {
            if (consumer != null) {
                return consumer.getAttributes()[name]
            }
            return ""
        }
    }

    /**
     * Shows the date of birth only when that field is in the layout, taking the presaved dob when
     * it has one and the user's otherwise; a null or empty dob leaves the picker as it is.
     */
    fun fillDateOfBirth() {
        if (fieldsLayout.contains("dateOfBirth")) {
            val presaved = presavedConsumer
            val dob: String?
            if (presaved != null && presaved.getDob() != null) {
                dob = presavedConsumer!!.getDob()
            } else {
                val currentUser = this.user
                if (currentUser != null) {
                    dob = currentUser.getDob()
                } else {
                    dob = null
                }
            }
            if (!AppUtils.isEmpty(dob)) {
                dobPicker!!.setDate(dob!!)
            }
        }
    }

    /**
     * Same source order as fillDateOfBirth but for the month-of-birth picker; both pickers read
     * the same dob value.
     */
    fun fillMonthOfBirth() {
        if (fieldsLayout.contains("monthOfBirth")) {
            val presaved = presavedConsumer
            val dob: String?
            if (presaved != null && presaved.getDob() != null) {
                dob = presavedConsumer!!.getDob()
            } else {
                val currentUser = this.user
                if (currentUser != null) {
                    dob = currentUser.getDob()
                } else {
                    dob = null
                }
            }
            if (!AppUtils.isEmpty(dob)) {
                monthOfBirthPicker!!.setDate(dob!!)
            }
        }
    }

    /**
     * True when the value is non-empty and, for a mandatory field, is not "false" or "0". E.g. a
     * mandatory privacy value "0" gives false, while an optional field holding "0" gives true.
     */
    fun hasAcceptedValue(field: String, value: String?): Boolean {
        return !AppUtils.isEmpty(value) &&
            (!requiredFields.contains(field) || "false" != value && "0" != value)
    }

    val isAnyUnsavedField: Boolean
        get() {
            // buildConsumer also hides the soft keyboard, so reading this property does so as
            // well.
            val consumer = buildConsumer(Consumer.Builder())
            // In edit mode the built consumer is compared with the SDK's stored consumer, but only
            // for fields the layout shows; with no stored consumer nothing counts as unsaved.
            if (isEditMode) {
                val savedConsumer = getApp()!!.sdk.getConsumer() ?: return false
                val hasUsername = fieldsLayout.contains("username")
                val hasEmail = fieldsLayout.contains("email")
                val hasFullname = fieldsLayout.contains("fullname")
                val hasMobile = fieldsLayout.contains("mobile")
                val hasPassword = fieldsLayout.contains("password")
                val hasPostcode = fieldsLayout.contains("postcode")
                val hasGender = fieldsLayout.contains("gender")
                val hasDob = fieldsLayout.contains("dateOfBirth")
                val hasMembershipNumber = fieldsLayout.contains("membershipNumber")
                val hasMonthOfBirth = fieldsLayout.contains("monthOfBirth")
                val hasPhoto = fieldsLayout.contains("membershipPhoto")
                if (consumer == null) {
                    return false
                }
                // All the plain text fields must be unchanged to reach the finer checks below; any
                // changed one falls through to the final return true.
                if ((!hasUsername || !TextComparison.isChanged(savedConsumer.getUserName(), consumer.getUserName())) &&
                    (!hasFullname || !TextComparison.isChanged(savedConsumer.getLastName(), consumer.getLastName())) &&
                    (!hasFullname || !TextComparison.isChanged(savedConsumer.getFirstName(), consumer.getFirstName())) &&
                    (!hasEmail || !TextComparison.isChanged(savedConsumer.getEmail(), consumer.getEmail())) &&
                    (!hasMobile || !TextComparison.isChanged(savedConsumer.getPhoneNumber(), consumer.getPhoneNumber())) &&
                    (!hasPassword || !TextComparison.isChanged(savedConsumer.getPassword(), consumer.getPassword())) &&
                    (!hasPostcode || !TextComparison.isChanged(savedConsumer.getPostcode(), consumer.getPostcode()))
                ) {
                    if (hasGender) {
                        val savedSex = savedConsumer.getSex()
                        val sex = consumer.getSex()
                        // Sex values are compared through their string forms.
                        if (TextComparison.isChanged(savedSex.toString(), sex.toString())) {
                            return true
                        }
                    }
                    // Every attribute stored on the saved consumer must reappear unchanged in the
                    // form's consumer; because that consumer starts from an empty builder, an
                    // attribute the form never writes counts as missing and therefore as a change.
                    val attributes = savedConsumer.getAttributes()
                    val newAttributes = consumer.getAttributes()
                    for (entry in attributes.entries) {
                        val value = newAttributes[entry.key]
                        if (value == null || TextComparison.isChanged(entry.value, value)) {
                            return true
                        }
                    }
                    // Remaining differences: a photo added where none was stored, a changed
                    // membership number, or a changed dob when either date field is shown.
                    return hasPhoto && AppUtils.isEmpty(savedConsumer.getImageUrl()) && consumer.getImage() != null ||
                        (hasMembershipNumber &&
                            TextComparison.isChanged(savedConsumer.getAttributes()["membershipNo"], consumer.getAttributes()["membershipNo"]) ||
                            (hasDob || hasMonthOfBirth) &&
                            TextComparison.isChanged(savedConsumer.getDob(), consumer.getDob()))
                }
            } else if (consumer == null || !consumer.hasContent()) {
                return false
            }
            return true
        }

    /**
     * Only ever makes the social buttons and their container visible; it never hides them, so a
     * button shown earlier stays shown.
     */
    fun updateFacebookVisibility() {
        if (!getApp()!!.appPreferences.isFacebookRegistered() && !isEditMode &&
            formSettings().configuration.getBoolean("facebookLogin", true)
        ) {
            facebookLoginButton!!.visibility = View.VISIBLE
        }
        if (!getApp()!!.appPreferences.isGoogleRegistered() && !isEditMode && formSettings().isGoogleLoginEnabled()) {
            googleLoginButton!!.visibility = View.VISIBLE
        }
        if (facebookLoginButton!!.visibility == View.VISIBLE || googleLoginButton!!.visibility == View.VISIBLE) {
            socialLoginContainer!!.visibility = View.VISIBLE
        }
    }

    /**
     * Checks each mandatory field, then mandatory optins and additional texts, counting the
     * missing ones. With showErrors true each missing input is marked; with false nothing visible
     * changes except the stored count. Returns false when no activity is attached.
     */
    fun validateForm(showErrors: Boolean): Boolean {
        val act = getAct() ?: return false
        var missingCount = 0
        var valid = true
        for (field in requiredFields) {
            // Each branch ends in continue when its field is satisfied; falling out of the when
            // means the field is missing, and valid is cleared right after it.
            when {
                field == "username" -> {
                    if (!AppUtils.isEmpty(usernameInput!!.text.toString())) {
                        continue
                    }
                    missingCount++
                    if (showErrors) {
                        usernameInput!!.setError(getThemeString(2131951948))
                    }
                }
                field == "email" -> {
                    if (!AppUtils.isEmpty(emailInput!!.text.toString())) {
                        continue
                    }
                    missingCount++
                    if (showErrors) {
                        emailInput!!.setError(getThemeString(2131951948))
                    }
                }
                // An empty password is counted first; then, once formFields exists, a score below
                // the configured "passwordStrength" minimum counts as well. Before bindViews has
                // built formFields the strength check is skipped, which is the case during the
                // first silent validation from attachFieldListeners.
                field == "password" -> {
                    if (AppUtils.isEmpty(passwordInput!!.getText())) {
                        missingCount++
                        if (showErrors) {
                            passwordInput!!.setError(getThemeString(2131951948))
                        }
                        valid = false
                    }
                    if (formFields == null) {
                        continue
                    }
                    val editor = passwordInput!!
                    val minimumScore = formSettings().configuration.getInt("passwordStrength", 0)
                    if (editor.getPasswordScore() >= minimumScore) {
                        continue
                    }
                    missingCount++
                    if (showErrors) {
                        passwordInput!!.setError(getThemeString(2131951948))
                    }
                }
                field == "fullname" -> {
                    if (!AppUtils.isEmpty(fullnameInput!!.text.toString())) {
                        continue
                    }
                    missingCount++
                    if (showErrors) {
                        fullnameInput!!.setError(getThemeString(2131951948))
                    }
                }
                field == "mobile" -> {
                    if (!AppUtils.isEmpty(phoneNumberInput!!.text.toString())) {
                        continue
                    }
                    missingCount++
                    if (showErrors) {
                        phoneNumberInput!!.setError(getThemeString(2131951948))
                    }
                }
                field == "postcode" -> {
                    if (!AppUtils.isEmpty(postcodeInput!!.text.toString())) {
                        continue
                    }
                    missingCount++
                    if (showErrors) {
                        postcodeInput!!.setError(getThemeString(2131951948))
                    }
                }
                field == "membershipNumber" -> {
                    if (!AppUtils.isEmpty(membershipNumberInput!!.text.toString())) {
                        continue
                    }
                    missingCount++
                    if (showErrors) {
                        membershipNumberInput!!.setError(getThemeString(2131951948))
                    }
                }
                // Gender counts as missing while the unspecified option is checked, which is what
                // bindViews selects by default.
                field == "gender" -> {
                    if (!genderUnspecifiedOption!!.isChecked) {
                        continue
                    }
                    missingCount++
                    if (showErrors) {
                        genderUnspecifiedOption!!.setError(getThemeString(2131951948))
                    }
                }
                field == "dateOfBirth" -> {
                    // A present date string is written back into its own picker before moving on.
                    if (!AppUtils.isEmpty(dobPicker!!.getDateString())) {
                        val picker = dobPicker!!
                        val dateString = picker.getDateString()
                        if (dateString != null) {
                            picker.setDate(dateString)
                        }
                        continue
                    }
                    missingCount++
                    if (showErrors) {
                        dobPicker!!.setError(true)
                    }
                }
                field == "monthOfBirth" -> {
                    if (!AppUtils.isEmpty(monthOfBirthPicker!!.getDateString())) {
                        val picker = monthOfBirthPicker!!
                        val dateString = picker.getDateString()
                        if (dateString != null) {
                            picker.setDate(dateString)
                        }
                        continue
                    }
                    missingCount++
                    if (showErrors) {
                        monthOfBirthPicker!!.setError(true)
                    }
                }
                field == "membershipPhoto" -> {
                    // A photo is satisfied by a picked bitmap, or by an image URL on the user or
                    // on the presaved consumer.
                    if (photoBitmap != null) {
                        continue
                    }
                    val currentUser = this.user
                    if (currentUser != null && currentUser.getImageUrl() != null) {
                        continue
                    }
                    val presaved = presavedConsumer
                    if (presaved != null && presaved.getImageUrl() != null) {
                        continue
                    }
                    missingCount++
                    if (showErrors) {
                        selectPhotoHintTextView!!.setTextColor(-65536)
                    }
                }
                field == "termsAndConditions" -> {
                    if (termsAndConditionsCheckbox!!.isChecked) {
                        continue
                    }
                    missingCount++
                    if (showErrors) {
                        termsAndConditionsToggle!!.setTextColor(-65536)
                    }
                }
                field == "privacy" -> {
                    if (privacyCheckbox!!.isChecked) {
                        continue
                    }
                    missingCount++
                    if (showErrors) {
                        privacyToggle!!.setTextColor(-65536)
                    }
                }
                field == "site" -> {
                    // Both key and name must be set, as onSiteSelected sets them together.
                    if (selectSiteKey != null && selectSiteName != null) {
                        continue
                    }
                    missingCount++
                    if (showErrors) {
                        selectSiteValue!!.setError(getThemeString(2131951948))
                    }
                }
                field == "select1" -> {
                    if (!AppUtils.isEmpty(selectEntryField1!!.text.toString())) {
                        continue
                    }
                    missingCount++
                    if (showErrors) {
                        selectEntryField1!!.setError(getThemeString(2131951948))
                    }
                }
                field == "select2" -> {
                    if (!AppUtils.isEmpty(selectEntryField2!!.text.toString())) {
                        continue
                    }
                    missingCount++
                    if (showErrors) {
                        selectEntryField2!!.setError(getThemeString(2131951948))
                    }
                }
                field == "select3" -> {
                    if (!AppUtils.isEmpty(selectEntryField3!!.text.toString())) {
                        continue
                    }
                    missingCount++
                    if (showErrors) {
                        selectEntryField3!!.setError(getThemeString(2131951948))
                    }
                }
                field == "select4" -> {
                    if (!AppUtils.isEmpty(selectEntryField4!!.text.toString())) {
                        continue
                    }
                    missingCount++
                    if (showErrors) {
                        selectEntryField4!!.setError(getThemeString(2131951948))
                    }
                }
                field == "select5" -> {
                    if (!AppUtils.isEmpty(selectEntryField5!!.text.toString())) {
                        continue
                    }
                    missingCount++
                    if (showErrors) {
                        selectEntryField5!!.setError(getThemeString(2131951948))
                    }
                }
                // A promotion code is demanded only while there is no user; with a user the name
                // falls to the last branch and is skipped there.
                field == "promotionCode" && this.user == null -> {
                    if (!AppUtils.isEmpty(promoCodeInput!!.text.toString())) {
                        continue
                    }
                    missingCount++
                    if (showErrors) {
                        promoCodeInput!!.setError(getThemeString(2131951948))
                    }
                }
                else -> {
                    // Any other name passes, except inviteId outside edit mode with an empty
                    // input.
                    if (field != "inviteId" || isEditMode ||
                        !AppUtils.isEmpty(inviteIdInput!!.text.toString())
                    ) {
                        continue
                    }
                    missingCount++
                    if (showErrors) {
                        inviteIdInput!!.setError(getThemeString(2131951948))
                    }
                }
            }
            valid = false
        }
        val view = getView()
        val optins = this.optins
        // Only optins whose view can be found are checked; an unchecked mandatory one counts as
        // missing and, when errors are shown, its input is cleared.
        if (optins != null && view != null) {
            for (optin in optins) {
                if (optin.mandatory) {
                    val input: ValueInput? = WhiteLabelUtils.findOptinView(optin.name, act, view)
                    if (input != null && !input.isChecked()) {
                        missingCount++
                        if (showErrors) {
                            input.clear()
                        }
                        valid = false
                    }
                }
            }
        }
        val texts = additionalTextCategories
        if (texts != null) {
            for (text in texts) {
                if (text.mandatory) {
                    val input: TextInput? = com.bumptech.glide.TextInputLookup.find(text.name, act)
                    if (input != null && AppUtils.isEmpty(input.getText())) {
                        missingCount++
                        if (showErrors) {
                            input.setError(getThemeString(2131951948))
                        }
                        valid = false
                    }
                }
            }
        }
        // Example: the silent check from attachFieldListeners records 3; a later submit finding 4
        // missing shows the toast, while one finding 2 does not.
        val lastCount = lastMissingFieldCount
        if (lastCount != -1 && !valid && missingCount > lastCount && showErrors) {
            UiUtils.showToastResource(2131951695, getContext(), true)
        }
        lastMissingFieldCount = missingCount
        return valid
    }

    /**
     * Builds a Consumer from the form on top of whatever the builder already holds: values for
     * fields in the layout come from the inputs, other values fall back to the builder's own
     * consumer. Returns null when no activity is attached.
     */
    fun buildConsumer(builder: Consumer.Builder): Consumer? {
        val logger: Logger = AppLogger.logger
        logger.info("DO REGISTER UPDATE PROFILE")
        val act: WhiteLabelMainActivity = getAct() ?: return null
        // Snapshot of the builder's starting values, used for the fallbacks below and for merging
        // attributes at the end.
        val consumer = builder.build()
        val hasUsername = fieldsLayout.contains("username")
        val hasEmail = fieldsLayout.contains("email")
        // Hides the keyboard using the username input's window when that field is shown, otherwise
        // the email input's, which must then exist.
        val imm = getAct()!!.getSystemService("input_method") as InputMethodManager?
        if (imm != null) {
            if (hasUsername) {
                imm.hideSoftInputFromWindow(usernameInput!!.windowToken, 0)
            } else {
                imm.hideSoftInputFromWindow(emailInput!!.windowToken, 0)
            }
        }
        // Username and email come from their inputs when shown, otherwise from the starting
        // consumer if non-empty, otherwise null.
        val username: String?
        if (hasUsername) {
            username = usernameInput!!.text.toString()
        } else if (!AppUtils.isEmpty(consumer.getUserName())) {
            username = consumer.getUserName()
        } else {
            username = null
        }
        val email: String?
        if (hasEmail) {
            email = emailInput!!.text.toString()
        } else if (!AppUtils.isEmpty(consumer.getEmail())) {
            email = consumer.getEmail()
        } else {
            email = null
        }
        // Falls back to the email when no username is given.
        builder.setUserName(if (username == null) email else username)
        builder.setEmail(email)
        val inviteInput = this.inviteIdInput
        // The invite id is sent only when its field is in the layout and the input exists.
        if (inviteInput != null && inviteInput.text != null && fieldsLayout.contains("inviteId")) {
            builder.setInviteId(this.inviteIdInput!!.text.toString())
        }
        if (passwordInput != null && fieldsLayout.contains("password")) {
            builder.setPassword(passwordInput!!.getText())
        }
        val nameInput = fullnameInput
        if (nameInput != null && fieldsLayout.contains("fullname")) {
            // Splits at the first space: "Ana Maria Lopez" gives first name "Ana" and last name
            // "Maria Lopez". A name with no space, or whose first space is at position 0 such as "
            // Ana", is kept whole as the first name with an empty last name.
            var firstName = fullnameInput!!.text.toString()
            val spaceIndex = firstName.indexOf(" ")
            val lastName: String
            if (firstName.trim { it <= ' ' }.length > 0 && spaceIndex > 0) {
                val first = firstName.substring(0, spaceIndex)
                lastName = firstName.substring(spaceIndex + 1)
                firstName = first
            } else {
                lastName = ""
            }
            builder.setFirstName(firstName)
            builder.setLastName(lastName)
        }
        if (phoneNumberInput != null && fieldsLayout.contains("mobile")) {
            builder.setPhoneNumber(phoneNumberInput!!.text.toString())
        }
        if (postcodeInput != null && fieldsLayout.contains("postcode")) {
            builder.setPostcode(postcodeInput!!.text.toString())
        }
        // With the gender field shown, the checked radio sets the sex, and if none is checked the
        // builder's sex is left alone. Without the field, the starting consumer's sex is kept, or
        // UNKNOWN when it has none.
        if (selectGender != null && fieldsLayout.contains("gender")) {
            if (genderUnspecifiedOption!!.isChecked) {
                builder.setSex(Sex.UNKNOWN)
            } else if (genderMaleOption!!.isChecked) {
                builder.setSex(Sex.MALE)
            } else if (genderFemaleOption!!.isChecked) {
                builder.setSex(Sex.FEMALE)
            }
        } else {
            builder.setSex(if (consumer != null && consumer.getSex() != null) consumer.getSex() else Sex.UNKNOWN)
        }
        // Date of birth takes precedence over month of birth; a null date string leaves the
        // builder's dob unchanged.
        val picker = dobPicker
        val dateString: String?
        if (fieldsLayout.contains("dateOfBirth") && picker != null) {
            dateString = picker.getDateString()
        } else if (fieldsLayout.contains("monthOfBirth")) {
            val monthPicker = monthOfBirthPicker
            if (monthPicker != null) {
                dateString = monthPicker.getDateString()
            } else {
                dateString = null
            }
        } else {
            dateString = null
        }
        if (dateString != null) {
            logger.debug("Consumer Birth date str: %s", dateString)
            builder.setDob(dateString)
        }
        if (photoBitmap != null && fieldsLayout.contains("membershipPhoto")) {
            builder.setImage(photoBitmap)
        }
        val attributes = HashMap<String?, String?>()
        val view = getView()
        val optins = this.optins
        // Optin values come from their views. An unchecked checkbox optin is sent as an empty
        // string outside edit mode, and in edit mode only when the stored consumer has no or an
        // empty value for it; otherwise the view's own value is sent.
        if (optins != null && optins.size > 0 && view != null) {
            for (optin in optins) {
                val input: ValueInput? = WhiteLabelUtils.findOptinView(optin.name, act, view)
                if (input != null) {
                    val value = input.getValue()
                    if (optin.type == "checkbox" && !input.isChecked() &&
                        (!isEditMode || getApp()!!.sdk.getConsumer() != null &&
                            (getApp()!!.sdk.getConsumer().getAttributes()[optin.name] == null ||
                                (getApp()!!.sdk.getConsumer().getAttributes()[optin.name] as String).length == 0))
                    ) {
                        attributes[optin.name] = ""
                    } else {
                        attributes[optin.name] = value
                    }
                }
            }
        }
        // Every additional text whose input can be found is sent under its name, as null when the
        // input holds no text.
        val texts = additionalTextCategories
        if (texts != null && texts.size > 0) {
            for (text in texts) {
                val input: TextInput? = com.bumptech.glide.TextInputLookup.find(text.name, getAct())
                if (input != null) {
                    val name = text.name
                    val value = input.getText()
                    attributes[name] = value?.toString()
                }
            }
        }
        // Agreements are sent as "1" when ticked and as an empty string otherwise.
        if (fieldsLayout.contains("termsAndConditions")) {
            attributes["termsAndConditions"] = if (termsAndConditionsCheckbox!!.isChecked) "1" else ""
        }
        if (fieldsLayout.contains("privacy")) {
            attributes["privacy"] = if (privacyCheckbox!!.isChecked) "1" else ""
        }
        if (fieldsLayout.contains("membershipNumber")) {
            val membershipText: Editable? = membershipNumberInput!!.text
            attributes["membershipNo"] = membershipText?.toString()
        }
        // Site name and key are sent only when set, so without a chosen site the starting
        // consumer's site attributes survive the merge below.
        val siteName = this.selectSiteName
        if (siteName != null) {
            attributes["siteName"] = siteName
        }
        val siteKey = this.selectSiteKey
        if (siteKey != null) {
            attributes["site"] = siteKey
        }
        if (fieldsLayout.contains("select1")) {
            attributes["select1"] = selectEntryField1!!.text.toString()
        }
        if (fieldsLayout.contains("select2")) {
            attributes["select2"] = selectEntryField2!!.text.toString()
        }
        if (fieldsLayout.contains("select3")) {
            attributes["select3"] = selectEntryField3!!.text.toString()
        }
        if (fieldsLayout.contains("select4")) {
            attributes["select4"] = selectEntryField4!!.text.toString()
        }
        if (fieldsLayout.contains("select5")) {
            attributes["select5"] = selectEntryField5!!.text.toString()
        }
        if (fieldsLayout.contains("promotionCode")) {
            val promoText: Editable? = promoCodeInput!!.text
            attributes["promotionCode"] = promoText?.toString()
        }
        val token = authToken
        if (token != null) {
            attributes["facebookTokenKey"] = token
        }
        // Form attributes overwrite same-named ones of the starting consumer and the rest are
        // kept; e.g. starting {site: A, foo: x} with form {site: B} gives {site: B, foo: x}.
        val mergedAttributes = HashMap<String?, String?>(consumer.getAttributes())
        mergedAttributes.putAll(attributes)
        builder.setAttributes(mergedAttributes)
        return builder.build()
    }

    /**
     * Fills the banner inside rootView with the message and a bold call-to-action in theme
     * colours, makes both visible and wires the action. On API 28 and later in full-screen mode
     * with a display cutout, banner, text and action are padded down by the cutout's safe top
     * inset and the close button's top margin is reset to backgroundTopMargin; displayAttributes
     * must already be set, as onCreate does.
     */
    fun showBanner(rootView: View, messageText: String?, ctaText: String?, ctaClickListener: ActionClickListener2) {
        val context = rootView.context
        val palette: ThemeColorPalette =
            (context.applicationContext as WhiteLabelApplication).objectHolder.configurationOrDefault.themeHolder
        val banner: View = rootView.findViewById<BannerView>(2131362863)
        val background = ThemeAttr.background
        banner.setBackgroundColor(palette.getColor(background))
        val bodyText = banner.findViewById<TextView>(2131362866)
        bodyText.text = messageText
        val primary = ThemeAttr.primary
        bodyText.setTextColor(palette.getColor(primary))
        val cta = banner.findViewById<TextView>(2131361861)
        cta.text = ctaText
        cta.setBackgroundColor(palette.getColor(background))
        cta.setTextColor(palette.getColor(primary))
        cta.setTypeface(cta.typeface, 1)
        cta.setOnClickListener(ctaClickListener)
        cta.visibility = View.VISIBLE
        if (Build.VERSION.SDK_INT >= 28 && displayAttributes!!.fullScreen) {
            val cutout: DisplayCutout? = rootView.rootWindowInsets.displayCutout
            if (cutout != null) {
                banner.setPaddingRelative(0, cutout.safeInsetTop, 0, 0)
                banner.findViewById<View>(2131362866).setPaddingRelative(0, cutout.safeInsetTop, 0, 0)
                banner.findViewById<View>(2131361861).setPaddingRelative(0, cutout.safeInsetTop, 0, 0)
                val button: View? = this.closeButton
                if (button != null) {
                    val layoutParams = button.layoutParams as ViewGroup.MarginLayoutParams
                    layoutParams.topMargin = this.backgroundTopMargin
                    this.closeButton!!.layoutParams = layoutParams
                }
            }
        }
        banner.visibility = View.VISIBLE
    }

    /**
     * Validates, builds the consumer and hands it to the SDK. Every failure path clears
     * mEmailOrMobileEnteredForVerification; only a sent update keeps it.
     */
    fun submitRegistration() {
        // A failed validation marks the fields and shows a toast; validateForm may already have
        // shown the same toast if the missing count grew.
        if (!validateForm(true)) {
            UiUtils.showToastResource(2131951695, getContext(), true)
            mEmailOrMobileEnteredForVerification = null
            return
        }
        val app = getApp()
        if (app != null) {
            val consumer = app.sdk.getConsumer()
            val consumerToSend: Consumer?
            if (this.appFormConfiguration != null && consumer != null && currentMode == RegisterMode.EDIT) {
                // Start from the stored consumer so only the form's fields are overwritten.
                consumerToSend = buildConsumer(Consumer.Builder(consumer))
            } else {
                // In every other case extra checks run before building from an empty builder:
                // password strength, email format when email is shown, and minimum age when a date
                // picker is visible. Each failure shows a message and yields null.
                consumerToSend = run validation@{
                    val requireEmail = fieldsLayout.contains("email")
                    val fields = formFields!!
                    val currentApp = getApp()!!
                    val passwordEditor = fields.passwordInput as CustomPasswordEditor
                    val minimumScore = currentApp.objectHolder.configurationOrDefault.configuration.getInt("passwordStrength", 0)
                    if (passwordEditor.getPasswordScore() < minimumScore) {
                        // The message's "%@" placeholder is replaced by the strength label for the
                        // configured minimum score.
                        val message = AppUtils.getThemeString(currentApp, 2131951843).replace(
                            "%@",
                            (fields.passwordInput as CustomPasswordEditor).getStrengthLabel(
                                currentApp.objectHolder.configurationOrDefault.configuration.getInt("passwordStrength", 0),
                            ),
                        )
                        UiUtils.showToast(getContext(), message, true)
                        return@validation null
                    }
                    val email = (fields.emailInput as EditText).text.toString()
                    if (requireEmail && !Pattern.compile(
                            "^.+@([A-Za-z0-9-]+\\.)+[A-Za-z]{2}[A-Za-z]*$",
                            Pattern.CASE_INSENSITIVE,
                        ).matcher(email).matches()
                    ) {
                        UiUtils.showToastResource(2131951933, getContext(), true)
                        return@validation null
                    }
                    // The date-of-birth picker is used when visible, otherwise the month-of-birth
                    // picker when visible, otherwise no age check runs.
                    val picker: CustomDatePicker? =
                        if ((fields.dobPicker as CustomDatePicker).visibility == View.VISIBLE) {
                            fields.dobPicker as CustomDatePicker
                        } else if ((fields.monthOfBirthPicker as CustomDatePicker).visibility == View.VISIBLE) {
                            fields.monthOfBirthPicker as CustomDatePicker
                        } else {
                            null
                        }
                    if (picker != null && picker.getDateString() != null) {
                        val minimumAge = (getActivity()!!.application as WhiteLabelApplication)
                            .objectHolder.configurationOrDefault.configuration.getInt("minimumAge", 0)
                        // A minimum age of 0 disables the check. Otherwise the limit is today
                        // minus minimumAge years and a later birth date is too young: with 18, a
                        // date 17 years ago is rejected and one 19 years ago passes. The picker's
                        // date is dereferenced with !!.
                        if (minimumAge != 0) {
                            val date: Date = picker.getDate()!!
                            val limit = Calendar.getInstance()
                            limit.add(Calendar.YEAR, -minimumAge)
                            if (date.time > limit.time.time) {
                                val message = AppUtils.formatThemeString(
                                    currentApp,
                                    2131951912,
                                    currentApp.objectHolder.configurationOrDefault.configuration.getInt("minimumAge", 0),
                                )
                                UiUtils.showToast(getContext(), message, true)
                                return@validation null
                            }
                        }
                    }
                    AppLogger.logger.info("REGISTER DATA OK")
                    buildConsumer(Consumer.Builder())
                }
            }
            if (consumerToSend == null) {
                mEmailOrMobileEnteredForVerification = null
                return
            }
            // Registers when the SDK has no consumer yet and updates otherwise; the callbacks
            // created in onCreate receive the results.
            showProgress()
            if (app.sdk.getConsumer() == null) {
                getSdk()!!.registerConsumer(mRegisterCallback as com.vallera.podifi.android.sdk.message.MessageListener<com.vallera.podifi.android.sdk.message.RegisterConsumerMessage>, consumerToSend)
                mEmailOrMobileEnteredForVerification = null
            } else {
                getSdk()!!.updateConsumer(mUpdateCallback as com.vallera.podifi.android.sdk.message.MessageListener<com.vallera.podifi.android.sdk.message.UpdateConsumerMessage>, consumerToSend)
            }
        } else {
            mEmailOrMobileEnteredForVerification = null
        }
    }

    /**
     * Appends the theme's required marker in parentheses to a label, giving "Label (marker)".
     */
    fun markAsRequired(label: String?): String {
        return StringHelpers.concat(label, " (").append(getThemeString(2131951905)).append(")").toString()
    }

    /**
     * Returns the app's settings, wrapped in a FilteredConfiguration when a form configuration was
     * passed in; a new wrapper is built on each call.
     */
    fun formSettings(): AppSettings {
        val app = getApp()!!
        val settings = app.objectHolder.configurationOrDefault
        val configuration = this.appFormConfiguration
        if (configuration != null) {
            return FilteredConfiguration(app, settings, configuration)
        }
        return settings
    }

    /**
     * Walks candidate child ids in a fixed order for the current layout and inserts after the
     * first one found. If none is found the index is -1 + 1 = 0, the top of the section; without
     * an activity it returns -1.
     */
    fun findAdditionalTextInsertIndex(sectionId: Int): Int {
        val act = getAct()
        var insertIndex = -1
        if (act != null) {
            val layout = formView!!.findViewById<LinearLayout>(sectionId)
            var index: Int
            if (usesLargeFont) {
                index = indexOfChildWithId(layout, 2131362335)
                if (index == -1) index = indexOfChildWithId(layout, 2131362331)
                if (index == -1) index = indexOfChildWithId(layout, 2131362327)
                if (index == -1) index = indexOfChildWithId(layout, 2131362323)
                if (index == -1) index = indexOfChildWithId(layout, 2131362319)
                if (index == -1) index = indexOfChildWithId(layout, 2131362339)
                if (index == -1) index = indexOfChildWithId(layout, 2131362678)
            } else {
                index = indexOfChildWithId(layout, 2131362336)
                if (index == -1) index = indexOfChildWithId(layout, 2131362332)
                if (index == -1) index = indexOfChildWithId(layout, 2131362328)
                if (index == -1) index = indexOfChildWithId(layout, 2131362324)
                if (index == -1) index = indexOfChildWithId(layout, 2131362320)
                if (index == -1) index = indexOfChildWithId(layout, 2131362340)
                if (index == -1) index = indexOfChildWithId(layout, 2131362287)
                if (index == -1) index = indexOfChildWithId(layout, 2131362289)
                if (index == -1) index = indexOfChildWithId(layout, 2131362294)
                if (index == -1) index = indexOfChildWithId(layout, 2131362267)
                if (index == -1) index = indexOfChildWithId(layout, 2131362279)
                if (index == -1) index = indexOfChildWithId(layout, 2131362307)
                if (index == -1) index = indexOfChildWithId(layout, 2131362306)
                if (index == -1) index = indexOfChildWithId(layout, 2131362297)
            }
            insertIndex = index + 1
        }
        return insertIndex
    }

    /**
     * In the enhanced layout optins go right after the first candidate found, or at 0 when none
     * is. In the standard layout they go at the first candidate's own index, so they sit above it,
     * or at the end of the section when neither candidate exists.
     */
    fun findOptinInsertIndex(sectionId: Int): Int {
        val layout = formView!!.findViewById<LinearLayout>(sectionId)
        var index: Int
        if (usesLargeFont) {
            index = indexOfChildWithId(layout, 2131362312)
            if (index == -1) index = indexOfChildWithId(layout, 2131362350)
            if (index == -1) index = indexOfChildWithId(layout, 2131362680)
            index++
        } else {
            index = indexOfChildWithId(layout, 2131362349)
            if (index == -1) index = indexOfChildWithId(layout, 2131362352)
            if (index == -1) index = layout.childCount
        }
        return index
    }

    /**
     * Takes the part after the first colon of the document id as a media row id, e.g. "image:42"
     * gives "42", and reads that row's file path column; returns an empty string when no row
     * matches. An id without a colon throws.
     */
    fun getImagePath(uri: Uri): String {
        val selectionArgs = arrayOf(Pattern.compile(":").split(DocumentsContract.getDocumentId(uri))[1])
        val projection = arrayOf("_data")
        val cursor: Cursor? = getAct()!!.contentResolver
            .query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, "_id=?", selectionArgs, null)
        val columnIndex = cursor!!.getColumnIndex(projection[0])
        val path: String = if (cursor.moveToFirst()) cursor.getString(columnIndex) else ""
        cursor.close()
        return path
    }

    /**
     * Hides whichever view bindViews assigned last to lastVisibleSection, following bindViews' own
     * order of sections rather than the order of fieldsLayout.
     */
    fun hideLastDivider() {
        val section = this.lastVisibleSection
        if (section != null) {
            section.visibility = View.GONE
        }
    }

    /**
     * Ids not found under the root view are skipped, and before the view exists nothing happens.
     */
    fun hideViews(vararg viewIds: Int) {
        val rootView = getView()
        if (rootView != null) {
            for (viewId in viewIds) {
                val view = rootView.findViewById<View>(viewId)
                if (view != null) {
                    view.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Binds every section of the inflated form in a fixed order: for each field it finds the
     * views, then either prefills, labels and marks them or hides them, recording shown sections
     * in lastVisibleSection. Afterwards it hides the last divider, hides sign-in fields for social
     * users, wires links and the submit button, colours and locks fields, attaches listeners, and
     * finally creates formFields, which presaveForm and submitRegistration need.
     */
    fun bindViews(view: View) {
        val settings = formSettings()
        service1 = WhiteLabelUtils.parseSelectListMap(settings.getSelectOption(1))
        service2 = WhiteLabelUtils.parseSelectListMap(settings.getSelectOption(2))
        service3 = WhiteLabelUtils.parseSelectListMap(settings.getSelectOption(3))
        service4 = WhiteLabelUtils.parseSelectListMap(settings.getSelectOption(4))
        service5 = WhiteLabelUtils.parseSelectListMap(settings.getSelectOption(5))
        facebookLoginButtonAlt = view.findViewById(2131362272)
        // The visible Facebook button only forwards a click; the alternate LoginButton gets
        // permissions, this fragment and the login callback, and only when Facebook login is
        // enabled, this is not edit mode and neither social registration is stored.
        val facebookButton = view.findViewById<View>(2131362206)
        facebookLoginButton = facebookButton
        facebookButton.setOnClickListener(ActionClickListener2(this, 1))
        if (!getApp()!!.appPreferences.isFacebookRegistered() && !isEditMode && isFacebookLoginEnabled() &&
            !getApp()!!.appPreferences.isGoogleRegistered()
        ) {
            facebookLoginButtonAlt!!.setPermissions(*permissions.toTypedArray())
            facebookLoginButtonAlt!!.setFragment(this)
            facebookLoginButtonAlt!!.registerCallback(callbackManager!!, DispatchCallback(this, 20))
            facebookLoginButton!!.visibility = View.VISIBLE
            facebookLoginButtonAlt!!.setFragment(this)
        } else {
            facebookLoginButton!!.visibility = View.GONE
        }
        googleLoginButton = view.findViewById(2131362384)
        // The Google button is shown only outside edit mode, with Google login enabled and neither
        // social registration stored.
        if (!getApp()!!.appPreferences.isGoogleRegistered() && !isEditMode && formSettings().isGoogleLoginEnabled() &&
            !getApp()!!.appPreferences.isFacebookRegistered()
        ) {
            googleLoginButton!!.visibility = View.VISIBLE
            googleLoginButton!!.setOnClickListener(FragmentHolder(this, 2))
        } else {
            googleLoginButton!!.visibility = View.GONE
        }
        socialLoginContainer = view.findViewById(2131362303)
        // The container uses the raw "facebookLogin" setting with a default of true, not
        // isFacebookLoginEnabled, so the boolean resource plays no part here.
        if (!isEditMode &&
            (formSettings().configuration.getBoolean("facebookLogin", true) || formSettings().isGoogleLoginEnabled()) &&
            !getApp()!!.appPreferences.isFacebookRegistered() && !getApp()!!.appPreferences.isGoogleRegistered()
        ) {
            socialLoginContainer!!.visibility = View.VISIBLE
        } else {
            socialLoginContainer!!.visibility = View.GONE
        }

        val inviteSection = view.findViewById<View>(2131362281)
        inviteIdInput = view.findViewById(2131362695)
        // The invite id field is never shown in edit mode.
        if (fieldsLayout.contains("inviteId") && !isEditMode) {
            lastVisibleSection = inviteSection
            if (requiredFields.contains("inviteId")) {
                inviteIdInput!!.hint = markAsRequired(getThemeString(2131951891))
                addHintFocusListener(inviteIdInput)
            }
        } else {
            hideViews(2131362696, 2131362695, 2131362281)
        }

        val usernameSection = view.findViewById<View>(2131362353)
        usernameInput = view.findViewById(2131362707)
        // A user's username is filled in, and only without a user does a mandatory username get
        // the required hint; in edit mode an existing username locks the input.
        if (fieldsLayout.contains("username")) {
            lastVisibleSection = usernameSection
            val currentUser = this.user
            if (currentUser != null) {
                AppLogger.logger.debug("Setting user username to: %s", currentUser.getUserName())
                usernameInput!!.setText(this.user!!.getUserName())
            } else if (requiredFields.contains("username")) {
                usernameInput!!.hint = markAsRequired(getThemeString(2131951911))
                addHintFocusListener(usernameInput)
            }
            if (isEditMode) {
                val editedUser = this.user
                if (editedUser != null && !AppUtils.isEmpty(editedUser.getUserName())) {
                    usernameInput!!.isEnabled = false
                }
            }
        } else {
            hideViews(2131362708, 2131362707, 2131362353)
        }

        val emailSection = view.findViewById<View>(2131362271)
        emailInput = view.findViewById(2131362693)
        if (fieldsLayout.contains("email")) {
            lastVisibleSection = emailSection
            val currentUser = this.user
            if (currentUser != null) {
                AppLogger.logger.debug("Setting user email to: %s", currentUser.getEmail())
                emailInput!!.setText(this.user!!.getEmail())
            } else if (requiredFields.contains("email")) {
                emailInput!!.hint = markAsRequired(getThemeString(2131951883))
            }
            emailInput!!.setOnFocusChangeListener(FieldFocusListener(this, 0))
        } else {
            hideViews(2131362694, 2131362693, 2131362271)
        }

        val passwordSection = view.findViewById<View>(2131362305)
        // Shown first and hidden again below when password is not in the layout.
        passwordSection.visibility = View.VISIBLE
        passwordInput = view.findViewById(2131362701)
        if (fieldsLayout.contains("password")) {
            lastVisibleSection = passwordSection
            val currentUser = this.user
            if (currentUser != null) {
                passwordInput!!.setText(currentUser.getPassword())
                val editor = passwordInput!!
                if (prefillPassword) {
                    editor.showHideButton.visibility = View.VISIBLE
                } else {
                    editor.showHideButton.visibility = View.GONE
                }
            }
            if (usesLargeFont) {
                passwordInput!!.setTextSize(18.0f)
            } else {
                passwordInput!!.setTextSize(15.0f)
            }
            // Connects the editor to the strength bar and label found under its root view and
            // gives it a strength checker; the label starts hidden unless prefillPassword shows it
            // below.
            val editor = passwordInput!!
            val strengthBar = editor.rootView.findViewById<ProgressBar>(2131362653)
            editor.strengthBar = strengthBar
            strengthBar.visibility = View.VISIBLE
            val strengthLabel = editor.rootView.findViewById<ThemedTextView>(2131362654)
            editor.strengthText = strengthLabel
            strengthLabel.visibility = View.GONE
            editor.strengthChecker = PasswordStrengthChecker(editor.context)
            if (isEditMode) {
                passwordInput!!.setOnFocusChangeListener(FieldFocusListener(this, 1))
            } else {
                passwordInput!!.setOnFocusChangeListener(FieldFocusListener(this, 2))
            }
            if (prefillPassword) {
                passwordInput!!.strengthText.visibility = View.VISIBLE
            }
        } else {
            hideViews(2131362702, 2131362701, 2131362305)
        }

        val personalHeader = view.findViewById<View>(2131362664)
        // The personal header is hidden when no personal field is shown, when the configuration
        // hides headers, or in quick registration when none of the personal fields is mandatory.
        val personalFields = Arrays.asList("fullname", "mobile", "postcode", "gender", "dateOfBirth", "monthOfBirth")
        if (personalHeader != null) {
            if (!Collections.disjoint(fieldsLayout, personalFields)) {
                val configuration = this.appFormConfiguration
                if (configuration != null && configuration.hideSectionHeaders ||
                    Collections.disjoint(requiredFields, personalFields) && this.skipMissingFieldCheck!!
                ) {
                    hideViews(2131362664)
                }
            } else {
                hideViews(2131362664)
            }
        }

        val fullnameSection = view.findViewById<View>(2131362297)
        fullnameInput = view.findViewById(2131362699)
        val hasFullname = fieldsLayout.contains("fullname")
        var photoUrl: String? = null
        if (hasFullname) {
            lastVisibleSection = fullnameSection
            // The presaved full name is tried first and the user's only when that gives null.
            val presaved = presavedConsumer
            var fullName: String?
            if (presaved != null) {
                fullName = ConsumerNames.fullName(presaved)
                AppLogger.logger.debug("Presaved user name: %s", fullName)
            } else {
                fullName = null
            }
            if (fullName == null) {
                fullName = ConsumerNames.fullName(this.user)
                AppLogger.logger.debug("User name: %s", fullName)
            }
            if (fullName != null) {
                fullnameInput!!.setText(fullName)
            }
            if (requiredFields.contains("fullname")) {
                fullnameInput!!.hint = markAsRequired(getThemeString(2131951888))
                addHintFocusListener(fullnameInput)
            }
        } else {
            hideViews(2131362700, 2131362699, 2131362297)
            // Nulled so buildConsumer, which checks for null, skips the name.
            fullnameInput = null
        }

        val mobileSection = view.findViewById<View>(2131362306)
        phoneNumberInput = view.findViewById(2131362703)
        if (fieldsLayout.contains("mobile")) {
            lastVisibleSection = mobileSection
            // The presaved phone number is used when it has one, otherwise the user's.
            val presaved = presavedConsumer
            if (presaved != null && presaved.getPhoneNumber() != null) {
                phoneNumberInput!!.setText(presavedConsumer!!.getPhoneNumber())
            } else {
                val currentUser = this.user
                if (currentUser != null) {
                    phoneNumberInput!!.setText(currentUser.getPhoneNumber())
                }
            }
            if (requiredFields.contains("mobile")) {
                phoneNumberInput!!.hint = markAsRequired(getThemeString(2131951901))
                addHintFocusListener(phoneNumberInput)
            }
            // The helper's hint for its country code is shown under the field, or the hint view is
            // hidden when there is none.
            val helper = phoneNumberHelper!!
            val hintText = helper.phoneHint(helper.countryCode())
            val hintTextView = view.findViewById<TextView>(2131362220)
            if (hintText != null) {
                hintTextView.setText(hintText)
                hintTextView.visibility = View.VISIBLE
            } else {
                hintTextView.visibility = View.GONE
            }
        } else {
            hideViews(2131362704, 2131362703, 2131362306)
            phoneNumberInput = null
        }

        val postcodeSection = view.findViewById<View>(2131362307)
        postcodeInput = view.findViewById(2131362705)
        if (fieldsLayout.contains("postcode")) {
            lastVisibleSection = postcodeSection
            val presaved = presavedConsumer
            if (presaved != null && presaved.getPostcode() != null) {
                postcodeInput!!.setText(presavedConsumer!!.getPostcode())
            } else {
                val currentUser = this.user
                if (currentUser != null) {
                    postcodeInput!!.setText(currentUser.getPostcode())
                }
            }
            if (requiredFields.contains("postcode")) {
                postcodeInput!!.hint = markAsRequired(getThemeString(2131951902))
                addHintFocusListener(postcodeInput)
            }
        } else {
            hideViews(2131362706, 2131362705, 2131362307)
            postcodeInput = null
        }

        selectGender = view.findViewById(2131362273)
        genderUnspecifiedOption = view.findViewById(2131362276)
        genderMaleOption = view.findViewById(2131362275)
        genderFemaleOption = view.findViewById(2131362274)
        val genderSection = view.findViewById<View>(2131362279)
        if (fieldsLayout.contains("gender")) {
            lastVisibleSection = genderSection
            selectGender!!.setOnTouchListener(newTouchListener())
            genderUnspecifiedOption!!.setOnTouchListener(newTouchListener())
            genderMaleOption!!.setOnTouchListener(newTouchListener())
            genderFemaleOption!!.setOnTouchListener(newTouchListener())
            // Presaved sex first, then the user's; with neither, or with any value other than MALE
            // and FEMALE, the unspecified option is checked.
            val presaved = presavedConsumer
            val sex: Sex?
            if (presaved != null && presaved.getSex() != null) {
                sex = presavedConsumer!!.getSex()
            } else {
                val currentUser = this.user
                if (currentUser != null) {
                    sex = currentUser.getSex()
                } else {
                    sex = null
                }
            }
            if (sex != null) {
                if (sex == Sex.MALE) {
                    genderMaleOption!!.isChecked = true
                } else if (sex == Sex.FEMALE) {
                    genderFemaleOption!!.isChecked = true
                } else {
                    genderUnspecifiedOption!!.isChecked = true
                }
            } else {
                genderUnspecifiedOption!!.isChecked = true
            }
            if (requiredFields.contains("gender")) {
                view.findViewById<TextView>(2131362280).text = markAsRequired(getThemeString(2131951889))
            }
        } else {
            hideViews(2131362278, 2131362277, 2131362279)
            selectGender = null
        }

        val dobSection = view.findViewById<View>(2131362265)
        dobSection.setOnClickListener(ActionClickListener2(this, 6))
        dobPicker = dobSection.findViewById(2131362268)
        if (fieldsLayout.contains("dateOfBirth")) {
            lastVisibleSection = view.findViewById(2131362267)
            val picker = dobPicker!!
            val currentUser = this.user
            // In edit mode a user who already has a date of birth gets a read-only picker.
            val editable = !(isEditMode && currentUser != null && currentUser.getDob() != null)
            picker.setEditable(editable)
            fillDateOfBirth()
            // The required marker goes on a different label view in the enhanced and in the
            // standard layout.
            if (requiredFields.contains("dateOfBirth") && getApp() != null) {
                if (formSettings().isEnhancedRegistration()) {
                    view.findViewById<TextView>(2131362264).text = markAsRequired(getThemeString(2131951880))
                } else {
                    view.findViewById<TextView>(2131362269).text = markAsRequired(getThemeString(2131951880))
                }
            }
            // The view is hidden when the theme string for it is null or empty.
            if (getThemeString(2131951882).orEmpty().length == 0) {
                view.findViewById<View>(2131362270).visibility = View.GONE
            }
        } else {
            hideViews(2131362266, 2131362265, 2131362267, 2131362268)
        }

        val monthOfBirthSection = view.findViewById<View>(2131362291)
        monthOfBirthSection.setOnClickListener(ActionClickListener2(this, 3))
        monthOfBirthPicker = monthOfBirthSection.findViewById(2131362293)
        if (fieldsLayout.contains("monthOfBirth")) {
            lastVisibleSection = view.findViewById(2131362294)
            val picker = monthOfBirthPicker!!
            val currentUser = this.user
            val editable = !(isEditMode && currentUser != null && currentUser.getMonthYearOfBirth() != null)
            picker.setEditable(editable)
            fillMonthOfBirth()
            if (requiredFields.contains("monthOfBirth") && getApp() != null) {
                if (formSettings().isEnhancedRegistration()) {
                    view.findViewById<TextView>(2131362290).text = markAsRequired(getThemeString(2131951897))
                } else {
                    view.findViewById<TextView>(2131362295).text = markAsRequired(getThemeString(2131951897))
                }
            }
            if (getThemeString(2131951898).orEmpty().length == 0) {
                view.findViewById<View>(2131362296).visibility = View.GONE
            }
        } else {
            hideViews(2131362292, 2131362291, 2131362294, 2131362293)
        }

        membershipNumberInput = view.findViewById(2131362697)
        if (fieldsLayout.contains("membershipNumber")) {
            lastVisibleSection = view.findViewById(2131362289)
            val presaved = presavedConsumer
            // With a presaved consumer its membership number is used even when absent, and the
            // user's is not consulted.
            if (presaved != null) {
                membershipNumberInput!!.setText(presaved.getAttributes()["membershipNo"])
            } else {
                val currentUser = this.user
                if (currentUser != null) {
                    membershipNumberInput!!.setText(currentUser.getAttributes()["membershipNo"])
                }
            }
            if (requiredFields.contains("membershipNumber")) {
                membershipNumberInput!!.hint = markAsRequired(getThemeString(2131951894))
                addHintFocusListener(membershipNumberInput)
            }
        } else {
            hideViews(2131362698, 2131362697, 2131362289)
        }

        val photoContainer = view.findViewById<View>(2131362285)
        selectPhotoButton = view.findViewById(2131362283)
        selectPhotoLinearLayout = view.findViewById(2131362284)
        selectPhotoHintTextView = view.findViewById(2131362288)
        if (fieldsLayout.contains("membershipPhoto")) {
            lastVisibleSection = view.findViewById(2131362287)
            photoContainer.visibility = View.VISIBLE
            // Makes the photo container square by copying its layout width into its height.
            val layoutParams = photoContainer.layoutParams
            layoutParams.height = layoutParams.width
            photoContainer.layoutParams = layoutParams
            val currentUser = this.user
            if (currentUser != null) {
                AppLogger.logger.debug("Membership photo init, consumer image url: %s", currentUser.getImageUrl())
            } else {
                val presaved = presavedConsumer
                if (presaved != null) {
                    AppLogger.logger.debug(
                        "Membership photo init, presaved consumer image url: %s",
                        presaved.getImageUrl(),
                    )
                } else {
                    AppLogger.logger.debug("Membership photo init user membership url is NULL")
                }
            }
            val imageUser = this.user
            // With a user, photoBitmap is overwritten by the user's image, even when that is null.
            if (imageUser != null) {
                photoBitmap = imageUser.getImage()
            }
            val bitmap = photoBitmap
            if (bitmap != null) {
                selectPhotoLinearLayout!!.setImageBitmap(bitmap)
            }
            // For the URL the user comes before the presaved consumer, the reverse of most fields.
            // With a URL the picture is loaded from it and the pick button hidden; without one the
            // button opens the picker and a mandatory photo gets the required hint.
            val urlUser = this.user
            if (urlUser != null) {
                photoUrl = urlUser.getImageUrl()
            } else {
                val presaved = presavedConsumer
                if (presaved != null) {
                    photoUrl = presaved.getImageUrl()
                }
            }
            if (photoUrl != null) {
                WhiteLabelUtils.loadImageFromFragmentUrl(
                    this,
                    GlideUrl(WhiteLabelUtils.addImageWidthParam(photoUrl, 0.0)),
                    selectPhotoLinearLayout,
                )
            }
            if (photoUrl != null) {
                selectPhotoButton!!.visibility = View.GONE
            } else {
                selectPhotoButton!!.visibility = View.VISIBLE
                selectPhotoButton!!.setOnClickListener(FragmentHolder(this, 3))
            }
            if (requiredFields.contains("membershipPhoto") && photoUrl == null) {
                selectPhotoHintTextView!!.text = markAsRequired(getThemeString(2131951895))
            }
        } else {
            hideViews(2131362285, 2131362287)
        }

        // Same header rule as the personal section, applied to the site and select fields.
        val serviceHeader = view.findViewById<TextView>(2131362678)
        val serviceFields = Arrays.asList("site", "select1", "select2", "select3", "select4", "select5")
        if (serviceHeader != null) {
            if (!Collections.disjoint(fieldsLayout, serviceFields)) {
                val configuration = this.appFormConfiguration
                if (configuration != null && configuration.hideSectionHeaders ||
                    Collections.disjoint(requiredFields, serviceFields) && this.skipMissingFieldCheck!!
                ) {
                    hideViews(2131362678)
                }
            } else {
                hideViews(2131362678)
            }
        }

        selectSiteSection = view.findViewById(2131362338)
        selectSiteValue = view.findViewById(2131362341)
        val app = getApp()
        if (app != null) {
            if (fieldsLayout.contains("site")) {
                lastVisibleSection = view.findViewById(2131362340)
                // A presaved site is used when it has a key or a name; the user's site is used
                // only when no snapshot exists or the snapshot has neither.
                val presaved = presavedConsumer
                val useUserSite: Boolean
                if (presaved != null) {
                    selectSiteKey = presaved.getAttributes()["site"]
                    val siteName = presavedConsumer!!.getAttributes()["siteName"]
                    selectSiteName = siteName
                    AppLogger.logger.debug("presaved user site key: %s name: %s", selectSiteKey, siteName)
                    useUserSite = selectSiteKey == null && selectSiteName == null
                } else {
                    useUserSite = true
                }
                val currentUser = this.user
                if (currentUser != null && useUserSite) {
                    selectSiteKey = currentUser.getAttributes()["site"]
                    val siteName = this.user!!.getAttributes()["siteName"]
                    selectSiteName = siteName
                    AppLogger.logger.debug("user site key: %s name: %s", selectSiteKey, siteName)
                }
                if (!AppUtils.isEmpty(selectSiteName)) {
                    selectSiteValue!!.text = selectSiteName
                }
                val siteRequired = requiredFields.contains("site")
                if (siteRequired) {
                    selectSiteValue!!.hint = "(" + getThemeString(2131951905) + ")"
                } else {
                    selectSiteValue!!.hint = getThemeString(2131951881)
                }
                // The site picker listener also receives the app and whether the site is
                // mandatory.
                selectSiteSection!!.setOnClickListener(ProgressClickListener(this, app, siteRequired))
            } else {
                hideViews(2131362339, 2131362338, 2131362340)
            }
        }

        // Each select field is bound with its section, divider, title, value view, list config and
        // attribute name.
        selectEntryField1 = view.findViewById(2131362321)
        selectEntryField1Button1 = view.findViewById(2131362319)
        setupSelectField(view, selectEntryField1Button1, 2131362320, 2131362318, selectEntryField1, service1, "select1")
        selectEntryField2 = view.findViewById(2131362325)
        selectEntryField2Button1 = view.findViewById(2131362323)
        setupSelectField(view, selectEntryField2Button1, 2131362324, 2131362322, selectEntryField2, service2, "select2")
        selectEntryField3 = view.findViewById(2131362329)
        selectEntryField3Button1 = view.findViewById(2131362327)
        setupSelectField(view, selectEntryField3Button1, 2131362328, 2131362326, selectEntryField3, service3, "select3")
        selectEntryField4 = view.findViewById(2131362333)
        selectEntryField4Button1 = view.findViewById(2131362331)
        setupSelectField(view, selectEntryField4Button1, 2131362332, 2131362330, selectEntryField4, service4, "select4")
        selectEntryField5 = view.findViewById(2131362337)
        selectEntryField5Button1 = view.findViewById(2131362335)
        setupSelectField(view, selectEntryField5Button1, 2131362336, 2131362334, selectEntryField5, service5, "select5")

        promoCodeInput = view.findViewById(2131362315)
        if (fieldsLayout.contains("promotionCode")) {
            lastVisibleSection = view.findViewById(2131362317)
            if (requiredFields.contains("promotionCode")) {
                promoCodeInput!!.hint = markAsRequired(getThemeString(2131951867))
                addHintFocusListener(promoCodeInput)
            }
            // Only a presaved promotion code is restored; a user's stored code is not shown.
            val presaved = presavedConsumer
            if (presaved != null) {
                promoCodeInput!!.setText(presaved.getAttributes()["promotionCode"])
            }
        } else {
            hideViews(2131362316, 2131362315, 2131362317)
        }

        val act = getAct()
        if (act != null) {
            val currentApp = getApp()
            additionalTextCategories = WhiteLabelUtils.parseAdditionalTexts(formSettings().getTexts())
            // In quick registration only mandatory additional texts are kept.
            if ((currentMode == RegisterMode.NEW || forceQuickRegForm) && currentApp != null &&
                currentApp.objectHolder.configurationOrDefault.configuration.getBoolean("quickRegistration", false) &&
                additionalTextCategories != null
            ) {
                val mandatoryTexts = ArrayList<AdditionalText>()
                for (text in additionalTextCategories!!) {
                    if (text.mandatory) {
                        mandatoryTexts.add(text)
                    }
                }
                additionalTextCategories = mandatoryTexts.toTypedArray()
            }
            val additionalTextSection = view.findViewById<View>(2131362348)
            if (usesLargeFont) {
                val texts = additionalTextCategories
                if (texts != null && texts.size > 0) {
                    // Earlier rows tagged with these texts' names are removed first, so binding
                    // again does not duplicate them; new rows go at consecutive positions from the
                    // computed index.
                    removeAdditionalTextViews(2131362743)
                    val insertIndex = findAdditionalTextInsertIndex(2131362743)
                    val group: ViewGroup? = formView!!.findViewById<LinearLayout>(2131362743)
                    var index = 0
                    while (true) {
                        val current = additionalTextCategories!!
                        if (index >= current.size) {
                            break
                        }
                        val text = current[index]
                        val row = LinearTextField(act, text)
                        // A presaved consumer is the only source when present, even when it lacks
                        // the attribute; the user is read only without one.
                        val presaved = presavedConsumer
                        if (presaved != null) {
                            val value = getAttributeOrNull(presaved, text.name)
                            if (value != null) {
                                row.setText(value)
                            }
                        } else {
                            val currentUser = this.user
                            if (currentUser != null) {
                                val value = getAttributeOrNull(currentUser, text.name)
                                if (value != null) {
                                    row.setText(value)
                                }
                            }
                        }
                        group!!.addView(row, insertIndex + index)
                        index++
                    }
                }
            } else {
                val texts = additionalTextCategories
                // The standard layout builds rows when there are texts, or when the section view
                // is absent; otherwise it only hides the section view.
                if (texts != null && texts.size != 0 || additionalTextSection == null) {
                    removeAdditionalTextViews(2131362003)
                    val insertIndex = findAdditionalTextInsertIndex(2131362003)
                    val group: ViewGroup? = formView!!.findViewById<LinearLayout>(2131362003)
                    var index = 0
                    while (true) {
                        val current = additionalTextCategories!!
                        if (index >= current.size) {
                            break
                        }
                        val text = current[index]
                        val row = FrameTextField(act, text)
                        val presaved = presavedConsumer
                        if (presaved != null) {
                            val value = getAttributeOrNull(presaved, text.name)
                            if (value != null) {
                                row.setText(value)
                            }
                        } else {
                            val currentUser = this.user
                            if (currentUser != null) {
                                val value = getAttributeOrNull(currentUser, text.name)
                                if (value != null) {
                                    row.setText(value)
                                }
                            }
                        }
                        // The section view is hidden while the last row is being added.
                        if (index == additionalTextCategories!!.size - 1) {
                            hideViews(2131362348)
                        }
                        group!!.addView(row, insertIndex + index)
                        index++
                    }
                    lastVisibleSection = additionalTextSection
                } else {
                    additionalTextSection.visibility = View.GONE
                }
            }
        }
        setupOptins(view)

        termsAcceptLayout = view.findViewById(2131362349)
        val termsHintLine: View? = view.findViewById<RelativeLayout>(2131362351)
        val termsSection = view.findViewById<View>(2131362352)
        termsAndConditionsCheckbox = view.findViewById(2131362343)
        if (fieldsLayout.contains("termsAndConditions")) {
            lastVisibleSection = termsSection
            val toggle = view.findViewById<TextView>(2131362342)
            termsAndConditionsToggle = toggle
            termsAndConditionsCheckbox!!.setOnCheckedChangeListener(CheckedChangeListener(this, 2))
            termsAndConditionsCheckbox!!.setOnTouchListener(newTouchListener())
            termsAcceptLayout!!.setOnTouchListener(newTouchListener())
            termsAcceptLayout!!.setOnClickListener(FragmentHolder(this, 0))
            // The box is ticked from saved data only when there is a user; presaved acceptance
            // also counts, but only alongside a user.
            val currentUser = this.user
            if (currentUser != null) {
                termsAndConditionsCheckbox!!.isChecked =
                    hasTermsAccepted(currentUser) || hasTermsAccepted(presavedConsumer)
            }
            // Mandatory terms get a hint and, in edit mode once ticked, are locked; optional terms
            // lose their toggle text and hint line.
            if (requiredFields.contains("termsAndConditions")) {
                termsAndConditionsCheckbox!!.hint = AppUtils.getThemeString(view.context, 2131951904)
                if (termsAndConditionsCheckbox!!.isChecked && isEditMode) {
                    termsAndConditionsCheckbox!!.isEnabled = false
                }
            } else {
                termsAndConditionsToggle!!.visibility = View.GONE
                termsHintLine!!.visibility = View.GONE
            }
        } else {
            hideViews(2131362350, 2131362349, 2131362351, 2131362352)
        }
        setupPrivacy(view)

        // Same header rule, applied to the two agreement fields.
        val agreementHeader = view.findViewById<TextView>(2131362680)
        val agreementFields = Arrays.asList("privacy", "termsAndConditions")
        if (agreementHeader != null) {
            if (!Collections.disjoint(fieldsLayout, agreementFields)) {
                val configuration = this.appFormConfiguration
                if (configuration != null && configuration.hideSectionHeaders ||
                    Collections.disjoint(requiredFields, agreementFields) && this.skipMissingFieldCheck!!
                ) {
                    hideViews(2131362680)
                }
            } else {
                hideViews(2131362680)
            }
        }
        // Runs after all sections so lastVisibleSection holds the last one bound.
        hideLastDivider()
        val loggedInApp = getApp()!!
        // With a consumer in the SDK, users carrying any of the three external-login flags checked
        // here do not see the username, password or email sections.
        if (loggedInApp.sdk.getConsumer() != null) {
            val prefs = loggedInApp.appPreferences
            val facebookUserKey = AppPreferences.facebookUserKey
            if (prefs.prefs.getBoolean(facebookUserKey, false) || loggedInApp.appPreferences.isGoogleUser() ||
                loggedInApp.appPreferences.isAzureUser()
            ) {
                hideViews(2131362708, 2131362707, 2131362353)
                hideViews(2131362702, 2131362701, 2131362305)
                hideViews(2131362694, 2131362693, 2131362271)
            }
        }
        // The calls below work on the views found above; formFields is built last from the inputs
        // as bound, some of which may be null.
        setupSignInSection(view)
        setupSubmitButton(view)
        setupSwitchAccountLink(view)
        setupBackLink(view)
        applyHintColors(view)
        applyNonEditableFields(this.user)
        attachFieldListeners()
        formFields = RegistrationFormFields(
            usernameInput,
            emailInput,
            passwordInput,
            fullnameInput,
            dobPicker,
            monthOfBirthPicker,
            selectSiteValue,
            promoCodeInput,
            termsAndConditionsCheckbox,
            privacyCheckbox,
            membershipNumberInput,
        )
    }

    /**
     * Shows the sign-in header when username or email is in the layout with a visible input, or
     * when password or membership photo is in the layout, provided headers are not hidden and
     * either a sign-in field is mandatory or this is not quick registration; otherwise hides it.
     * preFillForm hides the inputs themselves, so a call after it no longer counts them.
     */
    fun setupSignInSection(view: View?) {
        val signInFields = Arrays.asList("username", "email", "password", "membershipPhoto")
        if (view != null) {
            val header: View? = view.findViewById<TextView>(2131361842)
            if (header != null) {
                val username: View? = usernameInput
                val email: View? = emailInput
                val password: View? = passwordInput
                if (fieldsLayout.contains("username") && username != null && username.visibility == View.VISIBLE ||
                    (fieldsLayout.contains("email") && email != null && email.visibility == View.VISIBLE ||
                        (fieldsLayout.contains("password") && password != null && password.visibility == View.VISIBLE ||
                            (fieldsLayout.contains("password") || fieldsLayout.contains("membershipPhoto"))))
                ) {
                    val configuration = this.appFormConfiguration
                    if ((configuration == null || !configuration.hideSectionHeaders) &&
                        (!Collections.disjoint(requiredFields, signInFields) || !skipMissingFieldCheck!!)
                    ) {
                        header.visibility = View.VISIBLE
                        return
                    }
                }
                hideViews(2131361842)
            }
        }
    }

    /**
     * Sets the continue button's enabled state from a silent validation, then hooks every
     * mandatory field so later edits can re-evaluate it. Text inputs share one watcher tied to the
     * button; pickers, the photo view, optins and additional texts share a change listener; gender
     * and the agreements get checked-change listeners. continueButton is dereferenced, so
     * setupSubmitButton must run first.
     */
    fun attachFieldListeners() {
        val act = getAct() ?: return
        val submit: View? = this.continueButton
        submit!!.isEnabled = validateForm(false)
        val watcher = ButtonEnabledValidator(this, this.continueButton, 3)
        // A new listener is created here rather than reusing formListener.
        val changeListener = FieldChangeListener(this, 25)
        for (field in requiredFields) {
            when (field) {
                "membershipNumber" -> membershipNumberInput!!.addTextChangedListener(watcher)
                "membershipPhoto" -> selectPhotoLinearLayout!!.changeListener = changeListener
                "gender" -> genderUnspecifiedOption!!.setOnCheckedChangeListener(CheckedChangeListener(this, 0))
                "mobile" -> phoneNumberInput!!.addTextChangedListener(watcher)
                "dateOfBirth" -> dobPicker!!.setChangeListener(changeListener)
                "privacy" -> privacyCheckbox!!.setOnCheckedChangeListener(CheckedChangeListener(this, 1))
                "username" -> usernameInput!!.addTextChangedListener(watcher)
                "site" -> selectSiteValue!!.addTextChangedListener(watcher)
                "email" -> emailInput!!.addTextChangedListener(watcher)
                "inviteId" -> inviteIdInput!!.addTextChangedListener(watcher)
                "promotionCode" -> promoCodeInput!!.addTextChangedListener(watcher)
                "postcode" -> postcodeInput!!.addTextChangedListener(watcher)
                "monthOfBirth" -> monthOfBirthPicker!!.setChangeListener(changeListener)
                "password" -> passwordInput!!.editText.addTextChangedListener(watcher)
                "fullname" -> fullnameInput!!.addTextChangedListener(watcher)
                "termsAndConditions" ->
                    termsAndConditionsCheckbox!!.setOnCheckedChangeListener(CheckedChangeListener(this, 2))
                "select1" -> selectEntryField1!!.addTextChangedListener(watcher)
                "select2" -> selectEntryField2!!.addTextChangedListener(watcher)
                "select3" -> selectEntryField3!!.addTextChangedListener(watcher)
                "select4" -> selectEntryField4!!.addTextChangedListener(watcher)
                "select5" -> selectEntryField5!!.addTextChangedListener(watcher)
                else -> {
                }
            }
        }
        val view = getView()
        val optins = this.optins
        if (optins != null && view != null) {
            for (optin in optins) {
                if (optin.mandatory) {
                    val input: ValueInput? = WhiteLabelUtils.findOptinView(optin.name, act, view)
                    if (input != null) {
                        input.setChangeListener(changeListener)
                    }
                }
            }
        }
        val texts = additionalTextCategories
        if (texts != null) {
            for (text in texts) {
                if (text.mandatory) {
                    val input: TextInput? = com.bumptech.glide.TextInputLookup.find(text.name, act)
                    if (input != null) {
                        input.setChangeListener(changeListener)
                    }
                }
            }
        }
    }

    /**
     * The back link is shown only in edit mode when no update is required and the configuration
     * does not hide the logout button; it is hidden when an update is required or the
     * configuration hides it, and otherwise left as the layout has it.
     */
    fun setupBackLink(view: View) {
        backButton = view.findViewById(2131362263)
        if (!isUpdateRequired()) {
            val configuration = this.appFormConfiguration
            if (configuration == null || !configuration.hideLogoutButton) {
                if (isEditMode) {
                    backButton!!.visibility = View.VISIBLE
                    backButton!!.setOnClickListener(ActionClickListener2(this, 2))
                }
                return
            }
        }
        backButton!!.visibility = View.GONE
    }

    /**
     * In edit mode, locks each listed field for which the consumer already holds a value, so
     * stored data cannot be changed while missing data can still be entered. The consumer is
     * dereferenced with !! once a listed field is met.
     */
    fun applyNonEditableFields(consumer: Consumer?) {
        if (!isEditMode) {
            return
        }
        if (uneditableFields.isEmpty()) {
            return
        }
        val act = getAct() ?: return
        for (field in fieldsLayout) {
            if (uneditableFields.contains(field)) {
                when (field) {
                    "membershipNumber" -> if (hasText(consumer!!.getMembershipNumber())) {
                        disableView(membershipNumberInput)
                    }
                    "membershipPhoto" -> if (hasText(consumer!!.getImageUrl())) {
                        disableView(selectPhotoLinearLayout)
                        selectPhotoButton!!.setOnClickListener(null)
                        selectPhotoButton!!.visibility = View.GONE
                    }
                    "gender" -> {
                        val sex = consumer!!.getSex()
                        if (sex != null && sex != Sex.UNKNOWN) {
                            disableView(selectGender)
                            disableView(genderUnspecifiedOption)
                            disableView(genderMaleOption)
                            disableView(genderFemaleOption)
                        }
                    }
                    "mobile" -> if (hasText(consumer!!.getPhoneNumber())) {
                        disableView(phoneNumberInput)
                    }
                    "dateOfBirth" -> if (hasText(consumer!!.getDob())) {
                        disableView(dobPicker)
                    }
                    "privacy" -> if (hasAcceptedValue("privacy", getAttributeValue(consumer, "privacy"))) {
                        privacyCheckbox!!.setOnTouchListener(null)
                        privacyAcceptLayout!!.setOnTouchListener(null)
                        privacyAcceptLayout!!.setOnClickListener(null)
                        privacyToggle!!.isEnabled = false
                    }
                    "username" -> if (hasText(consumer!!.getUserName())) {
                        disableView(usernameInput)
                    }
                    "site" -> if (hasText(consumer!!.getAttributes()["site"])) {
                        disableView(selectSiteValue)
                        selectSiteSection!!.setOnClickListener(null)
                    }
                    "email" -> if (hasText(consumer!!.getEmail())) {
                        disableView(emailInput)
                    }
                    "inviteId" -> if (hasText(consumer!!.getInviteId())) {
                        disableView(inviteIdInput)
                    }
                    "promotionCode" -> if (hasText(consumer!!.getAttributes()["promotionCode"])) {
                        disableView(promoCodeInput)
                    }
                    "postcode" -> if (hasText(consumer!!.getPostcode())) {
                        disableView(postcodeInput)
                    }
                    "monthOfBirth" -> if (hasText(consumer!!.getMonthYearOfBirth())) {
                        disableView(monthOfBirthPicker)
                    }
                    "password" -> if (hasText(consumer!!.getPassword())) {
                        disableView(passwordInput)
                    }
                    "fullname" -> if (hasText(consumer!!.getFirstName()) && hasText(consumer.getLastName())) {
                        disableView(fullnameInput)
                    }
                    "termsAndConditions" -> if (hasAcceptedValue(
                            "termsAndConditions",
                            getAttributeValue(consumer, "termsAndConditions"),
                        )
                    ) {
                        termsAndConditionsCheckbox!!.setOnTouchListener(null)
                        termsAcceptLayout!!.setOnTouchListener(null)
                        termsAcceptLayout!!.setOnClickListener(null)
                        termsAndConditionsToggle!!.isEnabled = false
                    }
                    "select1" -> if (hasText(consumer!!.getAttributes()["select1"])) {
                        selectEntryField1!!.isEnabled = false
                        selectEntryField1Button1!!.setOnClickListener(null)
                    }
                    "select2" -> if (hasText(consumer!!.getAttributes()["select2"])) {
                        selectEntryField2!!.isEnabled = false
                        selectEntryField2Button1!!.setOnClickListener(null)
                    }
                    "select3" -> if (hasText(consumer!!.getAttributes()["select3"])) {
                        selectEntryField3!!.isEnabled = false
                        selectEntryField3Button1!!.setOnClickListener(null)
                    }
                    "select4" -> if (hasText(consumer!!.getAttributes()["select4"])) {
                        selectEntryField4!!.isEnabled = false
                        selectEntryField4Button1!!.setOnClickListener(null)
                    }
                    "select5" -> if (hasText(consumer!!.getAttributes()["select5"])) {
                        selectEntryField5!!.isEnabled = false
                        selectEntryField5Button1!!.setOnClickListener(null)
                    }
                    else -> {
                    }
                }
            }
        }
        // Additional texts and optins are locked by their own editable flag, independent of
        // nonEditableFields; a mandatory optin holding "false" or "0" stays editable.
        val texts = additionalTextCategories
        if (texts != null) {
            for (text in texts) {
                if (!AppUtils.isEmpty(getAttributeOrNull(consumer, text.name)) && !text.editable) {
                    val input: TextInput? = com.bumptech.glide.TextInputLookup.find(text.name, act)
                    if (input != null) {
                        input.setEnabled(false)
                    }
                }
            }
        }
        val view = getView()
        val optins = this.optins
        if (optins != null && view != null) {
            for (optin in optins) {
                val value = getAttributeValue(consumer, optin.name)
                val input: ValueInput? = WhiteLabelUtils.findOptinView(optin.name, act, view)
                if (input != null && !optin.editable && !AppUtils.isEmpty(value) &&
                    (!optin.mandatory || "false" != value && "0" != value)
                ) {
                    input.setEnabled(false)
                }
            }
        }
    }

    /**
     * The switch-account link is shown, when no update is required and the configuration does not
     * hide the logout button, for a user without a presaved snapshot, for a stored social
     * registration, or in edit mode; it is hidden when an update is required or the configuration
     * hides it.
     */
    fun setupSwitchAccountLink(view: View) {
        toggleLoginButton = view.findViewById(2131362282)
        val app = getApp()!!
        if (!isUpdateRequired()) {
            val configuration = this.appFormConfiguration
            if (configuration == null || !configuration.hideLogoutButton) {
                if (user != null && presavedConsumer == null || app.appPreferences.isFacebookRegistered() ||
                    app.appPreferences.isGoogleRegistered() || isEditMode
                ) {
                    toggleLoginButton!!.visibility = View.VISIBLE
                    toggleLoginButton!!.setOnClickListener(ActionClickListener2(this, 0))
                }
                return
            }
        }
        toggleLoginButton!!.visibility = View.GONE
    }

    /**
     * Colours each mandatory field's hint or label with the theme's primary colour; agreement
     * boxes get a colour that depends on whether they are ticked.
     */
    fun applyHintColors(view: View?) {
        if (view == null) {
            return
        }
        val context = view.context
        val palette: ThemeColorPalette =
            (context.applicationContext as WhiteLabelApplication).objectHolder.configurationOrDefault.themeHolder
        val color = palette.getColor(ThemeAttr.primary)
        for (field in requiredFields) {
            when (field) {
                "membershipNumber" -> membershipNumberInput!!.setHintTextColor(color)
                "membershipPhoto" -> selectPhotoHintTextView!!.setTextColor(color)
                "gender" -> view.findViewById<TextView>(2131362280).setTextColor(color)
                "mobile" -> phoneNumberInput!!.setHintTextColor(color)
                "dateOfBirth" -> if (formSettings().isEnhancedRegistration()) {
                    view.findViewById<TextView>(2131362264).setTextColor(color)
                } else {
                    view.findViewById<TextView>(2131362269).setTextColor(color)
                }
                "privacy" -> setCheckBoxHintColor(privacyCheckbox)
                "username" -> usernameInput!!.setHintTextColor(color)
                "site" -> selectSiteValue!!.setHintTextColor(color)
                "email" -> emailInput!!.setHintTextColor(color)
                "inviteId" -> inviteIdInput!!.setHintTextColor(color)
                "promotionCode" -> promoCodeInput!!.setHintTextColor(color)
                "postcode" -> postcodeInput!!.setHintTextColor(color)
                "monthOfBirth" -> if (formSettings().isEnhancedRegistration()) {
                    view.findViewById<TextView>(2131362290).setTextColor(color)
                } else {
                    view.findViewById<TextView>(2131362295).setTextColor(color)
                }
                "password" -> passwordInput!!.setHintTextColour(color)
                "fullname" -> fullnameInput!!.setHintTextColor(color)
                "termsAndConditions" -> setCheckBoxHintColor(termsAndConditionsCheckbox)
                "select1" -> selectEntryField1!!.setHintTextColor(color)
                "select2" -> selectEntryField2!!.setHintTextColor(color)
                "select3" -> selectEntryField3!!.setHintTextColor(color)
                "select4" -> selectEntryField4!!.setHintTextColor(color)
                "select5" -> selectEntryField5!!.setHintTextColor(color)
                else -> {
                }
            }
        }
    }

    /**
     * Parses the optins, trims them to mandatory ones in quick registration, and inserts one view
     * per optin into the section for the current layout, prefilled from the presaved consumer,
     * else the user, else an empty value. Old views tagged with the optins' names are removed
     * first.
     */
    fun setupOptins(view: View) {
        val settings = formSettings()
        val app = getApp()
        optins = WhiteLabelUtils.parseOptins(settings.getOptIns())
        val mode = currentMode
        var index = 0
        if ((mode == RegisterMode.NEW || forceQuickRegForm) && app != null &&
            app.objectHolder.configurationOrDefault.configuration.getBoolean("quickRegistration", false) && optins != null
        ) {
            val mandatoryOptins = ArrayList<Optin>()
            for (optin in optins!!) {
                if (optin.mandatory) {
                    mandatoryOptins.add(optin)
                }
            }
            optins = mandatoryOptins.toTypedArray()
        }
        val optinSection = view.findViewById<View>(2131362302)
        // The standard layout builds when there are optins or the optin section view is absent; it
        // hides that section view and returns from inside the loop once all optins are added.
        // Without optins it only hides the section.
        if (!usesLargeFont) {
            val current = optins
            if (current != null && current.size != 0 || optinSection == null) {
                lastVisibleSection = optinSection
                removeOptinViews(2131362003)
                view.findViewById<View>(2131362302).visibility = View.GONE
                val insertIndex = findOptinInsertIndex(2131362003)
                val group: ViewGroup? = view.findViewById<LinearLayout>(2131362003)
                while (true) {
                    val all = optins!!
                    if (index >= all.size) {
                        return
                    }
                    val optin = all[index]
                    val optinView = OptinView2(requireContext(), optin)
                    val presaved = presavedConsumer
                    if (presaved != null) {
                        optinView.setValue(getAttributeValue(presaved, optin.name))
                    } else {
                        val currentUser = this.user
                        if (currentUser != null) {
                            optinView.setValue(getAttributeValue(currentUser, optin.name))
                        } else {
                            optinView.setValue("")
                        }
                    }
                    // The last optin loses its separator when neither agreement field is in the
                    // layout.
                    if (index == optins!!.size - 1 && !fieldsLayout.contains("termsAndConditions") &&
                        !fieldsLayout.contains("privacy")
                    ) {
                        optinView.separator.visibility = View.GONE
                    }
                    group!!.addView(optinView, insertIndex + index)
                    index++
                }
            }
            optinSection.visibility = View.GONE
            return
        }
        // The enhanced layout inserts OptinView rows only when there are optins; otherwise it
        // changes nothing.
        val current = optins
        if (current != null && current.size > 0) {
            removeOptinViews(2131362743)
            val insertIndex = findOptinInsertIndex(2131362743)
            val group: ViewGroup? = view.findViewById<LinearLayout>(2131362743)
            while (true) {
                val all = optins!!
                if (index >= all.size) {
                    return
                }
                val optin = all[index]
                val optinView = OptinView(view.context, optin)
                val presaved = presavedConsumer
                if (presaved != null) {
                    optinView.setValue(getAttributeValue(presaved, optin.name))
                } else {
                    val currentUser = this.user
                    if (currentUser != null) {
                        optinView.setValue(getAttributeValue(currentUser, optin.name))
                    } else {
                        optinView.setValue("")
                    }
                }
                group!!.addView(optinView, insertIndex + index)
                index++
            }
        }
    }

    /**
     * Mirrors the terms set-up in bindViews for the privacy box: ticked from saved data only with
     * a user, locked in edit mode once ticked when mandatory, and toggle text and hint line hidden
     * when optional.
     */
    fun setupPrivacy(view: View) {
        this.privacyAcceptLayout = view.findViewById(2131362310)
        val privacyHintLine: View? = view.findViewById<RelativeLayout>(2131362313)
        val privacySection = view.findViewById<View>(2131362314)
        this.privacyCheckbox = view.findViewById(2131362309)
        if (fieldsLayout.contains("privacy")) {
            lastVisibleSection = privacySection
            this.privacyToggle = view.findViewById(2131362308)
            this.privacyCheckbox!!.setOnTouchListener(newTouchListener())
            val checkbox: CompoundButton = this.privacyCheckbox!!
            val toggle = this.privacyToggle
            checkbox.setOnCheckedChangeListener(CheckedChangeListener(this, 1))
            this.privacyAcceptLayout!!.setOnTouchListener(newTouchListener())
            val acceptLayout: View = this.privacyAcceptLayout!!
            acceptLayout.setOnClickListener(FragmentHolder(this, 1))
            val currentUser = this.user
            if (currentUser != null) {
                this.privacyCheckbox!!.isChecked = hasPrivacyAccepted(currentUser) || hasPrivacyAccepted(presavedConsumer)
            }
            if (requiredFields.contains("privacy")) {
                this.privacyCheckbox!!.hint = AppUtils.getThemeString(view.context, 2131951904)
                if (this.privacyCheckbox!!.isChecked && isEditMode) {
                    this.privacyCheckbox!!.isEnabled = false
                }
            } else {
                this.privacyToggle!!.visibility = View.GONE
                privacyHintLine!!.visibility = View.GONE
            }
        } else {
            hideViews(2131362312, 2131362310, 2131362313, 2131362314)
        }
    }

    /**
     * Returns the listener registered under the dialog's label, or null when none is.
     */
    override fun createListener(dialogFragment: ListSelectionDialogFragment): ItemPickerListener? {
        return pickerConfigs[dialogFragment.dialogLabel] as ItemPickerListener?
    }

    /**
     * The button text comes from the configuration's save title, else the new-user text when there
     * is no user, else the update text, in which case showNoConnectionError is also called.
     */
    fun setupSubmitButton(view: View) {
        val button = view.findViewById<Button>(2131362262)
        continueButton = button
        val configuration = this.appFormConfiguration
        val buttonText: String? = configuration?.saveButtonTitle
        if (configuration != null && buttonText != null) {
            button.text = buttonText
        } else if (user == null) {
            button.text = getThemeString(2131951676)
        } else {
            button.text = getThemeString(2131951702)
            showNoConnectionError()
        }
        continueButton!!.visibility = View.VISIBLE
        continueButton!!.setOnClickListener(FragmentHolder(this, 4))
    }

    /**
     * Shows a generic select field only when it has a list config and is in the layout: sets its
     * title, a required or optional hint and a handler opening the list dialog. A stored value is
     * shown only when there is a user, taken from the presaved consumer first; otherwise the
     * section and divider are hidden, and a null section throws.
     */
    fun setupSelectField(
        view: View,
        section: ViewGroup?,
        lineId: Int,
        titleId: Int,
        valueView: TextView?,
        config: SelectFieldConfig?,
        fieldName: String,
    ) {
        val line = view.findViewById<View>(lineId)
        if (config != null && fieldsLayout.contains(fieldName)) {
            lastVisibleSection = line
            view.findViewById<TextView>(titleId).text = config.title
            val required = requiredFields.contains(fieldName)
            if (required) {
                valueView!!.hint = "(" + getThemeString(2131951905) + ")"
            } else {
                valueView!!.hint = getThemeString(2131951881)
            }
            section!!.setOnClickListener(ListDialogOpener(this, config, fieldName, required, valueView))
            val currentUser = this.user
            if (currentUser != null) {
                val presaved = presavedConsumer
                val storedValue: String?
                if (presaved != null) {
                    storedValue = presaved.getAttributes()[fieldName]
                } else {
                    storedValue = currentUser.getAttributes()[fieldName]
                }
                if (storedValue != null) {
                    valueView.text = storedValue
                }
            }
        } else {
            section!!.visibility = View.GONE
            line.visibility = View.GONE
        }
    }

    /**
     * An explicit "facebookLogin" setting wins; without it a boolean resource decides.
     */
    fun isFacebookLoginEnabled(): Boolean {
        return if (formSettings().configuration.containsKey("facebookLogin")) {
            formSettings().configuration.getBoolean("facebookLogin", true)
        } else {
            getResources().getBoolean(2131034124)
        }
    }

    /**
     * Forwards results to the Facebook callback manager only while Facebook login is enabled; the
     * manager must have been created in onViewCreated.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (isFacebookLoginEnabled()) {
            callbackManager!!.onActivityResult(requestCode, resultCode, data)
        }
        AppLogger.logger.debug("onActivityResult, request code: %s result code: %s", requestCode, resultCode)
    }

    /**
     * Consumes the press when the parent handled it, a social registration is stored, or an update
     * is required. Otherwise unsaved input brings up a confirmation dialog and consumes the press,
     * and with nothing unsaved the parent is asked again.
     */
    override fun onBackPressed(): Boolean {
        if (!super.onBackPressed() && !getApp()!!.appPreferences.isFacebookRegistered() && !isUpdateRequired() &&
            !getApp()!!.appPreferences.isGoogleRegistered()
        ) {
            if (isAnyUnsavedField) {
                UiUtils.showConfirmDialog(getAct(), DispatchRunnable(24, this, null))
                return true
            }
            return super.onBackPressed()
        }
        return true
    }

    /**
     * Reads the arguments, sets display attributes with a default, creates the register and update
     * callbacks, resolves the Facebook token and builds the photo permission requester. Without an
     * app it returns right after reading the arguments bundle, leaving all of these unset.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppLogger.logger.debug("onCreate()")
        val args = WhiteLabelUtils.orEmptyBundle(getArguments())
        val app = getApp() ?: return
        appFormConfiguration = args.getParcelable<RegisterFragmentConfiguration>(EXTRA_FORM_CONFIGURATION)
        val attributes = WhiteLabelUtils.orEmptyBundle(getArguments())
            .getParcelable<DisplayAttributes>(EXTRA_DISPLAY_ATTRIBUTES)
        val defaults = DisplayAttributes.createDefault()
        displayAttributes = if (attributes == null) defaults else attributes
        currentMode = args.getSerializable(EXTRA_CURRENT_MODE) as RegisterMode?
        app.getSystemService("input_method") as InputMethodManager?
        mRegisterCallback = RegisterCallback(this, this, app)
        this.mUpdateCallback = UpdateConsumerCallback(this, this, app)
        authToken = getArguments()!!.getString(EXTRA_FACEBOOK_TOKEN)
        if (authToken == null) {
            val prefs = app.appPreferences
            val tokenKey = AppPreferences.facebookTokenKey
            authToken = prefs.prefs.getString(tokenKey, null)
        }
        photoPermissionRequester = PermissionRequester(getAct(), app.permissionChecker, app)
    }

    /**
     * The enhanced layout sets usesLargeFont, which later binding depends on; without an app no
     * view is created.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (getApp() != null) {
            if (formSettings().isEnhancedRegistration()) {
                usesLargeFont = true
                return inflater.inflate(2131558525, container, false)
            }
            usesLargeFont = false
            return inflater.inflate(2131558524, container, false)
        }
        return null
    }

    override fun onDestroy() {
        AppLogger.logger.debug("OnDestroy()")
        super.onDestroy()
        retainedItems.clear()
    }

    /**
     * Detaches the listeners set during binding and drops the form root and container; other view
     * references remain until the next bind replaces them.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearListeners(selectGender)
        clearListeners(genderUnspecifiedOption)
        clearListeners(genderMaleOption)
        clearListeners(genderFemaleOption)
        clearListeners(termsAndConditionsCheckbox)
        clearListeners(termsAcceptLayout)
        clearListeners(privacyCheckbox)
        clearListeners(privacyAcceptLayout)
        clearListeners(toggleLoginButton)
        clearListeners(backButton)
        clearListeners(continueButton)
        clearListeners(facebookLoginButton)
        clearListeners(googleLoginButton)
        clearListeners(selectPhotoButton)
        clearListeners(selectSiteSection)
        clearListeners(selectEntryField1Button1)
        clearListeners(selectEntryField2Button1)
        clearListeners(selectEntryField3Button1)
        clearListeners(selectEntryField4Button1)
        clearListeners(selectEntryField5Button1)
        clearListeners(toolbar)
        clearListeners(passwordInput)
        formContainer = null
        formView = null
    }

    /**
     * With unsaved input the menu action is deferred behind a confirmation dialog that carries the
     * chosen resource.
     */
    override fun onMenuClick(resource: MabResource?): Boolean {
        if (isAnyUnsavedField) {
            UiUtils.showConfirmDialog(getAct(), DispatchRunnable(24, this, resource))
            return true
        }
        return false
    }

    /**
     * Stores the shared restore flag in the arguments so a recreated view reads it back in
     * onViewCreated, and detaches from the activity's forwarding handler, which onResume
     * re-attaches.
     */
    override fun onPause() {
        super.onPause()
        AppLogger.logger.debug("onPause()")
        val arguments = getArguments()
        if (arguments != null) {
            arguments.putBoolean(EXTRA_RESTORE_STATE, restoreState)
        }
        getAct()!!.getForwardingHandler().detachFragment(this)
    }

    override fun onResume() {
        super.onResume()
        val consumerExists = getApp()!!.sdk.getConsumer() != null
        val userExists = user != null
        val presavedExists = presavedConsumer != null
        val prefs = getApp()!!.appPreferences
        val facebookUserKey = AppPreferences.facebookUserKey
        val loggedInFromFacebook = prefs.prefs.getBoolean(facebookUserKey, false)
        AppLogger.logger.debug(
            "onResume(), consumer exists in app: %s user exists: %s presaved user exists: %s logged in from facebook: %s",
            consumerExists,
            userExists,
            presavedExists,
            loggedInFromFacebook,
        )
        // When no consumer exists and login is required at startup, the activity logs its back
        // stack.
        if (getApp()!!.sdk.getConsumer() == null && getApp()!!.isLoginAtStartup()) {
            getAct()!!.logBackStack()
        }
        val consumer = getApp()!!.sdk.getConsumer()
        val view = getView()
        // For a logged-in consumer in edit mode with no form configuration, shows at most one
        // banner: email verification when the external login type is 4, "verifyEmail" is set and
        // the email is unverified; else SMS verification when enabled and unverified. Otherwise a
        // visible banner has the close button set up again and the banner views are hidden.
        if (consumer != null && currentMode == RegisterMode.EDIT && view != null && appFormConfiguration == null) {
            if (getApp()!!.appPreferences.getExternalLoginType() == 4 &&
                formSettings().configuration.getBoolean("verifyEmail", false) && !consumer.getEmailVerified()
            ) {
                showBanner(view, getThemeString(2131951703), getThemeString(2131951913), ActionClickListener2(this, 4))
            } else if (formSettings().configuration.getBoolean("verificationEnabled", false) &&
                !consumer.getSmsVerified()
            ) {
                showBanner(view, getThemeString(2131951845), getThemeString(2131951913), ActionClickListener2(this, 5))
            } else {
                if (view.findViewById<View>(2131362863).visibility == View.VISIBLE) {
                    setUpCloseButton(view)
                }
                hideViews(2131362863, 2131362864)
            }
        }
        // formContainer must exist here, so onResume relies on onViewCreated having run.
        formContainer!!.requestFocus()
        getAct()!!.getForwardingHandler().attachFragment(this)
    }

    override fun onStart() {
        super.onStart()
        // Prompts for login once per created view, only outside edit and update-required modes and
        // when the external login type is not 4.
        if (!hasCheckedLogin && getApp()!!.appPreferences.getExternalLoginType() != 4 && !isEditMode && !isUpdateRequired()) {
            hasCheckedLogin = true
            UiUtils.showLoginPrompt(getAct()!!, facebookLoginButtonAlt!!, googleLoginButton!!)
        }
    }

    /**
     * Order matters: the arguments restore the shared flags, Facebook and listener objects are
     * created, views are looked up, the user is chosen, the field lists are parsed, quick
     * registration may replace the layout with the mandatory list, and only then does bindViews
     * run.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        var arguments = getArguments()
        if (arguments == null) {
            arguments = Bundle()
        }
        restoreState = arguments.getBoolean(EXTRA_RESTORE_STATE, false)
        currentMode = arguments.getSerializable(EXTRA_CURRENT_MODE) as RegisterMode?
        this.forceQuickRegForm = arguments.getBoolean(EXTRA_IS_IN_CONTINUATION_MODE, false)
        val logger: Logger = AppLogger.logger
        logger.info("onViewCreated, should restore state: %s mode: %s", restoreState, currentMode)
        // Outside edit mode any Facebook session is logged out both before and after the callback
        // set-up.
        if (!isEditMode) {
            LoginManager.getInstance().logOut()
        }
        callbackManager = CallbackManager.Factory.create()
        val facebookPermissions = permissions
        facebookPermissions.add("email")
        if (getResources().getBoolean(2131034125)) {
            facebookPermissions.add("user_birthday")
        }
        loginCallback = LoginCallback(this, this)
        if (!isEditMode) {
            LoginManager.getInstance().logOut()
        }
        logoutMessageHandler = LogoutMessageHandler(this, this)
        primaryConfirmListener = ConfirmActionListener(this, 0)
        secondaryConfirmListener = ConfirmActionListener(this, 1)
        deleteConsumerResponseCallback = DeleteConsumerResultCallback(this, this)
        formView = view
        val logoImageView = view.findViewById<ImageView>(2131362261)
        WhiteLabelUtils.loadWelcomeImage(getApp(), logoImageView)
        formContainer = view.findViewById(2131362709)
        closeButton = view.findViewById(2131362061)
        // Scrolls the activity's scroll view back to the top.
        getActivity()!!.findViewById<ScrollView>(2131362710).smoothScrollTo(0, 0)
        val app = getApp()
        // The close button shows only without a stored social registration, outside
        // update-required mode, in full-screen display and when the configuration does not hide
        // it.
        if (app != null) {
            user = app.sdk.getConsumer()
            if (!app.appPreferences.isFacebookRegistered() && !app.appPreferences.isGoogleRegistered() &&
                currentMode != RegisterMode.UPDATE_REQUIRED
            ) {
                val configuration = this.appFormConfiguration
                if ((configuration == null || !configuration.hideCloseButton) && displayAttributes!!.fullScreen) {
                    closeButton!!.bringToFront()
                    closeButton!!.visibility = View.VISIBLE
                } else {
                    closeButton!!.visibility = View.GONE
                }
            } else {
                closeButton!!.visibility = View.GONE
            }
        }
        // With no SDK consumer a presaved snapshot stands in as the user, so its values prefill
        // the form.
        if (user == null) {
            val presaved = presavedConsumer
            if (presaved != null) {
                user = presaved
            }
        }
        phoneNumberHelper = com.google.android.gms.internal.measurement.CommandPoolExecutor(view.context, 25)
        val registrationFields = formSettings().getRegistrationFields()
        logger.info("REGISTRATION_FIELDS = $registrationFields")
        val separator = FIELD_SEPARATOR_PATTERN
        if (registrationFields != null) {
            fieldsLayout = Arrays.asList(*separator.split(registrationFields))
        } else {
            fieldsLayout = Collections.emptyList()
        }
        val mandatoryFields = formSettings().getMandatoryFields()
        logger.info("MANDATORY_FIELDS = $mandatoryFields")
        if (mandatoryFields != null) {
            requiredFields = Arrays.asList(*separator.split(mandatoryFields))
        } else {
            requiredFields = Collections.emptyList()
        }
        val nonEditableFields = formSettings().configuration.getString("nonEditableFields", null)
        logger.info("NON_EDITABLE_FIELDS = %s", nonEditableFields)
        if (nonEditableFields != null) {
            uneditableFields = Arrays.asList(*separator.split(nonEditableFields))
        } else {
            uneditableFields = Collections.emptyList()
        }
        // Quick registration applies only in NEW mode or continuation mode, with an app and the
        // "quickRegistration" setting on; then the shown fields become exactly the mandatory ones
        // and skipMissingFieldCheck is true.
        if (currentMode != RegisterMode.NEW && !this.forceQuickRegForm || app == null ||
            !app.objectHolder.configurationOrDefault.configuration.getBoolean("quickRegistration", false)
        ) {
            skipMissingFieldCheck = false
        } else {
            fieldsLayout = requiredFields
            skipMissingFieldCheck = true
        }
        bindViews(formView!!)
        // Restoring runs 300 ms after binding through a posted runnable.
        if (restoreState) {
            Handler().postDelayed(RegistrationRunnable(this, 1), 300L)
        }
        hideKeyboard()
        if (isUpdateRequired()) {
            ActionBarHelper(getAct()!!).setupToolbar(toolbar!!, false)
            getAct()!!.hideBottomMenu()
        }
        hasCheckedLogin = false
    }

    /**
     * Records the close button's top margin before the base set-up, for showBanner to restore
     * later.
     */
    override fun setUpCloseButton(view: View) {
        val button: View? = this.closeButton
        if (button != null) {
            backgroundTopMargin = (button.layoutParams as ViewGroup.MarginLayoutParams).topMargin
        }
        super.setUpCloseButton(view)
    }

    /**
     * Each view gets its own listener instance.
     */
    fun newTouchListener(): CheckBoxBackgroundTouchListener {
        return CheckBoxBackgroundTouchListener(this, 2)
    }

    /**
     * Walks children from last to first so removing one does not shift those still to visit; a
     * child is removed when its tag equals a text's name. Returns quietly when the section is
     * absent.
     */
    fun removeAdditionalTextViews(sectionId: Int) {
        val section: ViewGroup = formView!!.findViewById<LinearLayout>(sectionId) ?: return
        for (index in section.childCount - 1 downTo 0) {
            val child = section.getChildAt(index)
            for (text in additionalTextCategories!!) {
                if (child.tag != null && child.tag == text.name) {
                    section.removeViewAt(index)
                }
            }
        }
    }

    /**
     * Same removal as removeAdditionalTextViews, matching tags against optin names.
     */
    fun removeOptinViews(sectionId: Int) {
        val section: ViewGroup = formView!!.findViewById<LinearLayout>(sectionId) ?: return
        for (index in section.childCount - 1 downTo 0) {
            val child = section.getChildAt(index)
            for (optin in optins!!) {
                if (child.tag != null && child.tag == optin.name) {
                    section.removeViewAt(index)
                }
            }
        }
    }

    /**
     * Verifies the entered email or phone. If it differs from the SDK consumer's, the form is
     * submitted first, and since a consumer exists that sends an update with the verification
     * target kept; if it matches, verification is requested directly. An empty phone number shows
     * a toast instead.
     */
    fun verifyContact(useEmail: Boolean) {
        val listener = verificationListener
        if (useEmail) {
            val email = emailInput!!.text.toString()
            mEmailOrMobileEnteredForVerification = ConsumerVerification.usingEmail(email)
            if (email != getSdk()!!.getConsumer().getEmail()) {
                submitRegistration()
            } else {
                showProgress()
                getSdk()!!.verifyConsumer(listener as com.vallera.podifi.android.sdk.message.MessageListener<com.vallera.podifi.android.sdk.message.VerifyConsumerMessage>, mEmailOrMobileEnteredForVerification)
            }
        } else if (!AppUtils.isEmpty(phoneNumberInput!!.text.toString())) {
            val phone = phoneNumberInput!!.text.toString()
            mEmailOrMobileEnteredForVerification = ConsumerVerification.usingPhoneNumber(phone, phoneNumberHelper!!.countryCode())
            if (phone != getSdk()!!.getConsumer().getPhoneNumber()) {
                submitRegistration()
            } else {
                showProgress()
                getSdk()!!.verifyConsumer(listener as com.vallera.podifi.android.sdk.message.MessageListener<com.vallera.podifi.android.sdk.message.VerifyConsumerMessage>, mEmailOrMobileEnteredForVerification)
            }
        } else {
            UiUtils.showToastResource(2131951975, getContext(), true)
        }
    }

    /**
     * A ticked box gets a colour resource and an unticked one the theme's primary colour; a null
     * box throws.
     */
    fun setCheckBoxHintColor(checkBox: CheckBox?) {
        if (checkBox!!.isChecked) {
            checkBox.setHintTextColor(getResources().getColor(2131100576))
        } else {
            val context = checkBox.context
            val palette: ThemeColorPalette =
                (context.applicationContext as WhiteLabelApplication).objectHolder.configurationOrDefault.themeHolder
            checkBox.setHintTextColor(palette.getColor(ThemeAttr.primary))
        }
    }
}
