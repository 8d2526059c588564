/*
 * Client-side proxy for the sign-in service, built on zaa with the ISignInService descriptor.
 */
package signin;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.base.zaa;
import com.google.android.gms.internal.base.zac;

public final class SignInServiceProxy extends zaa {
    SignInServiceProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.signin.internal.ISignInService");
    }

    /**
     * Writes the response and then the callbacks into the parcel from this.zaa(), and passes it
     * with code 12 to this.zac. The receiving side must read the arguments in this order.
     */
    public final void sendSignInRequest(ServiceResponse serviceResponse, SignInCallbacks signInCallbacks) throws RemoteException {
        Parcel parcel = this.zaa();
        zac.zac(parcel, serviceResponse);
        zac.zad(parcel, signInCallbacks);
        this.zac(12, parcel);
    }
}
