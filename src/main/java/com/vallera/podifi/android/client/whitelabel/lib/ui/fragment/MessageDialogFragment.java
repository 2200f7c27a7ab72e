/*
 * Shows a message dialog as a plain fragment: a title, a message, a coloured backdrop and either
 * one button or a left and right pair inside a sliding container. Callers fill an argument Bundle,
 * onCreate copies it into fields, and onViewCreated binds those fields to the inflated layout.
 * Each button's DialogButtonClickListener calls animateContainer, which moves the container to a
 * quarter of screenHeight below baseY. The MultiAnimatorListener receives the animation's
 * callbacks. The container and message view references are held only between onViewCreated and
 * onDestroyView.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.ui.BackdropTouchListener;
import app.ui.MultiAnimatorListener;
import androidx.core.content.ContextCompat;
import com.vallera.podifi.android.client.whitelabel.lib.R;
import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication;
import com.vallera.podifi.android.client.whitelabel.lib.utils.ActionCallback;
import com.vallera.podifi.android.client.whitelabel.lib.utils.AppUtils;
import com.vallera.podifi.android.client.whitelabel.lib.utils.PlatformUtils;
import com.vallera.podifi.android.client.whitelabel.lib.utils.PermissionHelper;
import com.vallera.podifi.android.client.whitelabel.lib.utils.SimpleCallback;
import runnables.LayoutRunnable;
import scheduling.DispatchRunnable;

public class MessageDialogFragment extends Fragment implements BaseFragmentContract {

    /**
     * Every key is prefixed with the full class name, which keeps it apart from other keys in the
     * same Bundle.
     */
    public static final String TITLE_ARG = MessageDialogFragment.class.getName() + ".title";
    public static final String CONTENT_ARG = MessageDialogFragment.class.getName() + ".content";
    public static final String SINGLE_BUTTON_TEXT_ARG = MessageDialogFragment.class.getName() + ".singleButtonText";
    public static final String LEFT_BUTTON_TEXT_ARG = MessageDialogFragment.class.getName() + ".leftButtonText";
    public static final String RIGHT_BUTTON_TEXT_ARG = MessageDialogFragment.class.getName() + ".rightButtonText";
    public static final String DIALOG_TYPE_ARG = MessageDialogFragment.class.getName() + ".dialogType";
    public static final String IS_CANCELLABLE_ARG = MessageDialogFragment.class.getName() + ".isCancellable";
    public static final String OUTER_CONTAINER_HEIGHT_ARG = MessageDialogFragment.class.getName() + ".outerContainerHeight";
    public static final String FRAGMENT_TAG_ARG = MessageDialogFragment.class.getName() + ".fragmentTag";
    public static final String BACKDROP_COLOUR_ARG = MessageDialogFragment.class.getName() + ".backdropColour";
    public static final String IDENTIFIER_ARG = MessageDialogFragment.class.getName() + ".identifier";

    public String title;
    public String content;
    public String singleButtonText;
    public String leftButtonText;
    public String rightButtonText;

    public String fragmentTag;
    /**
     * A colour resource id, resolved with ContextCompat.getColor in onViewCreated, not a colour
     * value.
     */
    public int backdropColour;
    public String identifier;
    /**
     * Resting y of the slide, read from the outer-container-height argument; it is 0 when that key
     * is absent.
     */
    public int baseY;
    /**
     * Read only in animateContainer; while it is 0 the slide ends exactly at baseY.
     */
    public int screenHeight;

    /**
     * Replaced in onCreate. It decides both whether the backdrop takes touches and what
     * onBackPressed returns.
     */
    public boolean isCancellable = true;
    public ChoiceMode choiceMode;

    public FrameLayout container;
    public TextView contentView;

    public SimpleCallback callbacks;
    public ActionCallback listener;
    public PermissionHelper backdropController;


    /**
     * Writes only these seven keys. The dialog type and button texts must be added under
     * DIALOG_TYPE_ARG and the button-text keys. Otherwise onCreate falls back to a two-button
     * dialog with empty labels.
     */
    public static void putArguments(final Bundle args, final String title, final String message,
                                    final boolean isCancellable, final int outerContainerHeight, final String fragmentTag,
                                    final int backdropColour, final String identifier) {
        args.putString(TITLE_ARG, title);
        args.putString(CONTENT_ARG, message);
        args.putBoolean(IS_CANCELLABLE_ARG, isCancellable);
        args.putInt(OUTER_CONTAINER_HEIGHT_ARG, outerContainerHeight);
        args.putString(FRAGMENT_TAG_ARG, fragmentTag);
        args.putInt(BACKDROP_COLOUR_ARG, backdropColour);
        args.putString(IDENTIFIER_ARG, identifier);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public boolean onBackPressed() {
        // True only when the dialog is not cancellable, following the same flag that gates
        // backdrop touches.
        return !isCancellable;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be set before onCreate runs, because the Bundle is used without a null
        // check.
        Bundle bundle = getArguments();
        title = bundle.getString(TITLE_ARG, "");
        content = bundle.getString(CONTENT_ARG, "");
        // Any value other than SINGLE_CHOICE, including a missing key that reads as null, takes
        // the two-button path here and in onViewCreated.
        choiceMode = (ChoiceMode) bundle.getSerializable(DIALOG_TYPE_ARG);
        isCancellable = bundle.getBoolean(IS_CANCELLABLE_ARG, true);

        // Only the texts for the chosen mode are read; the other button-text fields stay null.
        if (choiceMode == ChoiceMode.SINGLE_CHOICE) {
            singleButtonText = bundle.getString(SINGLE_BUTTON_TEXT_ARG, "");
        } else {
            leftButtonText = bundle.getString(LEFT_BUTTON_TEXT_ARG, "");
            rightButtonText = bundle.getString(RIGHT_BUTTON_TEXT_ARG, "");
        }
        baseY = bundle.getInt(OUTER_CONTAINER_HEIGHT_ARG, 0);
        fragmentTag = bundle.getString(FRAGMENT_TAG_ARG, "");
        backdropColour = bundle.getInt(BACKDROP_COLOUR_ARG);
        identifier = bundle.getString(IDENTIFIER_ARG);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(2131558610, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Views are dropped with the view hierarchy. animateContainer must not run after this,
        // because container is then null.
        container = null;
        contentView = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        final WhiteLabelApplication application = PlatformUtils.getApplication(getContext());
        final View view = getView();

        // The delayed post happens only when the application, the view and an active screen reader
        // are all present. It runs 1000 ms later.
        if (application != null && view != null && application.accessibility.isScreenReaderEnabled()) {
            view.postDelayed(new DispatchRunnable(19, this, application), 1000);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        TextView textView = view.findViewById(R.id.title);
        // A blank title hides its view instead of leaving an empty line; the message below follows
        // the same rule.
        if (AppUtils.isStringBlank(title)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(title);
        }

        contentView = view.findViewById(R.id.message);
        if (AppUtils.isStringBlank(content)) {
            contentView.setVisibility(View.GONE);
        } else {
            contentView.setText(content);
        }

        container = view.findViewById(R.id.outer_container);
        // Posted, so LayoutRunnable (code 4) runs on the UI thread after onViewCreated returns
        // rather than inside it.
        container.post(new LayoutRunnable(this, 4));

        FrameLayout backdrop = view.findViewById(R.id.backdrop);
        if (backdrop != null) {
            // The backdrop is hidden from accessibility services, so screen readers move straight
            // to the dialog content.
            backdrop.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            if (getActivity() != null) {
                backdrop.setBackgroundColor(ContextCompat.getColor(getActivity(), backdropColour));
            }
            // Touch handling on the backdrop is attached only for cancellable dialogs.
            if (isCancellable) {
                backdrop.setOnTouchListener(new BackdropTouchListener(this, 1));
            }
        }

        // The single button gets index 0; in the two-button layout the left button gets 1 and the
        // right gets 2.
        if (choiceMode == ChoiceMode.SINGLE_CHOICE) {
            final Button button = view.findViewById(R.id.singleButton);
            button.setText(singleButtonText);
            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(new DialogButtonClickListener(this, 0));
            button.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            button.setClickable(true);
        } else {
            LinearLayout buttonsContainer = view.findViewById(R.id.buttons_container);
            buttonsContainer.setVisibility(View.VISIBLE);

            final Button leftButton = view.findViewById(R.id.leftButton);
            leftButton.setText(leftButtonText);
            leftButton.setOnClickListener(new DialogButtonClickListener(this, 1));

            final Button rightButton = view.findViewById(R.id.rightButton);
            rightButton.setText(rightButtonText);
            rightButton.setOnClickListener(new DialogButtonClickListener(this, 2));

            leftButton.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            leftButton.setClickable(true);
            rightButton.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            rightButton.setClickable(true);
        }
    }

    public static void animateContainer(MessageDialogFragment self, MultiAnimatorListener listener) {
        // Integer division: with screenHeight 2000 and baseY 100, yTranslation is 500 and
        // translateToY is 600. The slide takes 300 ms and decelerates with factor 1.
        int yTranslation = (self.screenHeight / 4);
        int translateToY = self.baseY + yTranslation;
        // A view has one ViewPropertyAnimator and setListener replaces its listener, so only the
        // latest click's MultiAnimatorListener gets callbacks.
        self.container.animate()
                .y(translateToY)
                .setDuration(300)
                .setInterpolator(new DecelerateInterpolator(1f))
                .setListener(listener);
    }
}
