package androidx.emoji2.text;

import android.view.View;

import app.rewards.ObjectHolder;
import com.vallera.podifi.android.client.whitelabel.lib.ui.views.BannerView;

/**
 * The app's own runnable (merged here by the shrinker). Kind 16: fills a banner through its
 * holder (ObjectHolder.fillMessages) on the UI thread.
 */
public final class m_2 implements Runnable {
    private final Object a;
    private final Object b;
    private final Object c;
    private final int kind;

    public m_2(Object a, Object b, Object c, int kind) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 16) {
            ((ObjectHolder) a).fillMessages((BannerView) b, (View) c);
        }
    }
}
