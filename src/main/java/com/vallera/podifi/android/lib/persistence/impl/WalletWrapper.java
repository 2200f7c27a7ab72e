/*
 * Wraps the wallet as a JSON object with one "wallet" list, so CachingDatabaseHandler can store it
 * as a single row. get reduces ResourceEntry objects to their bare resources for writing. On
 * reading, WalletDeliveryResourceDeserializer builds the list, and WalletEntries.fromWallet turns
 * it back into entries. getWallet returns an empty list instead of null.
 */
package com.vallera.podifi.android.lib.persistence.impl;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import com.vallera.podifi.android.lib.resource.util.WalletDeliveryResourceDeserializer;

import wallet.ResourceEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class WalletWrapper {
	@JsonDeserialize(using = WalletDeliveryResourceDeserializer.class)
	private List<Object> wallet;

	/** Do not instantiate directly, use static creator factory. */
	private WalletWrapper() {
	}

	/**
	 * @param wallet    Entries whose resources make up the wallet.
	 */
	public static WalletWrapper get(List<ResourceEntry> wallet) {
		final WalletWrapper result = new WalletWrapper();
		final List<Object> list = new ArrayList<>();
		for (ResourceEntry resourceEntry : wallet) {
			list.add(resourceEntry.resource);
		}
		result.wallet = list;
		return result;
	}

	/**
	 * @return  The wallet resources, or an empty list when none are set.
	 */
	public List<Object> getWallet() {
		if (this.wallet == null) {
			return Collections.emptyList();
		}
		return wallet;
	}

	public void setWallet(List<Object> wallet) {
		this.wallet = wallet;
	}

	@Override
	public String toString() {
		StringBuilder result = new StringBuilder("WalletWrapper [");
		result.append(com.bumptech.glide.WalletEntries.fromWallet(getWallet()).size());
		result.append("]");
		// Lists the entries after the count, each in parentheses, for example "WalletWrapper
		// [2](A)(B)"; the wallet is converted to entries twice, once for the count and once for
		// the loop.
		for (ResourceEntry resourceEntry : (ArrayList<ResourceEntry>) com.bumptech.glide.WalletEntries.fromWallet(getWallet())) {
			result.append("(");
			result.append(resourceEntry);
			result.append(")");
		}
		return result.toString();
	}
}
