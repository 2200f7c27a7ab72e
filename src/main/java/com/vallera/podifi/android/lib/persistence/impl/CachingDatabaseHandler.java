/*
 * Stores cached platform resources as JSON byte rows in an EventStore keyed by name, and stores
 * the consumer as a JSON string in encrypted shared preferences. The wallet lives in a single
 * "wallet" row holding a WalletWrapper. getWallet reads it, while updateWalletItem and
 * removeWalletItem turn it into ResourceEntry objects, edit that list and write the whole list
 * back through saveObject. Consumer data moves once from a legacy "user" row into preferences:
 * getConsumer copies the row through saveConsumer, which deletes the row and sets userMigrated.
 * The flag lives only in memory, so each new instance checks the legacy row again on its first
 * getConsumer call.
 */
package com.vallera.podifi.android.lib.persistence.impl;

import android.content.Context;
import android.os.Build;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.type.CollectionType;
import com.vallera.podifi.android.lib.resource.core.ConfigurationResource;
import com.vallera.podifi.android.lib.resource.core.ConsumerResource;
import com.vallera.podifi.android.lib.resource.core.HeroImageResource;
import com.vallera.podifi.android.lib.resource.core.InviteResource;
import com.vallera.podifi.android.lib.resource.core.SearchResultResource;
import com.vallera.podifi.android.lib.resource.core.SiteResource;
import com.vallera.podifi.android.lib.resource.fortifi.LoyaltyEventResource;
import com.vallera.podifi.android.lib.resource.incentifi.TagResource;
import com.vallera.podifi.android.sdk.model.Consumer;
import com.vallera.podifi.android.sdk.model.Search;
import com.vallera.podifi.android.sdk.model.SearchResourceType;
import com.vallera.podifi.android.sdk.model.SearchResourceTypes;
import com.vallera.podifi.android.sdk.model.WalletItem;

import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKey;
import database.DatabaseHandler;
import json.JsonMapper;
import logging.Logger;
import sync.CachedList;
import wallet.ResourceEntry;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Implementation of {@link DatabaseHandler} that stores resources in an {@link EventStore}
 * and the consumer in encrypted preferences.
 */
public final class CachingDatabaseHandler implements DatabaseHandler {
	/**
	 * Builds loyalty event keys from validatedOn to the second, so two events validated within the
	 * same second map to the same key.
	 */
	public final SimpleDateFormat   dateFormat  = new SimpleDateFormat("yyyyMMddHHmmss");
	public final EventStore         sqlStorage;
	public final android.content.SharedPreferences     prefs;
	/** Set to true on first successful migration. */
	public boolean userMigrated;

	/**
	 * @param context   Application context
	 */
	public CachingDatabaseHandler(Context context) {
		SchemaUpgrader schemaUpgrader = new SchemaUpgrader(this);
		sqlStorage = new EventStore(context, schemaUpgrader);
		android.content.SharedPreferences tempPrefs = null;
		try {
			MasterKey.Builder keyBuilder = new MasterKey.Builder(context);
			keyBuilder.setKeyScheme(MasterKey.KeyScheme.AES256_GCM);
			tempPrefs = EncryptedSharedPreferences.create(
				context, "podifi.consumer.db",
					keyBuilder.build(), EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV, EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM);
		} catch (Exception e) {
			Logger.TREE.error(e, "Could not create encrypted shared preferences:");
		}
		// If creation threw, prefs stays null; consumer reads and writes then fail inside their
		// own try blocks, so getConsumer returns null and saveConsumer returns false.
		this.prefs = tempPrefs;
	}

	@Override
	public final void clearAll() {
		Logger.TREE.debug("Removing all rows");
		try {
			// A null key is used here to remove all rows.
			sqlStorage.delete(null);
		} catch (Exception e) {
			Logger.TREE.error(e, "Exception when clearing database");
		}
		try {
			// Under SharedPreferences.Editor, a null value removes the key, and apply writes in
			// the background.
			prefs.edit()
				   .putString("consumer", null).apply();
		} catch (Exception e) {
			Logger.TREE.error(e, "Exception when clearing shared preferences");
		}
		Logger.TREE.debug("Cleared all");
	}

	public final <T> ArrayList<T> loadList(Class<T> resourceClass, String key) {
		Logger.TREE.debug("Loading as list, looking for:" + key);
		// Each row holds a JSON array of resourceClass items, and the arrays from all rows are
		// appended in row order. A row that fails to parse is logged and skipped, so the result is
		// never null and is empty when nothing is stored.
		List<byte[]> rows = sqlStorage.load(key);
		ArrayList<T> list = new ArrayList();
		if (!rows.isEmpty()) {
			for (byte[] bytes : rows) {
				ObjectMapper mapper = JsonMapper.createMapper();
				long nanotimeVar = System.nanoTime();
				List<T> result = null;
				try {
					CollectionType collectionType = mapper.getTypeFactory().constructCollectionType(ArrayList.class, resourceClass);
					result = mapper.readValue(bytes, collectionType);
					Logger.TREE.debug("Deserialize success");
				} catch (Exception e) {
					Logger.TREE.error(e, "Could not deserialize");
				}
				long ms = ((System.nanoTime() - nanotimeVar) / 1000000);
				Logger.TREE.debug("Deserialization time:" + ms + " ms");
				if (result != null) {
					list.addAll(result);
				}
			}
		} else {
			Logger.TREE.debug("Could not find any entries");
		}

		return list;
	}

	public final <T> T loadObject(Class<T> resourceClass, String key) {
		// Only the first row is deserialized; extra rows under the same key are ignored, and no
		// row gives null.
		List<byte[]> collect = sqlStorage.load(key);
		T resourceHandler = null;
		if (!collect.isEmpty()) {
			resourceHandler = JsonMapper.deserialize(collect.get(0), resourceClass);
		}
		return resourceHandler;
	}

	@Override
	public final ConsumerResource getConsumer() {
		// Legacy migration: a consumer found in the old "user" row is saved again into
		// preferences, after which saveConsumer deletes the row and sets the flag. This block
		// therefore only does work until the first successful save. Migration errors are only
		// logged, and the read below still runs.
		if (!userMigrated) {
			try {
				List<byte[]> rows = sqlStorage.load("user");
				if (!rows.isEmpty()) {
					this.saveConsumer(JsonMapper.deserialize(rows.get(0), ConsumerResource.class));
				}
			} catch (Exception e) {
				Logger.TREE.warn(e, "Could not migrate user");
			}
		}

		ConsumerResource result = null;
		try {
			String json = prefs.getString("consumer", null);
			if (json != null) {
				// getBytes uses the platform default charset, the same one new String uses in
				// saveConsumer.
				result = JsonMapper.deserialize(json.getBytes(), ConsumerResource.class);
			}
		} catch (Exception e) {
			Logger.TREE.error(e, "Could not get user");
		}
		return result;
	}

	/**
	 * Each stored row holds a single loyalty event.
	 */
	public final ArrayList<LoyaltyEventResource> loadLoyaltyEvents() {
		// Unlike loadList, each row here holds one LoyaltyEventResource rather than an array.
		TypeReference<LoyaltyEventResource> type = new TypeReference<LoyaltyEventResource>() {};
		Logger.TREE.debug("Loading as list, looking for:loyevents%");
		// The key passed is a prefix followed by %, while removeLoyaltyEvent deletes one event by
		// the full key built from dateFormat.
		List<byte[]> rows = sqlStorage.load("loyevents%");
		ArrayList<LoyaltyEventResource> list = new ArrayList<>();
		if (!rows.isEmpty()) {
			for (byte[] bytes : rows) {
				ObjectMapper mapper = JsonMapper.createMapper();
				long nanotimeVar = System.nanoTime();
				LoyaltyEventResource result = null;
				try {
					result = mapper.readValue(bytes, type);
					Logger.TREE.debug("Deserialize success");
				} catch (Exception e) {
					Logger.TREE.error(e, "Could not deserialize");
				}
				long ms = ((System.nanoTime() - nanotimeVar) / 1000000);
				Logger.TREE.debug("Deserialization time:" + ms + " ms");
				list.add(result);
			}
		} else {
			Logger.TREE.debug("Could not find any entries");
		}

		return list;
	}


	public final SearchResultResource getSearchResult(Search search) {
		SearchResultResource search1 = new SearchResultResource();
		Logger.TREE.debug("Getting search result for types: %s", search.getTypes());
		// Each requested type fills only its own field of the result. Types with no matching
		// branch are ignored, and a repeated type reloads and overwrites the same field.
		for (SearchResourceType searchResourceType : search.getTypes()) {
			if (searchResourceType.equals(SearchResourceTypes.heroImageType())) {
				search1.setHeroImages(loadList(HeroImageResource.class, "heroimages"));
			} else if (searchResourceType.equals(SearchResourceTypes.welcomeImageType())) {
				search1.setWelcomeImages(loadList(HeroImageResource.class, "welcomeimages"));
			} else if (searchResourceType.equals(SearchResourceTypes.menuImageType())) {
				search1.setMenuImages(loadList(HeroImageResource.class, "menuimages"));
			} else if (searchResourceType.equals(SearchResourceTypes.tagType())) {
				search1.setTags(loadList(TagResource.class, "tags"));
			} else if (searchResourceType.equals(SearchResourceTypes.configurationType())) {
				ConfigurationResource configuration = loadObject(ConfigurationResource.class, "configuration");
				Logger.TREE.debug("Got configuration: %s", configuration);
				// A missing configuration row leaves the configuration map unset rather than
				// empty, while a missing nearby row gives an empty list.
				if (configuration != null) {
					Logger.TREE.debug("Got configuration size: %s", configuration.asMap().size());
					search1.setConfigurationMap(configuration.asMap());
				}
			} else if (searchResourceType.equals(SearchResourceTypes.inviteType())) {
				search1.setInvites(loadList(InviteResource.class, "invites"));
			} else if (searchResourceType.equals(SearchResourceTypes.nearbyType())) {
				NearbyWrapper wrapper = loadObject(NearbyWrapper.class, "nearby");
				search1.setNearby(wrapper != null ? wrapper.getNearby() : Collections.<Object>emptyList());
			} else if (searchResourceType.equals(SearchResourceTypes.walletType())) {
				search1.setWallet(getWallet());
			} else if (searchResourceType.equals(SearchResourceTypes.siteType())) {
				search1.setSites(loadList(SiteResource.class, "sites"));
			}
		}
		return search1;
	}

	@Override
	public final List<Object> getWallet() {
		final WalletWrapper walletWrapper = loadObject(WalletWrapper.class, "wallet");
		// With no stored wallet row this returns an immutable empty list, never null.
		return walletWrapper != null ? walletWrapper.getWallet() : Collections.<Object>emptyList();
	}

	@Override
	public final boolean removeLoyaltyEvent(LoyaltyEventResource loyaltyEventResource) {
		boolean result = false;
		try {
			// The key is "loyevents" followed by the 14 digits of validatedOn, from year to
			// second, so an event is found only through this key.
			final String key = "loyevents" + dateFormat.format(loyaltyEventResource.getValidatedOn());
			Logger.TREE.debug("Calling storage remove for loyalty event:" + loyaltyEventResource.toString() + " validatedOn: " + loyaltyEventResource.getValidatedOn() + " key: " + key);
			sqlStorage.delete(key);
			result = true;
		} catch (Exception e) {
			Logger.TREE.error(e, "Could not remove loyalty event");
		}
		return result;
	}

	@Override
	public final boolean removeWalletItem(WalletItem walletItem) {
		// Returns true even when no entry matched. Returns false only when the item has no entry
		// form, the read throws or the save fails.
		boolean result = false;
		ResourceEntry resourceEntry = ResourceEntry.forItem(walletItem);
		if (resourceEntry == null) {
			return false;
		}
		try {
			List<ResourceEntry> wallet = com.bumptech.glide.WalletEntries.fromWallet(getWallet());
			List<ResourceEntry> updated = new ArrayList<>();
			boolean found = false;
			// Every entry equal to the item is dropped, not only the first, and the remaining
			// entries keep their order; the wallet is written again only when something was
			// dropped.
			for (ResourceEntry item : wallet) {
				if (item.equals(resourceEntry)) {
					found = true;
				} else {
					updated.add(item);
				}
			}
			if (found) {
				if (!saveObject(WalletWrapper.get(updated), "wallet")) return false;
			}

			result = true;
		} catch (Exception e) {
			Logger.TREE.error(e, "Could not remove offer");
		}
		return result;
	}

	@Override
	public final boolean saveConsumer(Consumer consumer) {
		boolean result;
		try {
			// A null consumer stores null, which removes the "consumer" key.
			String json = consumer != null ? new String(JsonMapper.serialize(consumer)) : null;
			prefs.edit()
				  .putString("consumer", json).apply();
			result = true;
		} catch (Exception e) {
			Logger.TREE.error(e, "Could not save user");
			result = false;
		}

		// userMigrated is set by the first successful save, whether or not a legacy row existed. A
		// failed delete of the row is only logged and the flag is still set, so this instance does
		// not try the delete again.
		if (result && !userMigrated) {
			try {
				sqlStorage.delete("user");
			} catch (Exception e) {
				Logger.TREE.warn(e, "Could not remove user from sql storage");
			}
			this.userMigrated = true;
		}
		return result;
	}

	@Override
	public final void saveCollection(CachedList wrapper, String key) {
		// The whole CachedList wrapper is serialized, not just its collection. Failures are only
		// logged, and the caller gets no result.
		final Collection<?> collection = wrapper.collection;
		try {
			Logger.TREE.debug("Set collection for %s of size: %s", key, collection.size());
			final byte[] bytes = JsonMapper.serialize(wrapper);
			Logger.TREE.debug("Updating %s, size: %s", key, collection.size());
			sqlStorage.save(key, bytes);
		} catch (Exception e) {
			Logger.TREE.error(e, "Could not set welcomeImages");
		}
	}

	public final boolean saveObject(Object obj, String key) {
		boolean result = false;
		try {
			// Returns true only when serialization and the store write both finish without
			// throwing.
			final byte[] bytes = JsonMapper.serialize(obj);
			sqlStorage.save(key, bytes);
			result = true;
		} catch (Exception e) {
			Logger.TREE.error(e, "Could not set %s", key);
		}
		return result;
	}

	/**
	 * @param walletItem  The item to update
	 */
	public final boolean updateWalletItem(WalletItem walletItem) {
		// Items that have no entry form are rejected before the wallet is read.
		ResourceEntry resourceEntry = ResourceEntry.forItem(walletItem);
		if (resourceEntry == null) {
			return false;
		}
		boolean result = true;
		try {
			Logger.TREE.debug("Going to update wallet item: %s", resourceEntry);
			List<ResourceEntry> wallet = com.bumptech.glide.WalletEntries.fromWallet(getWallet());
			Logger.TREE.debug("Going to update wallet item: %s using wallet of size: %s", resourceEntry, wallet.size());
			int index = -1;
			for (int i = 0; i < wallet.size(); i++) {
				ResourceEntry item = wallet.get(i);
				if (item.equals(resourceEntry)) {
					index = i;
					break;
				}
			}
			Logger.TREE.debug("Going to update wallet item: %s using insert index: %s", resourceEntry, index);
			if (index == -1) {
				Logger.TREE.debug("Item %s not found in wallet, adding to index: %s", resourceEntry, index);
				// An item that is not yet in the wallet goes to the front.
				index = 0;
			}
			// Example: for wallet [A, B, C], an update equal to B finds index 1 and replaces it,
			// giving [A, B', C]. A new item D gets index 0, fails the equals check against A
			// because nothing matched, and is inserted, giving [D, A, B, C]. On an empty wallet
			// the size check fails and D is added as the only entry.
			if (index < wallet.size() && wallet.get(index).equals(resourceEntry)) wallet.set(index, resourceEntry); else wallet.add(index, resourceEntry);
			WalletWrapper wrapper = WalletWrapper.get(wallet);
			Logger.TREE.debug("Setting wallet after update: %s", wrapper);
			result = saveObject(wrapper, "wallet");
		} catch (Exception e) {
			Logger.TREE.error(e, "Could not update wallet item");
			result = false;
		}
		return result;
	}
}
