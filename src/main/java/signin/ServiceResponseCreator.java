package signin;

import android.os.Parcel;
import android.os.Parcelable;

import b3.i0_2;

public final class ServiceResponseCreator implements Parcelable.Creator {
    public ServiceResponseCreator() {
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Reads the block end; the loop consumes fields until that position.
        int end = c3.b_2.y(parcel);
        // A missing field 1 leaves the code at zero and a missing field 2 leaves the account null.
        int statusCode = 0;
        i0_2 resolveAccount = null;

        while (parcel.dataPosition() < end) {
            int header = c3.b_2.r(parcel);
            switch (c3.b_2.l(header)) {
                case 1:
                    statusCode = c3.b_2.t(parcel, header);
                    break;
                case 2:
                    resolveAccount = c3.b_2.e(parcel, header, i0_2.CREATOR);
                    break;
                default:
                    // Unknown field numbers are skipped without error.
                    c3.b_2.x(parcel, header);
            }
        }

        // Verifies the parcel position matches the block end before constructing.
        c3.b_2.k(parcel, end);
        return new ServiceResponse(statusCode, resolveAccount);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ServiceResponse[size];
    }
}
