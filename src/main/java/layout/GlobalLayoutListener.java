package layout;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication;

import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.SectionListFragment;

/**
 * Runs once on the next layout pass of a detail screen's section list: kinds 4 (view created) and
 * 7 (an offer added) size the spacer below the sections to fill the screen, then the listener
 * removes itself. Kind 6 (a screen resource's image in a section list) gives the image the
 * configuration's aspect ratio once its width is known, then removes itself.
 */
public final class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final Object target;
    public final int kind;

    public GlobalLayoutListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onGlobalLayout() {
        switch (this.kind) {
            case 4:
            case 7: {
                SectionListFragment fragment = (SectionListFragment) this.target;
                if (fragment.getRecyclerView() != null) {
                    fragment.getRecyclerView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                fragment.resizeSpacer();
                break;
            }
            case 6: {
                ImageView imageView = (ImageView) this.target;
                if (imageView.getWidth() <= 0) {
                    break;
                }
                imageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                double ratio = ((WhiteLabelApplication) imageView.getContext().getApplicationContext()).objectHolder.getConfigurationOrDefault().getAspectRatio();
                ViewGroup.LayoutParams params = imageView.getLayoutParams();
                if (params != null && ratio > 0 && imageView.getWidth() > 0) {
                    params.height = (int) (imageView.getWidth() / ratio);
                    imageView.setLayoutParams(params);
                }
                break;
            }
            default:
                break;
        }
    }
}
