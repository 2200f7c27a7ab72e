/*
 * Builds one shared TaggedDelegate when the class loads. An AgentBootstrap registers CodecRegistry
 * and MutablePreferences with AppConfiguration.DEFAULT and is then wrapped with tag 0.
 */
package codec;

import app.delegate.TaggedDelegate;
import app.startup.AgentBootstrap;

public abstract class CodecRegistry {

    public static final TaggedDelegate codec;

    //Register Codec
    static {
        var tmpCodec = new AgentBootstrap();

        tmpCodec.register(CodecRegistry.class, AppConfiguration.DEFAULT);
        tmpCodec.register(MutablePreferences.class, AppConfiguration.DEFAULT);

        codec = new TaggedDelegate(tmpCodec, 0);
    }
}
