package theme;

/**
 * The client settings that createInfo stores with the build information.
 */
public interface KeyParams {
}
