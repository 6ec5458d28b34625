/*
 * Holds a non-null Android Resources object as a ResourceProvider.
 */
package app.resources;

import android.content.res.Resources;

public class ResourceHolder implements ResourceProvider {

    public final Resources resources;

    public ResourceHolder(Resources resources) {
        // Failing fast here means the final field can never hold null.
        if (resources == null) {
            throw new NullPointerException();
        }
        this.resources = resources;
    }

}
