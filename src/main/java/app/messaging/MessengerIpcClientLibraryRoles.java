// MessengerIpcClientLibraryRoles: the roles that R8 merged into MessengerIpcClient and that only reach private or internal
// library members, which nothing in the app creates. Moved here verbatim from that file, in their order;
// left out of the build (excluded-sources.txt): they can't compile against the served libraries.
class MessengerIpcClientLibraryRoles {

import mapping.ObjectIdInfo;

import strings.KeyBuilder;

import android.content.Context;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import parsing.ParserContext;

import configuration.ConfigSettings;

import chunks.BufferChunk;

import threads.NamedThreadFactory;

import tasks.OverlayLayer;

import support.ButtonClickListener;


     * The class lock is the same monitor the synchronized method already holds. It keeps the
     * application context rather than the given context, so the singleton does not hold a
     * shorter-lived one.

    public static synchronized MessengerIpcClient getInstance(Context context) {
        MessengerIpcClient result;
        synchronized (MessengerIpcClient.class) {
            if (instance == null) {
                ScheduledExecutorService pool = Executors.newScheduledThreadPool(1, new NamedThreadFactory("MessengerIpcClient"));
                ScheduledExecutorService service = Executors.unconfigurableScheduledExecutorService(pool);
                MessengerIpcClient client = new MessengerIpcClient();
                client.buffer = new AndroidVersion(client);
                client.logLevel = 1;
                client.settings = service;
                client.tag = context.getApplicationContext();
                instance = client;

            BufferChunk tailChunk = (BufferChunk) this.settings;
            if (tailChunk.next == null) {
                tailChunk.next = chunk;

    public final Object deserialize(DeserializationContext context, ButtonClickListener button) {
        Object finalResult = ((ObjectDeserializer) this.tag).deserializeWithProperties(context, (SettableBeanProperty[]) this.buffer, button);
        if (finalResult != null) {
            ObjectIdInfo objectIdInfo = (ObjectIdInfo) button.objectIdInfo;
            if (objectIdInfo != null) {
                Object descendant = button.objectId;
                if (descendant != null) {
                    context.t(descendant, objectIdInfo.deserializer).getClass();
                    throw null;

                context.getClass();
                context.S(objectIdInfo.location, String.format("No Object Id found for an instance of %s, to assign to property '%s'", ClassNames.nameOf(finalResult), objectIdInfo.propertyName), new Object[0]);
                throw null;

            // Each callback gets the finished object, in chain order.
            for (ResolvedCallback callback = (ResolvedCallback) button.callbacks; callback != null; callback = (ResolvedCallback) callback.next) {
                callback.accept(finalResult);

     */
    public final ButtonClickListener createContext(ParserContext p, DeserializationContext ctxt, ObjectIdInfo objectIdInfo) {
        return new ButtonClickListener(p, ctxt, this.logLevel, objectIdInfo);
    }

    /**
     * If the current connection refuses the request, a new connection replaces it and gets the
     * request.
     */
    public final synchronized OverlayLayer enqueue(IpcRequest request) {
        if (Log.isLoggable("MessengerIpcClient", 3)) {
            Log.d("MessengerIpcClient", "Queueing ".concat(request.toString()));
        }
        if (!((AndroidVersion) this.buffer).offer(request)) {
            AndroidVersion connection = new AndroidVersion(this);
            this.buffer = connection;
            connection.offer(request);
        }
        return request.completion.task;
    }
}

}
