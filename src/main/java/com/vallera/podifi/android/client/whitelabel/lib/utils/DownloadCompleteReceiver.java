/*
 * Listens for DownloadManager completion broadcasts, looks up the finished download by the id in
 * the intent and shows a toast with the result. A successful download shows the download_success
 * string. A failed download shows the name of the DownloadErrorReason whose code matches the
 * failure reason, or ERROR_UNKNOWN if none matches. Any other status, or no matching row, shows
 * nothing. The cursor is always closed in the finally block.
 */
package com.vallera.podifi.android.client.whitelabel.lib.utils;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.vallera.podifi.android.client.whitelabel.lib.R;

import app.barcode.PdfBarcodeHelper;

public final class DownloadCompleteReceiver extends BroadcastReceiver {

    public final DownloadManager downloadManager;
    public final Context context;
    public final PdfBarcodeHelper errorHandler;

    public DownloadCompleteReceiver(DownloadManager downloadManager, Context context, PdfBarcodeHelper errorHandler) {
        this.downloadManager = downloadManager;
        this.context = context;
        this.errorHandler = errorHandler;
    }

    @Override
    public void onReceive(Context ctx, Intent intent) {
        // Falls back to -1 when the intent carries no download id.
        long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(id);

        Cursor c = downloadManager.query(query);
        try {

        if (c.moveToFirst()) {
            int index = c.getColumnIndex(DownloadManager.COLUMN_STATUS);

            int reason;
            if (DownloadManager.STATUS_SUCCESSFUL == c.getInt(index)) {
                // The toast is shown with the context given to the constructor, while the text is
                // resolved through the broadcast's context.
                UiUtils.showToast(context, AppUtils.getThemeString(ctx, R.string.download_success), false);
            } else if (DownloadManager.STATUS_FAILED == c.getInt(index)) {
                reason = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_REASON));
                DownloadErrorReason error = null;
                // A linear scan over the enum values maps the numeric reason to a named constant,
                // and the first match wins.
                for (DownloadErrorReason candidate : DownloadErrorReason.values()) {
                    if (candidate.code == reason) {
                        error = candidate;
                        break;
                    }
                }
                UiUtils.showToast(context,
                        String.format("Download failed: %s",
                                (error == null ? DownloadErrorReason.ERROR_UNKNOWN : error).name()), true);
            }
        }
        } finally {
            c.close();
        }
    }
}
