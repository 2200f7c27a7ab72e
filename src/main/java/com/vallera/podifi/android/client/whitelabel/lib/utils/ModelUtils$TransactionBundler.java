/*
 * Converts a loyalty Transaction, a value, a date and a site string, to and from an Android
 * Bundle; the loyalty scheme writer stores a list of these. Unlike most bundlers here, reading
 * builds a new Transaction from the stored values at once rather than wrapping the bundle.
 */
package com.vallera.podifi.android.client.whitelabel.lib.utils;

import android.os.Bundle;

import androidx.annotation.Keep;

import com.vallera.podifi.android.lib.resource.core.Transaction;

import java.util.Date;

@Keep
class ModelUtils$TransactionBundler {
    private static final String KEY_DATE = "tr.date";
    private static final String KEY_SITE = "tr.site";
    private static final String KEY_TRANSACTION_KEY = "tr.key";
    private static final String KEY_VALUE = "tr.value";
    private final Bundle mBundle;
    private final Transaction mTransaction;

    public ModelUtils$TransactionBundler(Transaction transaction) {
        this.mTransaction = transaction;
        if (transaction != null) {
            Bundle bundle = new Bundle();
            this.mBundle = bundle;
            bundle.putInt(KEY_VALUE, transaction.getValue());
            // The date is stored as epoch milliseconds; getTransactionDate() is read without a
            // null check, so it must return a date.
            bundle.putLong(KEY_DATE, transaction.getTransactionDate().getTime());
            bundle.putString(KEY_SITE, transaction.getSite());
            return;
        }
        this.mBundle = null;
    }

    public ModelUtils$TransactionBundler(Bundle bundle) {
        this.mBundle = bundle;
        if (bundle != null) {
            // Missing keys fall back to Bundle defaults: a bundle without a date gives Date(0),
            // the epoch, and a missing value gives 0.
            this.mTransaction = new Transaction(new Date(bundle.getLong(KEY_DATE)), bundle.getInt(KEY_VALUE), bundle.getString(KEY_SITE));
        } else {
            this.mTransaction = null;
        }
    }

    public Bundle getBundle() {
        return this.mBundle;
    }

    public Transaction getTransaction() {
        return this.mTransaction;
    }
}
