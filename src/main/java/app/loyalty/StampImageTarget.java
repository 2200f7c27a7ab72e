/*
 * A Glide view target with two modes chosen by kind; its source and destination fields hold
 * different types per mode and are cast back in each callback. Mode 0 is built with a
 * Ref.ObjectRef and a LoyaltyStampAdapter. It draws the loaded image into the adapter's current
 * view holder, in full colour when the holder is selected and as a greyscale copy otherwise, then
 * notifies the adapter. Mode 1 is built with a view and a string and sets the loaded drawable as
 * that view's background. A failed load only logs, in both modes.
 */
package app.loyalty;

import kotlin.jvm.internal.Ref;

import kotlin.jvm.internal.Intrinsics;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import timber.log.Timber;

public final class StampImageTarget extends com.bumptech.glide.request.target.ViewTarget {
    public final Object destination;
    public final Object source;
    /**
     * 0 for the adapter constructor, 1 for the view constructor; the callbacks treat any value
     * other than 0 as mode 1.
     */
    public final int kind;

    /**
     * The Glide target view is imageview, but the result is written to the image view of the
     * adapter's viewHolder, not to imageview.
     */
    public StampImageTarget(Ref.ObjectRef imagerequest, LoyaltyStampAdapter loyaltystampadapter, ImageView imageview) {
        super(imageview);
        kind = 0;
        source = imagerequest;
        destination = loyaltystampadapter;
    }

    public StampImageTarget(View view, String stuff) {
        super(view);
        kind = 1;
        source = view;
        destination = stuff;
    }

    @Override
    public final void onLoadFailed(Drawable drawable) {
        int kind = this.kind;
        Object source = this.source;
        Object destination = this.destination;
        switch (kind) {
            case 0:     {
                Timber.d("Image load failed: %s", ((Ref.ObjectRef)source).element);
                return;
            }
            default:
                Timber.d("Image load failed: %s", (String)destination);
                return;
        }
    }

    @Override
    public final void onResourceReady(Object obj, com.bumptech.glide.request.transition.Transition transition) {
        int kind = this.kind;
        Object source = this.source;
        Object destination = this.destination;
        switch (kind) {
            case 0:     {
                BitmapDrawable bitmapdrawable = (BitmapDrawable)obj;
                Timber.d("Image ready: %s", ((Ref.ObjectRef)source).element);
                LoyaltyStampAdapter loyaltyStampAdapterTemp = (LoyaltyStampAdapter)destination;
                // viewHolder is read when the load completes, so the image lands in whichever
                // holder the adapter has at that moment; a null holder throws the
                // uninitialized-property exception.
                StampViewHolder stampviewholderTemp = loyaltyStampAdapterTemp.viewHolder;
                StampViewHolder stampviewholder;
                if (stampviewholderTemp != null) {
                    stampviewholder = stampviewholderTemp;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("viewHolder");
                    throw null;
                }
                boolean flag = stampviewholder.selected;
                ImageView imageview = stampviewholder.stampImageView;
                if (flag) {
                    imageview.setImageDrawable(bitmapdrawable);
                } else {
                    // unselected stamps are drawn as a faded greyscale copy
                    Bitmap bitmap = bitmapdrawable.getBitmap();
                    // A null bitmap skips the greyscale copy and is passed on to the image view as
                    // null.
                    if (bitmap != null) {
                        // Canvas needs a mutable bitmap, so the source is copied as a mutable
                        // ARGB_8888 bitmap and drawn onto three times, leaving the drawable's own
                        // bitmap unchanged.
                        Bitmap bitmap1 = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                        Canvas canvas = new Canvas(bitmap1);
                        ColorMatrix colormatrix = new ColorMatrix();
                        colormatrix.setSaturation(0.0F);
                        Paint paint = new Paint();
                        paint.setColorFilter(new ColorMatrixColorFilter(colormatrix));
                        Paint paint1 = new Paint();
                        // -1 is opaque white as an ARGB int, so this first pass lightens the image
                        // against white. The saturation-0 matrix in the next pass removes colour,
                        // and the DST_ATOP pass gives the copy the original's alpha.
                        paint1.setColorFilter(new PorterDuffColorFilter(-1, PorterDuff.Mode.LIGHTEN));
                        Paint paint2 = new Paint();
                        paint2.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));
                        canvas.drawBitmap(bitmap, 0.0F, 0.0F, paint1);
                        canvas.drawBitmap(bitmap, 0.0F, 0.0F, paint);
                        canvas.drawBitmap(bitmap, 0.0F, 0.0F, paint2);
                        bitmap = bitmap1;
                    }
                    imageview.setImageBitmap(bitmap);
                }
                // The adapter is notified after every image loaded in mode 0.
                loyaltyStampAdapterTemp.notifyDataSetChanged();
                return;
            }
            default:     {
                // Mode 1 expects a Drawable result; the string is used only in log lines.
                Drawable drawable = (Drawable)obj;
                Timber.d("Image ready: %s", (String)destination);
                ((View)source).setBackground(drawable);
                return;
            }
        }
    }
}
