// Stand-in for the sign-in service's credential provider; no service is reached. It hands each
// answer that the service gave on to the app's callback.
package androidx.credentials.playservices;

import credentials.CredentialClearCallback;
import credentials.CredentialRequestCallback;

public final class CredentialProviderPlayServicesImpl {
    private CredentialProviderPlayServicesImpl() {
    }

    public static void onRequestSuccess(CredentialRequestCallback callback, Object result) {
        callback.onResult(result);
    }

    public static void onClearSuccess(CredentialClearCallback callback, Object result) {
        callback.onResult(result);
    }
}
