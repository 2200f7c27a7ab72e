package whitelabel.push;

/**
 * Where a PushHolder came from: a push message, or any other source (a beacon, a deep link).
 * PushHolder parcels it by name.
 */
public enum ScreenType {
    PUSH_MESSAGE,
    OTHER
}
