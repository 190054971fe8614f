// Stand-in for a layout type that the app's code uses; not the real library.
package ui;

/** A view that hosts a layout. */
public interface LayoutHost {
}
