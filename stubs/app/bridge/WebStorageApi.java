// Stand-in for a type of the WebView plug-in's bridge that the app's code uses; not the real library.
package app.bridge;

public class WebStorageApi {
    public final Registrar registrar;

    public WebStorageApi(Registrar registrar) {
        this.registrar = registrar;
    }
}
