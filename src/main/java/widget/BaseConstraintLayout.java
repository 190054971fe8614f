package widget;

import ui.LayoutHost;

import android.content.Context;
import androidx.constraintlayout.widget.ConstraintLayout;

public abstract class BaseConstraintLayout extends ConstraintLayout implements LayoutHost {
    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
    }

    protected BaseConstraintLayout(Context context) {
        // Passes null for the attributes, so the view is built on its context with no XML
        // attributes.
        super(context, null);
    }
}
