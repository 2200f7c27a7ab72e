/*
 * Callback for a clicked stamp, implemented by the object held in
 * LoyaltyStampView.actionHandlerRef.
 */
package app.loyalty;

public interface StampActionHandler {
    void onTierRewardCollect(LoyaltyStamp stamp, int depth);
}
