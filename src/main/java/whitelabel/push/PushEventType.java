/*
 * Lists four push event kinds concerning offers and stamp cards.
 */
package whitelabel.push;

public enum PushEventType {
    OFFER_USED,
    STAMP_COLLECTED,
    NEW_OFFER,
    NEW_STAMPCARD
}
