package app.form;

/**
 * What put a card on the home screen's reward row (see ResourcePayload): a birthday or a
 * campaign about to end, each at its distance in time, a new reward or stamp, a login, or
 * nothing in particular.
 */
public enum CardSource {
    NONE,
    LOGIN,
    NEW_REWARD,
    STAMP,
    BIRTHDAY_TODAY,
    BIRTHDAY_ONE_WEEK,
    BIRTHDAY_TWO_WEEKS,
    CAMPAIGN_EXPIRY_TODAY,
    CAMPAIGN_EXPIRY_ONE_DAY,
    CAMPAIGN_EXPIRY_WEEKS
}
