/*
 * Rebuilds a SignInResponse from a safe-parcel. Field 1 is read as the version, field 2 as the
 * status and field 3 as an Intent, matching SignInResponse.writeToParcel. Note that the version
 * defaults to 0 here, not to the 2 used by the public constructor.
 */
package signin;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class SignInResponseCreator implements Parcelable.Creator {
    public SignInResponseCreator() {
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        int versionCode = 0;
        Intent resolution = null;
        int statusCode = 0;

        // Reads headers until the end offset. Absent fields keep 0 or null, unknown ids are
        // skipped, and a later duplicate id replaces the earlier value.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    versionCode = SafeParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    statusCode = SafeParcelReader.readInt(parcel, header);
                    break;
                case 3:
                    resolution = SafeParcelReader.createParcelable(parcel, header, Intent.CREATOR);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }

        // Fails unless reading ended exactly at the offset taken from the object header.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new SignInResponse(versionCode, statusCode, resolution);
    }

    @Override
    public final Object[] newArray(int size) {
        return new SignInResponse[size];
    }
}
