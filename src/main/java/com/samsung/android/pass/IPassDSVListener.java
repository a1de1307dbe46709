/*
 * Binder interface that delivers one result callback between processes, carrying two status ints,
 * three optional file descriptors and two return codes. Stub is the receiving side: asInterface
 * returns the local object when caller and stub share a process, and otherwise wraps the remote
 * binder in Proxy. Proxy.onResult flattens the arguments into a parcel and sends it one-way.
 * Stub.onTransact reads them back in the same order and calls the implementation's onResult. The
 * write order in Proxy and the read order in onTransact must stay identical, because the parcel
 * carries no field names.
 */
package com.samsung.android.pass;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;

public interface IPassDSVListener extends IInterface {
    void onResult(int type, int state, ParcelFileDescriptor foregroundPfd, int foregroundRet, ParcelFileDescriptor backgroundPfd, int backgroundRet, ParcelFileDescriptor powerKeyPfd) throws RemoteException;

    public static abstract class Stub extends Binder implements IPassDSVListener {
        private static final String DESCRIPTOR = "com.samsung.android.pass.IPassDSVListener";
        /**
         * Transaction code for onResult. Proxy and onTransact both use the literal 1 instead of
         * this constant, so all three must agree.
         */
        static final int TRANSACTION_onResult = 1;

        public static class Proxy implements IPassDSVListener {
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
            public void onResult(int type, int state, ParcelFileDescriptor foregroundPfd, int foregroundRet, ParcelFileDescriptor backgroundPfd, int backgroundRet, ParcelFileDescriptor powerKeyPfd) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    // The interface token lets the receiver's enforceInterface reject parcels
                    // meant for another interface.
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(type);
                    _data.writeInt(state);
                    // Each descriptor is preceded by a presence flag: 1 when non-null and 0 when
                    // null. For example, a null background descriptor is written as just 0,
                    // followed directly by backgroundRet.
                    if (foregroundPfd != null) {
                        _data.writeInt(1);
                        foregroundPfd.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeInt(foregroundRet);
                    if (backgroundPfd != null) {
                        _data.writeInt(1);
                        backgroundPfd.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeInt(backgroundRet);
                    if (powerKeyPfd != null) {
                        _data.writeInt(1);
                        powerKeyPfd.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Flag 1 is FLAG_ONEWAY and no reply parcel is passed, so the call returns
                    // without waiting for the receiver, and nothing thrown there comes back.
                    this.mRemote.transact(1, _data, null, 1);
                } finally {
                    // Recycled in finally so the pooled parcel is returned even when transact
                    // throws.
                    _data.recycle();
                }
            }
        }

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IPassDSVListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // A non-null local interface means the binder lives in this process, so calls go
            // straight to the object without parceling.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin == null || !(iin instanceof IPassDSVListener)) {
                return new Proxy(obj);
            }
            return (IPassDSVListener) iin;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            int _arg0;
            int _arg1;
            ParcelFileDescriptor _arg2;
            int _arg3;
            ParcelFileDescriptor _arg4;
            int _arg5;
            ParcelFileDescriptor _arg6;
            switch (code) {
                case 1:
                    // Throws if the token written by the sender does not match this descriptor.
                    data.enforceInterface(DESCRIPTOR);
                    _arg0 = data.readInt();
                    _arg1 = data.readInt();
                    // Mirrors Proxy's presence flag: a zero flag yields null and no descriptor is
                    // read, keeping the following readInt aligned.
                    if (data.readInt() != 0) {
                        _arg2 = ParcelFileDescriptor.CREATOR.createFromParcel(data);
                    } else {
                        _arg2 = null;
                    }
                    _arg3 = data.readInt();
                    if (data.readInt() != 0) {
                        _arg4 = ParcelFileDescriptor.CREATOR.createFromParcel(data);
                    } else {
                        _arg4 = null;
                    }
                    _arg5 = data.readInt();
                    if (data.readInt() != 0) {
                        _arg6 = ParcelFileDescriptor.CREATOR.createFromParcel(data);
                    } else {
                        _arg6 = null;
                    }
                    onResult(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5, _arg6);
                    return true;
                // Interface-descriptor query from the binder framework, answered by writing
                // DESCRIPTOR into the reply.
                case 1598968902:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    // Unknown codes fall through to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }
}
