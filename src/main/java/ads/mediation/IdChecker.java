package ads.mediation;

import android.content.Context;

public class IdChecker {
    public IdChecker(Context context) {
    }

    public void validateId(String str) {
        if (str == null) {
            j.m.c.g_2.e("id");
            throw null;
        }
    }
}
