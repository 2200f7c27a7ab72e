/*
 * Shows a push notification's title, message and optional big picture in an AlertDialog that uses
 * this view as its content. show builds and displays the dialog first, then fills in the texts and
 * starts the image load. The image load hands contentView, the parent and the image view to an
 * ImageLoadTarget. contentView, titleView, subtitleView and imageView must already be assigned
 * when show runs, since it uses them directly.
 */
package app.form;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.vallera.podifi.android.client.whitelabel.lib.push.PushStylePayload;
import com.vallera.podifi.android.client.whitelabel.lib.utils.ImageLoadTarget;
import com.vallera.podifi.android.client.whitelabel.lib.utils.SimpleCallback;
import com.vallera.podifi.android.client.whitelabel.lib.utils.AppUtils;

import whitelabel.push.PushHolder;

public final class PushNotificationDialog extends FrameLayout {
    public SimpleCallback callback;
    public View contentView;
    public AlertDialog dialog;
    public ImageView imageView;
    public TextView subtitleView;
    public TextView titleView;

    private final void setImage(String str) {
        // GIF URLs load as animated GIFs and anything else as a bitmap. Both are fit-centered and
        // differ only in the last ImageLoadTarget argument, 0 or 1.
        if (AppUtils.isGifUrl(str)) {
            RequestBuilder gifRequest = Glide.with(getContext()).asGif().load(str).apply(new com.bumptech.glide.request.RequestOptions().fitCenter());
            gifRequest.into(new ImageLoadTarget(str, this.contentView, (View) getParent(), this.imageView, 0));
        } else {
            RequestBuilder bitmapRequest = Glide.with(getContext()).asBitmap().load(str).apply(new com.bumptech.glide.request.RequestOptions().fitCenter());
            bitmapRequest.into(new ImageLoadTarget(str, this.contentView, (View) getParent(), this.imageView, 1));
        }
    }

    private final void setSubtitle(String str) {
        this.subtitleView.setText(str);
    }

    private final void setTitle(String str) {
        this.titleView.setText(str);
    }

    public final void show(SimpleCallback simpleCallback, PushHolder pushHolder) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        // Made INVISIBLE, still taking layout space, before the dialog appears.
        this.contentView.setVisibility(4);
        builder.setView(this);
        AlertDialog create = builder.create();
        this.callback = simpleCallback;
        this.dialog = create;
        create.show();
        // The window may be null; when present its background becomes a transparent
        // ColorDrawable(0), so only this view's own drawing shows.
        if (this.dialog.getWindow() != null) {
            this.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
        setTitle(pushHolder.title);
        String str = pushHolder.message;
        setSubtitle(str);
        PushStylePayload pushStylePayload = pushHolder.style;
        // A push without a style passes null as the image URL to setImage.
        setImage(pushStylePayload != null ? pushStylePayload.getBigPicture() : null);
    }

    public PushNotificationDialog(Context context) {
        super(context);
    }
}
