/*
 * Rebuilds a SignInResultParcel from a safe-parcel. Field 1 is read as the version code, field 2
 * as a ConnectionResult and field 3 through zav.CREATOR, the same ids
 * SignInResultParcel.writeToParcel uses. The constructor is package-private, so this creator is
 * how code outside the package gets instances.
 */
package signin;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.zav;

public final class SignInResultParcelCreator implements Parcelable.Creator {
    public SignInResultParcelCreator() {
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        ConnectionResult connectionResult = null;
        zav resolveAccountResponse = null;
        int versionCode = 0;

        // Loops over field headers until the end offset. Missing fields stay 0 or null, unknown
        // ids are skipped and repeated ids overwrite.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    versionCode = SafeParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    connectionResult = SafeParcelReader.createParcelable(parcel, header, ConnectionResult.CREATOR);
                    break;
                case 3:
                    resolveAccountResponse = SafeParcelReader.createParcelable(parcel, header, zav.CREATOR);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
            }
        }

        // Checks that the read position landed exactly on the object's end before constructing the
        // result.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new SignInResultParcel(versionCode, connectionResult, resolveAccountResponse);
    }

    @Override
    public final Object[] newArray(int size) {
        return new SignInResultParcel[size];
    }
}
