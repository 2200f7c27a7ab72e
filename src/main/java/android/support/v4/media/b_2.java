/*
 * Gathers several unrelated jobs behind eight fields typed Object, where the constructor or
 * factory used decides what each field holds. One constructor loads calendar drawables and a paint
 * from the theme, and createInfo records package and build details. In the adapter role, wrappers
 * is a list of nested adapter wrappers, wrapperLookup maps view holders to those wrappers,
 * cachedPosition is a reusable position holder and application is the controller to notify. Other
 * methods treat activity as a constructor-metadata cache, or run permission flows against the
 * application, host activity and navigator. Calling a method on an instance built for another role
 * fails at its cast or on an unset field.
 */
package android.support.v4.media;

import results.ActivityResultAdapter;

import androidx.core.app.ActivityCompat;

import kotlin.collections.CollectionsKt;

import handlers.ResultHandler;

import lang.KeyBuilder;
import kotlin.jvm.internal.Intrinsics;

import logging.AppLogger;

import reflection.ConstructorMetadata;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.location.LocationManager;
import androidx.core.location.LocationManagerCompat;
import android.graphics.Paint;
import android.os.Build;
import android.view.View;

import androidx.activity.result.ActivityResultRegistry;

import theme.KeyParams;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function0;

import com.google.android.material.resources.MaterialResources;
import com.google.android.material.datepicker.MaterialCalendar;
import com.google.android.material.resources.MaterialAttributes;
import com.vallera.podifi.android.client.whitelabel.lib.R;
import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication;
import com.vallera.podifi.android.client.whitelabel.lib.ui.activity.ActivityHost;
import com.vallera.podifi.android.client.whitelabel.lib.ui.activity.WhiteLabelMainActivity;
import com.vallera.podifi.android.client.whitelabel.lib.utils.AppUtils;
import com.vallera.podifi.android.client.whitelabel.lib.utils.PermissionClickListener;
import com.vallera.podifi.android.client.whitelabel.lib.utils.PermissionHelper;
import com.vallera.podifi.android.client.whitelabel.lib.utils.PlatformUtils;
import com.vallera.podifi.android.client.whitelabel.lib.utils.UiUtils;

import androidx.appcompat.content.res.AppCompatResources;

import flow.DialogResultCallback;
import flow.MainNavigator;

import cache.MetadataCache;

import metadata.MetadataFactory;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;

import buildinfo.BuildConfigSource;

import recycler.AdapterController;
import recycler.AdapterWrapper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Every method casts the fields it needs, so an instance serves only the role its constructor set
 * up.
 */
public final class b_2 {
    public Object activity;
    public Object application;
    public Object cachedPosition;
    public Object paint;
    public Object permissionDialog;
    public Object startDrawable;
    public Object wrapperLookup;
    public Object wrappers;

    /**
     * Resolves the calendar style attribute, and resolveOrThrow throws if the theme lacks it. It
     * then reads drawables from style indices 4, 2, 3, 5, 9, 8 and 10, and the paint color from
     * the default of the color list at index 7. The typed array is recycled only after every read,
     * because reading it after recycle is not valid.
     */
    public b_2(Context context) {
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(MaterialAttributes.resolveOrThrow(context, 0x7f04032c, MaterialCalendar.class.getCanonicalName()), R.styleable.MaterialCalendar);
        this.application = AppCompatResources.getDrawable(context, obtainStyledAttributes.getResourceId(4, 0));
        this.startDrawable = AppCompatResources.getDrawable(context, obtainStyledAttributes.getResourceId(2, 0));
        this.activity = AppCompatResources.getDrawable(context, obtainStyledAttributes.getResourceId(3, 0));
        this.permissionDialog = AppCompatResources.getDrawable(context, obtainStyledAttributes.getResourceId(5, 0));
        ColorStateList j = MaterialResources.getColorStateList(context, obtainStyledAttributes, 7);
        this.wrapperLookup = AppCompatResources.getDrawable(context, obtainStyledAttributes.getResourceId(9, 0));
        this.wrappers = AppCompatResources.getDrawable(context, obtainStyledAttributes.getResourceId(8, 0));
        this.cachedPosition = AppCompatResources.getDrawable(context, obtainStyledAttributes.getResourceId(10, 0));
        Paint paint = new Paint();
        this.paint = paint;
        paint.setColor(j.getDefaultColor());
        obtainStyledAttributes.recycle();
    }

    /**
     * Builds a record using the empty constructor, and throws NameNotFoundException if the app's
     * own package cannot be looked up. The version code is taken from getLongVersionCode on API 28
     * and above, and from the int versionCode below that. A null versionName is stored as "0.0".
     * For example, long code 42 with no name gives cachedPosition "42" and startDrawable "0.0".
     */
    public static b_2 createInfo(Context context, BuildConfigSource buildInfo, String namespace, String url, ArrayList headers, KeyParams client) throws PackageManager.NameNotFoundException {
        b_2 permissionController = new b_2();
        String packageName = context.getPackageName();
        String channel = buildInfo.getChannel();
        PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        String l = Build.VERSION.SDK_INT >= 28 ? Long.toString(packageInfo.getLongVersionCode()) : Integer.toString(packageInfo.versionCode);
        String version = packageInfo.versionName;
        String str = version == null ? "0.0" : version;
        permissionController.application = namespace;
        permissionController.activity = url;
        permissionController.permissionDialog = headers;
        permissionController.wrapperLookup = channel;
        permissionController.wrappers = packageName;
        permissionController.cachedPosition = l;
        permissionController.startDrawable = str;
        permissionController.paint = client;
        return permissionController;
    }

    /**
     * Computes the combined state from each wrapper's restoration policy ordinal plus 1, which
     * gives 1, 2 or 3 in RecyclerView's order ALLOW, PREVENT_WHEN_EMPTY, PREVENT. The first
     * wrapper with 3, or with 2 and zero items, makes the result 3 and ends the scan; otherwise
     * the result stays 1. For example, policies 1 and 2 with five items give 1.
     */
    public final void updateState() {
        Iterator it = ((List) this.wrappers).iterator();
        int i = 1;
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            AdapterWrapper adapterWrapper = (AdapterWrapper) it.next();
            int i2 = adapterWrapper.adapter.getStateRestorationPolicy().ordinal() + 1;
            if (i2 == 3 || (i2 == 2 && adapterWrapper.itemCount == 0)) {
                i = 3;
                break;
            }
        }
        AdapterController adapterController = (AdapterController) this.application;
        // The controller is notified only when the state actually changes, which avoids a full
        // data-set refresh on every call.
        if (i != adapterController.state) {
            adapterController.state = i;
            adapterController.notifier.notifyDataSetChanged();
        }
    }

    /**
     * Sums the item counts of the wrappers that come before the target, compared by identity. For
     * counts 3, 5 and 2, the third wrapper gets offset 8. A wrapper not in the list gets the total
     * of every count.
     */
    public final int getOffset(AdapterWrapper adapterWrapper) {
        int i = 0;
        for (AdapterWrapper adapterWrapper2 : (List<AdapterWrapper>) this.wrappers) {
            if (adapterWrapper2 == adapterWrapper) {
                break;
            }
            i += adapterWrapper2.itemCount;
        }
        return i;
    }

    /**
     * The shared holder is reused unless it is already marked busy, in which case a fresh one is
     * made; the shared one stays busy until something clears the flag. The walk subtracts each
     * wrapper's count from the global position. For counts 3, 5 and 2, position 4 skips 3 and
     * lands in the second wrapper at local position 1. If the walk finds nothing and no wrapper is
     * set, it throws.
     */
    public final text.ServiceHolder locateWrapper(int i) {
        text.ServiceHolder serviceHolder = (text.ServiceHolder) this.cachedPosition;
        if (serviceHolder.busy) {
            serviceHolder = new text.ServiceHolder();
        } else {
            serviceHolder.busy = true;
        }
        List list = (List) this.wrappers;
        int remaining = i;
        int i2 = 0;
        while (true) {
            if (i2 < list.size()) {
                AdapterWrapper adapterWrapper = (AdapterWrapper) list.get(i2);
                int i3 = adapterWrapper.itemCount;
                if (i3 > remaining) {
                    serviceHolder.holder = adapterWrapper;
                    serviceHolder.type = remaining;
                    break;
                }
                remaining -= i3;
                i2++;
            } else {
                break;
            }
        }
        if (serviceHolder.holder == null) {
            throw new IllegalArgumentException(KeyBuilder.build("Cannot find wrapper for ", i));
        }
        return serviceHolder;
    }

    /**
     * Returns -1 for a holder that is not in the lookup. Otherwise it converts the global position
     * to a local one by subtracting the wrapper's offset; for example, offset 8 and position 9
     * give local position 1. A local position outside the nested adapter's size throws, and a
     * valid one is passed to that adapter's findRelativeAdapterPositionIn.
     */
    public final int getItemIdForHolder(RecyclerView.Adapter adapter, RecyclerView.ViewHolder holder, int i) {
        AdapterWrapper adapterWrapper = (AdapterWrapper) ((IdentityHashMap) this.wrapperLookup).get(holder);
        if (adapterWrapper == null) {
            return -1;
        }
        int offset = i - getOffset(adapterWrapper);
        RecyclerView.Adapter nestedAdapter = adapterWrapper.adapter;
        int itemCount = nestedAdapter.getItemCount();
        if (offset < 0 || offset >= itemCount) {
            throw new IllegalStateException(KeyBuilder.buildVerbose("Detected inconsistent adapter updates. The local position of the view holder maps to ", offset, " which is out of bounds for the adapter with size ", itemCount, ".Make sure to immediately call notify methods in your adapter when you change the backing dataviewHolder:").append(holder).append("adapter:").append(adapter).toString());
        }
        return nestedAdapter.findRelativeAdapterPositionIn(adapter, holder, offset);
    }

    /**
     * Unlike getItemIdForHolder, an unknown holder is an error here, so callers get a wrapper or
     * an exception and never null.
     */
    public final AdapterWrapper requireWrapper(RecyclerView.ViewHolder viewHolder) {
        AdapterWrapper adapterWrapper = (AdapterWrapper) ((IdentityHashMap) this.wrapperLookup).get(viewHolder);
        if (adapterWrapper != null) {
            return adapterWrapper;
        }
        throw new IllegalStateException("Cannot find wrapper for " + viewHolder + ", seems like it is not bound by this adapter: " + this);
    }

    /**
     * Returns the cached metadata, or creates it on a miss. When the factory returns null, nothing
     * is stored and null is returned, so the next call tries the factory again.
     */
    public final ConstructorMetadata getMetadata(Constructor constructor) {
        MetadataCache metadataCache = (MetadataCache) this.activity;
        ConstructorMetadata constructorMetadata = (ConstructorMetadata) metadataCache.entries.get(constructor);
        if (constructorMetadata == null) {
            constructorMetadata = MetadataFactory.create(constructor);
            if (constructorMetadata != null) {
                // Another thread may have stored an entry first; prefer that one.
                ConstructorMetadata previous = (ConstructorMetadata) ((MetadataCache) this.activity).put(constructor, constructorMetadata);
                if (previous != null) {
                    constructorMetadata = previous;
                }
            }
        }
        return constructorMetadata;
    }

    /**
     * Shifts the wrapper-local index by the summed counts of earlier wrappers before notifying.
     * For example, offset 8 and index 0 notify position 8, which is correct only while those
     * earlier counts are current.
     */
    public final void notifyWrapperInserted(AdapterWrapper adapterWrapper, int i) {
        int offset = getOffset(adapterWrapper) + i;
        ((AdapterController) this.application).notifier.notifyItemInserted(offset);
    }

    /**
     * Uses the same offset shift as the insert notice, so the removal is reported at the global
     * position.
     */
    public final void notifyWrapperRemoved(AdapterWrapper adapterWrapper, int i) {
        int offset = getOffset(adapterWrapper) + i;
        ((AdapterController) this.application).notifier.notifyItemRemoved(offset);
    }

    /**
     * Reports false at once when no beaconUuid is configured or it is empty, and true when the
     * scan permission is already held. Otherwise the completion is called later, either through
     * the rationale dialog's handler or through the permission request's result adapter.
     */
    public final void requireBeaconPermissions(Function1 booleanCallback) {
        Intrinsics.checkNotNullParameter(booleanCallback, "completion");
        String string = ((WhiteLabelApplication) this.application).objectHolder.getConfigurationOrDefault().configuration.getString("beaconUuid", null);
        if (string != null && string.length() != 0) {
            if (((WhiteLabelApplication) this.application).permissionChecker.hasBluetoothScanPermission()) {
                booleanCallback.invoke(Boolean.TRUE);
                return;
            }
            PermissionHelper permissionHelper = ((WhiteLabelApplication) this.application).permissionChecker;
            WhiteLabelMainActivity whiteLabelMainActivity = (WhiteLabelMainActivity) ((ActivityHost) this.activity);
            // These getClass calls throw if the activity or helper is null, before any permission
            // work starts.
            whiteLabelMainActivity.getClass();
            permissionHelper.getClass();
            if (ActivityCompat.shouldShowRequestPermissionRationale(whiteLabelMainActivity, "android.permission.BLUETOOTH_SCAN")) {
                WhiteLabelApplication whiteLabelApplication = (WhiteLabelApplication) this.application;
                String th = AppUtils.getThemeString(whiteLabelApplication, 0x7f13002e);
                // On API 30 and above, the system's label for the background permission option is
                // formatted into the dialog message. Below 30, an empty string is substituted.
                String charSequence = PlatformUtils.sdkInt >= 30 ? ((WhiteLabelApplication) this.application).getPackageManager().getBackgroundPermissionOptionLabel().toString() : "";
                String th2 = AppUtils.getThemeString(whiteLabelApplication, 0x7f13002d);
                String format = String.format(th2, Arrays.copyOf(new Object[]{charSequence}, 1));
                String th3 = AppUtils.getThemeString(whiteLabelApplication, 0x7f13002c);
                ((MainNavigator) this.permissionDialog).showSingleChoiceDialog(new ResultHandler(13, this, booleanCallback), th, format, th3, true, true, DialogResultCallback.BACKGROUND_LOCATION_RATIONALE);
            } else {
                PermissionHelper permissionHelper2 = ((WhiteLabelApplication) this.application).permissionChecker;
                ActivityHost activityHost = (ActivityHost) this.activity;
                ActivityResultAdapter resultAdapter = new ActivityResultAdapter(1, booleanCallback);
                permissionHelper2.getClass();
                Intrinsics.checkNotNullParameter(activityHost, "activityResultRegistryProvider");
                PermissionHelper.requestPermissions(((WhiteLabelMainActivity) activityHost).getActivityResultRegistry(), resultAdapter, "android.permission.BLUETOOTH_SCAN");
            }
        } else {
            booleanCallback.invoke(Boolean.FALSE);
        }
    }

    /**
     * Reports true at once when location permission is already held. Otherwise it either starts
     * the system request, whose outcome arrives through the result adapter, or reports false after
     * the toast.
     */
    public final void requestLocationPermissions(Function1 booleanCallback) {
        Intrinsics.checkNotNullParameter(booleanCallback, "completion");
        if (((WhiteLabelApplication) this.application).permissionChecker.hasLocationPermission()) {
            booleanCallback.invoke(Boolean.TRUE);
            return;
        }
        PermissionHelper permissionHelper = ((WhiteLabelApplication) this.application).permissionChecker;
        WhiteLabelMainActivity whiteLabelMainActivity = (WhiteLabelMainActivity) ((ActivityHost) this.activity);
        whiteLabelMainActivity.getClass();
        permissionHelper.getClass();
        // The system request runs only if neither location permission needs a rationale. Otherwise
        // a toast is shown and the completion receives false.
        if (!ActivityCompat.shouldShowRequestPermissionRationale(whiteLabelMainActivity, "android.permission.ACCESS_COARSE_LOCATION") && !ActivityCompat.shouldShowRequestPermissionRationale(whiteLabelMainActivity, "android.permission.ACCESS_FINE_LOCATION")) {
            AppLogger.INSTANCE.log("Requesting permissions now");
            WhiteLabelApplication whiteLabelApplication = (WhiteLabelApplication) this.application;
            PermissionHelper permissionHelper2 = whiteLabelApplication.permissionChecker;
            ActivityHost activityHost = (ActivityHost) this.activity;
            // A boolean resource decides whether background location is requested too, and it is
            // added only on API 29 exactly. For example, with the resource true, API 30 requests
            // only the coarse and fine permissions.
            boolean z = whiteLabelApplication.getResources().getBoolean(0x7f050005);
            ActivityResultAdapter resultAdapter = new ActivityResultAdapter(3, booleanCallback);
            permissionHelper2.getClass();
            Intrinsics.checkNotNullParameter(activityHost, "activityResultRegistryProvider");
            ArrayList arrayList = new ArrayList();
            arrayList.add("android.permission.ACCESS_COARSE_LOCATION");
            arrayList.add("android.permission.ACCESS_FINE_LOCATION");
            if (z && PlatformUtils.sdkInt == 29) {
                arrayList.add("android.permission.ACCESS_BACKGROUND_LOCATION");
            }
            ActivityResultRegistry activityResultRegistry = ((WhiteLabelMainActivity) activityHost).getActivityResultRegistry();
            // The collected names are copied into a String array, because the request helper takes
            // the permissions as varargs.
            Collection list = (Collection) CollectionsKt.toList(arrayList);
            String[] permissions = (String[]) list.toArray(new String[0]);
            PermissionHelper.requestPermissions(activityResultRegistry, resultAdapter, Arrays.copyOf(permissions, permissions.length));
            return;
        }
        String th = AppUtils.getThemeString(((WhiteLabelApplication) this.application), 0x7f1300e4);
        AppLogger.INSTANCE.log("checkPermissions() showing rationale...");
        UiUtils.showToast(((WhiteLabelApplication) this.application), th, false);
        booleanCallback.invoke(Boolean.FALSE);
    }

    /**
     * Reports true when the permission is held or the API level is below 33, since notifications
     * need no runtime grant before 33. When a rationale is due, it reports false without asking.
     * Otherwise the system request runs, and its result reaches the completion through the
     * adapter.
     */
    public final void requestNotificationPermission(Function1 booleanCallback) {
        Intrinsics.checkNotNullParameter(booleanCallback, "completion");
        if (((WhiteLabelApplication) this.application).permissionChecker.hasPermission("android.permission.POST_NOTIFICATIONS") || PlatformUtils.sdkInt < 33) {
            booleanCallback.invoke(Boolean.TRUE);
            return;
        }
        PermissionHelper permissionHelper = ((WhiteLabelApplication) this.application).permissionChecker;
        WhiteLabelMainActivity whiteLabelMainActivity = (WhiteLabelMainActivity) ((ActivityHost) this.activity);
        whiteLabelMainActivity.getClass();
        permissionHelper.getClass();
        if (ActivityCompat.shouldShowRequestPermissionRationale(whiteLabelMainActivity, "android.permission.POST_NOTIFICATIONS")) {
            booleanCallback.invoke(Boolean.FALSE);
            return;
        }
        PermissionHelper permissionHelper2 = ((WhiteLabelApplication) this.application).permissionChecker;
        ActivityHost activityHost = (ActivityHost) this.activity;
        ActivityResultAdapter resultAdapter = new ActivityResultAdapter(2, booleanCallback);
        permissionHelper2.getClass();
        Intrinsics.checkNotNullParameter(activityHost, "activityResultRegistryProvider");
        PermissionHelper.requestPermissions(((WhiteLabelMainActivity) activityHost).getActivityResultRegistry(), resultAdapter, "android.permission.POST_NOTIFICATIONS");
    }

    /**
     * Leaves every field null; createInfo fills them in afterwards.
     */
    public b_2() {
    }

    /**
     * The permission controller of the main activity. The navigator shows the rationale dialogs,
     * and the snackbar of showRationaleIfNeeded is due only while location services are off.
     */
    public b_2(WhiteLabelApplication application, ActivityHost activity, MainNavigator navigator) {
        this.application = application;
        this.activity = activity;
        this.permissionDialog = navigator;
        // Stores a check that is re-run on every call rather than a cached value, so it always
        // reflects the current location setting.
        this.paint = (Function0<Boolean>) () -> LocationManagerCompat.isLocationEnabled((LocationManager) application.getSystemService(Context.LOCATION_SERVICE));
    }

    /**
     * Returns false, and shows nothing, while location services are on. Otherwise it shows a
     * snackbar on the current root view, with a message, an action label and a click listener
     * bound to this instance, and returns true. A null root view makes the null check throw before
     * the snackbar is shown.
     */
    public final boolean showRationaleIfNeeded() {
        if (((Boolean) ((Function0) this.paint).invoke()).booleanValue()) {
            return false;
        }
        View currentView = ((WhiteLabelMainActivity) ((ActivityHost) this.activity)).getCurrentView();
        Intrinsics.checkNotNullExpressionValue(currentView, "findRootView(...)");
        UiUtils.showSnackbar(AppUtils.getThemeString(((WhiteLabelApplication) this.application), 0x7f13008c), currentView, AppUtils.getThemeString(((WhiteLabelApplication) this.application), 0x7f13008d), new PermissionClickListener(this, 0));
        return true;
    }
}
