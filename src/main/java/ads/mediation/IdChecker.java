/*
 * Only rejects a null id; the context is accepted but not kept, and no other check is made.
 */
package ads.mediation;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

public class IdChecker {
    public IdChecker(Context context) {
    }

    public void validateId(String str) {
        if (str == null) {
            Intrinsics.checkParameterIsNotNull(str, "id");
            throw null;
        }
    }
}
