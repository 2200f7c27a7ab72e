package app.form

/**
 * Kinds of the in-app notification cards (NotificationView): birthdays, a posted receipt, a
 * suspended account, an issued offer, an offer expiring or expired, and a new registration.
 */
enum class NotificationType {
    BIRTHDAY_THREE_DAYS,
    BIRTHDAY_ONE_WEEK,
    BIRTHDAY_TODAY,
    RECEIPT_POSTING,
    ACCOUNT_SUSPENSION,
    ISSUANCE_AVAILABLE,
    OFFER_EXPIRING,
    OFFER_EXPIRED,
    OFFER_CARBON_REQUESTED,
    CONSUMER_REGISTERED
}
