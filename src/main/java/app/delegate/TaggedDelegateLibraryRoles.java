// TaggedDelegateLibraryRoles: the roles that R8 merged into TaggedDelegate and that only reach private or internal
// library members, which nothing in the app creates. Moved here verbatim from that file, in their order;
// left out of the build (excluded-sources.txt): they can't compile against the served libraries.
class TaggedDelegateLibraryRoles {

import app.barcode.BarcodeFormat;
import app.barcode.Encoder;
import app.callbacks.CancelListener;
import app.camera.CameraUpdates;
import app.check.Preconditions;
import app.clock.Clock;
import maps.cluster.ClusterIconRenderer;
import app.compute.ComputeBlock;
import app.config.ConfigCache;
import app.config.ConfigContainer;
import app.config.ConfigStore;
import app.config.exceptions.ConfigException;
import app.continuation.ContinuationHandle;
import app.core.DataSource;
import app.core.ResultCallback;
import app.coroutines.Dispatcher;
import app.coroutines.RequestSession;
import app.coroutines.Scope;
import app.coroutines.ScopeBlock;
import app.dispatch.DispatcherProvider;
import app.ean.BarcodeWriter;
import app.facebook.FacebookLoginResult;
import app.form.SiteStatus;

import app.format.StringFormatter;
import app.http.ResponseBody;
import app.intercept.Interceptor;
import app.json.JsonTree;
import app.log.AppLogger;
import app.mapping.Mapper;
import app.maps.MarkerUpdate;
import app.matrix.BitMatrix;
import app.net.Converter;

import app.push.PushTokens;
import app.reflect.FlexibleType;
import app.reflect.KotlinType;
import app.reflect.KotlinTypeFactory;
import app.reflect.SimpleType;
import app.reflect.TypeArgument;
import app.reflect.TypeAttributes;
import app.reflect.TypeConstructor;
import app.reflect.TypeProjection;
import app.reflect.TypeProjectionFactory;
import app.reflect.UnwrappedType;
import app.reflect.annotations.AnnotationSet;
import app.reflect.annotations.Annotations;
import app.reflect.builtins.BuiltInsRegistry;
import app.reflect.builtins.CollectionTypes;
import app.reflect.builtins.SupertypeResolver;
import app.reflect.descriptors.ClassDescriptor;
import app.reflect.descriptors.ClassifierDescriptor;
import app.reflect.descriptors.TypeParameterDescriptor;
import app.reflect.enhance.TypeUtils;
import app.reflect.kinds.FlexibilityMode;
import app.reflect.kinds.Mutability;
import app.reflect.kinds.NotNullWrapper;

import app.reflect.kinds.TypeFlags;
import app.reflect.kinds.TypeMode;
import app.reflect.names.ClassId;
import app.reflect.projections.TypeProjectionUtils;
import app.reflect.raw.FlexibleTypeImpl;
import app.reflect.resolve.DescriptorNames;
import app.reflect.util.MappingHelper;
import app.rewards.ContinuationBlock;
import app.rewards.IllegalEnumException;
import app.rewards.RewardContinuation;
import app.rewards.RewardsCallback;
import app.rewards.RewardsHandler;
import app.rewards.SafeContinuation;
import app.rollout.RolloutBuilder;
import app.rollout.RolloutsState;
import app.security.IssuerLookup;
import app.slot.TypeSlot;
import app.state.SharedState;
import app.state.StateHolder;

import app.time.TimeSpan;
import app.ui.ThemeAttr;
import app.util.ArrayUtils;
import app.util.CollectionUtils;
import app.util.ListUtils;


            JsonTree validate = objectReader.k.z(charStream);
            objectReader.d.r(validate);
            return objectReader.b(validate);

        JsonEncoder jsonEncoder = new JsonEncoder(writer, ((AlertClickListener) this.payload).config, ((AlertClickListener) this.payload).indent, ((AlertClickListener) this.payload).nulls, ((AlertClickListener) this.payload).strict);
        jsonEncoder.writeValue(obj);
        // finish alone does not push buffered output to the writer, so the flush is needed before

            if (typeFlags.mutability == Mutability.READ_ONLY && typeMode == TypeMode.FLEXIBLE_LOWER
                    && BuiltInsRegistry.readOnlyToMutable.containsKey(DescriptorNames.fqNameOf(classDescriptor))) {
                ClassId classId = (ClassId) BuiltInsRegistry.readOnlyToMutable.get(DescriptorNames.fqNameOf(classDescriptor));

                classifierDescriptor = MappingHelper.builtInsOf(classDescriptor).classByName(classId);
            } else if (typeFlags.mutability == Mutability.MUTABLE && typeMode == TypeMode.FLEXIBLE_UPPER
                    && BuiltInsRegistry.mutableToReadOnly.containsKey(DescriptorNames.fqNameOf(classDescriptor))) {
                classifierDescriptor = CollectionTypes.toReadOnly(classDescriptor);

        SimpleType m = KotlinTypeFactory.createSimpleType(typeAttributes, typeConstructor, arrayList2, bool != null ? bool.booleanValue() : kotlinType.isMarkedNullable());
        if (typeFlags.hasNoRawSuperType) {
            ((StateHolder) this.payload).getClass();
            m = new NotNullWrapper(m);

        ServiceHolder mapTypeProjection2 = mapTypeProjection(flexibleType.lowerBound, computeBlock, i, TypeMode.FLEXIBLE_LOWER, z3, z);
        SimpleType t2 = (SimpleType) mapTypeProjection2.type;
        ServiceHolder mapTypeProjection3 = mapTypeProjection(flexibleType.upperBound, computeBlock, i, TypeMode.FLEXIBLE_UPPER, z3, z);
        SimpleType t3 = (SimpleType) mapTypeProjection3.type;



    public final Object runInContext(Scope scope, Dispatcher dispatcher, ContinuationHandle continuationHandle) {
        // The block always runs on the background dispatcher, whatever the caller's context.
        return BuildersKt.withContext(DispatcherProvider.background, new ScopeBlock(this, scope, dispatcher, null), continuationHandle);

     * Each rollout reports only its first affected key; a missing key becomes "". The value comes
     * from activated config, then defaults, then "". Usage is recorded only for activated values.
     * JSON errors are rethrown as ConfigException.

            JSONArray jSONArray = configContainer.rolloutsMetadata;
            long j = configContainer.templateVersion;
            HashSet hashSet = new HashSet();
            for (int i = 0; i < jSONArray.length(); i++) {
                JSONObject jSONObject = jSONArray.getJSONObject(i);
                String string = jSONObject.getString("rolloutId");
                JSONArray jSONArray2 = jSONObject.getJSONArray("affectedParameterKeys");
                if (jSONArray2.length() > 1) {
                    Log.w("FirebaseRemoteConfig", String.format("Rollout has multiple affected parameter keys.Only the first key will be included in RolloutsState. rolloutId: %s, affectedParameterKeys: %s", string, jSONArray2));

                String optString = jSONArray2.optString(0, "");
                ConfigCache configCache = (ConfigCache) this.payload;
                ConfigStore configStore = configCache.activated;
                String value = ConfigCache.getString(configStore, optString);
                if (value != null) {
                    configCache.recordUsage(ConfigCache.getContainer(configStore), optString);

                    value = ConfigCache.getString(configCache.defaults, optString);
                    if (value == null) {
                        ConfigCache.logMissing(optString, "String");
                        value = "";

                RolloutBuilder rolloutBuilder = new RolloutBuilder();
                if (string == null) {
                    throw new NullPointerException("Null rolloutId");

                rolloutBuilder.rolloutId = string;
                String string2 = jSONObject.getString("variantId");
                if (string2 != null) {
                    rolloutBuilder.variantId = string2;
                    if (optString == null) {
                        throw new NullPointerException("Null parameterKey");

                    rolloutBuilder.parameterKey = optString;
                    rolloutBuilder.parameterValue = value;
                    // The rollout's effective time is the template version of the container.
                    rolloutBuilder.effectiveTime = j;
                    rolloutBuilder.flags |= 1;
                    hashSet.add(rolloutBuilder.build());

            return new RolloutsState(hashSet);
        } catch (JSONException e2) {
            throw new ConfigException(0, "Exception parsing rollouts metadata to create RolloutsState.", e2);

        ((LoginFragment) this.payload).savedUsername = facebookLoginResult.accessToken.token;
        ((LoginFragment) this.payload).getApp().preferences.setFacebookRegistered(true);
        AppPreferences preferences = ((LoginFragment) this.payload).getApp().preferences;
        String facebookToken = ((LoginFragment) this.payload).savedUsername;
        preferences.sharedPreferences.edit().putString(AppPreferences.FACEBOOK_TOKEN_KEY, facebookToken).apply();

            ClusterIconRenderer clusterIconRenderer = (ClusterIconRenderer) this.payload;
            FragmentHolder2 fragmentHolder2 = clusterIconRenderer.mapFragment;
            if (fragmentHolder2 != null) {
                SiteClusterItem siteClusterItem = (SiteClusterItem) clusterIconRenderer.clusterTracker.markers.get(markerUpdate);
                SiteMapFragment siteMapFragment = fragmentHolder2.fragment;



    @Override
    public final Object await(RewardContinuation rewardContinuation) {
        RewardContinuation rewardContinuation2 = rewardContinuation;
        SafeContinuation safeContinuation = new SafeContinuation(rewardContinuation2);
        // The cancellation handler is registered before the continuation is returned, so a cancel
        // that comes first is still seen.
        rewardContinuation2.invokeOnCancellation(new ContinuationBlock(1, this, safeContinuation));
        return safeContinuation;
    }



    public TaggedDelegate(Object obj) {
        this.kind = 21;
        this.payload = SharedState.INSTANCE;
    }



    }


    public TaggedDelegate(TimeUnit timeUnit) {
        this.kind = 23;
        this.payload = new TimeSpan(Clock.SYSTEM, timeUnit);
    }


    public TaggedDelegate(RequestSession requestSession) {
        this.kind = 17;
        this.payload = requestSession;
    }



    }


    public TaggedDelegate(TimeSpan timeSpan) {
        this.kind = 23;
        this.payload = timeSpan;
    }



}
