package login;

/**
 * The login prompt's modes: 0 for a consumer who is not logged in (the social login prompt), 1 for a
 * consumer who is not authorized; -1 (no prompt) for every other login state.
 */
public final class LoginMode {
    public static final int NOT_LOGGED_IN = 0;
    public static final int NOT_AUTHORIZED = 1;

    private LoginMode() {
    }

    public static int resolve(int loginState) {
        return loginState == NOT_LOGGED_IN || loginState == NOT_AUTHORIZED ? loginState : -1;
    }
}
