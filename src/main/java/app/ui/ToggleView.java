package app.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageButton;

/**
 * The close control of an offer card (view_offer_card_copy): a click removes the card. Without an
 * image from the layout it shows the platform's close icon.
 */
public class ToggleView extends AppCompatImageButton {

    public ToggleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getDrawable() == null) {
            setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        }
        setContentDescription("Close");
    }
}
