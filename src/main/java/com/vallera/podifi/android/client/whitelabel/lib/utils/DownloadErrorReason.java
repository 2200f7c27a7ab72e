package com.vallera.podifi.android.client.whitelabel.lib.utils;

import android.app.DownloadManager;

/**
 * DownloadManager's reasons for a failed download, by their COLUMN_REASON code.
 */
public enum DownloadErrorReason {
    ERROR_UNKNOWN(DownloadManager.ERROR_UNKNOWN),
    ERROR_FILE_ERROR(DownloadManager.ERROR_FILE_ERROR),
    ERROR_UNHANDLED_HTTP_CODE(DownloadManager.ERROR_UNHANDLED_HTTP_CODE),
    ERROR_HTTP_DATA_ERROR(DownloadManager.ERROR_HTTP_DATA_ERROR),
    ERROR_TOO_MANY_REDIRECTS(DownloadManager.ERROR_TOO_MANY_REDIRECTS),
    ERROR_INSUFFICIENT_SPACE(DownloadManager.ERROR_INSUFFICIENT_SPACE),
    ERROR_DEVICE_NOT_FOUND(DownloadManager.ERROR_DEVICE_NOT_FOUND),
    ERROR_CANNOT_RESUME(DownloadManager.ERROR_CANNOT_RESUME),
    ERROR_FILE_ALREADY_EXISTS(DownloadManager.ERROR_FILE_ALREADY_EXISTS);

    public final int code;

    DownloadErrorReason(int code) {
        this.code = code;
    }
}
