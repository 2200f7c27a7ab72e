/*
 * Reads offer delivery resources from a CachingDatabaseHandler's cached wallet and hides offers
 * whose status is in a set fixed at construction. The handler is held through a WeakReference, so
 * once it has been collected getOffer returns null and getOffers returns an empty collection. Each
 * call reads and deserializes the whole wallet again.
 */
package com.vallera.podifi.android.lib.persistence.impl;

import com.vallera.podifi.android.lib.resource.incentifi.OfferDeliveryBaseResource;
import com.vallera.podifi.android.lib.resource.incentifi.OfferDeliveryResource;
import com.vallera.podifi.android.sdk.model.OfferStatus;

import wallet.ResourceEntry;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 *  Utility class for reading offers from a {@link CachingDatabaseHandler} instance.
 */
public final class OfferReader {
	private       WeakReference<CachingDatabaseHandler> dbHandlerRef;
	private final List<OfferStatus>                     hideStatuses;

	/**
	 * @param hideStatuses  Offers matching one of these statuses will be hidden.
	 */
	public OfferReader(CachingDatabaseHandler dbHandler, OfferStatus... hideStatuses) {
		this.dbHandlerRef = new WeakReference<>(dbHandler);
		this.hideStatuses = new ArrayList<>();
		// A null varargs array and an empty one both leave hideStatuses empty, which turns
		// filtering off.
		if (hideStatuses != null) {
			this.hideStatuses.addAll(Arrays.asList(hideStatuses));
		}
	}

	public OfferDeliveryResource getOffer(String transactionId) {
		final CachingDatabaseHandler dbHandler = dbHandlerRef.get();
		if (dbHandler != null) {
			for (ResourceEntry resourceEntry : (ArrayList<ResourceEntry>) com.bumptech.glide.WalletEntries.fromWallet(dbHandler.getWallet())) {
				if (resourceEntry.isOffer()) {
					// The first offer entry with this transaction id decides the result: if its
					// status is hidden, the method returns null at once instead of checking later
					// entries.
					if (transactionId.equals(resourceEntry.getTransactionId())) {
						OfferDeliveryResource offer = (OfferDeliveryResource) resourceEntry.resource;
						if (!hideStatuses.isEmpty() && hideStatuses.contains(offer.getStatus())) {
							return null;
						}
						return offer;
					}
				}
			}
		}
		return null;
	}

	/**
	 * @return Not-persisted set of offers.
	 */
	public Collection<OfferDeliveryResource> getOffers() {
		final List<OfferDeliveryResource> result = new ArrayList<>();
		final CachingDatabaseHandler dbHandler = dbHandlerRef.get();
		if (dbHandler != null) {
			for (ResourceEntry resourceEntry : (ArrayList<ResourceEntry>) com.bumptech.glide.WalletEntries.fromWallet(dbHandler.getWallet())) {
				if (resourceEntry.isOffer()) {
					// Entries that are not offers are skipped, hidden offers are dropped, and the
					// rest keep their wallet order.
					OfferDeliveryBaseResource offer = (OfferDeliveryResource) resourceEntry.resource;
					if (!hideStatuses.isEmpty() && hideStatuses.contains(offer.getStatus())) {
						continue;
					}
					result.add((OfferDeliveryResource) offer);
				}
			}
		}
		return result;
	}

}
