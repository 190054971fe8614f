/*
 * Holds one url with value semantics: two covers are equal when their urls are equal or both null.
 */
package app.tvchannel;

import kotlin.jvm.internal.Intrinsics;

public final class Cover {

    public final String url;

    public Cover(String url) {
        this.url = url;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }

        if (!(other instanceof Cover)) {
            return false;
        }

        Cover that = (Cover) other;
        if (!Intrinsics.areEqual(this.url, that.url)) {
            return false;
        }

        return true;
    }

    @Override
    public final int hashCode() {
        // A null url hashes to 0, which stays consistent with equals treating two null urls as
        // equal.
        return (this.url != null ? this.url.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "Cover(url=" + this.url + ")";
    }
}
