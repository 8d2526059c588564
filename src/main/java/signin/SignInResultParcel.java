package signin;

import android.os.Parcel;
import android.os.Parcelable;

import b3.k0_2;

/**
 * Sign-in result holding a version, a connection result and a resolve-account response; either
 * object may be null when absent from the parcel.
 */
public final class SignInResultParcel extends c3.a_2 {
    public static final Parcelable.Creator<SignInResultParcel> CREATOR = new SignInResultParcelCreator();
    final int versionCode;

    private final y2.b_2 connectionResult;
    private final k0_2 resolveAccountResponse;

    SignInResultParcel(int versionCode, y2.b_2 connectionResult, k0_2 resolveAccountResponse) {
        this.versionCode = versionCode;
        this.connectionResult = connectionResult;
        this.resolveAccountResponse = resolveAccountResponse;
    }

    public final y2.b_2 getConnectionResult() {
        return this.connectionResult;
    }

    public final k0_2 getResolveAccountResponse() {
        return this.resolveAccountResponse;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // Field numbers 1 to 3 here must match the cases in the creator, or values land in the
        // wrong slot.
        int start = c3.c_2.a(parcel);
        c3.c_2.k(parcel, 1, this.versionCode);
        c3.c_2.p(parcel, 2, this.connectionResult, flags, false);
        c3.c_2.p(parcel, 3, this.resolveAccountResponse, flags, false);
        c3.c_2.b(parcel, start);
    }
}
