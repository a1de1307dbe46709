/*
 * Server-side Binder stub for the unused-app restrictions backport service. It answers the
 * framework's interface-descriptor query and handles call code 1, which turns the sent binder into
 * a RestrictionsCallback and then calls a() on the owning service; other codes go to Binder's
 * default handling. Call codes in the user range must carry the matching interface token before
 * any argument is read.
 */
package compat;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import androidx.core.content.UnusedAppRestrictionsBackportService;

import restrictions.RestrictionsCallback;
import restrictions.RestrictionsCallbackProxy;
import restrictions.RestrictionsService;

public final class UnusedAppRestrictionsBinder extends Binder implements RestrictionsService {
    public final UnusedAppRestrictionsBackportService service;

    public UnusedAppRestrictionsBinder(UnusedAppRestrictionsBackportService service) {
        super();
        this.service = service;
        // attachInterface makes queryLocalInterface on this binder return the object itself for
        // callers in the same process.
        attachInterface(this, RestrictionsService.DESCRIPTOR);
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        RestrictionsCallback callback = null;
        String descriptor = RestrictionsService.DESCRIPTOR;
        // Codes 1..0xFFFFFF are the user call range; system codes such as the descriptor query
        // skip enforceInterface.
        if (code >= 1 && code <= 0xFFFFFF) {
            data.enforceInterface(descriptor);
        }
        // 1598968902 is IBinder.INTERFACE_TRANSACTION; the reply carries the descriptor.
        if (code == 1598968902) {
            reply.writeString(descriptor);
            return true;
        }
        if (code != 1) {
            return super.onTransact(code, data, reply, flags);
        }
        IBinder strongBinder = data.readStrongBinder();
        if (strongBinder != null) {
            // A local implementation is used directly; a remote one is wrapped in a proxy that
            // keeps the binder.
            IInterface localInterface = strongBinder.queryLocalInterface(RestrictionsCallback.DESCRIPTOR);
            if (localInterface == null || !(localInterface instanceof RestrictionsCallback)) {
                RestrictionsCallbackProxy proxy = new RestrictionsCallbackProxy();
                proxy.remote = strongBinder;
                callback = proxy;
            } else {
                callback = (RestrictionsCallback) localInterface;
            }
        }
        // A null binder still reports the call as handled, but the service is not called.
        if (callback == null) {
            return true;
        }
        this.service.a();
        return true;
    }
}
