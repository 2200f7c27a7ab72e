/*
 * Immutable value holder for one push message: the constructor copies all twelve arguments into
 * final fields, pairing string metadata with the MessageType, OsType and EventType enums from this
 * package.
 */
package app.push.message;

public final class PushMessage2 {
    public final long sentTime;
    public final String messageId;
    public final String senderId;
    public final MessageType type;
    public final OsType platform;
    public final String title;
    public final String body;
    public final int priority;
    public final String category;
    public final EventType eventType;
    public final String url;
    public final String sound;

    /**
     * Arguments are stored as given, with no null or range checks, so callers decide what an
     * absent string or a zero priority means.
     */
    public PushMessage2(long sentTime, String messageId, String senderId, MessageType type, OsType platform, String title, String body, int priority, String category, EventType eventType, String url, String sound) {
        this.sentTime = sentTime;
        this.messageId = messageId;
        this.senderId = senderId;
        this.type = type;
        this.platform = platform;
        this.title = title;
        this.body = body;
        this.priority = priority;
        this.category = category;
        this.eventType = eventType;
        this.url = url;
        this.sound = sound;
    }
}
