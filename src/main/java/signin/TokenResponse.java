package signin;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;

import java.util.List;

/**
 * Token result whose status is success exactly when a token string is present, regardless of the
 * scope list.
 */
public final class TokenResponse extends c3.a_2 implements z2.j_2 {
    public static final Parcelable.Creator<TokenResponse> CREATOR = new TokenResponseCreator();

    private final List<String> scopes;

    private final String token;

    public TokenResponse(List<String> scopes, String token) {
        this.scopes = scopes;
        this.token = token;
    }

    @Override
    public final Status h() {
        return this.token != null ? Status.t : Status.x;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // Field 1 holds the scope list and field 2 the token; numbers must stay in step with the
        // creator.
        int start = c3.c_2.a(parcel);
        c3.c_2.s(parcel, 1, this.scopes, false);
        c3.c_2.q(parcel, 2, this.token, false);
        c3.c_2.b(parcel, start);
    }
}
