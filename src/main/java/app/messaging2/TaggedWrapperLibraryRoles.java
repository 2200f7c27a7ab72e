/*
 * Gathers unrelated behaviors in one class: the id field picks the role and the target field holds
 * that role's state, so each method casts target to the type its role needs and throws
 * ClassCastException on an instance built for another role. The constructors set id and target:
 * one builds a REST client or loads a resource, one binds a protobuf output, one turns a chain of
 * encoding steps into a byte array, and one assembles a setup object. The other methods write
 * protobuf fields, forward analytics events as crash-log breadcrumbs, toggle module groups, turn a
 * trace into a metric and handle a map marker click.
 */
package app.messaging2;

import airship.DisplayAttributes;
import airship.ModuleEntry;
import app.rewards.ObjectHolder;
import com.google.android.gms.tasks.Tasks;
import helpers.PermissionChecker;
import com.google.firebase.perf.metrics.Trace;
import com.google.protobuf.d0_2;
import com.urbanairship.UALog;
import com.urbanairship.UAirship;
import app.net.ResultCallback;
import perfmetrics.SessionMetric;
import perfmetrics.TraceMetric;
import perfmetrics.TraceMetricBuilder;
import com.google.android.gms.tasks.Task;
import org.json.JSONException;
import org.json.JSONObject;
import wire.WireException;

/**
 * The roles R8 merged into TaggedWrapper that only reach private library internals and that nothing
 * in the app creates; left out of the build (it can't compile against the served libraries).
 * It keeps TaggedWrapper's id and target and implements the interfaces that TaggedWrapper
 * implemented for these roles; no app code reaches them.
 */
final class TaggedWrapperLibraryRoles implements events.EventCallback, tasks.ResultHandler, tasks.CancelHandler, clustering.ClusterItemClickListener, ResultCallback, DisplayAttributes {

    // selects which of the roles below this instance plays
    public int id;
    // the wrapped object; its type depends on id
    public Object target;

    /**
     * Picks target by type: 23 gets a configured RestClient, 25 gets whatever
     * ComponentFactory.create returns, 27 gets null, and any other value gets the result of
     * ResourceLoader.load. The second argument is never read.
     */
    public TaggedWrapperLibraryRoles(int type, int unused) {
        this.id = type;
        if (type != 23) {
            if (type != 25) {
                if (type != 27) {
                    try {
                        // An IOException from the load is rethrown as an unchecked
                        // IllegalStateException, so the constructor declares no checked exception.
                        this.target = resources.ResourceLoader.load();
                        return;
                    } catch (IOException e2) {
                        throw new IllegalStateException(e2);
                    }
                }
                this.target = null;
                return;
            }
            this.target = airship.ComponentFactory.create();
            return;
        }
        // The client goes into target before it is configured, so target and the following lines
        // work on the same object.
        rest.RestClient restClient = new rest.RestClient();
        this.target = restClient;
        restClient.errorHandler = new api.ResponseHandler(26);
        // Converters keep the order they are added in: default, then message, then configurable
        // with argument 1.
        ArrayList converterList = new ArrayList<>();
        converterList.add(new conversion.DefaultConverter());
        converterList.add(new converters.MessageConverter());
        converterList.add(new converters.ConfigurableConverter(1));
        if (converterList.isEmpty()) {
            throw new IllegalArgumentException("'messageConverters' must not be empty");
        }
        // The client's own list is cleared and refilled rather than replaced, so restClient keeps
        // the same list object.
        ArrayList messageConverters = restClient.messageConverters;
        if (messageConverters != converterList) {
            messageConverters.clear();
            messageConverters.addAll(converterList);
        }
    }

    /**
     * Copies each Bundle entry into a nested "parameters" object and puts the event under "name".
     * For example, event "open" with one key "id" set to 5 gives an object with name "open" and
     * parameters {"id":5}.
     */
    public static String bundleToJson(Bundle args, String event) throws JSONException {
        JSONObject result = new JSONObject();
        JSONObject params = new JSONObject();

        for (String key : args.keySet()) {
            params.put(key, args.get(key));
        }

        result.put("name", (Object)event);
        result.put("parameters", (Object)params);
        return result.toString();
    }

    /**
     * Inserts at index 0 from the last byte to the first, so the bytes land at the front in their
     * original order. For example, {1,2} into [9] gives [1,2,9] and returns 2, which callers add
     * to their running count.
     */
    public static int prependBytes(byte[] bytes, ArrayList<Byte> arrayList) {
        for (int i = bytes.length-1; i >= 0; i--) {
            arrayList.add(0, bytes[i]);
        }
        return bytes.length;
    }

    /**
     * A null argument throws NullPointerException with the message "output" at once. Otherwise the
     * argument becomes target, and this wrapper is stored in its field c.
     */
    public TaggedWrapperLibraryRoles(com.google.protobuf.j_2 arg) {
        this.id = 12;
        if (arg == null) {
            throw new NullPointerException("output");
        }
        this.target = arg;
        arg.c = this;
    }

    /**
     * Walks the step chain from arg back through the previous links and prepends each step's
     * bytes, so the list reads from first step to last. It then adds front markers, scrambles the
     * length-counted segments, pads to the size minSymbolSize returns and copies the list into a
     * byte[] target.
     */
    public TaggedWrapperLibraryRoles(encoder.EncodingStep arg) {
        this.id = 13;
        encoder.EncoderInput defaultEncoder = arg.input;
        ArrayList<Byte> listResultBytes = new ArrayList<>();
        ArrayList<Integer> prevMappings = new ArrayList<>();
        ArrayList<Integer> mappingCounts = new ArrayList<>();
        // result counts the bytes written since the last mode change; it goes back to 0 after each
        // change is written.
        int result = 0;
        int prevMode = arg.mode;
        // This byte is prepended before the loop, so every later prepend lands in front of it and
        // it ends up last, before any padding. It also starts result at 1.
        if ((prevMode == 2 || prevMode == 3 || prevMode == 4) && arg.lastMode() != 1) {
            result = prependBytes(new byte[]{(byte) 0xFE}, listResultBytes);
        }

        for (encoder.EncodingStep mapping = arg; mapping != null; mapping = mapping.previous) {
            byte[] byteResult;
            int mode = mapping.mode;
            int c = mapping.position;
            textinput.EncodedText curText = mapping.input;
            int dataLength = mapping.length;
            // Each case turns the step's slice of input into bytes, chosen by the ordinal
            // EnumSupport gives for the mode.
            switch(enums.EnumSupport.ordinal(mode)) {
                case 0: {
                    // A two-character step packs both characters into one byte: "12" gives 82 +
                    // (0x31-0x30)*10 + 0x32 = 142. A single character gives its code plus 1,
                    // unless the position is ECI, extended or FNC1.
                    if (curText.isEci(c))
                        byteResult = new byte[]{(byte) 0xF1, (byte) (curText.eciValue(c) + 1)};
                    else if (encoder.CharClasses.isExtended(curText.charAt(c), curText.fnc1))
                        byteResult = new byte[]{(byte) 0xEB, (byte) (curText.charAt(c) - 0x7F)};
                    else if (dataLength == 2)
                        byteResult = new byte[]{(byte) (82 + (curText.charAt(c)-0x30)*10 + curText.charAt(c+1))};
                    else if (curText.isFnc1(c))
                        byteResult = new byte[]{(byte) 0xE8};
                    else
                        byteResult = new byte[]{(byte) (1 + curText.charAt(c))};
                    break;
                }
                // Cases 1 and 2 differ only in the boolean passed to encodeWords.
                case 1: {
                    byteResult = mapping.encodeWords(curText.fnc1, true);
                    break;
                }
                case 2: {
                    byteResult = mapping.encodeWords(curText.fnc1, false);
                    break;
                }
                case 3: {
                    // Every three characters become two bytes, so a six-character step gives 4
                    // bytes. The integer division means only whole triples are written.
                    byte[] encodedResult = new byte[(dataLength/3)*2];
                    for (int j = 0; j < encodedResult.length; j += 2) {
                        int position = arith.IndexMath.position(j, 2, 3, c);
                        encoder.EncodingStep.packTriple(j, encoder.EncodingStep.codeOf(curText.charAt(position)), encoder.EncodingStep.codeOf(curText.charAt(position + 1)), encoder.EncodingStep.codeOf(curText.charAt(position + 2)), encodedResult);
                    }
                    byteResult = encodedResult;
                    break;
                }
                case 4: {
                    // Groups of four 6-bit values are packed into three bytes, and the group count
                    // is rounded up: five characters give times = 2 and a 6-byte result.
                    byte[] encodedResult = new byte[(int)(Math.ceil(dataLength/4.0)*3)];
                    int times = (int) Math.ceil(dataLength/4.0);
                    // max is the last index to read. It is capped at the end of codes, so the
                    // packing loop never reads past the input.
                    int max = Math.min((dataLength + c) - 1,
                            ((int[]) curText.codes).length - 1);
                    for (int j = 0; j < times * 3; j += 3) {
                        int[] curChars = new int[4];
                        for (int k = 0; k < 4; k++) {
                            // Past the data, the first filler slot gets 31 and any later ones get
                            // 0, so every group still has four values.
                            if (c <= max)
                                curChars[k] = curText.charAt(c++)&0x3F;
                            else if (c == max+1)
                                curChars[k] = 31;
                            else
                                curChars[k] = 0;
                        }
                        // Four 6-bit values fill 24 bits. For example, 1, 2, 3 and 4 give 0x420C4,
                        // which is split into the bytes 0x04, 0x20 and 0xC4.
                        int all = (curChars[0]<<18) | (curChars[1]<<12) | (curChars[2]<<6) | curChars[3];
                        encodedResult[j] = (byte)((all>>16)&0xFF);
                        encodedResult[j+1] = (byte)((all>>8)&0xFF);
                        encodedResult[j+2] = (byte)((all)&0xFF);
                    }
                    byteResult = encodedResult;
                    break;
                }
                case 5: {
                    // The cast keeps only the low 8 bits of the character.
                    byteResult = new byte[]{(byte) curText.charAt(c)};
                    break;
                }
                default:
                    // Ordinals not listed add no bytes.
                    byteResult = new byte[]{};
                    break;
            }

            result += prependBytes(byteResult, listResultBytes);
            // While the previous step has the same mode, result keeps growing and no prefix or
            // length is written, so a run of steps shares one header.
            if (mapping.previous != null && mapping.previous.mode == mode)
                continue;

            // For mode 6 the run's byte count is prepended as a length. Up to 249 it takes one
            // byte; above that it takes two, so 300 gives 250 (249 + 300/250) followed by 50 (300
            // % 250).
            if (mode == 6) {
                int bytesToIncrementBy = 1;
                if (result > 0xF9) {
                    bytesToIncrementBy = 2;
                    listResultBytes.add(0, (byte) (result % 0xFA));
                    listResultBytes.add(0, (byte) (249 + result / 0xFA));
                } else {
                    listResultBytes.add(0, (byte)result);
                }
                int tmp1 = result + bytesToIncrementBy;
                // The list size recorded right after the length is inserted equals the length
                // byte's distance from the end. Later prepends never change that distance, so the
                // scramble loop finds the segment as the final size minus this value.
                prevMappings.add(listResultBytes.size());
                // The segment covers the data plus its one or two length bytes, but not the switch
                // prefix added below.
                mappingCounts.add(tmp1);
            }

            // With no previous step, 1 is used as the previous lastMode.
            int mappingSwitch = enums.EnumSupport.ordinal(mapping.previous == null ? 1 : mapping.previous.lastMode());
            byte[] switchPrefix;
            switch (mappingSwitch) {
                case 1:
                case 2:
                case 3:
                    // When the mode equals the previous lastMode, no prefix is written.
                    if (mode == (mapping.previous == null ? 1 : mapping.previous.lastMode())) {
                        switchPrefix = new byte[0];
                        break;
                    }
                    // Otherwise the prefix depends on the new mode: 0xFE alone for ordinal 0, or
                    // 0xFE followed by a byte specific to the mode.
                    switch (enums.EnumSupport.ordinal(mode)) {
                        case 0:
                            switchPrefix = new byte[]{(byte) 0xFE};
                            break;
                        case 1:
                            switchPrefix = new byte[]{(byte) 0xFE, (byte) 0xE6};
                            break;
                        case 2:
                            switchPrefix = new byte[]{(byte) 0xFE, (byte) 0xEF};
                            break;
                        case 3:
                            switchPrefix = new byte[]{(byte) 0xFE, (byte) 0xEE};
                            break;
                        case 4:
                            switchPrefix = new byte[]{(byte) 0xFE, (byte) 0xF0};
                            break;
                        case 5:
                            switchPrefix = new byte[]{(byte) 0xFE, (byte) 0xE7};
                            break;
                        default:
                            switchPrefix = new byte[0];
                            break;
                    }
                    break;
                case 0:
                case 5:
                    // From ordinals 0 and 5 only the mode-specific byte is written, with no
                    // leading 0xFE. A switch to ordinal 0 writes nothing.
                    switch (enums.EnumSupport.ordinal(mode)) {
                        case 1:
                            switchPrefix = new byte[]{(byte) 0xE6};
                            break;
                        case 2:
                            switchPrefix = new byte[]{(byte) 0xEF};
                            break;
                        case 3:
                            switchPrefix = new byte[]{(byte) 0xEE};
                            break;
                        case 4:
                            switchPrefix = new byte[]{(byte) 0xF0};
                            break;
                        case 5:
                            switchPrefix = new byte[]{(byte) 0xE7};
                            break;
                        default:
                            switchPrefix = new byte[0];
                            break;
                    }
                    break;
                default:
                    switchPrefix = new byte[0];
                    break;
            }

            // The prefix goes in front of the run's length and data and is not counted in result,
            // which restarts at 0 for the next run.
            prependBytes(switchPrefix, listResultBytes);
            result = 0;
        }

        // Macro ids 5 and 6 each put one marker byte at the very front; other ids add none.
        switch(defaultEncoder.macroId) {
            case 5:
                prependBytes(new byte[]{(byte)0xEC}, listResultBytes);
                break;
            case 6:
                prependBytes(new byte[]{(byte)0xED}, listResultBytes);
                break;
        }

        // This is prepended after the macro byte, so when both apply, 0xE8 comes first.
        if (defaultEncoder.fnc1 > 0)
            prependBytes(new byte[]{(byte)0xE8}, listResultBytes);

        // Each recorded segment is scrambled in place: the byte at index p gets ((p+1)*149)%255 +
        // 1 added, wrapping above 255. For example, byte 10 at index 0 becomes 149 + 1 + 10 = 160.
        for (int i = 0; i < mappingCounts.size(); i++) {
            int mappingIterStart = listResultBytes.size() - (int) prevMappings.get(i);
            int mappingIterCount = (int) mappingCounts.get(i);
            for (int j = 0; j < mappingIterCount; j++) {
                int tmp1 = (mappingIterStart+j);
                int tmp2 = listResultBytes.get(tmp1)&0xFF;
                int tmp3 = ((tmp1+1)*149)%255+1+tmp2;
                if (tmp3 > 255)
                    tmp3 -= 256;
                listResultBytes.set(tmp1, (byte)tmp3);
            }
        }

        int minSize = arg.minSymbolSize(listResultBytes.size());

        // The first padding byte is always 0x81; any further padding comes from the position-based
        // formula below.
        if (listResultBytes.size() < minSize)
            listResultBytes.add((byte)0x81);
        while (listResultBytes.size() < minSize) {
            // For a list of 10 bytes the next pad is (11*149)%253 + 130 = 121 + 130 = 251, which
            // is kept because it is not above 254.
            int tmp1 = (listResultBytes.size()+1)*149%253;
            tmp1 += 130;
            if (tmp1 > 254)
                tmp1 -= 254;
            listResultBytes.add((byte)tmp1);
        }

        // The list is copied byte by byte into a new array, which becomes target.
        this.target = new byte[listResultBytes.size()];
        for (int j = 0; j < ((byte[])this.target).length; ++j) {
            ((byte[])this.target)[j] = listResultBytes.get(j);
        }
    }

    /**
     * The PermissionChecker and the Setup get the same holder, and the checker becomes the setup's
     * services.
     */
    public TaggedWrapperLibraryRoles(configuration.ConfigSource arg, ObjectHolder arg2) {
        this.id = 15;
        setup.Setup config = new setup.Setup();
        PermissionChecker services = new PermissionChecker();
        services.holder = arg2;
        config.services = services;
        config.holder = arg2;
        config.source = arg;
        this.target = config;
    }

    /**
     * Ignores its argument and returns a task already completed with TRUE.
     */
    @Override
    public final Task toTrueTask(Object arg) {
        return Tasks.forResult(Boolean.TRUE);
    }

    /**
     * Writes the header through H with 0, then one byte: 1 for true, 0 for false.
     */
    public final void writeBool(int field, boolean content) throws WireException {
        com.google.protobuf.j_2 output = (com.google.protobuf.j_2)this.target;
        output.H(field, 0);
        output.y((byte) (content ? 1 : 0));
    }

    /**
     * The header goes through H with 2 before the bytes are written.
     */
    public final void writeBytes(int field, com.google.protobuf.h_2 content) throws WireException {
        com.google.protobuf.j_2 output = (com.google.protobuf.j_2)this.target;
        output.H(field, 2);
        output.A(content);
    }

    /**
     * The double is passed as its raw IEEE 754 bit pattern, so NaN payloads are kept as they are;
     * writeFloat does the same for floats.
     */
    public final void writeDouble(int field, double content) throws WireException {
        ((com.google.protobuf.j_2)this.target).D(field, Double.doubleToRawLongBits(content));
    }

    public final void writeEnum(int field, int content) throws WireException {
        com.google.protobuf.j_2 output = (com.google.protobuf.j_2)this.target;
        output.H(field, 0);
        output.F(content);
    }

    public final void writeFloat(int field, float content) throws WireException {
        ((com.google.protobuf.j_2)this.target).B(field, Float.floatToRawIntBits(content));
    }

    public final void writeUInt32(int field, int content) throws WireException {
        com.google.protobuf.j_2 output = (com.google.protobuf.j_2)this.target;
        output.H(field, 0);
        output.I(content);
    }

    public final void writeInt32(int field, int content) throws WireException {
        com.google.protobuf.j_2 output = (com.google.protobuf.j_2)this.target;
        output.H(field, 0);
        output.F(content);
    }

    public final void writeFixed32(int field, int content) throws WireException {
        ((com.google.protobuf.j_2)this.target).B(field, content);
    }

    /**
     * writeUInt64 and writeInt64 make the same call, so signed and unsigned 64-bit values are
     * written the same way here.
     */
    public final void writeUInt64(int field, long content) throws WireException {
        ((com.google.protobuf.j_2)this.target).J(field, content);
    }

    public final void writeInt64(int field, long content) throws WireException {
        ((com.google.protobuf.j_2)this.target).J(field, content);
    }

    /**
     * For example, -1 gives (-1>>31) ^ (-1<<1) = -1 ^ -2 = 1, and 1 gives 0 ^ 2 = 2, so small
     * values of either sign stay small.
     */
    public final void writeSInt32(int field, int content) throws WireException {
        com.google.protobuf.j_2 output = (com.google.protobuf.j_2)this.target;
        output.H(field, 0);
        // zigzag encoding
        output.I(content >> 31 ^ content << 1);
    }

    /**
     * This is the same mapping with a 63-bit shift, so -2 gives -1 ^ -4 = 3.
     */
    public final void writeSInt64(int field, long content) throws WireException {
        // zigzag encoding
        ((com.google.protobuf.j_2)this.target).J(field, content >> 63 ^ content << 1);
    }

    public final void writeFixed64(int field, long content) throws WireException {
        ((com.google.protobuf.j_2)this.target).D(field, content);
    }

    /**
     * Makes the same call as writeFixed32; writeFixed64 and writeSFixed64 likewise share the D
     * call.
     */
    public final void writeSFixed32(int field, int content) throws WireException {
        ((com.google.protobuf.j_2)this.target).B(field, content);
    }

    public final void writeSFixed64(int field, long content) throws WireException {
        ((com.google.protobuf.j_2)this.target).D(field, content);
    }

    /**
     * After the header with 2, the value message.i returns for this writer is written, then the
     * writer emits the message into the output's c. That value must come before the body.
     */
    public final void writeMessage(int field, d0_2 serializableObjectWriter, Object content) throws WireException {
        com.google.protobuf.j_2 output = (com.google.protobuf.j_2)this.target;
        com.google.protobuf.b_2 message = (com.google.protobuf.b_2)content;
        output.H(field, 2);
        output.I(message.i(serializableObjectWriter));
        serializableObjectWriter.a(message, output.c);
    }

    /**
     * Unlike writeMessage, nothing is written before the body. The body sits between an H call
     * with 3 and an H call with 4 for the same field.
     */
    public final void writeGroup(int field, d0_2 serializableObjectWriter, Object content) throws WireException {
        com.google.protobuf.j_2 output = (com.google.protobuf.j_2)this.target;
        com.google.protobuf.b_2 message = (com.google.protobuf.b_2)content;
        output.H(field, 3);
        serializableObjectWriter.a(message, output.c);
        output.H(field, 4);
    }

    /**
     * Stores the receiver as target. Until this runs, onAnalyticsEvent drops every event.
     */
    @Override
    public final void onEvent(crashlog.BreadcrumbReceiver arg) {
        this.target = arg;
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Registered Firebase Analytics event receiver for breadcrumbs", null);
        }
    }

    @Override
    public final void onAnalyticsEvent(Bundle params, String name) {
        crashlog.BreadcrumbReceiver api = (crashlog.BreadcrumbReceiver) this.target;

        if (api == null) {
            return;
        }

        try {
            // The breadcrumb text is the "$A$:" prefix followed by the event JSON.
            String logString = "$A$:" + TaggedWrapper.bundleToJson(params, name);
            crashlog.CrashReporter reporter = api.reporter;
            // The time is relative to the reporter's startTime: a start at 1000 ms and a current
            // time of 4500 ms give 3500.
            long relativeTime = System.currentTimeMillis() - reporter.startTime;
            crashlog.CrashController controller = reporter.controller;
            crashlog.LogMessageTask task = new crashlog.LogMessageTask(controller, relativeTime, logString);
            // The log write runs on the controller's worker, so this method returns without
            // waiting for it.
            controller.worker.submit(task);
        } catch (JSONException e2) {
            // A serialization failure only logs a warning, and that event is not recorded.
            Log.w("FirebaseCrashlytics", "Unable to serialize Firebase Analytics event to breadcrumb.", null);
        }

    }

    @Override
    public final void onResult(Object result) {
        // The result is cast to Boolean, so a non-null value of another type throws
        // ClassCastException here.
        UALog.v("Finished processing notification intent with result %s.", (Boolean)result);
    }

    @Override
    public final Object resolve(com.google.android.gms.tasks.Task task) {
        // Returns null whatever the task.
        return null;
    }

    /**
     * The grouping is built on the first call and kept in target, so entries added to UAirship's
     * list afterwards are not seen. A type with no group gets an empty set.
     */
    public final Set getEventsForType(int comparableType) {
        // group the registered modules by type once, on first use
        if ((SparseArray) this.target == null) {
            ArrayList allModuleEntries = UAirship.g().a;
            SparseArray groups = new SparseArray<>();
            for (ModuleEntry entry : (ArrayList<ModuleEntry>) allModuleEntries) {
                Set eventEntries = (Set) groups.get(entry.getGroup());
                if (eventEntries == null) {
                    eventEntries = new HashSet<>();
                    groups.put(entry.getGroup(), eventEntries);
                }
                eventEntries.add(entry);
            }
            this.target = groups;
        }

        return (Set)((SparseArray)this.target).get(comparableType, Collections.emptySet());
    }

    /**
     * Each known name maps to one group number. An unknown name is logged and nothing changes.
     */
    public final void setModuleEnabled(String moduleName, boolean enabled) {
        Collection<ModuleEntry> moduleEntries;
        switch(moduleName) {
            case "analytics":
                moduleEntries = this.getEventsForType(1);
                break;
            case "chat":
                moduleEntries = this.getEventsForType(8);
                break;
            case "contact":
                moduleEntries = this.getEventsForType(9);
                break;
            case "location":
                moduleEntries = this.getEventsForType(6);
                break;
            case "push":
                moduleEntries = this.getEventsForType(0);
                break;
            case "channel":
                moduleEntries = this.getEventsForType(7);
                break;
            case "automation":
                moduleEntries = this.getEventsForType(4);
                break;
            case "in_app_v2":
                moduleEntries = this.getEventsForType(3);
                break;
            case "named_user":
                moduleEntries = this.getEventsForType(5);
                break;
            case "message_center":
                moduleEntries = this.getEventsForType(2);
                break;
            case "preference_center":
                moduleEntries = this.getEventsForType(10);
                break;
            case "experiment":
                moduleEntries = this.getEventsForType(12);
                break;
            default:
                UALog.v("Unable to find module: %s", moduleName);
                moduleEntries = Collections.emptyList();
        }

        Iterator moduleEntryIterator = moduleEntries.iterator();

        while(true) {
            ModuleEntry entry;
            // Entries already in the requested state are skipped, so only entries that differ are
            // written.
            do {
                if (!moduleEntryIterator.hasNext()) {
                    return;
                }

                entry = (ModuleEntry)moduleEntryIterator.next();
            } while(entry.isEnabled() == enabled);

            // The new state is stored in the entry's store under the entry's key.
            entry.store.put(entry.key, enabled);
        }
    }

    /**
     * Builds a metric from the wrapped Trace: name, start time and duration, then counters,
     * subtraces, attributes and finally sessions.
     */
    public final TraceMetric toProto() {
        TraceMetricBuilder proto = TraceMetric.newBuilder();
        proto.setName(((Trace)this.target).n);
        proto.setClientStartTimeMicros(((Trace)this.target).H.micros);
        proto.setDurationMicros(((Trace)this.target).H.durationMicrosUntil(((Trace)this.target).I));

        for (counters.Counter counter : (Collection<counters.Counter>) ((Trace)this.target).p.values()) {
            // Each counter's current value is read at the time of the call.
            proto.putCounter(counter.name, counter.count.get());
        }
        ArrayList subtraces = ((Trace)this.target).t;
        if (!subtraces.isEmpty()) {
            for (Trace subtrace : (ArrayList<Trace>) subtraces) {
                // Each subtrace is converted by a new wrapper with role 10, which recurses through
                // nested subtraces.
                proto.addSubtrace(new TaggedWrapper(subtrace, 10).toProto());
            }
        }
        Map<String, String> attributes = ((Trace)this.target).getAttributes();
        // copyOnWrite runs before the builder's instance is changed directly, and again before
        // sessions are added.
        proto.copyOnWrite();
        TraceMetric.mutableAttributes((TraceMetric)proto.instance).putAll(attributes);
        Trace trace = (Trace)this.target;
        List sessions;
        // The session list is copied while its lock is held, skipping null entries, so other
        // threads cannot change the copy during conversion.
        synchronized (trace.r) {
            ArrayList perfSessionsNew = new ArrayList<>();
            for (perfsessions.PerfSession ps : (List<perfsessions.PerfSession>) trace.r) {
                if (ps != null) {
                    perfSessionsNew.add(ps);
                }
            }
            sessions = Collections.unmodifiableList(perfSessionsNew);
        }
        SessionMetric[] appList = perfsessions.PerfSession.toProtoArray(sessions);
        // Sessions are added only when toProtoArray returns an array.
        if (appList != null) {
            List list = Arrays.asList(appList);
            proto.copyOnWrite();
            TraceMetric.addAllSessions((TraceMetric)proto.instance, (List)list);
        }
        return (TraceMetric) proto.build();
    }

    // Role 11: the marker click of maps.cluster.ClusterIconRenderer (a copy of android-maps-utils'
    // DefaultClusterRenderer, itself left out), the only creator of this role.
    @Override
    public final boolean onMarkerClick(com.google.android.gms.maps.model.Marker clusterItem) {
        boolean handled = false;
        maps.cluster.ClusterIconRenderer renderer = (maps.cluster.ClusterIconRenderer) this.target;
        ConfirmCallback callback = renderer.fragmentHost;
        // Without a fragment host, false is returned, which lets the map apply its default marker
        // behavior.
        if (callback != null) {
            // The marker is looked up in the tracker's item map to find its site cluster item.
            SiteClusterItem siteMarker = (SiteClusterItem) renderer.clusterTracker.items.get(clusterItem);
            SiteMapFragment fragment = callback.fragment;
            AppLogger.log.debug("Cluster item clicked:%s", new Object[]{siteMarker});
            // The fragment selects the site and highlights its marker before the camera moves.
            fragment.selectSite(siteMarker.site);
            fragment.highlightMarker(siteMarker);
            Site site = siteMarker.site;
            double latitude = site.getLocation().getLatitude();
            double longitude = site.getLocation().getLongitude();
            LatLng position = new LatLng(latitude, longitude);
            com.google.android.gms.maps.CameraUpdate update;
            // newLatLng moves the camera to the site's position and keeps the current zoom.
            update = com.google.android.gms.maps.CameraUpdateFactory.newLatLng(position);
            callback.result.animateCamera(update);
            handled = true;
        }
        return handled;
    }
}
