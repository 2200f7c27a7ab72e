package account;

/**
 * Why the consumer leaves: a plain logout, or the account was deleted.
 */
public enum LogoutType {
    LOGOUT,
    DELETE_ACCOUNT
}
