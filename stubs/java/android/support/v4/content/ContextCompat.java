package android.support.v4.content;

import android.content.Context;

/**
 * Replacement for ContextCompat.getColor, which support-v4 r7 lacks: reads the colour from the
 * context's resources.
 */
public final class ContextCompat {
    private ContextCompat() {
    }

    @SuppressWarnings("deprecation")
    public static int getColor(Context context, int colorResId) {
        // No theme is applied here, unlike ContextCompat, which uses the context's theme on API 23
        // and up.
        return context.getResources().getColor(colorResId);
    }
}
