// Stand-in for the androidx.tvprovider builders (not served), under the names the app's code uses.
package M0;

import android.content.ContentValues;

/** A channel's values. */
public class a_2 {
    public ContentValues a;
}
