/*
 * Which methods apply depends on the constructor. The logging constructor builds a bracketed
 * prefix and finds the lowest loggable level, which debug then checks. The deserializer
 * constructor and createWithProperties index bean properties by name for findProperty and size
 * createContext's value buffer. The no-argument form builds arrays in chunks: appendChunk links
 * each full array and returns a larger one, and toArray, toTypedArray or drainInto join the chunks
 * with the final partial array and then reset.
 */
package app.messaging;

import com.google.android.gms.common.internal.GmsLogger;

import com.fasterxml.jackson.databind.deser.ValueInstantiator;

import mapping.LocaleAwareMap;

import com.fasterxml.jackson.databind.deser.impl.ObjectIdReader;

import android.graphics.Typeface;
import android.util.Log;

import app.form.TextOverlayStyle;

import com.fasterxml.jackson.databind.AnnotationIntrospector;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.PropertyName;
import com.fasterxml.jackson.databind.deser.SettableBeanProperty;
import com.vallera.podifi.android.sdk.model.HeroImageSettings;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import com.fasterxml.jackson.core.JsonParser;

import com.fasterxml.jackson.databind.DeserializationConfig;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.introspect.AnnotatedMember;

import com.fasterxml.jackson.databind.util.LinkedNode;

import com.fasterxml.jackson.databind.deser.impl.PropertyValueBuffer;

/**
 * The shared fields hold different things depending on how the object was built: a tagged logger,
 * a property index, a chunked array builder or a text overlay style. Call only the methods that
 * match the way it was built.
 */
public final class MessengerIpcClient implements TextOverlayStyle {
    // These fields are shared by several roles; what they hold depends on the constructor used.
    public Object tag;
    public Object settings;
    public int logLevel;
    public Object buffer;

    /**
     * For example, tag "Msg" with prefixes "a" and "b" gives the prefix "[a,b] ", and with no
     * prefixes the prefix is empty.
     */
    public MessengerIpcClient(String logTag, String... prefixes) {
        String prefix;
        String name = logTag;
        if (prefixes.length == 0) {
            prefix = "";
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append('[');
            int i = 0;
            while (i < prefixes.length) {
                String item = prefixes[i];
                // A length above 1 means something already follows the '[', so commas go only
                // between items.
                if (sb.length() > 1) {
                    sb.append(",");
                }
                sb.append(item);
                i++;
            }
            sb.append("] ");
            prefix = sb.toString();
        }
        this.settings = prefix;
        this.tag = name;
        GmsLogger dispatcherHolder = new GmsLogger(name);
        // Android log tags are limited to 23 characters. checkArgument throws
        // IllegalArgumentException for a longer tag, after the logger has already been created.
        boolean valid = name.length() <= 23;
        Object[] formatArgs = {name, 23};
        com.google.android.gms.common.internal.Preconditions.checkArgument(valid, "tag \"%s\" is longer than the %d character maximum", formatArgs);
        this.buffer = dispatcherHolder;
        // Scans levels 2 (VERBOSE) through 7 (ASSERT) for the first one isLoggable allows. If only
        // INFO (4) and above are enabled, the level is 4; if none are, the loop exits with 8.
        int level = 2;
        while (true) {
            if (level > 7) {
                break;
            } else if (Log.isLoggable((String) this.tag, level)) {
                break;
            } else {
                level++;
            }
        }
        this.logLevel = level;
    }

    /**
     * Case-insensitive lookup uses a LocaleAwareMap built with the config's locale; otherwise a
     * plain HashMap is used. logLevel holds the property count and buffer holds the properties in
     * their given order.
     */
    public MessengerIpcClient(DeserializationContext ctxt, ValueInstantiator objectDeserializer, SettableBeanProperty[] settableBeanProperties, boolean caseInsensitive, boolean indexAllUnwrapped) {
        this.tag = objectDeserializer;
        if (caseInsensitive) {
            Locale locale = ctxt.getConfig().getLocale();
            this.settings = new LocaleAwareMap(locale);
        } else {
            this.settings = new HashMap();
        }
        int length = settableBeanProperties.length;
        this.logLevel = length;
        this.buffer = new SettableBeanProperty[length];
        // Aliases go into the map before the real names. If an alias equals another property's
        // name, the later put by real name replaces it, so real names win.
        if (indexAllUnwrapped) {
            DeserializationConfig config = ctxt.getConfig();
            for (SettableBeanProperty settableBeanProperty : settableBeanProperties) {
                // Ignorable properties are kept in buffer but are never put in the name
                // map.
                if (!settableBeanProperty.isIgnorable()) {
                    List<PropertyName> list = settableBeanProperty.findAliases(config);
                    if (list == null) {
                        AnnotationIntrospector introspector = config.getAnnotationIntrospector();
                        if (introspector != null) {
                            AnnotatedMember member = settableBeanProperty.getMember();
                            if (member != null) {
                                list = introspector.findPropertyAliases(member);
                            }
                        }
                        // findAliases keeps the aliases in the property (an empty list when there are
                        // none), so later builds skip the introspector for this property.
                        if (list == null) {
                            list = Collections.emptyList();
                        }
                    }
                    if (!list.isEmpty()) {
                        for (PropertyName propertyName : list) {
                            ((HashMap) this.settings).put(propertyName.getSimpleName(), settableBeanProperty);
                        }
                    }
                }
            }
        }
        // For example, three properties where the second is ignorable fill all three buffer slots
        // but put only two names in the map.
        for (int i2 = 0; i2 < length; i2++) {
            SettableBeanProperty property = settableBeanProperties[i2];
            ((SettableBeanProperty[]) this.buffer)[i2] = property;
            if (!property.isIgnorable()) {
                ((HashMap) this.settings).put(property.getName(), property);
            }
        }
    }

    public MessengerIpcClient() {}

    /**
     * Each property without a value deserializer gets its contextual one before indexing. Aliases are
     * not indexed here.
     */
    public static MessengerIpcClient createWithProperties(
        DeserializationContext ctxt,
        ValueInstantiator serializer,
        SettableBeanProperty[] props,
        boolean caseInsensitive
    ) throws JsonMappingException {
        int len = props.length;
        final SettableBeanProperty[] newProps = new SettableBeanProperty[len];
        for (int i = 0; i < len; ++i) {
            SettableBeanProperty prop = props[i];
            // Properties that already have a value deserializer are copied as they are. The input
            // array is never written; all results go into newProps.
            if (!prop.hasValueDeserializer()) {
                prop = prop.withValueDeserializer(ctxt.findContextualValueDeserializer(prop.getType(), prop));
            }
            newProps[i] = prop;
        }
        return new MessengerIpcClient(ctxt, serializer, newProps, caseInsensitive, false);
    }

    /**
     * Copies every chunk linked from tag in order, then the first count items of last. If the
     * copied total differs, it throws after copying; for example, chunks of 12 and 24 with count 5
     * require total 41.
     */
    public final void copyChunks(int total, int count, Object target, Object[] last) {
        int offset = 0;
        for (LinkedNode bufferChunk = (LinkedNode) this.tag; bufferChunk != null; bufferChunk = bufferChunk.next()) {
            Object[] items = (Object[]) bufferChunk.value();
            int length = items.length;
            System.arraycopy(items, 0, target, offset, length);
            offset += length;
        }
        System.arraycopy(last, 0, target, offset, count);
        int copied = offset + count;
        if (copied != total) {
            throw new IllegalStateException("Should have gotten " + total + " entries, got " + copied);
        }
    }

    @Override
    public final float getPadding() {
        return 0.0f;
    }

    @Override
    public final float getTextSize() {
        return 0.0f;
    }

    @Override
    public final Typeface getTypeface() {
        return (Typeface) this.buffer;
    }

    @Override
    public final int getTextColor() {
        return this.logLevel;
    }

    @Override
    public final String getVerticalAlign() { return ((HeroImageSettings) settings).getVerticalAlign(); }

    @Override
    public final String getHorizontalAlign() { return ((HeroImageSettings) settings).getTextAlign(); }

    @Override
    public final String getTextOnImage() { return ((HeroImageSettings) settings).getTextOnImage(); }

    /**
     * Keeps the tail chunk's array as buffer so getBuffer and setBuffer can reuse it, then clears
     * the head, the tail and the item count.
     */
    public final void reset() {
        LinkedNode tailChunk = (LinkedNode) this.settings;
        if (tailChunk != null) {
            this.buffer = (Object[]) tailChunk.value();
        }
        this.settings = null;
        this.tag = null;
        this.logLevel = 0;
    }

    /**
     * tag holds the head chunk, settings holds the tail, and logLevel holds the running count of
     * items in linked chunks.
     */
    public final Object[] appendChunk(Object[] items) {
        LinkedNode chunk = new LinkedNode(items, null);
        if (this.tag == null) {
            this.settings = chunk;
            this.tag = chunk;
        } else {
            LinkedNode tailChunk = (LinkedNode) this.settings;
            // The tail must have no successor. If it does, the chain was linked elsewhere and an
            // IllegalStateException is thrown.
            if (tailChunk.next() == null) {
                tailChunk.linkNext(chunk);
                this.settings = chunk;
            } else {
                throw new IllegalStateException();
            }
        }
        int length = items.length;
        this.logLevel = length + this.logLevel;
        // Below 16384 the size doubles (12 becomes 24), and below 262144 it grows by a quarter
        // (20000 becomes 25000). Larger arrays keep the same size.
        if (length < 16384) {
            length += length;
        } else if (length < 262144) {
            length += length >> 2;
        }
        return new Object[length];
    }

    /**
     * Adds every chunk's items and then the first count items of last to the list, and finally
     * resets the builder.
     */
    public final void drainInto(Object[] last, int count, ArrayList list) {
        LinkedNode bufferChunk = (LinkedNode) this.tag;
        while (bufferChunk != null) {
            Object[] items = (Object[]) bufferChunk.value();
            int length = items.length;
            for (int i2 = 0; i2 < length; i2++) {
                list.add(items[i2]);
            }
            bufferChunk = bufferChunk.next();
        }
        for (int i3 = 0; i3 < count; i3++) {
            list.add(last[i3]);
        }
        reset();
    }

    public final Object[] toArray(int count, Object[] last) {
        // The total is the items in linked chunks plus count from the last array; for example, 36
        // + 5 = 41.
        int total = this.logLevel + count;
        Object[] result = new Object[total];
        copyChunks(total, count, result, last);
        reset();
        return result;
    }

    public final Object[] toTypedArray(Object[] last, int count, Class type) {
        int total = this.logLevel + count;
        // Array.newInstance creates an array whose runtime element type is the given class, so the
        // result can be cast to, for example, String[].
        Object[] result = (Object[]) Array.newInstance(type, total);
        copyChunks(total, count, result, last);
        reset();
        return result;
    }

    public final void debug(String message, Object... args) {
        // logLevel is the lowest enabled level found by the constructor, and 3 is DEBUG.
        // Formatting is skipped when there are no arguments, so a '%' in a plain message is never
        // parsed.
        if (this.logLevel <= 3) {
            String logTag = (String) this.tag;
            if (args.length > 0) {
                message = String.format(Locale.US, message, args);
            }
            Log.d(logTag, ((String) this.settings).concat(message));
        }
    }

    public final SettableBeanProperty findProperty(String key) {
        return (SettableBeanProperty) ((HashMap) this.settings).get(key);
    }

    /**
     * Resets first. The last chunk's array is then reused if there is one; otherwise a new 12-slot
     * array is created.
     */
    public final Object[] getBuffer() {
        reset();
        if (this.buffer == null) {
            Object[] items = new Object[12];
            this.buffer = items;
            return items;
        }
        return (Object[]) this.buffer;
    }

    public final Object[] setBuffer(int count, Object[] items) {
        reset();
        // An existing buffer is reused only if it is big enough. For example, count 30 with a
        // 24-slot buffer creates a new 30-slot array, while count 5 with no buffer creates 12
        // slots.
        if (this.buffer == null || ((Object[]) this.buffer).length < count) {
            this.buffer = new Object[Math.max(12, count)];
        }
        System.arraycopy(items, 0, (Object[]) this.buffer, 0, count);
        return (Object[]) this.buffer;
    }

    public final PropertyValueBuffer createContext(JsonParser p, DeserializationContext ctxt, ObjectIdReader objectIdInfo) {
        // Here logLevel is the property count from the deserializer constructor, and it sizes the
        // value buffer.
        return new PropertyValueBuffer(p, ctxt, this.logLevel, objectIdInfo);
    }
}
