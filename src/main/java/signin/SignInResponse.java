/*
 * Holds a version code, a status code and an optional Intent, written as safe-parcel fields 1 to 3
 * and rebuilt by SignInResponseCreator. As a Result, it derives its status from the status code
 * alone.
 */
package signin;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class SignInResponse extends AbstractSafeParcelable implements Result {
    public static final Parcelable.Creator<SignInResponse> CREATOR = new SignInResponseCreator();

    private int statusCode;
    private Intent resolution;

    /**
     * Defaults to version 2, status 0 and no resolution. A new instance therefore reports
     * RESULT_SUCCESS.
     */
    public SignInResponse() {
        this(2, 0, null);
    }

    SignInResponse(int versionCode, int statusCode, Intent resolution) {
        this.versionCode = versionCode;
        this.statusCode = statusCode;
        this.resolution = resolution;
    }

    final int versionCode;

    @Override
    public final Status getStatus() {
        // Only 0 maps to success; any other code, for example 4, yields RESULT_CANCELED.
        return this.statusCode == 0 ? Status.RESULT_SUCCESS : Status.RESULT_CANCELED;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, this.versionCode);
        SafeParcelWriter.writeInt(parcel, 2, this.statusCode);
        // A null resolution is omitted rather than written, and the reader then leaves it null.
        SafeParcelWriter.writeParcelable(parcel, 3, this.resolution, flags, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
