/*
 * Binder callback that passes one string result across processes. Proxy.onResult writes the
 * interface token and the string, then sends them one-way. Stub.onTransact checks the token, reads
 * the string back and calls the implementation. asInterface returns the local object when the
 * binder is in the same process, and a Proxy otherwise.
 */
package com.samsung.android.pass;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IPassListener extends IInterface {
    void onResult(String bundle) throws RemoteException;

    public static abstract class Stub extends Binder implements IPassListener {
        private static final String DESCRIPTOR = "com.samsung.android.pass.IPassListener";
        static final int TRANSACTION_onResult = 1;

        public static class Proxy implements IPassListener {
            private IBinder mRemote;

            public Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }

            @Override
            public void onResult(String bundle) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeString(bundle);
                    // Flag 1 makes the call one-way with no reply parcel, so the sender does not
                    // block on the receiver.
                    this.mRemote.transact(1, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }
        }

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IPassListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // Falls back to a Proxy when the binder has no local implementation for this
            // descriptor, so a remote receiver is reached through transact.
            if (iin == null || !(iin instanceof IPassListener)) {
                return new Proxy(obj);
            }
            return (IPassListener) iin;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1:
                    data.enforceInterface(DESCRIPTOR);
                    // The parameter is named bundle but travels as a plain string, possibly null.
                    // It is read from the same position Proxy wrote it.
                    onResult(data.readString());
                    return true;
                case 1598968902:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }
}
