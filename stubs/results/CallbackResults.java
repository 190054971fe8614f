// Stand-in for a type of the WebView plug-in's bridge that the app's code uses; not the real library.
package results;

import app.bridge.WebKitError;

import java.util.function.Consumer;

/** Hands a failed call to Dart to its callback. */
public final class CallbackResults {
    private CallbackResults() {
    }

    public static void failWithError(Throwable error, String apiName, Consumer<Throwable> callback) {
        callback.accept(error);
    }

    public static void failWithCode(String code, String message, String details, String apiName, Consumer<Throwable> callback) {
        failWithError(new WebKitError(code, message, details), apiName, callback);
    }
}
