/*
 * Wraps a remote binder so callers get a parcel already stamped with the interface token, then
 * send it either one-way or with a reply. Both send methods recycle the data parcel. The reply is
 * returned for the caller to read and recycle, or recycled here if the call fails.
 */
package app.binder;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/** Sends parcels to a remote binder under its interface descriptor. */
public class BinderProxy {
    private final IBinder remote;

    private final String descriptor;

    public BinderProxy(IBinder remote, String descriptor) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    public Parcel obtainData() {
        Parcel data = Parcel.obtain();
        // The token is written first so the receiving side can check the descriptor before it
        // reads any arguments.
        data.writeInterfaceToken(this.descriptor);
        return data;
    }

    public void transactOneway(Parcel data, int code) throws RemoteException {
        try {
            this.remote.transact(code, data, null, IBinder.FLAG_ONEWAY);
        } finally {
            data.recycle();
        }
    }

    public Parcel transactAndReadReply(Parcel data, int code) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            this.remote.transact(code, data, reply, 0);
            // readException rethrows any exception the remote side wrote into the reply, which
            // sends that failure into the catch below.
            reply.readException();
            return reply;
        } catch (RemoteException | RuntimeException e) {
            // The reply is recycled before rethrowing, since a failed call never hands it to the
            // caller.
            reply.recycle();
            throw e;
        } finally {
            data.recycle();
        }
    }
}
