/*
 * Changes the state of one cached wallet item, either an offer or a loyalty scheme, by sending the
 * new state to the platform and copying the state the platform returns into the cached wallet.
 * execute finds the item in the CachingDatabaseHandler wallet, calls fetchWalletState for the
 * server round trip, then writes back through updateWalletItem and posts a
 * SetWalletItemStateMessage. If the item is not in the cache, onFailure posts FAILED, and every
 * failure hook posts the original walletItem rather than a cached resource. When the server
 * returns no usable state, nothing is written and no message is posted.
 */
package com.vallera.podifi.android.lib.command.impl;

import android.location.Location;

import com.google.android.gms.internal.measurement.StringHelpers;
import com.vallera.podifi.android.lib.persistence.impl.CachingDatabaseHandler;
import com.vallera.podifi.android.lib.persistence.impl.OfferReader;
import com.vallera.podifi.android.lib.resource.fortifi.LoyaltySchemeBalanceResource;
import com.vallera.podifi.android.lib.resource.fortifi.LoyaltySchemeResource;
import com.vallera.podifi.android.lib.resource.incentifi.OfferDeliveryResource;
import com.vallera.podifi.android.lib.resource.util.WalletResource;
import com.vallera.podifi.android.sdk.PodifiSdkConfiguration;
import com.vallera.podifi.android.sdk.message.SetWalletItemStateMessage;
import com.vallera.podifi.android.sdk.model.LoyaltyScheme;
import com.vallera.podifi.android.sdk.model.Offer;
import com.vallera.podifi.android.sdk.model.WalletItem;

import database.DatabaseHandler;
import sdk.core.LocationProvider;
import logging.Logger;
import parser.ResponseParser;
import sync.PlatformClientUtils;
import request.RequestParams;
import response.ResponseError;
import kotlin.Unit;
import offers.DeliveredOffer;
import wallet.ResourceEntry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

public final class SetWalletItemStateCommand extends AbstractSyncCommand {
	public final PlatformClientUtils platformClientUtils;
	/**
	 * The item whose state changes; its type picks the branch in execute, and its wallet item id
	 * fills the request URI.
	 */
	public final WalletItem          walletItem;
	/**
	 * The state sent to the server; fetchWalletState reads this field, not its argument, to build
	 * the request parameter.
	 */
	public final WalletItem.State    newState;

	public SetWalletItemStateCommand(DatabaseHandler databaseHandler,
	                                 PlatformClientUtils platformClientUtils,
	                                 WalletItem walletItem,
	                                 WalletItem.State newState) {
		super(databaseHandler, true, true);
		this.platformClientUtils = platformClientUtils;
		this.walletItem = walletItem;
		this.newState = newState;
	}

	@Override
	public final Object execute() {
		// Only Offer and LoyaltyScheme items are handled. Any other item publishes no message and
		// still returns Unit.INSTANCE.
		if (walletItem instanceof Offer) {
			final Offer offer = (Offer) walletItem;
			final CachingDatabaseHandler handler = (CachingDatabaseHandler) databaseHandler;
			// An OfferReader built with no hide statuses filters nothing, so null here means no
			// offer entry in the cached wallet has this transaction id.
			final OfferDeliveryResource resource = new OfferReader(handler).getOffer(offer.getTransactionId());
			if (resource == null) {
				onFailure();
			} else {
				final WalletItem.State walletState = this.fetchWalletState(walletItem);
				// Null means the server reported no known state, so the cache stays as it is and
				// the caller gets no message at all.
				if (walletState != null) {
					resource.setWalletState(walletState);
					handler.updateWalletItem(resource);
					final DeliveredOffer result = new DeliveredOffer(resource);
					postMessage(new SetWalletItemStateMessage(SetWalletItemStateMessage.Type.SUCCESS, result));
				}
			}
		} else if (walletItem instanceof LoyaltyScheme) {
			final LoyaltyScheme loyaltyScheme = (LoyaltyScheme) walletItem;
			final CachingDatabaseHandler handler = (CachingDatabaseHandler) databaseHandler;
			// Find the cached wallet entry of this loyalty scheme
			ResourceEntry match = null;
			// Scans the cached wallet for the first loyalty scheme entry whose key equals the
			// item's scheme key; any later duplicates are ignored.
			for (ResourceEntry input : (ArrayList<ResourceEntry>) com.bumptech.glide.WalletEntries.fromWallet(handler.getWallet())) {
				if (input.isLoyaltyScheme() && Objects.equals(input.getKey(), loyaltyScheme.getLoyaltySchemeKey())) {
					match = input;
					break;
				}
			}
			final Object value = match != null ? match.resource : null;
			// An entry whose resource is not a balance resource is handled like a missing entry
			// and ends in onFailure.
			final LoyaltySchemeBalanceResource resource = value instanceof LoyaltySchemeBalanceResource ? (LoyaltySchemeBalanceResource) value : null;
			if (resource == null) {
				onFailure();
			} else {
				final WalletItem.State walletState = this.fetchWalletState(walletItem);
				if (walletState != null) {
					resource.setWalletState(walletState);
					// The balance is saved while it still points to its scheme, so the stored
					// wallet keeps that shape; the inversion below only shapes the outgoing
					// message.
					handler.updateWalletItem(resource);
					final LoyaltySchemeResource schemeResource = resource.getLoyaltyScheme();
					// Inverts the nesting for the message: the scheme takes the balance as its
					// points and the balance drops its scheme link, so the posted object has the
					// scheme on top and no loop back to it.
					schemeResource.setLoyaltyPoints(resource);
					resource.setLoyaltyScheme(null);
					postMessage(new SetWalletItemStateMessage(SetWalletItemStateMessage.Type.SUCCESS, schemeResource));
				}
			}
		}
		return Unit.INSTANCE;
	}

	@Override
	public final void onNoConnection() {
		postMessage(new SetWalletItemStateMessage(SetWalletItemStateMessage.Type.FAILED_NO_CONNECTION, walletItem));
	}

	@Override
	public final void onFailure() {
		postMessage(new SetWalletItemStateMessage(SetWalletItemStateMessage.Type.FAILED, walletItem));
	}

	@Override
	public final void onError(ResponseError error) {
		postError(error, new SetWalletItemStateMessage(SetWalletItemStateMessage.Type.FAILED, walletItem));
	}

	/**
	 * Sends the new state of the item to the platform.
	 * @return  The state reported back, or null when it is unknown.
	 */
	public final WalletItem.State fetchWalletState(final WalletItem walletItem) {
		final WalletItem.State result;
		final PodifiSdkConfiguration configuration = platformClientUtils.configuration;
		// The trailing array passed to invokeServer supplies the channel key and the wallet item
		// id, in the same order as the two placeholders in this template.
		final String uri = StringHelpers.platformUrl(configuration, new StringBuilder(), "search/channel/{channelKey}/wallet/{walletItemId}/state");
		Logger.TREE.debug("Using uri:%s", uri);
		final HashMap<String, String> params = new HashMap<>();
		params.put("state", newState.name());
		final ResponseParser parser = new ResponseParser(WalletResource.class);
		final Location location = ((LocationProvider) platformClientUtils.locationProvider).getLocation();
		final RequestParams setup = new RequestParams(consumer, configuration.getChannelKey(), params,
				configuration.getWhitelabelVersion(), location);
		final WalletResource responseWallet = (WalletResource) platformClientUtils.restClient.invokeServer(uri, 3, setup, parser,
				new Object[] { configuration.getChannelKey(),
						walletItem.getWalletItemId() }).body;

		// A missing response body passes null to from; a result equal to UNKNOWN becomes null,
		// which execute reads as "do not update".
		WalletItem.State state = WalletItem.State.Companion.from(responseWallet != null ? responseWallet.getState() : null);
		if (state != WalletItem.State.UNKNOWN) {
			result = state;
		} else {
			result = null;
		}

		return result;
	}
}
