/*
 * One object plays many unrelated roles: the int kind tags the role and the untyped payload holds
 * the collaborator that role needs, which each method casts on entry. The roles are reading
 * notification values from a copied Bundle, decoding HTTP response bodies with a Jackson
 * ObjectReader, building a certificate chain against an OkHttp TrustRootIndex, encoding objects to
 * text, drawing UPC-A barcodes, rewriting Kotlin types from Java qualifiers, handling Facebook
 * login results for a LoginFragment, and serving map info windows and search submits. Only
 * onInfoWindowClick and toString read kind; the other methods that use payload cast it without
 * checking, so a mismatched payload fails with ClassCastException or NullPointerException. The
 * type-rewriting pair is mutually recursive: mapFlexibleType splits a flexible type into bounds
 * for mapTypeProjection, which calls back into mapFlexibleType for each type argument, and both
 * thread a running position index into the qualifier function.
 */
package app.delegate;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.EAN13Writer;
import kotlin.reflect.jvm.internal.impl.types.FlexibleTypesKt;
import kotlin.jvm.internal.Intrinsics;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.SiteClusterRenderer;
import kotlin.jvm.functions.Function1;
import kotlin.coroutines.Continuation;
import com.facebook.FacebookCallback;
import com.google.firebase.encoders.DataEncoder;
import com.facebook.login.LoginResult;
import app.form.StampStatus;
import app.form.TrailNavigator;
import okhttp3.ResponseBody;
import okhttp3.internal.tls.TrustRootIndex;
import com.fasterxml.jackson.core.JsonParser;
import logging.AppLogger;
import kotlin.reflect.jvm.internal.impl.name.FqName;
import com.google.android.gms.maps.model.Marker;
import retrofit2.Converter;
import app.push.DelayedRunnable;
import kotlin.reflect.jvm.internal.impl.types.KotlinTypeKt;
import kotlin.reflect.jvm.internal.impl.types.FlexibleType;
import kotlin.reflect.jvm.internal.impl.types.KotlinType;
import kotlin.reflect.jvm.internal.impl.types.KotlinTypeFactory;
import kotlin.reflect.jvm.internal.impl.types.SimpleType;
import kotlin.reflect.jvm.internal.impl.types.TypeAttributes;
import kotlin.reflect.jvm.internal.impl.types.TypeConstructor;
import kotlin.reflect.jvm.internal.impl.types.TypeProjection;
import kotlin.reflect.jvm.internal.impl.types.TypeUtils;
import kotlin.reflect.jvm.internal.impl.types.UnwrappedType;
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.CompositeAnnotations;
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.Annotations;
import kotlin.reflect.jvm.internal.impl.builtins.jvm.JavaToKotlinClassMap;
import kotlin.reflect.jvm.internal.impl.builtins.jvm.JavaToKotlinClassMapper;
import kotlin.reflect.jvm.internal.impl.types.TypeAttributesKt;
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.ClassifierDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.TypeParameterDescriptor;
import kotlin.reflect.jvm.internal.impl.types.TypeWithEnhancementKt;
import kotlin.reflect.jvm.internal.impl.load.java.typeEnhancement.NullabilityQualifier;
import kotlin.reflect.jvm.internal.impl.load.java.typeEnhancement.MutabilityQualifier;
import kotlin.reflect.jvm.internal.impl.load.java.typeEnhancement.NotNullTypeParameterImpl;
import app.reflect.kinds.TypeAnnotations;
import kotlin.reflect.jvm.internal.impl.load.java.typeEnhancement.JavaTypeQualifiers;
import kotlin.reflect.jvm.internal.impl.load.java.typeEnhancement.TypeComponentPosition;
import kotlin.reflect.jvm.internal.impl.name.ClassId;
import kotlin.reflect.jvm.internal.impl.types.typeUtil.TypeUtilsKt;
import kotlin.reflect.jvm.internal.impl.load.java.lazy.types.RawTypeImpl;
import kotlin.reflect.jvm.internal.impl.resolve.DescriptorUtils;
import kotlin.reflect.jvm.internal.impl.resolve.descriptorUtil.DescriptorUtilsKt;
import kotlin.NoWhenBranchMatchedException;
import kotlin.reflect.jvm.internal.impl.load.java.typeEnhancement.JavaTypeEnhancement;
import text.ServiceHolder;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fasterxml.jackson.databind.ObjectReader;
import com.vallera.podifi.android.client.whitelabel.lib.R;
import com.vallera.podifi.android.client.whitelabel.lib.model.SiteClusterItem;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.FragmentHolder2;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.LoginFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.SiteMapFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.views.LoyaltyTrailMapView;
import com.vallera.podifi.android.client.whitelabel.lib.utils.AppPreferences;
import com.vallera.podifi.android.client.whitelabel.lib.utils.ResourceEvent;
import com.vallera.podifi.android.client.whitelabel.lib.utils.UiUtils;
import com.vallera.podifi.android.sdk.model.AccessToken;
import com.vallera.podifi.android.sdk.model.AccessTokenType;
import com.vallera.podifi.android.sdk.model.Site;

import java.io.IOException;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Type;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.cert.X509Certificate;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.MissingFormatArgumentException;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLPeerUnverifiedException;

import kotlinx.coroutines.BuildersKt;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements five unrelated callback interfaces so the same class can be handed to login,
 * Retrofit, map and search APIs; which interface an instance can actually serve depends on the
 * payload it was built with.
 */
public final class TaggedDelegate implements FacebookCallback, Converter, com.google.android.gms.maps.GoogleMap.OnInfoWindowClickListener, com.google.android.gms.maps.GoogleMap.InfoWindowAdapter, androidx.appcompat.widget.SearchView.OnQueryTextListener {
    /**
     * Role tag. Among the methods, only onInfoWindowClick (5 selects the cluster renderer path,
     * any other value the trail map path) and toString (3 prints the URL payload) read it.
     */
    public int kind;
    /**
     * Collaborator for the current role, cast to a different type by each method; being public, it
     * can also be reassigned after construction.
     */
    public Object payload;


    /**
     * No kind gets a payload here.
     */
    public TaggedDelegate(int i) {
        this.kind = i;
        // Kind 23 skips the assignment, but a fresh object field already holds null, so this
        // constructor leaves the payload null for every kind until a caller sets the public field.
        if (i != 23) {
            this.payload = null;
            return;
        }
    }


    public static boolean hasNotificationFlag(Bundle bundle) {
        // "1".equals tolerates a missing value, so an absent flag reads as false. The replace
        // turns the short key "gcm.n.e" into its long form "gcm.notification.e", so either
        // spelling counts.
        return "1".equals(bundle.getString("gcm.n.e")) || "1".equals(bundle.getString("gcm.n.e".replace("gcm.n.", "gcm.notification.")));
    }


    public static String stripGcmPrefix(String str) {
        // Cuts the six-character "gcm.n." prefix, so "gcm.n.title" becomes "title"; keys with the
        // long "gcm.notification." prefix come back unchanged. Used here only to shorten keys in
        // log messages.
        return str.startsWith("gcm.n.") ? str.substring(6) : str;
    }


    /**
     * The payload is a function from a class descriptor to a substitute class descriptor or null.
     * Each direct supertype is reduced to the original of its declaring classifier, and
     * classifiers that are missing or are not classes are dropped. The rest are replaced by the
     * function's result when that result is non-null. The list keeps the supertypes' order and is
     * not de-duplicated.
     */
    public final Iterable mapSupertypes(Object obj) {
        Function1 supertypeResolver = (Function1) this.payload;
        Collection supertypes = ((ClassDescriptor) obj).getTypeConstructor().getSupertypes();
        ArrayList arrayList = new ArrayList();
        for (KotlinType kotlinType : (Iterable<KotlinType>) supertypes) {
            ClassifierDescriptor declarationDescriptor = kotlinType.getConstructor().getDeclarationDescriptor();
            ClassDescriptor classDescriptor = null;
            ClassifierDescriptor original = declarationDescriptor == null ? null : declarationDescriptor.getOriginal();
            if (!(original instanceof ClassDescriptor)) {
                original = null;
            }
            ClassDescriptor classDescriptor2 = (ClassDescriptor) original;
            // The assignment inside the condition stores the function's result; only when that
            // result is null does the next line fall back to the unmapped class.
            if (classDescriptor2 != null && (classDescriptor = (ClassDescriptor) supertypeResolver.invoke(classDescriptor2)) == null) {
                classDescriptor = classDescriptor2;
            }
            if (classDescriptor != null) {
                arrayList.add(classDescriptor);
            }
        }
        return arrayList;
    }


    /**
     * A Retrofit converter whose payload is a Jackson ObjectReader. It opens a parser on the
     * body's character stream, applies the reader's configuration to that parser, and reads one
     * value of the reader's target type. The finally block closes the body both on success and on
     * any parse failure.
     */
    @Override
    public final Object convert(Object obj) throws IOException {
        ResponseBody responseBody = (ResponseBody) obj;
        try {
            ObjectReader objectReader = (ObjectReader) this.payload;
            Reader charStream = responseBody.charStream();
            Objects.requireNonNull(objectReader);
            JsonParser validate = objectReader.getFactory().createParser(charStream);
            objectReader.getConfig().initialize(validate);
            return objectReader.readValue(validate);
        } finally {
            responseBody.close();
        }
    }


    /**
     * Returns the payload as a reflection Type, for instances built with one.
     */
    public final Type getType() {
        return (Type) this.payload;
    }


    /**
     * Builds a trusted chain from the first certificate of the list, using the payload
     * TrustRootIndex, and works on a deque copy so the caller's list is untouched. Each round
     * looks at the last certificate in the chain. A trusted issuer from the index is appended, and
     * a self-signed trusted issuer whose signature checks out ends the search. Otherwise a
     * presented certificate whose subject matches the issuer and whose key verifies the signature
     * is moved into the chain.
     */
    public final ArrayList buildCertChain(List list) throws SSLPeerUnverifiedException {
        ArrayDeque arrayDeque = new ArrayDeque(list);
        ArrayList arrayList = new ArrayList();
        // The leaf is taken first; an empty list makes removeFirst throw NoSuchElementException
        // rather than SSLPeerUnverifiedException.
        arrayList.add(arrayDeque.removeFirst());
        boolean z = false;
        chain:
        for (int i = 0; i < 9; i++) {
            X509Certificate x509Certificate = (X509Certificate) arrayList.get(arrayList.size() - 1);
            X509Certificate findIssuer = ((TrustRootIndex) this.payload).findByIssuerAndSignature(x509Certificate);
            if (findIssuer != null) {
                // A leaf that is itself in the trust index is not appended twice: with one
                // certificate in the chain and the issuer equal to it, the chain stays at size
                // one.
                if (arrayList.size() > 1 || !x509Certificate.equals(findIssuer)) {
                    arrayList.add(findIssuer);
                }
                // Only a self-signed issuer ends the chain; a trusted intermediate is kept, and
                // the next round asks the index for its own issuer.
                if (findIssuer.getIssuerDN().equals(findIssuer.getSubjectDN())) {
                    try {
                        findIssuer.verify(findIssuer.getPublicKey());
                        return arrayList;
                    } catch (GeneralSecurityException unused) {
                    }
                }
                // Records that the chain already reaches a trusted certificate, so a later round
                // that finds no further issuer returns the chain instead of failing.
                z = true;
            } else {
                // No trusted issuer was found, so the search falls back to the certificates the
                // peer presented, in their original order.
                Iterator it = arrayDeque.iterator();
                while (it.hasNext()) {
                    X509Certificate x509Certificate2 = (X509Certificate) it.next();
                    if (x509Certificate.getIssuerDN().equals(x509Certificate2.getSubjectDN())) {
                        try {
                            x509Certificate.verify(x509Certificate2.getPublicKey());
                        } catch (GeneralSecurityException unused2) {
                            // This continue belongs to the inner while, so a subject match whose
                            // key fails to verify just moves on to the next candidate.
                            continue;
                        }
                        // Removing the used certificate from the deque keeps it from being matched
                        // again in a later round.
                        it.remove();
                        arrayList.add(x509Certificate2);
                        // Restarts the outer loop so the newly added certificate becomes the one
                        // whose issuer is sought.
                        continue chain;
                    }
                }
                // If no trusted certificate has been seen, the chain cannot be anchored and this
                // throws; if one has, the chain built so far is returned.
                if (!z) {
                    throw new SSLPeerUnverifiedException("Failed to find a trusted cert that signed " + x509Certificate);
                }
                return arrayList;
            }
        }
        throw new SSLPeerUnverifiedException("Certificate chain too long: " + arrayList);
    }


    /**
     * Encodes into an in-memory StringWriter through writeTo. An IOException is swallowed, so a
     * failed encode yields whatever text was written before the failure, possibly an empty string.
     */
    public final String serializeToString(Object obj) {
        StringWriter stringWriter = new StringWriter();
        try {
            writeTo(stringWriter, obj);
        } catch (IOException unused) {
        }
        return stringWriter.toString();
    }


    /**
     * The payload is a DataEncoder that writes the object straight into the given writer.
     */
    public final void writeTo(Writer writer, Object obj) throws IOException {
        DataEncoder jsonEncoder = (DataEncoder) this.payload;
        jsonEncoder.encode(obj, writer);
        // The encoder does not push buffered output to the writer, so the flush is needed before
        // returning.
        writer.flush();
    }


    /**
     * UPC-A is drawn as EAN-13 with a leading zero, which gives the same bars: "012345678905" is
     * encoded as EAN-13 "0012345678905". Width, height and hints go to the EAN13Writer payload
     * unchanged, and any other format throws IllegalArgumentException.
     */
    public final BitMatrix encode(String str, BarcodeFormat barcodeFormat, int i, int i2, EnumMap enumMap) {
        if (barcodeFormat == BarcodeFormat.UPC_A) {
            return ((EAN13Writer) this.payload).encode(Intrinsics.stringPlus("0", str), BarcodeFormat.EAN_13, i, i2, enumMap);
        }
        throw new IllegalArgumentException("Can only encode UPC-A, but got " + barcodeFormat);
    }


    /**
     * Enhances one simple type at qualifier position i. It returns a ServiceHolder with the new
     * type (or null for no change), the number of positions this type and its arguments used, and
     * whether the nullability came from a warning-level qualifier. Arguments take the following
     * positions in depth-first order: for Map<String, List<Int>> at position 0, String takes 1,
     * List takes 2 and Int takes 3, so the count returned is 4.
     */
    public final ServiceHolder mapTypeProjection(SimpleType kotlinType, Function1 computeBlock, int i, TypeComponentPosition typeMode, boolean z, boolean z2) {
        TypeComponentPosition typeMode2 = TypeComponentPosition.INFLEXIBLE;
        // z3 is true on either flexible bound. z4 turns off argument enhancement when both z and
        // z2 are set; mapFlexibleType passes its raw-type flag as z.
        boolean z3 = typeMode != typeMode2;
        boolean z4 = !(z2 && z);
        // An inflexible type without arguments has nothing to change, since nullability and
        // mutability are applied only on flexible bounds, so it uses one position and returns
        // null.
        if (!z3 && kotlinType.getArguments().isEmpty()) {
            return new ServiceHolder(null, 1, false);
        }
        ClassifierDescriptor declarationDescriptor = kotlinType.getConstructor().getDeclarationDescriptor();
        // Without a declaration descriptor the type is left alone, still counting one position.
        if (declarationDescriptor == null) {
            return new ServiceHolder(null, 1, false);
        }
        // These are the qualifiers for this type's own position i; arguments read theirs from i +
        // 1 onward.
        JavaTypeQualifiers typeFlags = (JavaTypeQualifiers) computeBlock.invoke(Integer.valueOf(i));
        // A mutable collection becomes read-only at the lower bound, a read-only one mutable at the upper bound.
        ClassifierDescriptor classifierDescriptor = null;
        if (typeMode != typeMode2 && declarationDescriptor instanceof ClassDescriptor) {
            ClassDescriptor classDescriptor = (ClassDescriptor) declarationDescriptor;
            if (typeFlags.getMutability() == MutabilityQualifier.MUTABLE && typeMode == TypeComponentPosition.FLEXIBLE_UPPER
                    && JavaToKotlinClassMap.INSTANCE.isReadOnly(DescriptorUtils.getFqName(classDescriptor))) {
                // Maps a read-only collection name, such as List, to its mutable counterpart. A
                // missing mapping for a name already checked as read-only throws rather than
                // leaving the type unchanged.
                FqName classId = JavaToKotlinClassMap.INSTANCE.readOnlyToMutable(DescriptorUtils.getFqName(classDescriptor));
                if (classId == null) {
                    throw new IllegalArgumentException("Given class " + classDescriptor + " is not a mutable collection");
                }
                classifierDescriptor = DescriptorUtilsKt.getBuiltIns(classDescriptor).getBuiltInClassByFqName(classId);
            } else if (typeFlags.getMutability() == MutabilityQualifier.READ_ONLY && typeMode == TypeComponentPosition.FLEXIBLE_LOWER
                    && JavaToKotlinClassMap.INSTANCE.isMutable(DescriptorUtils.getFqName(classDescriptor))) {
                classifierDescriptor = JavaToKotlinClassMapper.INSTANCE.convertMutableToReadOnly(classDescriptor);
            }
        }
        Boolean bool = null;
        // Nullability applies only to flexible bounds. NULLABLE gives true, NOT_NULL gives false,
        // and any other qualifier leaves null, which later keeps the type's own marked
        // nullability.
        if (typeMode != typeMode2) {
            NullabilityQualifier flexibility = typeFlags.getNullability();
            if (flexibility != null) {
                switch (flexibility) {
                    case NULLABLE:
                        bool = Boolean.TRUE;
                        break;
                    case NOT_NULL:
                        bool = Boolean.FALSE;
                        break;
                    default:
                        break;
                }
            }
        }
        TypeConstructor typeConstructor;
        // A substituted collection class brings its own type constructor; otherwise the original
        // constructor is reused.
        if (classifierDescriptor == null || (typeConstructor = classifierDescriptor.getTypeConstructor()) == null) {
            typeConstructor = kotlinType.getConstructor();
        }
        Intrinsics.checkNotNull(typeConstructor);
        int i2 = i + 1;
        List arguments = kotlinType.getArguments();
        List parameters = typeConstructor.getParameters();
        Iterator it = arguments.iterator();
        Iterator it2 = parameters.iterator();
        // Arguments are paired with parameters by position, and pairing stops at the shorter of
        // the two lists.
        ArrayList arrayList = new ArrayList(Math.min(CollectionsKt.collectionSizeOrDefault(arguments, 10), CollectionsKt.collectionSizeOrDefault(parameters, 10)));
        while (it.hasNext() && it2.hasNext()) {
            TypeProjection typeArgument = (TypeProjection) it.next();
            TypeParameterDescriptor next = (TypeParameterDescriptor) it2.next();
            ServiceHolder typeSlot;
            // Each argument gets a slot. With enhancement off it changes nothing and uses zero
            // positions, and a normal argument recurses through mapFlexibleType. A star projection
            // uses one position and becomes a flexible type from non-null to nullable only when
            // its qualifier is FORCE_FLEXIBILITY.
            if (!z4) {
                typeSlot = new ServiceHolder((KotlinType) null, 0, false);
            } else if (!typeArgument.isStarProjection()) {
                typeSlot = mapFlexibleType(typeArgument.getType().unwrap(), computeBlock, i2, z2);
            } else if (((JavaTypeQualifiers) computeBlock.invoke(Integer.valueOf(i2))).getNullability() == NullabilityQualifier.FORCE_FLEXIBILITY) {
                UnwrappedType unwrappedType = typeArgument.getType().unwrap();
                typeSlot = new ServiceHolder(KotlinTypeFactory.flexibleType(FlexibleTypesKt.lowerIfFlexible(unwrappedType).makeNullableAsSpecified(false), FlexibleTypesKt.upperIfFlexible(unwrappedType).makeNullableAsSpecified(true)), 1, false);
            } else {
                typeSlot = new ServiceHolder((KotlinType) null, 1, false);
            }
            // Advances the running position by what the argument used, so a nested argument shifts
            // all later siblings.
            i2 += typeSlot.type;
            KotlinType kotlinType2 = (KotlinType) typeSlot.holder;
            TypeProjection typeProjection;
            // A changed argument keeps its projection kind against the matching parameter. An
            // unchanged one is rebuilt only when the classifier was substituted, because the
            // parameters then belong to the new class, and a star stays a star. Otherwise the slot
            // is null, meaning keep the original.
            if (kotlinType2 != null) {
                typeProjection = TypeUtilsKt.createProjection(kotlinType2, typeArgument.getProjectionKind(), next);
            } else if (classifierDescriptor != null && !typeArgument.isStarProjection()) {
                KotlinType type = typeArgument.getType();
                typeProjection = TypeUtilsKt.createProjection(type, typeArgument.getProjectionKind(), next);
            } else {
                typeProjection = classifierDescriptor != null ? TypeUtils.makeStarProjection(next) : null;
            }
            arrayList.add(typeProjection);
        }
        int i3 = i2 - i;
        // Nothing changed at all, neither class, nullability nor any argument, so only the
        // position count is returned and callers keep the original type.
        if (classifierDescriptor == null && bool == null) {
            boolean hasEnhancedArgument = false;
            for (Object projection : arrayList) {
                if (projection != null) {
                    hasEnhancedArgument = true;
                    break;
                }
            }
            if (!hasEnhancedArgument) {
                return new ServiceHolder(null, i3, false);
            }
        }
        // The new type carries its original annotations plus marker annotations for a mutability
        // change and a nullability change. More than one set is merged into a
        // CompositeAnnotations, and none at all throws IllegalStateException.
        Annotations[] annotationsArray = new Annotations[3];
        annotationsArray[0] = kotlinType.getAnnotations();
        annotationsArray[1] = classifierDescriptor == null ? null : TypeAnnotations.MUTABILITY;
        annotationsArray[2] = bool != null ? TypeAnnotations.NULLABILITY : null;
        ArrayList r0 = (ArrayList) ArraysKt.filterNotNull(annotationsArray);
        int size = r0.size();
        if (size == 0) {
            throw new IllegalStateException("At least one Annotations object expected".toString());
        }
        TypeAttributes typeAttributes = TypeAttributesKt.toDefaultAttributes(size != 1 ? new CompositeAnnotations(CollectionsKt.toList(r0)) : (Annotations) CollectionsKt.single(r0));
        // Null slots are filled back with the original argument at the same index.
        List arguments2 = kotlinType.getArguments();
        Iterator it3 = arrayList.iterator();
        Iterator it4 = arguments2.iterator();
        ArrayList arrayList2 = new ArrayList(Math.min(CollectionsKt.collectionSizeOrDefault(arrayList, 10), CollectionsKt.collectionSizeOrDefault(arguments2, 10)));
        while (it3.hasNext() && it4.hasNext()) {
            Object next2 = it3.next();
            TypeProjection next3 = (TypeProjection) it4.next();
            TypeProjection typeArgument2 = (TypeProjection) next2;
            arrayList2.add(typeArgument2 != null ? typeArgument2 : next3);
        }
        // An explicit nullability wins; without one, the original marked nullability is kept.
        SimpleType m = KotlinTypeFactory.simpleType(typeAttributes, typeConstructor, arrayList2, bool != null ? bool.booleanValue() : kotlinType.isMarkedNullable());
        if (typeFlags.getDefinitelyNotNull()) {
            ((JavaTypeEnhancement) this.payload).getClass();
            m = new NotNullTypeParameterImpl(m);
        }
        // The flag is raised only when this call actually set a nullability from a warning-level
        // qualifier. mapFlexibleType then wraps the result as an enhancement of the original
        // instead of replacing it.
        boolean z5 = bool != null && typeFlags.isNullabilityQualifierForWarning();
        return new ServiceHolder(m, i3, z5);
    }


    /**
     * Entry point of the recursion for any unwrapped type, returning the new type (or null) plus
     * the positions used. Error types count one position and are never changed. A simple type
     * takes one inflexible pass; a flexible type takes one pass per bound, both starting at
     * position i because they describe the same position.
     */
    public final ServiceHolder mapFlexibleType(UnwrappedType unwrappedType, Function1 computeBlock, int i, boolean z) {
        UnwrappedType simpleType;
        if (KotlinTypeKt.isError(unwrappedType)) {
            return new ServiceHolder((KotlinType) null, 1, false);
        }
        boolean z2 = unwrappedType instanceof FlexibleType;
        if (!z2) {
            if (!(unwrappedType instanceof SimpleType)) {
                // Only flexible and simple types are handled; any other subclass throws.
                throw new NoWhenBranchMatchedException();
            }
            ServiceHolder mapTypeProjection = mapTypeProjection((SimpleType) unwrappedType, computeBlock, i, TypeComponentPosition.INFLEXIBLE, false, z);
            // A warning-level result keeps the original type and attaches the new one as its
            // enhancement. Otherwise the new type, or null for no change, is returned as is.
            UnwrappedType t = mapTypeProjection.busy ? TypeWithEnhancementKt.wrapEnhancement(unwrappedType, (SimpleType) mapTypeProjection.holder) : (SimpleType) mapTypeProjection.holder;
            simpleType = t;
            return new ServiceHolder(simpleType, mapTypeProjection.type, false);
        }
        boolean z3 = unwrappedType instanceof RawTypeImpl;
        FlexibleType flexibleType = (FlexibleType) unwrappedType;
        ServiceHolder mapTypeProjection2 = mapTypeProjection(flexibleType.getLowerBound(), computeBlock, i, TypeComponentPosition.FLEXIBLE_LOWER, z3, z);
        SimpleType t2 = (SimpleType) mapTypeProjection2.holder;
        ServiceHolder mapTypeProjection3 = mapTypeProjection(flexibleType.getUpperBound(), computeBlock, i, TypeComponentPosition.FLEXIBLE_UPPER, z3, z);
        SimpleType t3 = (SimpleType) mapTypeProjection3.holder;
        // Neither bound changed, so the result is null and the caller keeps the original.
        if (t2 == null && t3 == null) {
            simpleType = null;
        } else {
            if (mapTypeProjection2.busy || mapTypeProjection3.busy) {
                UnwrappedType enhanced;
                // If only the upper bound changed, it stands in for the lower too, making both
                // bounds the same type. If only the lower changed, that simple type alone is the
                // enhancement.
                if (t3 != null) {
                    if (t2 == null) {
                        t2 = t3;
                    }
                    enhanced = KotlinTypeFactory.flexibleType(t2, t3);
                } else {
                    Intrinsics.checkNotNull(t2);
                    enhanced = t2;
                }
                simpleType = TypeWithEnhancementKt.wrapEnhancement(unwrappedType, enhanced);
            } else {
                // Unchanged bounds are taken from the original so the pair can be rebuilt, and a
                // raw type is rebuilt as RawTypeImpl so it stays raw.
                if (!z3) {
                    if (t2 == null) {
                        t2 = flexibleType.getLowerBound();
                    }
                    if (t3 == null) {
                        t3 = flexibleType.getUpperBound();
                    }
                    simpleType = KotlinTypeFactory.flexibleType(t2, t3);
                } else {
                    if (t2 == null) {
                        t2 = flexibleType.getLowerBound();
                    }
                    if (t3 == null) {
                        t3 = flexibleType.getUpperBound();
                    }
                    simpleType = new RawTypeImpl(t2, t3);
                }
            }
        }
        // Both passes start at i, and only the lower bound's count is reported.
        return new ServiceHolder(simpleType, mapTypeProjection2.type, false);
    }


    /**
     * Login was cancelled, so this schedules DelayedRunnable with this instance and code 3 after
     * 100 ms. The no-argument Handler binds to the calling thread's Looper, so this must run on a
     * thread that has one.
     */
    @Override
    public final void onCancel() {
        new Handler().postDelayed(new DelayedRunnable(this, 3), 100L);
    }




    /**
     * On a successful login, the payload LoginFragment stores the returned token as its saved
     * username and marks the account as registered. The token is then saved to preferences, and
     * the SDK login is started with it.
     */
    @Override
    public final void onSuccess(Object obj) {
        LoginResult facebookLoginResult = (LoginResult) obj;
        ((LoginFragment) this.payload).showProgress();
        ((LoginFragment) this.payload).setSavedUsername(facebookLoginResult.getAccessToken().getToken());
        ((LoginFragment) this.payload).getApp().appPreferences.setFacebookRegistered(true);
        AppPreferences preferences = ((LoginFragment) this.payload).getApp().appPreferences;
        // Reads the token back through getSavedUsername, so it depends on the setter call above
        // having run first.
        String facebookToken = ((LoginFragment) this.payload).getSavedUsername();
        preferences.prefs.edit().putString(AppPreferences.facebookTokenKey, facebookToken).apply();
        LoginFragment loginFragment = (LoginFragment) this.payload;
        loginFragment.getApp().offerCardHelper.logEventWithParams(ResourceEvent.SIGN_IN, "facebookLoginStarted");
        AppLogger.logger.log("Logging in via facebook...", new Object[0]);
        loginFragment.showProgress("Logging in");
        // Both the register view and the login view are disabled before the request is sent;
        // nothing in this method turns them back on.
        loginFragment.registerView.setEnabled(false);
        loginFragment.facebookLoginView.setEnabled(false);
        com.vallera.podifi.android.sdk.model.AccessToken.Builder builder = new com.vallera.podifi.android.sdk.model.AccessToken.Builder();
        builder.setType(AccessTokenType.FACEBOOK).setAccessToken(loginFragment.getSavedUsername());
        // The SDK call gets a FACEBOOK-typed access token carrying the same token, plus the
        // fragment's socialLoginHelper. The completion event and external login type 1 are
        // recorded as soon as this call returns.
        loginFragment.getSdk().loginConsumer(loginFragment.socialLoginHelper, builder.build());
        ((LoginFragment) this.payload).getApp().offerCardHelper.logEventWithParams(ResourceEvent.SIGN_IN, "facebookLoginComplete");
        ((LoginFragment) this.payload).getApp().appPreferences.saveExternalLoginType(1);
    }


    public final boolean getBooleanParam(String str) {
        // A missing value gives false. "1", "true" and "TRUE" give true, since parseBoolean
        // ignores case, while "yes" gives false.
        String param = getParam(str);
        return "1".equals(param) || Boolean.parseBoolean(param);
    }


    /**
     * The fragment may be detached with no context, in which case the error is dropped without a
     * message.
     */
    @Override
    public final void onError(com.facebook.FacebookException error) {
        if (((LoginFragment) this.payload).getContext() != null) {
            UiUtils.showToastResource(R.string.msg_fb_login_err, ((LoginFragment) this.payload).getContext(), true);
        }
    }


    /**
     * Returning null here has no effect in practice: getInfoWindow always returns a view, and the
     * map asks for contents only when the window view is null.
     */
    @Override
    public final View getInfoContents(Marker markerUpdate) {
        return null;
    }


    public final Integer getIntParam(String str) {
        // Missing or empty values give null. An unparsable value such as "4.5" logs a warning and
        // also gives null, while "42" gives 42.
        String param = getParam(str);
        if (!TextUtils.isEmpty(param)) {
            try {
                return Integer.valueOf(Integer.parseInt(param));
            } catch (NumberFormatException unused) {
                Log.w("NotificationParams", "Couldn't parse value of " + stripGcmPrefix(str) + "(" + param + ") into an int");
            }
        }
        return null;
    }


    public final JSONArray getJsonArrayParam(String str) {
        // Follows the same pattern as getIntParam: an empty value gives null, and malformed JSON
        // gives null after a warning.
        String param = getParam(str);
        if (!TextUtils.isEmpty(param)) {
            try {
                return new JSONArray(param);
            } catch (JSONException unused) {
                Log.w("NotificationParams", "Malformed JSON for key " + stripGcmPrefix(str) + ": " + param + ", falling back to default");
            }
        }
        return null;
    }


    /**
     * Resolves a text value for key str2 in package str. A direct value wins; otherwise str2 +
     * "_loc_key" names a string resource, optionally formatted with the JSON array under str2 +
     * "_loc_args". With "_loc_key" = "welcome", "_loc_args" = ["3"] and a resource "You have %1$s
     * offers", the result is "You have 3 offers". Each failure returns null.
     */
    public final String getLocalizedParam(Resources resources, String str, String str2) {
        String[] strArr;
        String param = getParam(str2);
        if (!TextUtils.isEmpty(param)) {
            return param;
        }
        String param2 = getParam(str2 + "_loc_key");
        if (TextUtils.isEmpty(param2)) {
            return null;
        }
        // getIdentifier returns 0 when no string resource of that name exists in package str.
        int identifier = resources.getIdentifier(param2, "string", str);
        if (identifier == 0) {
            Log.w("NotificationParams", stripGcmPrefix(str2 + "_loc_key") + " resource not found: " + str2 + " Default value will be used.");
            return null;
        }
        JSONArray jsonArrayParam = getJsonArrayParam(str2 + "_loc_args");
        if (jsonArrayParam == null) {
            strArr = null;
        } else {
            int length = jsonArrayParam.length();
            strArr = new String[length];
            // Every array element is passed as a string via optString, whatever its JSON type.
            for (int i = 0; i < length; i++) {
                strArr[i] = jsonArrayParam.optString(i);
            }
        }
        // Without an args array the resource is returned unformatted. With one, too few arguments
        // for the format throw MissingFormatArgumentException, which is logged and turned into
        // null.
        if (strArr == null) {
            return resources.getString(identifier);
        }
        try {
            return resources.getString(identifier, strArr);
        } catch (MissingFormatArgumentException e) {
            Log.w("NotificationParams", "Missing format argument for " + stripGcmPrefix(str2) + ": " + Arrays.toString(strArr) + " Default value will be used.", e);
            return null;
        }
    }


    /**
     * Looks up the payload Bundle under either key spelling. The exact key is tried first, and a
     * key starting with "gcm.n." falls back to its "gcm.notification." form when only that form is
     * present. A key found in neither form returns null from getString.
     */
    public final String getParam(String str) {
        if (((Bundle) this.payload).containsKey(str)) {
            return ((Bundle) this.payload).getString(str);
        }
        if (str.startsWith("gcm.n.")) {
            String str2 = str;
            if (!str.startsWith("gcm.n.")) {
                str2 = str;
            } else {
                str2 = str.replace("gcm.n.", "gcm.notification.");
            }
            if (((Bundle) this.payload).containsKey(str2)) {
                str = str2;
            }
        }
        return ((Bundle) this.payload).getString(str);
    }


    /**
     * Kind 5 uses a SiteClusterRenderer payload and opens the clicked item's site in its
     * SiteMapFragment, doing nothing when no fragment is set. Every other kind treats the payload
     * as a LoyaltyTrailMapView. There, the clicked marker is matched to a site key, the key to a
     * site, and the site is handed to the trail navigator.
     */
    @Override
    public final void onInfoWindowClick(Marker markerUpdate) {
        if (this.kind == 5) {
            SiteClusterRenderer clusterIconRenderer = (SiteClusterRenderer) this.payload;
            SiteMapFragment siteMapFragment = clusterIconRenderer.siteMapFragment;
            if (siteMapFragment != null) {
                SiteClusterItem siteClusterItem = clusterIconRenderer.getClusterItem(markerUpdate);
                Objects.requireNonNull(siteMapFragment);
                AppLogger.logger.log("Cluster item info window clicked!", new Object[0]);
                siteMapFragment.showSiteDetail(siteClusterItem.site);
            }
        } else {
            AppLogger.logger.log("On marker click! id:" + markerUpdate.getId() + " markers map size:" + ((LoyaltyTrailMapView) this.payload).markers.size(), new Object[0]);
            String str2 = null;
            for (Map.Entry entry : ((LoyaltyTrailMapView) this.payload).markers.entrySet()) {
                AppLogger.logger.log("marker entry key:" + ((String) entry.getKey()) + " value id:" + ((Marker) entry.getValue()).getId(), new Object[0]);
                // Markers are matched by id in a linear scan, and the first entry with the same id
                // supplies the site key.
                if (((Marker) entry.getValue()).getId().equals(markerUpdate.getId())) {
                    String str3 = (String) entry.getKey();
                    AppLogger.logger.log(Intrinsics.stringPlus("Marker's site key:", str3));
                    str2 = str3;
                    break;
                }
            }
            AppLogger.logger.log(Intrinsics.stringPlus("Site key from markers map:", str2), new Object[0]);
            Site site = null;
            if (str2 != null) {
                // Sites are found by scanning the keys of the sites map for the matching site key.
                // No match leaves site null, and nothing is reported.
                Iterator it = ((LoyaltyTrailMapView) this.payload).sites.keySet().iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    Site site2 = (Site) it.next();
                    if (site2.getSiteKey().equals(str2)) {
                        site = site2;
                        break;
                    }
                }
            }
            TrailNavigator trailNavigator = (TrailNavigator) ((LoyaltyTrailMapView) this.payload).navigatorRef.get();
            // The navigator reference may yield nothing, in which case the click is dropped.
            if (trailNavigator != null && site != null) {
                // A transaction id is passed only when the site's stamp status is AVAILABLE; a
                // missing or other status passes null.
                trailNavigator.onLoyaltyTrailMapViewSiteClicked(site, (((LoyaltyTrailMapView) this.payload).sites.get(site) == null || StampStatus.AVAILABLE != ((LoyaltyTrailMapView) this.payload).sites.get(site)) ? null : ((LoyaltyTrailMapView) this.payload).loyaltyScheme.getLoyaltyPoints().getTransactionId());
            }
        }
    }


    /**
     * Builds a fresh title-only view for each marker from the LayoutInflater payload, inflated
     * without a parent. Because this never returns null, the map always uses it as the whole info
     * window.
     */
    @Override
    public final View getInfoWindow(Marker markerUpdate) {
        AppLogger.logger.log("Getting info window...", new Object[0]);
        View inflate = ((LayoutInflater) this.payload).inflate(R.layout.marker_title_view, (ViewGroup) null);
        ((TextView) inflate.findViewById(R.id.marker_title)).setText(markerUpdate.getTitle());
        return inflate;
    }


    public final short readShort() {
        // Reads the last two bytes as a big-endian value with the last byte low, and & 255 stops
        // sign extension of each byte. Bytes 0x12 0x34 give 4660, and values above 0x7FFF wrap
        // negative, so 0xFF 0xFF gives -1. For byte[]-built instances, the constructor guarantees
        // both bytes exist.
        return (short) ((((byte[]) this.payload)[((byte[]) this.payload).length - 1] & 255) | ((((byte[]) this.payload)[((byte[]) this.payload).length - 2] & 255) << 8));
    }


    /**
     * Only kind 3 prints its URL payload; other kinds use Object's default text.
     */
    @Override
    public final String toString() {
        if (this.kind != 3) {
            return super.toString();
        }
        return ((URL) this.payload).toString();
    }


    public final Bundle copyFilteredExtras() {
        // Keeps only keys that start with "google.c.a." and the "from" key, removing all others
        // from the copy. Iterating the original while removing from the copy avoids changing the
        // key set being iterated.
        Bundle bundle = new Bundle((Bundle) this.payload);
        for (String str : ((Bundle) this.payload).keySet()) {
            if (!str.startsWith("google.c.a.") && !str.equals("from")) {
                bundle.remove(str);
            }
        }
        return bundle;
    }






    /**
     * General constructor; the caller must pair the kind with a payload of the type that the
     * methods it will call cast to.
     */
    public TaggedDelegate(Object obj, int i) {
        this.kind = i;
        this.payload = obj;
    }






    /**
     * Kind 7 with a fresh EAN13Writer, the payload that encode expects.
     */
    public TaggedDelegate() {
        this.kind = 7;
        this.payload = new EAN13Writer();
    }


    public TaggedDelegate(byte[] bArr) {
        this.kind = 19;
        // Fewer than two bytes is rejected so readShort always has two to read. The array is
        // copied so later changes to the caller's array are not seen.
        if (bArr.length < 2) {
            throw new IllegalArgumentException("Invalid APDU response data");
        }
        this.payload = Arrays.copyOf(bArr, bArr.length);
    }




    public TaggedDelegate(Bundle bundle) {
        this.kind = 1;
        // Kind 1; the Bundle is copied so later changes to the caller's Bundle do not reach the
        // lookups.
        this.payload = new Bundle(bundle);
    }


    public TaggedDelegate(Object[] objArr) {
        this.kind = 24;
        // Kind 24; the iterator walks a fixed-size list view backed by the array, so element
        // changes made to the array before iteration show through.
        this.payload = Arrays.asList(objArr).iterator();
    }

    /**
     * Kind 14, the site map's search field: a submitted query filters the sites of the open
     * search results panel. Typing alone does not search.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.SiteMapFragment fragment = (com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.SiteMapFragment) this.payload;
        com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.SiteListFragment results = (com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.SiteListFragment) fragment.getChildFragmentManager().findFragmentByTag(com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.SiteMapFragment.SEARCH_PANEL_FRAGMENT_TAG);
        // If no search panel fragment is registered under that tag, the query is ignored.
        if (results != null) {
            results.loadSites(query);
        }
        // Returning true reports the submit as handled, so the SearchView does not run its own
        // default action.
        return true;
    }

    /**
     * Returning false leaves each text change to the SearchView's default handling.
     */
    @Override
    public boolean onQueryTextChange(String newText) {
        return false;
    }
}
