package signin;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

public final class SignInResponseCreator implements Parcelable.Creator {
    public SignInResponseCreator() {
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Reads the block header and returns the end position; the loop must stop there so
        // trailing data is left for the caller.
        int end = c3.b_2.y(parcel);
        // Fields absent from the parcel keep these defaults: version 0, status 0, null resolution.
        int versionCode = 0;
        Intent resolution = null;
        int statusCode = 0;

        while (parcel.dataPosition() < end) {
            int header = c3.b_2.r(parcel);
            switch (c3.b_2.l(header)) {
                case 1:
                    versionCode = c3.b_2.t(parcel, header);
                    break;
                case 2:
                    statusCode = c3.b_2.t(parcel, header);
                    break;
                case 3:
                    resolution = c3.b_2.e(parcel, header, Intent.CREATOR);
                    break;
                default:
                    // Unknown field numbers are skipped rather than rejected, so newer senders
                    // with extra fields still parse.
                    c3.b_2.x(parcel, header);
                    break;
            }
        }

        // Checks that reading ended exactly at the block end before building the object.
        c3.b_2.k(parcel, end);
        return new SignInResponse(versionCode, statusCode, resolution);
    }

    @Override
    public final Object[] newArray(int size) {
        return new SignInResponse[size];
    }
}
