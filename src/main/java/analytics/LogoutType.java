package analytics;

/**
 * Actions that OfferCardHelper.logAction logs, each under its event name: taps on the home
 * items, menu, welcome, tutorial and notification cards, the permission choices, and sign-in
 * steps.
 */
public enum LogoutType {
	ADVERT_DETAILS("advert_details"),
	AZURE_REGISTER("azure_register"),
	BLUETOOTH_OPT_IN("bluetooth_opt_in"),
	BLUETOOTH_OPT_OUT("bluetooth_opt_out"),
	DEFAULT("default"),
	ERROR_AZURE("error_azure"),
	GET_STARTED_BOOK("get_started_book"),
	GET_STARTED_COLLECT("get_started_collect"),
	GET_STARTED_DELIVERY("get_started_delivery"),
	GET_STARTED_ORDER("get_started_order"),
	GET_STARTED_PAY("get_started_pay"),
	GET_STARTED_TAB("get_started_tab"),
	HOME_CAROUSEL("home_carousel"),
	HOME_LARGE_IMAGE("home_large_image"),
	HOME_OFFER("home_offer"),
	HOME_SMALL_IMAGE("home_small_image"),
	HOME_STAMP("home_stamp"),
	LOCATION_OPT_IN("location_opt_in"),
	LOCATION_OPT_OUT("location_opt_out"),
	MENU_ACCOUNT("menu_account"),
	MENU_BOOK("menu_book"),
	MENU_HOME("menu_home"),
	MENU_INVITE("menu_invite"),
	MENU_LOCATION("menu_location"),
	MENU_ORDER("menu_order"),
	MENU_SEARCH("menu_search"),
	MENU_WALLET("menu_wallet"),
	NOTIFICATION_OPT_IN("notification_opt_in"),
	NOTIFICATION_OPT_OUT("notification_opt_out"),
	OFFER_DETAILS("offer_details"),
	STAMP_DETAILS("stamp_details"),
	TUTORIAL_CONTINUE("tutorial_continue"),
	TUTORIAL_SKIP("tutorial_skip"),
	WELCOME_LOGIN("welcome_login"),
	WELCOME_REGISTER("welcome_register"),
	NOTIFICATION_ACCOUNT_VIEWED("notification_account_viewed"),
	NOTIFICATION_BIRTHDAY_CLICKED("notification_birthday_clicked"),
	NOTIFICATION_BIRTHDAY_VIEWED("notification_birthday_viewed"),
	NOTIFICATION_EXPIRY_CLICKED("notification_expiry_clicked"),
	NOTIFICATION_EXPIRY_VIEWED("notification_expiry_viewed"),
	NOTIFICATION_ISSUANCE_VIEWED("notification_issuance_viewed"),
	NOTIFICATION_STAMP_VIEWED("notification_stamp_viewed");

	/** The name the action is logged under. */
	public final String eventName;

	LogoutType(String eventName) {
		this.eventName = eventName;
	}
}
