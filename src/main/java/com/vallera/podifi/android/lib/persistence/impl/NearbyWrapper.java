package com.vallera.podifi.android.lib.persistence.impl;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import com.vallera.podifi.android.lib.resource.util.NearbyDeserializer;

import java.util.Collections;
import java.util.List;

/**
 * Stored holder for the nearby list. On deserialization the list is read through
 * NearbyDeserializer.
 */
public final class NearbyWrapper {
	@JsonDeserialize(using = NearbyDeserializer.class)
	private List<Object> nearby;

	/** Do not instantiate directly, use static creator factory. */
	private NearbyWrapper() {
	}

	/**
	 * The list is kept as passed, not copied. null is allowed and reads back as an empty list.
	 */
	public static NearbyWrapper get(List<Object> nearby) {
		final NearbyWrapper result = new NearbyWrapper();
		result.nearby = nearby;
		return result;
	}

	/**
	 * @return  The nearby items, or an empty list when none are set.
	 */
	public List<Object> getNearby() {
		if (this.nearby == null) {
			return Collections.emptyList();
		}
		return nearby;
	}

	public void setNearby(List<Object> nearby) {
		this.nearby = nearby;
	}

	@Override
	public String toString() {
		return "NearbyWrapper" + "[" + getNearby().size() + "]";
	}
}
