/*
 * Shows one collected loyalty card as a RelativeLayout. It wraps an inflated layout that holds an
 * image and three text views, and it keeps its fragment only through a weak reference. It also
 * provides the static expiry formatter that LoyaltyListAdapter uses to build its expiry line.
 */
package app.form;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.loyalty.LoyaltyStamp;
import app.loyalty.StampActionHandler;

import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication;
import com.vallera.podifi.android.client.whitelabel.lib.ui.activity.WhiteLabelMainActivity;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.BaseFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.views.ThemedImageView;
import com.vallera.podifi.android.client.whitelabel.lib.utils.AppUtils;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class CollectedCardView extends RelativeLayout implements StampActionHandler {
    /**
     * A weak reference, so this view does not keep the fragment reachable after the fragment is
     * destroyed.
     */
    public final WeakReference fragmentRef;
    public final ThemedImageView imageView;
    public final TextView titleTextView;
    public final TextView collectedTextView;
    public final TextView detailTextView;

    public CollectedCardView(WhiteLabelMainActivity whiteLabelMainActivity, BaseFragment baseFragment) {
        super(whiteLabelMainActivity);
        this.fragmentRef = new WeakReference<>(baseFragment);
        // The layout is inflated against this view for its layout params but not attached (false).
        // It is added explicitly with addView once its children have been looked up.
        View inflate = LayoutInflater.from(getContext()).inflate(2131558554, this, false);
        this.imageView = (ThemedImageView) inflate.findViewById(2131361998);
        this.titleTextView = (TextView) inflate.findViewById(2131362718);
        this.collectedTextView = (TextView) inflate.findViewById(2131362713);
        this.detailTextView = (TextView) inflate.findViewById(2131362714);
        addView(inflate);
    }

    public TextView getCollectedTextView() {
        return this.collectedTextView;
    }

    public ThemedImageView getImageView() {
        return this.imageView;
    }

    public TextView getTitleTextView() {
        return this.titleTextView;
    }

    @Override
    public final void onTierRewardCollect(LoyaltyStamp loyaltyStamp, int i6) {

    }

    // Null for past dates; otherwise a same-day text, a day count up to a week, or the date itself
    public static String formatExpiry(WhiteLabelApplication whiteLabelApplication, Date date) {
        // Milliseconds until the date. The value is negative for past dates, and that case leaves
        // str null.
        long teim = date.getTime() - new Date().getTime();
        String str = null;
        if (teim >= 0) {
            long nDay = 86400000L;
            // Anything under 24 hours gets the same-day text, even if the date falls on the next
            // calendar day.
            if (teim < nDay) {
                str = AppUtils.getThemeString(whiteLabelApplication, 2131952077);
            } else {
                // Integer division truncates, so 3.5 days (302400000 ms) becomes 3 and produces "3
                // " plus the plural text. Exactly one day produces the singular text.
                int len = (int) (teim / nDay);
                if (len <= 7) {
                    String strDay = AppUtils.getThemeString(whiteLabelApplication, 2131952075);
                    String strDays = AppUtils.getThemeString(whiteLabelApplication, 2131952076);
                    if (len == 1) {
                        str = len + " " + strDay;
                    } else {
                        str = len + " " + strDays;
                    }
                } else {
                    // Dates more than 7 whole days away are shown as day/month/two-digit year in a
                    // fixed English locale.
                    str = new SimpleDateFormat("dd/MM/yy", Locale.ENGLISH).format(date);
                }
            }
        }
        return str;
    }
}
