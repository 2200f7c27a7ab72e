package buildinfo;

/**
 * Where the app's build information comes from: the channel it was installed through.
 */
public interface BuildConfigSource {
    String getChannel();
}
