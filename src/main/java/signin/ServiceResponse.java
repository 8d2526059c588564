package signin;

import android.os.Parcel;
import android.os.Parcelable;

import b3.i0_2;

/**
 * Request payload carrying a status code and an account to resolve; field 1 is the code, field 2
 * the account.
 */
public final class ServiceResponse extends c3.a_2 {
    public static final Parcelable.Creator<ServiceResponse> CREATOR = new ServiceResponseCreator();
    final int statusCode;
    final i0_2 resolveAccount;

    ServiceResponse(int statusCode, i0_2 resolveAccount) {
        this.statusCode = statusCode;
        this.resolveAccount = resolveAccount;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int start = c3.c_2.a(parcel);
        c3.c_2.k(parcel, 1, this.statusCode);
        c3.c_2.p(parcel, 2, this.resolveAccount, flags, false);
        c3.c_2.b(parcel, start);
    }
}
