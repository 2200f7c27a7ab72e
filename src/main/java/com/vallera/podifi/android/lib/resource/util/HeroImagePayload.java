/*
 * Builds a JSON snapshot of a consumer for Jackson, using snake_case keys: the user, a
 * latitude,longitude string, the nearest and preferred sites, and a wallet summarising offers and
 * loyalty balances. The outer constructor takes resources that were already fetched and hands each
 * part to a nested class, whose constructor derives its fields. The JsonIgnore helpers run only
 * from that constructor. The nested classes also have no-argument constructors that Jackson can
 * use to create them.
 */
package com.vallera.podifi.android.lib.resource.util;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import android.location.Location;

import com.vallera.podifi.android.lib.resource.core.ConsumerResource;
import com.vallera.podifi.android.lib.resource.core.SiteResource;
import com.vallera.podifi.android.lib.resource.fortifi.LoyaltySchemeBalanceResource;
import com.vallera.podifi.android.lib.resource.incentifi.OfferDelivery;
import com.vallera.podifi.android.lib.resource.incentifi.OfferResource;
import com.vallera.podifi.android.sdk.model.Consumer;
import com.vallera.podifi.android.sdk.model.LoyaltyScheme;
import com.vallera.podifi.android.sdk.model.OpeningHour;
import com.vallera.podifi.android.sdk.model.OpeningHours;
import com.vallera.podifi.android.sdk.model.RewardTier;
import com.vallera.podifi.android.sdk.model.Sex;
import com.vallera.podifi.android.sdk.model.Site;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class HeroImagePayload {

	/**
	 * Holds the moment this payload was created, not the moment it is serialized.
	 */
	@JsonProperty("date_time")
	private Date dateTime = new Date();

	@JsonProperty("user")
	private HeroImagePayloadUser user;

	@JsonProperty("wallet")
	private HeroImagePayloadWallet wallet;

	@JsonProperty("preferred_site")
	private HeroImagePayloadSite preferredSite;

	@JsonProperty("nearest_site")
	private HeroImagePayloadSite nearestSite;

	/**
	 * Stays null when no location is given, and is then written as JSON null.
	 */
	@JsonProperty("lat_long")
	private String latLong;

	/**
	 * consumer and location may be null, but sites, offerDeliveries and loyaltySchemeBalances must
	 * not be, because they are read through isEmpty or for-each. The first entry of sites becomes
	 * the nearest site as given, since no distances are compared here.
	 */
	public HeroImagePayload(ConsumerResource consumer, Location location, int newCount, List<SiteResource> sites, List<OfferDelivery> offerDeliveries, List<LoyaltySchemeBalanceResource> loyaltySchemeBalances) {
		this.user = new HeroImagePayloadUser(consumer);
		this.setLatLong(location);
		if (!sites.isEmpty()) {
			this.setNearestSite(sites.get(0), location);
		}
		this.setPreferredSite(consumer, sites, location);
		this.wallet = new HeroImagePayloadWallet(newCount, offerDeliveries, loyaltySchemeBalances);
	}

	@JsonIgnore
	private void setLatLong(Location location) {
		if (location != null) {
			// Joins the two doubles with a comma using their default string forms, so 51.5 and
			// -0.12 give "51.5,-0.12".
			this.latLong = location.getLatitude() + "," + location.getLongitude();
		}
	}

	@JsonIgnore
	private void setNearestSite(Site site, Location location) {
		this.nearestSite = new HeroImagePayloadSite(site, location);
	}

	@JsonIgnore
	private void setPreferredSite(Consumer consumer, List<SiteResource> sites, Location location) {
		if (consumer != null && !sites.isEmpty()) {
			// Reads the consumer's "site" attribute as a String, and a value of any other type
			// throws ClassCastException. The first site whose key equals it wins, and if none
			// matches, preferredSite stays null.
			final String preferred = (String)consumer.getAttributes().get("site");

			if (preferred != null) {
				for (Site site : sites) {
					if (preferred.equals(site.getSiteKey())) {
						this.preferredSite = new HeroImagePayloadSite(site, location);
						break;
					}
				}
			}
		}
	}

	/**
	 * Copies identity fields from the consumer. With a null consumer, every field stays null.
	 */
	public static class HeroImagePayloadUser {

		@JsonProperty("key")
		private String key;

		@JsonProperty("first_name")
		private String firstName;

		@JsonProperty("last_name")
		private String lastName;

		@JsonProperty("dob")
		private String dob;

		@JsonProperty("sex")
		private String sex;

		public HeroImagePayloadUser(ConsumerResource consumer) {
			if (consumer != null) {
				this.key = consumer.getUserKey();
				this.firstName = consumer.getFirstName();
				this.lastName = consumer.getLastName();
				this.dob = consumer.getDob();
				// A missing sex is written as the name of Sex.UNKNOWN, so when a consumer is
				// present this field is never null.
				this.sex = (consumer.getSex() != null ? consumer.getSex() : Sex.UNKNOWN).name();
			}
		}

		public HeroImagePayloadUser() {
		}

	}

	public static class HeroImagePayloadSite {

		@JsonProperty("key")
		private String key;

		@JsonProperty("name")
		private String name;

		@JsonProperty("distance")
		private String distance;

		@JsonProperty("opening_hours_today")
		private List<String> openingHoursToday;

		/**
		 * site must be non-null. distance and openingHoursToday stay null when the location or the
		 * opening hours are missing.
		 */
		public HeroImagePayloadSite(Site site, Location location) {
			this.key = site.getSiteKey();
			this.name = site.getName();

			if (location != null && site.getLocation() != null) {
				// distanceTo gives metres as a float, formatted to two decimals in the default
				// locale, so 1234.5678 becomes "1234.57", or "1234,57" where a comma is the
				// decimal separator.
				this.distance = String.format("%.2f", location.distanceTo(site.getLocation()));
			}

			OpeningHours openingHours = site.getOpeningHours();

			if (openingHours != null) {
				// Today is taken from the device clock and time zone at construction time, so a
				// payload built just before midnight lists the hours for the earlier day.
				int day_of_week = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);

				switch (day_of_week) {
					case Calendar.SUNDAY: {
						this.openingHoursToday = getOpeningHoursArray(openingHours.getSunday());
						break;
					}
					case Calendar.MONDAY: {
						this.openingHoursToday = getOpeningHoursArray(openingHours.getMonday());
						break;
					}
					case Calendar.TUESDAY: {
						this.openingHoursToday = getOpeningHoursArray(openingHours.getTuesday());
						break;
					}
					case Calendar.WEDNESDAY: {
						this.openingHoursToday = getOpeningHoursArray(openingHours.getWednesday());
						break;
					}
					case Calendar.THURSDAY: {
						this.openingHoursToday = getOpeningHoursArray(openingHours.getThursday());
						break;
					}
					case Calendar.FRIDAY: {
						this.openingHoursToday = getOpeningHoursArray(openingHours.getFriday());
						break;
					}
					case Calendar.SATURDAY: {
						this.openingHoursToday = getOpeningHoursArray(openingHours.getSaturday());
						break;
					}
				}
			}
		}

		/**
		 * Each OpeningHour becomes its start and end joined by a hyphen. A null or empty input
		 * gives an empty list rather than null.
		 */
		private List<String> getOpeningHoursArray(List<OpeningHour> openingHoursList) {
			List<String> result = new ArrayList<>();

			if (openingHoursList != null && !openingHoursList.isEmpty()) {
				for (OpeningHour openingHour : openingHoursList) {
					result.add(openingHour.getStartTime() + "-" + openingHour.getEndTime());
				}
			}

			return result;
		}

		public HeroImagePayloadSite() {
		}

	}

	/**
	 * Summarises the wallet. The offer and loyalty lists start empty and are filled only through
	 * addOffer and addLoyalty.
	 */
	public static class HeroImagePayloadWallet {

		@JsonProperty("loyalty_count")
		private int loyaltyCount;

		@JsonProperty("offer_count")
		private int offerCount;

		@JsonProperty("reward_count")
		private int rewardCount;

		@JsonProperty("new_count")
		private int newCount;

		@JsonProperty("offer_list")
		private List<HeroImagePayloadOffer> offerList = new ArrayList<>();

		@JsonProperty("loyalty_list")
		private List<HeroImagePayloadLoyalty> loyaltyList = new ArrayList<>();

		public HeroImagePayloadWallet() {

		}

		/**
		 * newCount is passed through unchanged. Both lists must be non-null, and each delivery
		 * adds its offer through addOffer, so rewardCount is kept in step.
		 */
		public HeroImagePayloadWallet(int newCount, List<OfferDelivery> offerDeliveries, List<LoyaltySchemeBalanceResource> loyaltySchemeBalances) {
			this();
			this.newCount = newCount;

			for (OfferDelivery offerDelivery : offerDeliveries) {
				this.addOffer(offerDelivery.getOffer());
			}

			for (LoyaltySchemeBalanceResource loyaltySchemeBalance : loyaltySchemeBalances) {
				this.addLoyalty(loyaltySchemeBalance);
			}

		}

		/**
		 * Each balance becomes exactly one loyalty entry. Duplicates are not merged.
		 */
		public void addLoyalty(LoyaltySchemeBalanceResource loyaltySchemeBalance) {
			this.loyaltyList.add(new HeroImagePayloadLoyalty(loyaltySchemeBalance));
		}

		/**
		 * rewardCount goes up only for reward offers, so three offers, one of them a reward, give
		 * an offer list of three and a rewardCount of one.
		 */
		public void addOffer(OfferResource offer) {
			this.offerList.add(new HeroImagePayloadOffer(offer));

			if (offer.isRewardOffer()) {
				this.rewardCount++;
			}
		}

		/**
		 * The count comes from the list size, so it reflects every addLoyalty call.
		 */
		public int getLoyaltyCount() {
			return loyaltyList.size();
		}

		/**
		 * The count comes from the list size, so it reflects every addOffer call.
		 */
		public int getOfferCount() {
			return offerList.size();
		}


		public static class HeroImagePayloadOffer {

			@JsonProperty("key")
			private String key;

			@JsonProperty("name")
			private String name;

			@JsonProperty("end_date")
			private Date endDate;

			@JsonProperty("reward")
			private boolean reward;

			/**
			 * Copies key, name, end date and the reward flag from the offer, which must be
			 * non-null.
			 */
			public HeroImagePayloadOffer(OfferResource offer) {
				this.key = offer.getOfferKey();
				this.name = offer.getName();
				this.endDate = offer.getEnd();
				this.reward = offer.isRewardOffer();
			}

			public HeroImagePayloadOffer() {
			}
		}

		public static class HeroImagePayloadLoyalty {

			@JsonProperty("key")
			private String key;

			@JsonProperty("name")
			private String name;

			@JsonProperty("end_date")
			private Date end_date;

			@JsonProperty("type")
			private String type;

			@JsonProperty("stamps_got")
			private int stampsGot;

			@JsonProperty("stamps_total")
			private int stampsTotal;

			@JsonProperty("next_reward_in")
			private int nextRewardIn;

			/**
			 * stampsTotal is the highest tier's point value, and nextRewardIn is the gap to the
			 * lowest tier. For example, with tiers 5 and 10 and 2 points, stampsTotal is 10 and
			 * nextRewardIn is 3. With 7 points, the lowest tier (5) is not above the balance, so
			 * nextRewardIn stays 0.
			 */
			public HeroImagePayloadLoyalty(LoyaltySchemeBalanceResource loyaltySchemeBalance) {
				LoyaltyScheme loyaltyScheme = loyaltySchemeBalance.getLoyaltyScheme();

				this.key = loyaltyScheme.getLoyaltySchemeKey();
				this.name = loyaltyScheme.getName();
				this.end_date = loyaltyScheme.getEnd();

				// ORDERED and UNIQUE both map to "trail". A constant not listed leaves type null,
				// and a null collection type makes the switch throw NullPointerException.
				switch (loyaltyScheme.getCollectionType()) {
					case ORDERED:
					case UNIQUE: {
						this.type = "trail";
						break;
					}
					case SURPRISE: {
						this.type = "surprise";
						break;
					}
					case ANY: {
						this.type = "stamp";
						break;
					}
				}

				int pointsTotal = loyaltySchemeBalance.getPointsTotal();
				this.stampsGot = pointsTotal;

				int nextReward = 0;
				RewardTier nextTierToReward = null;

				for (RewardTier rewardTier : loyaltyScheme.getRewardTiers()) {
					if (nextTierToReward == null || nextTierToReward.getPointValue() < rewardTier.getPointValue()) {
						nextTierToReward = rewardTier;
					}

					// Zero means that no minimum has been taken yet, so a tier worth 0 points is
					// replaced by the next tier's value.
					if (nextReward == 0) {
						nextReward = rewardTier.getPointValue();
					} else {
						if (nextReward > rewardTier.getPointValue()) {
							nextReward = rewardTier.getPointValue();
						}
					}
				}

				// With no reward tiers, stampsTotal and nextRewardIn both stay 0.
				if (nextTierToReward != null) {
					stampsTotal = nextTierToReward.getPointValue();
				}

				if (nextReward > this.stampsGot) {
					this.nextRewardIn = nextReward - this.stampsGot;
				}
			}

			public HeroImagePayloadLoyalty() {
			}
		}

	}

}
