package channel;

/**
 * A connection opened for one request URI.
 */
public interface Channel {
}
