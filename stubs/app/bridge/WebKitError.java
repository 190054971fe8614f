// Stand-in for a type of the WebView plug-in's bridge that the app's code uses; not the real library.
package app.bridge;

/** An error with the code, message and details that Dart is told. */
public class WebKitError extends RuntimeException {
    public final String code;
    public final Object details;

    public WebKitError(String code, String message, Object details) {
        super(message);
        this.code = code;
        this.details = details;
    }
}
