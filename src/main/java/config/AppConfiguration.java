package config;

/**
 * The body of a platform error answer as Errors reads it; its errors element is not kept.
 */
public class AppConfiguration {
}
