/*
 * Returns the current process name from Application.getProcessName, throwing through the Kotlin
 * null check if it is null.
 */
package app.work;

import android.app.Application;

import kotlin.jvm.internal.Intrinsics;

public abstract class ProcessUtils {
    public static String currentProcessName() {
        String name = Application.getProcessName();
        Intrinsics.checkNotNullExpressionValue(name, "getProcessName(...)");
        return name;
    }
}
