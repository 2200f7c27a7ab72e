package analytics;

/**
 * LogoutType
 *
 * The user actions that OfferCardHelper.logActionWithSuffix logs, each under its event name (a
 * suffix, such as an offer's name, may be added to it): menu and home screen taps, get-started
 * items, welcome and tutorial steps, permission opt-ins and opt-outs, notification banners,
 * code views, and the logout, account deletion and error logouts that the app's logout handler reports.
 * DEFAULT stands for a resource without an action of its own.
 */
public enum LogoutType {
	ADVERT_DETAILS("ee_advert_details"),
	AZURE_REGISTER("ee_azure_register"),
	BLUETOOTH_OPT_IN("ee_bluetooth_opt_in"),
	BLUETOOTH_OPT_OUT("ee_bluetooth_opt_out"),
	COPY_CODE("ee_copy_code"),
	DEFAULT("ee_action"),
	DELETE_ACCOUNT("ee_delete_account"),
	DETAILS_OFFER_VIEW_CODE("ee_details_offer_view_code"),
	DETAILS_STAMP_VIEW_CODE("ee_details_stamp_view_code"),
	ERROR_AZURE("ee_error_azure"),
	ERROR_GENERIC("ee_error_generic"),
	GET_STARTED_BOOK("ee_get_started_book"),
	GET_STARTED_COLLECT("ee_get_started_collect"),
	GET_STARTED_DELIVERY("ee_get_started_delivery"),
	GET_STARTED_ORDER("ee_get_started_order"),
	GET_STARTED_PAY("ee_get_started_pay"),
	GET_STARTED_TAB("ee_get_started_tab"),
	HOME_CAROUSEL("ee_home_carousel"),
	HOME_LARGE_IMAGE("ee_home_large_image"),
	HOME_OFFER("ee_home_offer"),
	HOME_SMALL_IMAGE("ee_home_small_image"),
	HOME_STAMP("ee_home_stamp"),
	LOCATION_OPT_IN("ee_location_opt_in"),
	LOCATION_OPT_OUT("ee_location_opt_out"),
	LOGOUT("ee_logout"),
	MENU_ACCOUNT("ee_menu_account"),
	MENU_BOOK("ee_menu_book"),
	MENU_HOME("ee_menu_home"),
	MENU_INVITE("ee_menu_invite"),
	MENU_LOCATION("ee_menu_location"),
	MENU_ORDER("ee_menu_order"),
	MENU_SEARCH("ee_menu_search"),
	MENU_WALLET("ee_menu_wallet"),
	NOTIFICATION_ACCOUNT_CLICKED("ee_notification_account_clicked"),
	NOTIFICATION_ACCOUNT_VIEWED("ee_notification_account_viewed"),
	NOTIFICATION_BIRTHDAY_CLICKED("ee_notification_birthday_clicked"),
	NOTIFICATION_BIRTHDAY_VIEWED("ee_notification_birthday_viewed"),
	NOTIFICATION_EXPIRY_CLICKED("ee_notification_expiry_clicked"),
	NOTIFICATION_EXPIRY_VIEWED("ee_notification_expiry_viewed"),
	NOTIFICATION_ISSUANCE_CLICKED("ee_notification_issuance_clicked"),
	NOTIFICATION_ISSUANCE_VIEWED("ee_notification_issuance_viewed"),
	NOTIFICATION_OPT_IN("ee_notification_opt_in"),
	NOTIFICATION_OPT_OUT("ee_notification_opt_out"),
	NOTIFICATION_STAMP_CLICKED("ee_notification_stamp_clicked"),
	NOTIFICATION_STAMP_VIEWED("ee_notification_stamp_viewed"),
	OFFER_DETAILS("ee_offer_details"),
	STAMP_DETAILS("ee_stamp_details"),
	TUTORIAL_CONTINUE("ee_tutorial_continue"),
	TUTORIAL_SKIP("ee_tutorial_skip"),
	WALLET_OFFER_VIEW_CODE("ee_wallet_offer_view_code"),
	WALLET_STAMP_VIEW_CODE("ee_wallet_stamp_view_code"),
	WELCOME_LOGIN("ee_welcome_login"),
	WELCOME_REGISTER("ee_welcome_register");

	/** The name the action is logged under. */
	public final String eventName;

	LogoutType(String eventName) {
		this.eventName = eventName;
	}
}
