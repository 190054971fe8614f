// Stand-in for a type of the WebView plug-in's bridge that the app's code uses; not the real library.
package app.bridge;

/** Holds the registry shared by the bridge's APIs. */
public class Registrar {
    public final InstanceRegistry instanceManager;

    public Registrar(InstanceRegistry instanceManager) {
        this.instanceManager = instanceManager;
    }
}
