/*
 * RecyclerView adapter that shows one row for each transaction, with its date and a signed value.
 * All rows use one layout. The public transactions list is the data source, so changes to it need
 * a notify call before they appear.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vallera.podifi.android.client.whitelabel.lib.utils.AppUtils;
import com.vallera.podifi.android.lib.resource.core.Transaction;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public final class TransactionListAdapter
extends androidx.recyclerview.widget.RecyclerView.Adapter {
	
	public final ArrayList<Transaction> transactions;
	
	public TransactionListAdapter() {
		
		super();
		transactions = new ArrayList<Transaction>();
	}
	
	/* androidx.recyclerview.widget.RecyclerView.Adapter */
	
	
	@Override public final int getItemCount() {
		
		return transactions.size();
	}
	
	@Override public final void onBindViewHolder(final androidx.recyclerview.widget.RecyclerView.ViewHolder holder, final int position) {
		
		final TransactionViewHolder transactionViewHolder = (TransactionViewHolder) holder;
		final Transaction transaction                     = transactions.get(position);
		
		final TextView dateView = transactionViewHolder.dateView;
		
		// Either view may be missing from the row, and then that part is left unset.
		if (dateView != null) {
			
			final Date transactionDate = transaction.getTransactionDate();
			// The date is shown as day/month/year with 24-hour hours and minutes, in the English
			// locale.
			dateView.setText(new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.ENGLISH).format(transactionDate));
		}
		
		final TextView valueView = transactionViewHolder.valueView;
		
		if (valueView != null) {
			
			final int value     = transaction.getValue();
			final View itemView = transactionViewHolder.itemView;
			// Positive values get one theme string as a prefix, and negative values get another
			// before the absolute value. So 25 shows as the first prefix plus 25, -25 as the
			// second prefix plus 25, and 0 as plain 0.
			valueView.setText(value > 0
					? AppUtils.getThemeString(itemView.getContext(), 2131951853) + transaction.getValue()
					: transaction.getValue() < 0
					? AppUtils.getThemeString(itemView.getContext(), 2131951852) + Math.abs(transaction.getValue())
					: String.valueOf(transaction.getValue()));
		}
	}
	
	@Override public final androidx.recyclerview.widget.RecyclerView.ViewHolder onCreateViewHolder(final android.view.ViewGroup parent, final int viewType) {
		
		// viewType is ignored because every row uses this layout, which is inflated without
		// attaching so RecyclerView can add it.
		final View v = LayoutInflater.from( parent.getContext() ).inflate(2131558636, parent, false);
		return new TransactionViewHolder(v);
	}
}
