/*
 * Carries an int status code and a zat value across a Binder boundary in the safe-parcel format.
 * writeToParcel writes them as fields 1 and 2, and ServiceResponseCreator reads those same ids
 * back.
 */
package signin;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.zat;

public final class ServiceResponse extends AbstractSafeParcelable {
    /**
     * Static CREATOR that parcel readers use to rebuild instances.
     */
    public static final Parcelable.Creator<ServiceResponse> CREATOR = new ServiceResponseCreator();
    final int statusCode;
    final zat resolveAccount;

    ServiceResponse(int statusCode, zat resolveAccount) {
        this.statusCode = statusCode;
        this.resolveAccount = resolveAccount;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, this.statusCode);
        // writeNull false means a null resolveAccount is left out of the parcel, so the reader
        // keeps its null default.
        SafeParcelWriter.writeParcelable(parcel, 2, this.resolveAccount, flags, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
