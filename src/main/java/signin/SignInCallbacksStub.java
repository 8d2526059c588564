package signin;

import android.os.Parcel;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

/**
 * Binder stub for the callback interface; the descriptor string must match the remote side exactly
 * or transactions are refused.
 */
public abstract class SignInCallbacksStub extends m3.b_2 implements SignInCallbacks {
    public SignInCallbacksStub() {
        super("com.google.android.gms.signin.internal.ISignInCallbacks");
    }

    @Override
    protected final boolean D2(int code, Parcel source, Parcel res, int like) {
        switch (code) {
            case 3:
                y2.b_2 status1 = m3.c_2.a(source, y2.b_2.CREATOR);
                SignInResponse response = m3.c_2.a(source, SignInResponse.CREATOR);
                break;
            case 4:
            case 6:
                Status status2 = m3.c_2.a(source, Status.CREATOR);
                break;
            case 7:
                Status state = m3.c_2.a(source, Status.CREATOR);
                GoogleSignInAccount account = m3.c_2.a(source, GoogleSignInAccount.CREATOR);
                break;
            case 8:
                this.onSignInResult(m3.c_2.a(source, SignInResultParcel.CREATOR));
                break;
            case 9:
                TokenResponse token = m3.c_2.a(source, TokenResponse.CREATOR);
                break;
            default:
                return false;
        }

        // Every handled code replies with an empty no-exception header so the caller's read
        // succeeds.
        res.writeNoException();
        return true;
    }
}
