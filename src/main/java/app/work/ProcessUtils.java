package app.work;

import android.app.Application;

public abstract class ProcessUtils {
    /**
     * Returns the name of the current process as the platform reports it; this call needs API
     * level 28 or later.
     */
    public static String currentProcessName() {
        String name = Application.getProcessName();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(name, "getProcessName(...)");
        return name;
    }
}
