package androidx.emoji2.text;

import android.view.View;
import android.view.ViewGroup;

import app.form.NotificationData;
import app.form.NotificationType;
import app.form.NotificationView;
import app.form.ResourcePayload;

import app.rewards.ObjectHolder;
import com.vallera.podifi.android.client.whitelabel.lib.ui.views.BannerView;

/**
 * The app's own runnable (merged here by the shrinker). Kind 16: fills a banner through its
 * holder (ObjectHolder.fillMessages) on the UI thread. Kind 13: puts the card that the home
 * screen chose (UpdateCallback) on its root view as an in-app notification (NotificationView).
 */
public final class BannerRunnable implements Runnable {
    private final Object a;
    private final Object b;
    private final Object c;
    private final int kind;

    public BannerRunnable(Object a, Object b, Object c, int kind) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 16) {
            ((ObjectHolder) a).fillMessages((BannerView) b, (View) c);
        } else if (kind == 13 && c != null) {
            ResourcePayload payload = (ResourcePayload) b;
            NotificationType type;
            switch (payload.source) {
                case BIRTHDAY_TODAY: type = NotificationType.BIRTHDAY_TODAY; break;
                case BIRTHDAY_ONE_WEEK: case BIRTHDAY_TWO_WEEKS: type = NotificationType.BIRTHDAY_ONE_WEEK; break;
                case STAMP: type = NotificationType.RECEIPT_POSTING; break;
                case NEW_REWARD: type = NotificationType.ISSUANCE_AVAILABLE; break;
                case CAMPAIGN_EXPIRY_TODAY: case CAMPAIGN_EXPIRY_ONE_DAY: case CAMPAIGN_EXPIRY_WEEKS: type = NotificationType.OFFER_EXPIRING; break;
                default: return; // the login card has no notification kind
            }
            ((ViewGroup) c).addView(new NotificationView((com.vallera.podifi.android.client.whitelabel.lib.ui.activity.WhiteLabelMainActivity) a,
                    new NotificationData(type, payload.item, payload.position), (ViewGroup) c));
        }
    }
}
