/*
 * Concrete SignInCallbacksStub whose result handler ignores the result it is given.
 */
package signin;

public class DefaultSignInCallbacks extends SignInCallbacksStub {
    @Override
    public void onSignInResult(SignInResultParcel signInResultParcel) {
    }
}
