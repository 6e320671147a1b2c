/*
 * Receives a single incoming Binder call and forwards it to a CallbackHandler. onTransact checks
 * the interface token, decodes an int and a Bundle for code 1, and calls onCallback, which passes
 * both to the delegate's onResult.
 */
package unnamed;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class CallbackStub extends Binder implements ICallback {
    public static final int TRANSACTION_callback = 0;

    public final CallbackHandler delegate;

    public CallbackStub(CallbackHandler handler) {
        super();
        this.delegate = handler;
        // Registers this object under ICallback.DESCRIPTOR, so that a lookup for that descriptor
        // in the same process returns this stub itself.
        attachInterface(this, ICallback.DESCRIPTOR);
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        String descriptor = ICallback.DESCRIPTOR;
        // Codes from FIRST_CALL_TRANSACTION up to 16777215 must begin with the interface token;
        // enforceInterface throws if the token doesn't match.
        if (code >= Binder.FIRST_CALL_TRANSACTION && code <= 16777215) {
            data.enforceInterface(descriptor);
        }
        if (code == 1598968902) {
            reply.writeString(descriptor);
            return true;
        } else if (code != 1) {
            return super.onTransact(code, data, reply, flags);
        } else {
            // The int comes before the Bundle because the arguments are read in the order they
            // were written. readTypedObject can return null when the sender wrote none.
            onCallback(data.readInt(), data.readTypedObject(Bundle.CREATOR));
            return true;
        }
    }

    @Override
    public final void onCallback(int statusCode, Bundle args) {
        this.delegate.onResult(statusCode, args);
    }
}
