// Stand-in for a callback type of the Flutter plug-ins that the app's code implements; not the real library.
package messaging;

import android.view.View;

/** Tells whether a view is one that is looked for. */
public interface ViewMatcher {
    boolean matches(View view);
}
