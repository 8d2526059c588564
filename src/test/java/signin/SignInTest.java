/*
 * Tests the sign-in Parcelable and Binder types. Each Parcelable is written, read back with its
 * CREATOR and written again to the same bytes, and its status is checked against its code or
 * token. DefaultSignInCallbacks is driven through transact to show that code 8 dispatches
 * onSignInResult and code 2 does not. SignInServiceProxy is pointed at a local Binder that records
 * what transaction 12 carries.
 */
package signin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.content.Intent;
import android.os.Binder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.internal.zat;
import com.google.android.gms.internal.base.zac;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    /** Writes, reads back with the creator, and checks that the copy writes the same bytes. */
    @SuppressWarnings("unchecked")
    private static <T> T roundTrip(Parcelable in, Parcelable.Creator<?> creator) {
        Parcel p = Parcel.obtain();
        // Writing the copy back and comparing the bytes catches a field that is read but not
        // written, or read in another order.
        in.writeToParcel(p, 0);
        byte[] written = p.marshall();
        // Rewinds so that the creator reads from the start of what was written.
        p.setDataPosition(0);
        T out = (T) creator.createFromParcel(p);
        Parcel q = Parcel.obtain();
        ((Parcelable) out).writeToParcel(q, 0);
        assertArrayEquals(written, q.marshall());
        return out;
    }

    @Test
    public void parcelsRoundTripAndStatusFollowsCodeOrToken() {
        assertTrue(((Result) roundTrip(new SignInResponse(), SignInResponse.CREATOR)).getStatus().isSuccess());
        // A response built with 2, 5 and an intent comes back with a cancelled status, while the
        // default one is a success.
        assertTrue(((Result) roundTrip(new SignInResponse(2, 5, new Intent("retry")), SignInResponse.CREATOR))
                .getStatus().isCanceled());
        List<String> scopes = Arrays.asList("email", "profile");
        assertTrue(((Result) roundTrip(new TokenResponse(scopes, "tok"), TokenResponse.CREATOR)).getStatus().isSuccess());
        // A null token gives a cancelled status and a non-null one gives success.
        assertTrue(((Result) roundTrip(new TokenResponse(scopes, null), TokenResponse.CREATOR)).getStatus().isCanceled());
        SignInResultParcel result = roundTrip(new SignInResultParcel(1, new ConnectionResult(4), null),
                SignInResultParcel.CREATOR);
        assertEquals(4, result.getConnectionResult().getErrorCode());
        // The Account and zat sit inside the ServiceResponse, so they are covered by the byte
        // comparison too.
        ServiceResponse request = roundTrip(new ServiceResponse(7, new zat(new Account("a@b.c", "com.google"), 2, null)),
                ServiceResponse.CREATOR);
        assertEquals(7, request.statusCode);
    }

    @Test
    public void callbackStubDispatchesCode8() throws Exception {
        List<SignInResultParcel> got = new ArrayList<>();
        DefaultSignInCallbacks callbacks = new DefaultSignInCallbacks() {
            @Override
            public void onSignInResult(SignInResultParcel r) {
                got.add(r);
            }
        };
        Parcel data = Parcel.obtain();
        // The data starts with the callbacks' interface token, followed by what zac.zac writes for
        // the result.
        data.writeInterfaceToken("com.google.android.gms.signin.internal.ISignInCallbacks");
        zac.zac(data, new SignInResultParcel(1, new ConnectionResult(4), null));
        Parcel reply = Parcel.obtain();
        // Code 8 is handled: transact returns true, and readException throws if the reply carries
        // an exception.
        assertTrue(callbacks.transact(8, data, reply, 0));
        reply.readException();
        assertEquals(4, got.get(0).getConnectionResult().getErrorCode());
        // Code 2 returns false and calls nothing, so the list still holds one result.
        assertFalse(callbacks.transact(2, data, reply, 0));
        assertEquals(1, got.size());
    }

    @Test
    public void proxySendsRequestAndCallbacksAsTransaction12() throws Exception {
        List<Object> seen = new ArrayList<>();
        Binder service = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                // enforceInterface throws unless the proxy wrote the service's interface token
                // first.
                data.enforceInterface("com.google.android.gms.signin.internal.ISignInService");
                seen.add(code);
                // The request is read before the callback binder, so the proxy must write them in
                // that order.
                seen.add(((ServiceResponse) zac.zaa(data, ServiceResponse.CREATOR)).statusCode);
                seen.add(data.readStrongBinder());
                reply.writeNoException();
                return true;
            }
        };
        DefaultSignInCallbacks callbacks = new DefaultSignInCallbacks();
        new SignInServiceProxy(service).sendSignInRequest(new ServiceResponse(7, null), callbacks);
        assertEquals(Arrays.asList(12, 7), seen.subList(0, 2));
        // The binder is local, so readStrongBinder gives back the very same callbacks object.
        assertSame(callbacks, seen.get(2));
    }
}
