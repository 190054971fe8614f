// Stand-in for a sign-in service callback type that the app's code uses; not the real library.
package credentials;

/** Receives the answer to a request that clears the credential state. */
public interface CredentialClearCallback {
    void onResult(Object result);
}
