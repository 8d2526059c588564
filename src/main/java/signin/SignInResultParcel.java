/*
 * Carries a version code, a ConnectionResult and a zav value, written as safe-parcel fields 1 to
 * 3. SignInResultParcelCreator reads them back, and SignInCallbacksStub hands the rebuilt object
 * to onSignInResult. The getters return the stored references, with no copying.
 */
package signin;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.zav;

public final class SignInResultParcel extends AbstractSafeParcelable {
    public static final Parcelable.Creator<SignInResultParcel> CREATOR = new SignInResultParcelCreator();
    final int versionCode;

    /**
     * May be null when the parcel it was read from lacked field 2.
     */
    private final ConnectionResult connectionResult;
    private final zav resolveAccountResponse;

    SignInResultParcel(int versionCode, ConnectionResult connectionResult, zav resolveAccountResponse) {
        this.versionCode = versionCode;
        this.connectionResult = connectionResult;
        this.resolveAccountResponse = resolveAccountResponse;
    }

    public final ConnectionResult getConnectionResult() {
        return this.connectionResult;
    }

    /**
     * Returns null when field 3 was absent from the parcel.
     */
    public final zav getResolveAccountResponse() {
        return this.resolveAccountResponse;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, this.versionCode);
        // With writeNull false, null parcelables are skipped, so the reader ends up with null for
        // them again.
        SafeParcelWriter.writeParcelable(parcel, 2, this.connectionResult, flags, false);
        SafeParcelWriter.writeParcelable(parcel, 3, this.resolveAccountResponse, flags, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
