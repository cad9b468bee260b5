package com.mivorio.dev660614.app687678;

import android.content.Context;

/**
 * A screen's id is the number in its class name: Gallery109461 has id 109461. -1 where none.
 */
public final class AppIdProvider {
    private AppIdProvider() {
    }

    public static int getId(Context context) {
        String digits = context.getClass().getSimpleName().replaceAll("\\D", "");
        return digits.isEmpty() ? -1 : Integer.parseInt(digits);
    }
}
