// Stand-in for a type of the WebView plug-in's bridge that the app's code uses; not the real library.
package app.bridge;

import java.util.function.Consumer;

/** Holds the callback that a call to Dart answers. */
public class CallbackHolder {
    public final Consumer<Throwable> callback;

    public CallbackHolder(Consumer<Throwable> callback) {
        this.callback = callback;
    }
}
