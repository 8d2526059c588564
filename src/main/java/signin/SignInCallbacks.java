/*
 * Declares the single callback through which a sign-in result is delivered. As an IInterface it
 * can be implemented by a Binder-backed class such as SignInCallbacksStub.
 */
package signin;

import android.os.IInterface;

public interface SignInCallbacks extends IInterface {
    void onSignInResult(SignInResultParcel signInResultParcel);
}
