// Stand-in for the sign-in service's credential provider; no service is reached. It hands each
// answer that the service gave on to the app's callback.
package androidx.credentials.playservices;

import credentials.CredentialClearCallback;
import credentials.CredentialRequestCallback;

public final class CredentialProviderPlayServicesImpl {
    private CredentialProviderPlayServicesImpl() {
    }

    public static void $r8$lambda$wNyRQU4FRR3qZkFIXqBcIQRWXcc(CredentialRequestCallback callback, Object result) {
        callback.onResult(result);
    }

    public static void $r8$lambda$NQbSk4pvJcM237tlhW3qXRMIF0Y(CredentialClearCallback callback, Object result) {
        callback.onResult(result);
    }
}
