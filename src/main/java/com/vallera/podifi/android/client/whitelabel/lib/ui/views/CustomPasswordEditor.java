/*
 * Compound password field that inflates an edit text and a show/hide toggle into this layout,
 * starts masked, and shows a strength bar and label. A score from 0 to 4 from computeStrengthScore
 * drives setPasswordStrength, which sets bar progress, colour and label and marks with a tick or
 * cross whether the score meets the configured minimum. strengthText, strengthBar and
 * strengthChecker are not assigned in this class, so they must be set from outside before the
 * strength methods run. The static ...FromListener methods give outside listeners access to the
 * private setters.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.views;

import com.vallera.podifi.android.client.whitelabel.lib.utils.PasswordStrengthChecker;

import logging.AppLogger;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import app.form.PasswordEditorObserver;
import app.ui.MultiTextWatcher;

import com.vallera.podifi.android.client.whitelabel.lib.R;
import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication;
import com.vallera.podifi.android.client.whitelabel.lib.utils.AccessibilityHelper;
import com.vallera.podifi.android.client.whitelabel.lib.utils.AppUtils;

import clicks.ClickHandler;

import androidx.core.content.ContextCompat;

public class CustomPasswordEditor extends RelativeLayout {

    public final ThemedEditText editText;
    public final ThemedTextView showHideButton;
    // Indicates if the edittext is in a state where the password is readable (true) or not (false)
    public boolean showPassword = false;
    public String showLabel = "";
    public String hideLabel = "";
    public AccessibilityHelper accessibilityHelper;
    public ThemedTextView strengthText;
    public ProgressBar strengthBar;
    public PasswordStrengthChecker strengthChecker;
    /**
     * Only stored and read here; nothing in this class sets it except setPasswordChanged.
     */
    public boolean passwordChanged = false;
    /**
     * Stored by setObserver; nothing in this class calls it.
     */
    public PasswordEditorObserver observer;

    public CustomPasswordEditor(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflated without attaching so the views can be looked up and wired first; the whole
        // subtree is added as a child at the end of the constructor.
        View myCompoundView = LayoutInflater.from(this.getContext()).inflate(R.layout.custom_password_editor, this, false);
        this.editText = myCompoundView.findViewById(R.id.passwordEditor);
        this.showLabel = AppUtils.getThemeString(getContext(), R.string.customView_passwordFormShowLabel);
        this.hideLabel = AppUtils.getThemeString(getContext(), R.string.customView_passwordFormHideLabel);

        this.editText.addTextChangedListener(new MultiTextWatcher(this, 5));

        this.showHideButton = myCompoundView.findViewById(R.id.showHideButton);

        this.showHideButton.setOnClickListener(new ClickHandler(this, 3));

        // showPassword is false here, so the field starts masked with the show label on the
        // toggle; setShowHide never writes showPassword afterwards.
        setShowHide(showPassword);

        this.addView(myCompoundView);
    }

    public static void setStrengthFromListener(CustomPasswordEditor editor, int strength) {
        editor.setPasswordStrength(strength);
    }

    public static void setShowHideFromListener(CustomPasswordEditor editor, boolean showHide) {
        editor.setShowHide(showHide);
    }

    /**
     * Builds the spoken description from the field label, the strength caption and whatever text
     * strengthText currently shows.
     */
    private String getAccessibilityString() {
        StringBuilder sb = new StringBuilder();
        sb.append(AppUtils.getThemeString(getContext(), R.string.customView_passwordFormLabel));
        sb.append(" ");
        sb.append(AppUtils.getThemeString(getContext(), R.string.message_strength));
        sb.append(" ");

        sb.append(getPasswordStrengthText());
        return sb.toString();
    }

    /**
     * Updates the strength bar and the strength label for the given score
     *
     * @param passwordStrength score from 0 to 4. Access its corresponding string using getStrengthLabel()
     */
    private void setPasswordStrength(int passwordStrength) {
        // Score 0 shows a sliver (10) only once text has been typed, so an empty field shows an
        // empty red bar. Scores outside 0 to 4 leave the bar and colours unchanged.
        if (passwordStrength == 0) {
            if (this.editText.getText().length() > 0) {
                this.strengthBar.setProgress(10);
            } else {
                this.strengthBar.setProgress(0);
            }

            this.strengthBar.setProgressTintList(ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.color_red)));
            this.strengthText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_red));
        } else if (passwordStrength == 1) {
            this.strengthBar.setProgress(25);

            this.strengthBar.setProgressTintList(ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.color_orange)));
            this.strengthText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_orange));
        } else if (passwordStrength == 2) {
            this.strengthBar.setProgress(50);

            this.strengthBar.setProgressTintList(ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.color_yellow)));
            this.strengthText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_yellow));
        } else if (passwordStrength == 3) {
            this.strengthBar.setProgress(75);

            this.strengthBar.setProgressTintList(ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.color_green_partial)));
            this.strengthText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_green_partial));
        } else if (passwordStrength == 4) {
            this.strengthBar.setProgress(100);

            this.strengthBar.setProgressTintList(ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.color_green)));
            this.strengthText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_green));
        }

        // The configured passwordStrength (default 0) is the passing threshold: with a threshold
        // of 2, score 3 gives the score-3 label plus ✔ and score 1 gives the score-1 label plus ✘.
        // An out-of-range score yields an empty label followed by the mark.
        this.strengthText.setText(getStrengthLabel(passwordStrength) + " " + (passwordStrength >= ((WhiteLabelApplication) getContext().getApplicationContext()).objectHolder.getConfigurationOrDefault().configuration.getInt("passwordStrength", 0) ? "✔" : "✘"));
        // Must follow the setText above, since the description reads the new label back from
        // strengthText.
        this.strengthText.setContentDescription(getAccessibilityString());

        // Runs only when a helper has been assigned and it reports a screen reader; the focus
        // event makes the reader announce the label with its new description.
        if (accessibilityHelper != null && accessibilityHelper.isScreenReaderEnabled()) {
            // Move the screen reader's focus to the strength label
            View announcedView = strengthText;
            if (announcedView != null) {
                announcedView.setFocusable(true);
                announcedView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
                announcedView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
            }
        }
    }

    /**
     * Calls the corresponding text-hiding methods and handles the setting of text states
     *
     * @param inputState TRUE for readable text, FALSE for masked text.
     */
    private void setShowHide(boolean inputState) {
        // A null transformation shows plain text and the toggle offers hiding; otherwise
        // PasswordTransformationMethod masks the characters and the toggle offers showing.
        if (inputState) {
            this.showHideButton.setText(this.hideLabel);
            this.editText.setTransformationMethod(null);
        } else {
            this.showHideButton.setText(this.showLabel);
            this.editText.setTransformationMethod(new PasswordTransformationMethod());
        }

        // Puts the cursor back at the end of the text after the transformation change.
        this.editText.setSelection(this.editText.getText().length());
    }

    /**
     * @param password The candidate password to check.
     * @return The numerical score of how strong a password is given predefined conditions
     */
    public final int computeStrengthScore(CharSequence password) {
        try {
            // Any Throwable, including one raised because strengthChecker was never set, takes the
            // fallback below.
            return this.strengthChecker.estimatePasswordStrength(password).getScore();
        } catch (Throwable t) {
            AppLogger.logger.error(t, "Caught a throwable, potential crash when getting strength score");
            // Fall back to the configured minimum strength for a null or long enough password, else to the weakest score
            return ((password == null) || (password.length() >= 6)) ? ((WhiteLabelApplication) getContext().getApplicationContext()).objectHolder.getConfigurationOrDefault().configuration.getInt("passwordStrength", 0) : 0;
        }
    }

    /**
     * Maps a strength score to its label.
     *
     * @param sScoreIndex the score returned by computeStrengthScore
     * @return the corresponding string to the given integer
     */
    public final String getStrengthLabel(int sScoreIndex) {
        String output = "";

        // Scores outside 0 to 4 match no branch and return the empty string.
        if (sScoreIndex == 0) {
            output = AppUtils.getThemeString(getContext(), R.string.customView_passwordFormStrengthWeak);
        } else if (sScoreIndex == 1) {
            output = AppUtils.getThemeString(getContext(), R.string.customView_passwordFormStrengthTypical);
        } else if (sScoreIndex == 2) {
            output = AppUtils.getThemeString(getContext(), R.string.customView_passwordFormStrengthNotBad);
        } else if (sScoreIndex == 3) {
            output = AppUtils.getThemeString(getContext(), R.string.customView_passwordFormStrengthFair);
        } else if (sScoreIndex == 4) {
            output = AppUtils.getThemeString(getContext(), R.string.customView_passwordFormStrengthGood);
        }

        return output;
    }

    public boolean getPasswordChanged() {
        return this.passwordChanged;
    }

    public int getPasswordScore() {
        // Recomputes from the current text on each call rather than reading the displayed
        // strength.
        return computeStrengthScore(getText());
    }

    public String getPasswordStrengthText() {
        return this.strengthText.getText().toString();
    }

    public int getPasswordStrengthValue() {
        // Returns the bar's progress (0, 10, 25, 50, 75 or 100 as set by setPasswordStrength), not
        // the 0 to 4 score.
        return this.strengthBar.getProgress();
    }

    public String getText() {
        return editText.getText().toString();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Forwards the state so the inner field's input follows this layout's enabled state.
        editText.setEnabled(enabled);
    }

    public void setError(String message) {
        editText.setError(message);
    }

    public void setHintTextColour(int colour) {
        editText.setHintTextColor(colour);
    }

    public void setObserver(PasswordEditorObserver observer) {
        this.observer = observer;
    }

    @Override
    public void setOnFocusChangeListener(View.OnFocusChangeListener onFocusChangeListener) {
        // The listener is attached to the inner edit text, not this layout, so it fires on the
        // field's own focus changes.
        editText.setOnFocusChangeListener(onFocusChangeListener);
    }

    public void setPasswordChanged(boolean changed) {
        this.passwordChanged = changed;
    }

    public void setText(String text) {
        editText.setText(text);
    }

    public void setTextSize(float size) {
        editText.setTextSize(size);
    }
}
