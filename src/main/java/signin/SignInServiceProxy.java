package signin;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class SignInServiceProxy extends m3.a_2 {
    SignInServiceProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.signin.internal.ISignInService");
    }

    /**
     * Writes the request then the callback binder in that order and sends transaction code 12;
     * order and code must match the remote service.
     */
    public final void sendSignInRequest(ServiceResponse serviceResponse, SignInCallbacks signInCallbacks) throws RemoteException {
        Parcel parcel = this.H();
        m3.c_2.b(parcel, serviceResponse);
        m3.c_2.c(parcel, signInCallbacks);
        this.s0(12, parcel);
    }
}
