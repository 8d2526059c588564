/*
 * Rebuilds a TokenResponse from a safe-parcel. It reads field 1 as a string list and field 2 as a
 * string, the same ids TokenResponse.writeToParcel uses.
 */
package signin;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.ArrayList;

public final class TokenResponseCreator implements Parcelable.Creator {
    public TokenResponseCreator() {
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        ArrayList<String> scopes = null;
        String token = null;

        // Absent fields stay null, so a parcel without field 2 yields a canceled response. Unknown
        // ids are skipped and repeated ids overwrite.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    scopes = SafeParcelReader.createStringList(parcel, header);
                    break;
                case 2:
                    token = SafeParcelReader.createString(parcel, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
            }
        }

        // Verifies the read position equals the end offset before building the object.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new TokenResponse(scopes, token);
    }

    @Override
    public final Object[] newArray(int size) {
        return new TokenResponse[size];
    }
}
