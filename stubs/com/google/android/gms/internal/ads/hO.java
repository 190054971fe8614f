// Stand-in for Flutter's message types under the name the app's code uses: a method call (its
// method name and arguments) and the reply to a message. Not the real library.
package com.google.android.gms.internal.ads;

import java.util.Map;

public class hO {
    /** The method name. */
    public final Object u;
    private final Object arguments;
    /** What the receiver replied. */
    public Object reply;

    public hO(Object method, Object arguments) {
        this.u = method;
        this.arguments = arguments;
    }

    /** The argument under the key, or null when there are no arguments. */
    public Object g(String key) {
        return arguments == null ? null : ((Map<?, ?>) arguments).get(key);
    }

    /** Replies to the message. */
    public void v(Object reply) {
        this.reply = reply;
    }
}
