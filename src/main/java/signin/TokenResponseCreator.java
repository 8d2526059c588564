package signin;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public final class TokenResponseCreator implements Parcelable.Creator {
    public TokenResponseCreator() {
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Both fields default to null when absent, so a parcel without field 2 yields a failure
        // status.
        int end = c3.b_2.y(parcel);
        ArrayList<String> scopes = null;
        String token = null;

        while (parcel.dataPosition() < end) {
            int header = c3.b_2.r(parcel);
            switch (c3.b_2.l(header)) {
                case 1:
                    scopes = c3.b_2.h(parcel, header);
                    break;
                case 2:
                    token = c3.b_2.f(parcel, header);
                    break;
                default:
                    // Unrecognised fields are skipped so added fields on the sending side do not
                    // break reading.
                    c3.b_2.x(parcel, header);
            }
        }

        // Confirms the read position ended at the block end recorded above.
        c3.b_2.k(parcel, end);
        return new TokenResponse(scopes, token);
    }

    @Override
    public final Object[] newArray(int size) {
        return new TokenResponse[size];
    }
}
