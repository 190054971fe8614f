// Stand-in for a sign-in service callback type that the app's code uses; not the real library.
package credentials;

/** Receives the answer to a credential request. */
public interface CredentialRequestCallback {
    void onResult(Object result);
}
