/*
 * Copies six view ids from the app's generated R class into constants; the private constructor
 * keeps the class from being instantiated.
 */
package app;

import io.github.fensalio.pirate.R;

/**
 * View ids that holders and activities look up.
 */
public final class ResourceIds {
    public static final int title = R.id.title;
    public static final int subtitle = R.id.subtitle;
    public static final int switcher = R.id.switcher;
    public static final int description = R.id.description;
    public static final int cover = R.id.cover;
    public static final int container = R.id.container;

    private ResourceIds() {
    }
}
