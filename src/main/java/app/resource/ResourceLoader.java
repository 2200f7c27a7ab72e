/*
 * Opens a classpath resource as a stream, resolving it through this class's loader and reading it
 * over an instrumented URL connection with caching off.
 */
package app.resource;

import kotlin.jvm.internal.Intrinsics;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public final class ResourceLoader {

    public final static InputStream loadResource(String path) {
        try {
            Intrinsics.checkNotNullParameter(path, "path");
            ClassLoader loader = ResourceLoader.class.getClassLoader();

            // A null loader means the bootstrap loader, so the system class loader is asked
            // instead.
            if (loader == null) {
                return ClassLoader.getSystemResourceAsStream(path);
            }
            URL url = loader.getResource(path);
            // An absent resource returns null rather than throwing.
            if (url == null) {
                return null;
            }
            URLConnection urlConnection = (URLConnection)FirebasePerfUrlConnection.instrument(url.openConnection());
            // Caching is turned off so the connection does not reuse a cached copy of the
            // resource.
            urlConnection.setUseCaches(false);

            return urlConnection.getInputStream();
        } catch (Throwable throwable) {
            // Any failure, including IOException, propagates unchanged through the unchecked
            // rethrow helper.
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
