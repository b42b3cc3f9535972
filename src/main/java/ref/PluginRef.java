/*
 * Gives callers the plugin's current activity on demand rather than a stored one.
 */
package ref;

import android.app.Activity;

/** Supplies the activity the plugin is attached to, read at each call. */
public interface PluginRef {
    Activity get();
}
