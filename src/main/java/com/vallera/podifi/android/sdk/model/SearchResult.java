package com.vallera.podifi.android.sdk.model;

import java.util.List;

/**
 * The result of a search: each list holds the resources of one searched type, or is null when
 * the type was not searched. Nearby holds offers and loyalty schemes, wallet the offers and
 * schemes the consumer holds.
 */
public interface SearchResult {

    List<Object> getNearby();

    List<Object> getWallet();

    List<Site> getSites();

    List<Tag> getTags();

    List<Invite> getInvites();

    List<HeroImage> getHeroImages();

    List<HeroImage> getWelcomeImages();

    List<HeroImage> getMenuImages();

    Configuration getConfiguration();
}
