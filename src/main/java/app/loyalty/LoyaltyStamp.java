package app.loyalty;

/**
 * One stamp of a loyalty card's grid: its image, whether it is collected, and the reward tier
 * point value it stands for (matchByPosition lets a tier match the stamp's position instead).
 */
public final class LoyaltyStamp {
    public final int pointValue;
    public final boolean matchByPosition;
    public final boolean collected;
    public final boolean autoTrigger;
    public final String imageUrl;
    public final String description;

    public LoyaltyStamp(int pointValue, boolean matchByPosition, boolean collected, boolean autoTrigger, String imageUrl, String description) {
        this.pointValue = pointValue;
        this.matchByPosition = matchByPosition;
        this.collected = collected;
        this.autoTrigger = autoTrigger;
        this.imageUrl = imageUrl;
        this.description = description;
    }
}
