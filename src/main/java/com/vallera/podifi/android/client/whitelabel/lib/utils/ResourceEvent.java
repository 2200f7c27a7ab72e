package com.vallera.podifi.android.client.whitelabel.lib.utils;

/**
 * ResourceEvent
 *
 * Analytics events that OfferCardHelper logs, each under its event name: what the user does
 * with an offer, a loyalty scheme or a site, the sign-in and registration steps, and the app's
 * opening and logout.
 */
public enum ResourceEvent {
	CALL("call"),
	REGISTERED("sign_up"),
	REGISTRATION_CANCELLED("registration_cancelled"),
	RESOURCE_DELETE("resource_delete"),
	RESOURCE_DELETED("resource_deleted"),
	RESOURCE_SAVE("resource_save"),
	RESOURCE_SAVED("resource_saved"),
	SEARCH("search"),
	SIGN_IN("login"),
	ADVERT_CLICKED("advert_clicked"),
	ADVERT_SKIP("advert_skip"),
	APP_OPEN("app_open"),
	FIRST_OPEN("first_open_app"),
	RETURNED_OPEN("returned_open"),
	LOGGED_IN_OPEN("logged_in_open"),
	PUSH_NOTIFICATION_OPENED("push_notification_opened"),
	HEADER_ACCOUNT("header_account"),
	LOGOUT("logout");

	/** The name the event is logged under. */
	public final String eventName;

	ResourceEvent(String eventName) {
		this.eventName = eventName;
	}
}
