/*
 * Rebuilds a ServiceResponse from a safe-parcel. It reads each field header up to the object's end
 * and maps field 1 to the status code and field 2 to the zat value. This mirrors the ids that
 * ServiceResponse.writeToParcel uses.
 */
package signin;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.zat;

public final class ServiceResponseCreator implements Parcelable.Creator {
    public ServiceResponseCreator() {
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        int statusCode = 0;
        zat resolveAccount = null;

        // Fields may come in any order. A missing field keeps its default of 0 or null, an unknown
        // id is skipped, and a repeated id overwrites the earlier value.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    statusCode = SafeParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    resolveAccount = SafeParcelReader.createParcelable(parcel, header, zat.CREATOR);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
            }
        }

        // Confirms reading stopped exactly at the end offset taken from the header before the
        // object is built.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new ServiceResponse(statusCode, resolveAccount);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ServiceResponse[size];
    }
}
