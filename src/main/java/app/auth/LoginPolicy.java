package app.auth;

/**
 * The Azure user flow an authentication was started for.
 */
public enum LoginPolicy {
  LOGIN,
  REGISTER,
  PASSWORD_RESET
}
