/*
 * Multi-purpose holder: the constructor's type tag decides what the holder field contains and how
 * busy is used. As a menu presenter callback it forwards submenu and close events to a window
 * callback, with busy blocking nested closes. As a recycler it recycles inline or posts to a
 * main-looper Handler, and onRequest opens a channel on an OkHttpClient or an OverlayLayer.
 * getMabApiService caches a generated AemApiService proxy in holder, with busy remembering whether
 * it was built secured. Each method casts holder to its own kind, so use each only on an instance
 * built for it.
 */
package text;

import rest.BuiltInConverter;
import rest.ExecutorCallAdapter;
import rest.FutureCallAdapter;
import rest.OptionalConverter;
import rest.PlatformInfo;

import kotlin.reflect.jvm.internal.impl.types.KotlinType;

import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import channel.AlertClickListener;
import channel.Channel;
import channel.ClientChannel;
import channel.LayerChannel;

import kotlin.jvm.internal.Intrinsics;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.vallera.podifi.android.client.whitelabel.lib.R;
import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication;
import com.vallera.podifi.android.client.whitelabel.lib.utils.AemApiService;
import com.vallera.podifi.android.client.whitelabel.lib.utils.AuthInterceptor;

import retrofit2.converter.jackson.JacksonConverterFactory;

import overlay.OverlayLayer;

import display.DisplayUtils;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.net.URI;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPresenter;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.load.engine.Resource;
import recycle.RecycleCallback;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import proxy.ServiceInvocationHandler;


public final class ServiceHolder implements MenuPresenter.Callback, AlertClickListener {
    public Object holder;
    public int type;
    public boolean busy;

    // The tag selects which kind of object this holder wraps.
    public ServiceHolder(int type) {
        this.type = type;
        // Type 2 leaves holder null and busy false, and type 6 leaves both at their defaults. Type
        // 7 gets a single-thread scheduled executor, 9 an OkHttpClient and 10 an OverlayLayer,
        // the last two with busy set. Any other type gets a main-looper Handler, the one flush
        // posts to.
        if (type != 2) {
            if (type != 6) {
                if (type != 7) {
                    if (type != 9) {
                        if (type != 10) {
                            this.holder = new Handler(Looper.getMainLooper(), new RecycleCallback(0));
                            return;
                        }
                        this.holder = new OverlayLayer();
                        this.busy = true;
                        return;
                    }
                    this.holder = new OkHttpClient();
                    this.busy = true;
                    return;
                }
                ScheduledExecutorService service = Executors.newSingleThreadScheduledExecutor();
                Intrinsics.checkNotNullExpressionValue(service, "newSingleThreadScheduledExecutor(...)");
                this.holder = service;
                return;
            }
            return;
        }
        this.busy = false;
        this.holder = null;
    }

    /**
     * Returns the text of the dialog's title view, or null when the view is absent or its text is
     * null.
     */
    public static String getTitle(AlertDialog dialog) {
        TextView textView = (TextView) dialog.findViewById(R.id.alertTitle);
        if (textView != null) {
            CharSequence text = textView.getText();
            return text != null ? text.toString() : null;
        }
        return null;
    }

    /**
     * Builds only when nothing is cached or the secured flag differs from the last build;
     * otherwise it returns the cached proxy. A holder that contains some other object while busy
     * matches isSecured fails the final cast.
     */
    public AemApiService getMabApiService(WhiteLabelApplication application, boolean isSecured) {
        Intrinsics.checkNotNullParameter(application, "application");
        if (this.holder == null || isSecured != this.busy) {
            this.busy = isSecured;
            PlatformInfo platform = PlatformInfo.INSTANCE;
            ArrayList converterFactories = new ArrayList();
            ArrayList callAdapterFactories = new ArrayList();
            String baseUrl = application.getString(R.string.base_url);
            Objects.requireNonNull(baseUrl, "baseUrl == null");
            HttpUrl parse = HttpUrl.get(baseUrl);
            List list = parse.pathSegments();
            // The base URL's path must end in a slash: /api/ gives the segments api and an empty
            // one, while /api gives only api and is rejected below.
            if ("".equals(list.get(list.size() - 1))) {
                ObjectMapper mapper = new ObjectMapper();
                converterFactories.add(JacksonConverterFactory.create(mapper));
                OkHttpClient callFactory;
                // Only the secured variant adds AuthInterceptor to its client; the unsecured one
                // uses a default OkHttpClient.
                if (isSecured) {
                    OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
                    AuthInterceptor authInterceptor = new AuthInterceptor(application);
                    clientBuilder.interceptors().add(authInterceptor);
                    callFactory = clientBuilder.build();
                } else {
                    callFactory = null;
                }
                if (callFactory == null) {
                    callFactory = new OkHttpClient();
                }
                // The same callback executor goes to the default call adapter and to the service
                // factory.
                Executor executor = platform.callbackExecutor();
                ArrayList callAdapterFactories2 = new ArrayList(callAdapterFactories);
                ExecutorCallAdapter executorCallAdapter = new ExecutorCallAdapter(executor);
                // With extended platform support the default call adapters are FutureCallAdapter
                // then the executor adapter, and OptionalConverter joins the converters; without
                // it there is only the executor adapter and no extra converter.
                int platformCount = platform.extendedSupport ? 1 : 0;
                List defaultCallAdapters;
                if (platformCount != 0) {
                    defaultCallAdapters = Arrays.asList(FutureCallAdapter.INSTANCE, executorCallAdapter);
                } else {
                    defaultCallAdapters = Collections.singletonList(executorCallAdapter);
                }
                callAdapterFactories2.addAll(defaultCallAdapters);
                // The capacity counts the built-in converter, Jackson and the optional default: 1
                // + 1 + 1 = 3 with extended support, 2 without. The built-in converter goes first
                // in the list.
                int i = converterFactories.size() + 1 + platformCount;
                ArrayList converterFactories2 = new ArrayList(i);
                BuiltInConverter builtInConverter = new BuiltInConverter();
                builtInConverter.enabled = true;
                converterFactories2.add(builtInConverter);
                converterFactories2.addAll(converterFactories);
                List defaultConverters;
                if (platformCount != 0) {
                    defaultConverters = Collections.singletonList(OptionalConverter.INSTANCE);
                } else {
                    defaultConverters = Collections.emptyList();
                }
                converterFactories2.addAll(defaultConverters);
                // Both lists are made unmodifiable before being handed to the factory.
                List unmodifiableList = Collections.unmodifiableList(converterFactories2);
                List unmodifiableList2 = Collections.unmodifiableList(callAdapterFactories2);
                com.fasterxml.jackson.core.type.c_2 serviceFactory = new com.fasterxml.jackson.core.type.c_2();
                serviceFactory.c = new ConcurrentHashMap();
                serviceFactory.d = callFactory;
                serviceFactory.e = parse;
                serviceFactory.b = unmodifiableList;
                serviceFactory.f = unmodifiableList2;
                serviceFactory.g = executor;
                serviceFactory.a = false;
                // Only interfaces can be proxied. A breadth-first walk over AemApiService and all
                // its superinterfaces rejects any that declares type parameters, and the message
                // names the offending interface.
                if (AemApiService.class.isInterface()) {
                    ArrayDeque arrayDeque = new ArrayDeque(1);
                    arrayDeque.add(AemApiService.class);
                    while (!arrayDeque.isEmpty()) {
                        Class cls = (Class) arrayDeque.removeFirst();
                        if (cls.getTypeParameters().length != 0) {
                            StringBuilder sb = new StringBuilder("Type parameters are unsupported on ");
                            sb.append(cls.getName());
                            if (cls != AemApiService.class) {
                                sb.append(" which is an interface of ");
                                sb.append(AemApiService.class.getName());
                            }
                            throw new IllegalArgumentException(sb.toString());
                        }
                        Collections.addAll(arrayDeque, cls.getInterfaces());
                    }
                    if (serviceFactory.a) {
                        PlatformInfo platform2 = PlatformInfo.INSTANCE;
                        for (Method method : AemApiService.class.getDeclaredMethods()) {
                            if ((!platform2.extendedSupport || !method.isDefault()) && !Modifier.isStatic(method.getModifiers())) {
                                serviceFactory.f(method);
                            }
                        }
                    }
                    // Every call on the returned service goes through a ServiceInvocationHandler
                    // that holds this factory.
                    Object newProxyInstance = Proxy.newProxyInstance(AemApiService.class.getClassLoader(), new Class[]{AemApiService.class}, new ServiceInvocationHandler(serviceFactory));
                    Intrinsics.checkNotNullExpressionValue(newProxyInstance, "create(...)");
                    this.holder = (AemApiService) newProxyInstance;
                } else {
                    throw new IllegalArgumentException("API declarations must be interfaces.");
                }
            } else {
                throw new IllegalArgumentException("baseUrl must end in /: " + parse);
            }
        }
        Object obj = this.holder;
        if (obj != null) {
            return (AemApiService) obj;
        }
        // Reached only if holder is still null, which the build above never leaves; the exception
        // names mabApiService.
        Intrinsics.throwUninitializedPropertyAccessException("mabApiService");
        throw null;
    }

    /**
     * holder must be a DisplayUtils. The window callback gets feature id 108, the same id
     * onCloseMenu reports, and returning true marks the submenu event as handled.
     */
    @Override
    public boolean onOpenSubMenu(MenuBuilder menu) {
        ((DisplayUtils) this.holder).windowCallback.onMenuOpened(108, menu);
        return true;
    }

    /**
     * busy blocks re-entry: any nested call made while this one runs returns at once, so
     * onPanelClosed is reported once. If a callback throws, busy stays true and later closes are
     * ignored.
     */
    @Override
    public void onCloseMenu(MenuBuilder menu, boolean allMenusAreClosing) {
        if (this.busy) {
            return;
        }
        this.busy = true;
        Toolbar toolbar = ((DisplayUtils) this.holder).toolbar;
        if (toolbar != null) {
            // Hides the overflow menu and dismisses the action button popup when it is showing.
            toolbar.dismissPopupMenus();
        }
        ((DisplayUtils) this.holder).windowCallback.onPanelClosed(108, menu);
        this.busy = false;
    }

    /**
     * holder must be the main-looper Handler. When busy or forced, the resource is sent as message
     * 1 and handled later on the main thread. Otherwise it is recycled at once with busy set, so a
     * flush issued from inside recycle is posted instead of recursing.
     */
    public synchronized void flush(Resource resource, boolean force) {
        if (this.busy || force) {
            ((Handler) this.holder).obtainMessage(1, resource).sendToTarget();
        } else {
            this.busy = true;
            resource.recycle();
            this.busy = false;
        }
    }

    @Override
    public Channel onRequest(URI uri, int i) {
        // Type 9 holds an OkHttpClient; every other type is cast to OverlayLayer.
        switch (this.type) {
            case 9:
                return new ClientChannel((OkHttpClient) this.holder, uri, i);
            default:
                return new LayerChannel((OverlayLayer) this.holder, uri, i);
        }
    }

    /**
     * Tags the holder as type 8 and stores the list with the given flag.
     */
    public ServiceHolder(List holder, boolean busy) {
        this.type = 8;
        this.holder = holder;
        this.busy = busy;
    }

    public ServiceHolder(Object obj) {
        this.type = 0;
        this.holder = obj;
    }

    public ServiceHolder(boolean busy, int type, Object holder) {
        this.type = type;
        this.holder = holder;
        this.busy = busy;
    }

    /**
     * Same as the three-argument constructor above, with the holder first; every field is taken as
     * given.
     */
    public ServiceHolder(KotlinType holder, int type, boolean busy) {
        this.holder = holder;
        this.type = type;
        this.busy = busy;
    }

    /**
     * Leaves type 0, holder null and busy false, which is a valid start for getMabApiService.
     */
    public ServiceHolder() {
    }
}
