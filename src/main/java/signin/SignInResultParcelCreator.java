package signin;

import android.os.Parcel;
import android.os.Parcelable;

import b3.k0_2;

public final class SignInResultParcelCreator implements Parcelable.Creator {
    public SignInResultParcelCreator() {
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Obtains the block end that bounds the field loop below.
        int end = c3.b_2.y(parcel);
        y2.b_2 connectionResult = null;
        k0_2 resolveAccountResponse = null;
        // Defaults apply for any field not present: version 0, both objects null.
        int versionCode = 0;

        while (parcel.dataPosition() < end) {
            int header = c3.b_2.r(parcel);
            switch (c3.b_2.l(header)) {
                case 1:
                    versionCode = c3.b_2.t(parcel, header);
                    break;
                case 2:
                    connectionResult = c3.b_2.e(parcel, header, y2.b_2.CREATOR);
                    break;
                case 3:
                    resolveAccountResponse = c3.b_2.e(parcel, header, k0_2.CREATOR);
                    break;
                default:
                    // Unknown fields are skipped so unfamiliar senders still parse.
                    c3.b_2.x(parcel, header);
            }
        }

        // Checks the position reached the recorded end before building the result.
        c3.b_2.k(parcel, end);
        return new SignInResultParcel(versionCode, connectionResult, resolveAccountResponse);
    }

    @Override
    public final Object[] newArray(int size) {
        return new SignInResultParcel[size];
    }
}
