/*
 * Client side of a binder interface built on RemoteProxy. Each method fills a parcel with a
 * wrapper, the fixed string "com.google.android.gms.cronet_dynamite", an int and a second wrapper,
 * sends it with transact, and turns the strong binder in the reply into a RemoteHandle. The two
 * methods share this layout and differ only in transaction code, 3 versus 2.
 */
package app.cronet.proxy;

import android.os.IBinder;
import android.os.Parcel;
import app.remote.HandleWrapper;
import app.remote.ParcelUtils;
import app.remote.RemoteHandle;
import app.remote.RemoteProxy;

public final class CronetBinderProxy extends RemoteProxy {
    public final RemoteHandle startSessionWithCallbacks(HandleWrapper wrapper, int n, HandleWrapper extraWrapper) {
        Parcel parcel = obtainParcel();
        ParcelUtils.writeWrapper(parcel, wrapper);
        parcel.writeString("com.google.android.gms.cronet_dynamite");
        parcel.writeInt(n);
        ParcelUtils.writeWrapper(parcel, extraWrapper);
        Parcel reply = transact(parcel, 3);
        RemoteHandle handle = HandleWrapper.asHandle(reply.readStrongBinder());
        // The binder is read out before recycle, since a recycled reply can no longer be read.
        reply.recycle();
        return handle;
    }

    public final RemoteHandle detachCallback(HandleWrapper wrapper, int n, HandleWrapper extraWrapper) {
        Parcel parcel = obtainParcel();
        ParcelUtils.writeWrapper(parcel, wrapper);
        parcel.writeString("com.google.android.gms.cronet_dynamite");
        parcel.writeInt(n);
        ParcelUtils.writeWrapper(parcel, extraWrapper);
        Parcel reply = transact(parcel, 2);
        RemoteHandle handle = HandleWrapper.asHandle(reply.readStrongBinder());
        reply.recycle();
        return handle;
    }

    public CronetBinderProxy(IBinder iBinder, String string) {
        super(iBinder, string);
    }
}
