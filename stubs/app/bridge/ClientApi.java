// Stand-in for a type of the WebView plug-in's bridge that the app's code uses; not the real library.
package app.bridge;

public class ClientApi {
    public final Registrar registrar;

    public ClientApi(Registrar registrar) {
        this.registrar = registrar;
    }
}
