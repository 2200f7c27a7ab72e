package formfields;

import android.view.View;
import android.widget.TextView;

/**
 * The registration form's input views, gathered once the form is bound, so that the submit and
 * presave checks read them together. A field that is outside the form's layout is held as null.
 */
public final class RegistrationFormFields {
    public final View usernameInput;
    public final View emailInput;
    public final View passwordInput;
    public final View fullnameInput;
    public final View dobPicker;
    public final View monthOfBirthPicker;
    public final View siteValue;
    public final View promoCodeInput;
    public final View termsCheckbox;
    public final View privacyCheckbox;
    public final View membershipNumberInput;

    public RegistrationFormFields(View usernameInput, View emailInput, View passwordInput, View fullnameInput, View dobPicker, View monthOfBirthPicker, View siteValue, View promoCodeInput, View termsCheckbox, View privacyCheckbox, View membershipNumberInput) {
        this.usernameInput = usernameInput;
        this.emailInput = emailInput;
        this.passwordInput = passwordInput;
        this.fullnameInput = fullnameInput;
        this.dobPicker = dobPicker;
        this.monthOfBirthPicker = monthOfBirthPicker;
        this.siteValue = siteValue;
        this.promoCodeInput = promoCodeInput;
        this.termsCheckbox = termsCheckbox;
        this.privacyCheckbox = privacyCheckbox;
        this.membershipNumberInput = membershipNumberInput;
    }

    /**
     * A missing view, or one whose text is empty or only spaces, holds nothing.
     */
    public static boolean isBlank(TextView view) {
        return view == null || view.getText() == null || view.getText().toString().trim().isEmpty();
    }
}
