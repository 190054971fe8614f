// Stand-in for the androidx.tvprovider builders (not served), under the names the app's code uses.
package M0;

import android.content.ContentValues;

/** A preview program's values. */
public class b_2 {
    public final ContentValues a = new ContentValues();
}
