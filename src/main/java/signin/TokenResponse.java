/*
 * Holds a list of scope strings and a token, written as safe-parcel fields 1 and 2 and rebuilt by
 * TokenResponseCreator. As a Result, its status depends only on whether a token is present.
 */
package signin;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import java.util.List;

public final class TokenResponse extends AbstractSafeParcelable implements Result {
    public static final Parcelable.Creator<TokenResponse> CREATOR = new TokenResponseCreator();

    private final List<String> scopes;

    private final String token;

    public TokenResponse(List<String> scopes, String token) {
        this.scopes = scopes;
        this.token = token;
    }

    @Override
    public final Status getStatus() {
        // A null token gives RESULT_CANCELED; any non-null token gives RESULT_SUCCESS.
        return this.token != null ? Status.RESULT_SUCCESS : Status.RESULT_CANCELED;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        // Null scopes or a null token are omitted rather than written, because writeNull is false.
        SafeParcelWriter.writeStringList(parcel, 1, this.scopes, false);
        SafeParcelWriter.writeString(parcel, 2, this.token, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
