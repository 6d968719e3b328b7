/*
 * Client side of a second binder interface on RemoteProxy, with the same request shape as
 * CronetBinderProxy. Each method writes a wrapper, then the string
 * "com.google.android.gms.cronet_dynamite", then values specific to that method, and returns the
 * reply's strong binder as a RemoteHandle after recycling the reply. The transaction codes are 8,
 * 4, 7 and 2, and each method's write order must match what the remote side reads for its code.
 */
package app.cronet.proxy;

import android.os.IBinder;
import android.os.Parcel;
import app.remote.HandleWrapper;
import app.remote.ParcelUtils;
import app.remote.RemoteHandle;
import app.remote.RemoteProxy;

public final class CronetEngineProxy extends RemoteProxy {
    public final RemoteHandle startSessionWithCallbacks(HandleWrapper wrapper, int n, HandleWrapper extraWrapper) {
        Parcel parcel = obtainParcel();
        ParcelUtils.writeWrapper(parcel, wrapper);
        parcel.writeString("com.google.android.gms.cronet_dynamite");
        parcel.writeInt(n);
        ParcelUtils.writeWrapper(parcel, extraWrapper);
        Parcel reply = transact(parcel, 8);
        RemoteHandle handle = HandleWrapper.asHandle(reply.readStrongBinder());
        reply.recycle();
        return handle;
    }

    /**
     * Same layout as startSessionWithCallbacks but without the second wrapper, sent as code 4.
     */
    public final RemoteHandle attachCallback(HandleWrapper wrapper, int n) {
        Parcel parcel = obtainParcel();
        ParcelUtils.writeWrapper(parcel, wrapper);
        parcel.writeString("com.google.android.gms.cronet_dynamite");
        parcel.writeInt(n);
        Parcel reply = transact(parcel, 4);
        RemoteHandle handle = HandleWrapper.asHandle(reply.readStrongBinder());
        reply.recycle();
        return handle;
    }

    public final RemoteHandle startWithTimeout(HandleWrapper wrapper, boolean flag, long l) {
        Parcel parcel = obtainParcel();
        ParcelUtils.writeWrapper(parcel, wrapper);
        parcel.writeString("com.google.android.gms.cronet_dynamite");
        // The flag is encoded as int 1 for true and 0 for false, and the long follows it; both go
        // out under code 7.
        parcel.writeInt(flag ? 1 : 0);
        parcel.writeLong(l);
        Parcel reply = transact(parcel, 7);
        RemoteHandle handle = HandleWrapper.asHandle(reply.readStrongBinder());
        reply.recycle();
        return handle;
    }

    public final RemoteHandle detachCallback(HandleWrapper wrapper, int n) {
        Parcel parcel = obtainParcel();
        ParcelUtils.writeWrapper(parcel, wrapper);
        parcel.writeString("com.google.android.gms.cronet_dynamite");
        parcel.writeInt(n);
        Parcel reply = transact(parcel, 2);
        RemoteHandle handle = HandleWrapper.asHandle(reply.readStrongBinder());
        reply.recycle();
        return handle;
    }

    public CronetEngineProxy(IBinder iBinder, String string) {
        super(iBinder, string);
    }
}
