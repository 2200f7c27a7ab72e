package notifications;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.vallera.podifi.android.client.whitelabel.lib.ui.activity.WhiteLabelMainActivity;

import whitelabel.push.PushHolder;

/**
 * Builds the system notification for a push holder that arrived while the app was in the
 * background (a beacon or a fence entry). Tapping it opens the main activity, which handles the
 * holder as it resumes.
 */
public final class NotificationHelper {
    public final Context context;
    public final int requestCode;

    public NotificationHelper(Context context, int requestCode) {
        this.context = context;
        this.requestCode = requestCode;
    }

    /** channelName names the channel the notification is posted on; it is created when missing. */
    public static Notification buildNotification(NotificationHelper helper, PushHolder pushHolder, String channelName) {
        Context context = helper.context;
        String channelId = context.getPackageName() + "." + channelName;
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null && manager.getNotificationChannel(channelId) == null) {
                manager.createNotificationChannel(new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT));
            }
        }
        Intent intent = new Intent(context, WhiteLabelMainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(WhiteLabelMainActivity.PUSH_HOLDER_KEY, pushHolder);
        PendingIntent contentIntent = PendingIntent.getActivity(context, helper.requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        String title = pushHolder.title != null ? pushHolder.title : context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
        return new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(title)
                .setContentText(pushHolder.message)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(pushHolder.message))
                .setContentIntent(contentIntent)
                .setAutoCancel(true)
                .build();
    }
}
