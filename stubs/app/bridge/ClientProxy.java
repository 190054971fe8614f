// Stand-in for a type of the WebView plug-in's bridge that the app's code uses; not the real library.
package app.bridge;

/** The native side of a web view client, created for its API. */
public class ClientProxy {
    public final ClientApi api;

    public ClientProxy(ClientApi api) {
        this.api = api;
    }
}
