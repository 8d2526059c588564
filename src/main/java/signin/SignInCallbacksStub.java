/*
 * Receives incoming calls for the sign-in callbacks interface and dispatches them by transaction
 * code in zaa. Only code 8 reaches onSignInResult, which subclasses implement. For codes 3, 4, 6,
 * 7 and 9 the arguments are only read from the parcel. Every handled code then writes a
 * no-exception reply and returns true.
 */
package signin;

import android.os.Parcel;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.base.zab;
import com.google.android.gms.internal.base.zac;

public abstract class SignInCallbacksStub extends zab implements SignInCallbacks {
    public SignInCallbacksStub() {
        super("com.google.android.gms.signin.internal.ISignInCallbacks");
    }

    @Override
    protected final boolean zaa(int code, Parcel source, Parcel res, int flags) {
        switch (code) {
            case 3:
                ConnectionResult connectionResult = (ConnectionResult) zac.zaa(source, ConnectionResult.CREATOR);
                SignInResponse response = (SignInResponse) zac.zaa(source, SignInResponse.CREATOR);
                break;
            case 4:
            case 6:
                Status status = (Status) zac.zaa(source, Status.CREATOR);
                break;
            case 7:
                Status state = (Status) zac.zaa(source, Status.CREATOR);
                GoogleSignInAccount account = (GoogleSignInAccount) zac.zaa(source, GoogleSignInAccount.CREATOR);
                break;
            case 8:
                // The result is unparcelled with SignInResultParcel.CREATOR and handed to the
                // subclass on the calling thread.
                this.onSignInResult((SignInResultParcel) zac.zaa(source, SignInResultParcel.CREATOR));
                break;
            case 9:
                TokenResponse token = (TokenResponse) zac.zaa(source, TokenResponse.CREATOR);
                break;
            // Any other code returns false and writes nothing to the reply.
            default:
                return false;
        }

        // Shared by all handled codes, so the reply always starts with a success marker before
        // true is returned.
        res.writeNoException();
        return true;
    }
}
