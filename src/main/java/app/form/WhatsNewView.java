/*
 * Builds an overlay card that shows a block of text, in one of two styles chosen by a flag. The
 * constructor inflates the layout, raises a translucent backdrop and colors the card parts from
 * the theme. It wires an image button and the themed button to ViewHideListener handlers (0 and
 * 1), and routes links in the text to a LinkClickListener. With the flag set, the text is
 * bulleted, a tinted icon appears and the heading and button take themed strings; without it, the
 * text is shown as given and the icon is hidden. The getters return the constructor arguments.
 */
package app.form;

import android.content.Context;
import android.graphics.BlendMode;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import android.graphics.BlendModeColorFilter;
import app.dispatch.LinkClickListener;
import androidx.core.content.ContextCompat;
import androidx.appcompat.content.res.AppCompatResources;
import app.startup.AgentBootstrap;

import com.vallera.podifi.android.client.whitelabel.lib.ui.activity.WhiteLabelMainActivity;
import com.vallera.podifi.android.client.whitelabel.lib.ui.views.ThemedButton;
import com.vallera.podifi.android.client.whitelabel.lib.ui.views.ThemedCardView;
import com.vallera.podifi.android.client.whitelabel.lib.ui.views.ThemedImageView;
import com.vallera.podifi.android.client.whitelabel.lib.ui.views.ThemedTextView;
import com.vallera.podifi.android.client.whitelabel.lib.utils.AppUtils;
import com.vallera.podifi.android.client.whitelabel.lib.utils.ThemeAttr;
import com.vallera.podifi.android.client.whitelabel.lib.utils.ThemeColorPalette;
import com.vallera.podifi.android.client.whitelabel.lib.utils.UiUtils;

public final class WhatsNewView extends RelativeLayout {
    public final String text;
    public final WhiteLabelMainActivity act;
    public final boolean whatsNew;

    public WhatsNewView(Context context, String text, WhiteLabelMainActivity act, boolean z) {
        super(context);
        this.text = text;
        this.act = act;
        this.whatsNew = z;
        addView(LayoutInflater.from(getContext()).inflate(2131558556, this, false));
        // Four theme colors are read up front: primary for the icon tint and scrollbar, title text
        // for the heading, background for the inner layout, and body text for the text and its
        // bullets.
        ThemeColorPalette themeHolder = AgentBootstrap.getThemeHolder(getContext());
        int color = themeHolder.getColor(ThemeAttr.primary);
        ThemeColorPalette themeHolder2 = AgentBootstrap.getThemeHolder(getContext());
        int color2 = themeHolder2.getColor(ThemeAttr.titleText);
        ThemeColorPalette themeHolder3 = AgentBootstrap.getThemeHolder(getContext());
        int color3 = themeHolder3.getColor(ThemeAttr.background);
        ThemeColorPalette themeHolder4 = AgentBootstrap.getThemeHolder(getContext());
        int color4 = themeHolder4.getColor(ThemeAttr.bodyText);
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(2131362849);
        relativeLayout.setBackgroundColor(UiUtils.getTranslucentSecondaryBackground(relativeLayout.getContext()));
        // Raised above its sibling views after getting the translucent secondary background.
        relativeLayout.bringToFront();
        ((RelativeLayout) findViewById(2131362847)).setBackgroundColor(color3);
        ThemedTextView themedTextView = (ThemedTextView) findViewById(2131362850);
        // Blank text leaves the text view as inflated; otherwise the flag decides whether bullets
        // are added.
        if (!AppUtils.isStringBlank(text)) {
            if (z) {
                themedTextView.setText(AppUtils.createBulletedText(color4, themedTextView.getContext(), text));
            } else {
                themedTextView.setText(text);
            }
        }
        themedTextView.setTextColor(color4);
        // Link spans are wrapped whether or not text was set, so links go to the
        // LinkClickListener.
        themedTextView.wrapUrlSpans(new LinkClickListener(this, 7));
        ThemedImageView themedImageView = (ThemedImageView) findViewById(2131362848);
        if (z) {
            Context context2 = themedImageView.getContext();
            Drawable load = AppCompatResources.getDrawable(context2, 2131231019);
            // Below API 30 the PorterDuff color filter is used, from 30 on a BlendModeColorFilter;
            // both tint with SRC_ATOP. A drawable that fails to load is skipped and the view gets
            // null.
            if (Build.VERSION.SDK_INT < 30) {
                if (load != null) {
                    load.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                }
            } else if (load != null) {
                load.setColorFilter(new BlendModeColorFilter(color, BlendMode.SRC_ATOP));
            }
            themedImageView.setImageDrawable(load);
            themedImageView.setVisibility(0);
        } else {
            // Without the flag the icon is GONE, taking no space.
            themedImageView.setVisibility(8);
        }
        ((ImageButton) findViewById(2131362831)).setOnClickListener(new ViewHideListener(this, 0));
        ThemedCardView card = (ThemedCardView) findViewById(2131362846);
        card.setBackgroundColor(ContextCompat.getColor(card.getContext(), 2131100622));
        ThemedTextView themedTextView2 = (ThemedTextView) findViewById(2131362851);
        // Heading and button text are replaced only with the flag; otherwise the layout's own
        // strings stay, though the heading color is set either way.
        if (z) {
            themedTextView2.setText(AppUtils.getThemeString(themedTextView2.getContext(), 2131952098));
        }
        themedTextView2.setTextColor(color2);
        ThemedButton themedButton = (ThemedButton) findViewById(2131362845);
        if (z) {
            themedButton.setText(AppUtils.getThemeString(themedButton.getContext(), 2131952097));
        }
        themedButton.setOnClickListener(new ViewHideListener(this, 1));
        // setVerticalScrollbarThumbDrawable exists from API 29, so older devices keep the default
        // thumb.
        if (Build.VERSION.SDK_INT >= 29) {
            ScrollView scrollView = (ScrollView) findViewById(2131362852);
            scrollView.setVerticalScrollbarThumbDrawable(new ColorDrawable(color));
        }
    }

    public final boolean getWhatsNew() {
        return this.whatsNew;
    }

    public final WhiteLabelMainActivity getAct() {
        return this.act;
    }

    public final String getText() {
        return this.text;
    }
}
