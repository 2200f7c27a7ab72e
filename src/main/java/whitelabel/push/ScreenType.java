package whitelabel.push;

/**
 * What a PushHolder came from; written to a parcel by name.
 */
public enum ScreenType {
    PUSH_MESSAGE, OTHER
}
