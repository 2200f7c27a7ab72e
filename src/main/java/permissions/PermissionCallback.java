package permissions;

import android.content.Context;

import com.vallera.podifi.android.client.whitelabel.lib.utils.BooleanCallback;

import app.barcode.PdfBarcodeHelper;

/**
 * Answer of the storage permission asked before a web page's image is saved: once granted, the
 * image is downloaded.
 */
public final class PermissionCallback implements BooleanCallback {

    public final PdfBarcodeHelper action;
    public final String url;
    public final Context context;
    public final int kind;

    public PermissionCallback(PdfBarcodeHelper action, String url, Context context, int kind) {
        this.action = action;
        this.url = url;
        this.context = context;
        this.kind = kind;
    }

    @Override
    public void setActive(boolean granted) {
        if (granted) {
            action.downloadFile(context, url);
        }
    }
}
