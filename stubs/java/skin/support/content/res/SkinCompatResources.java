package skin.support.content.res;

import android.content.Context;

/**
 * Replacement for the skin library's SkinCompatResources.getColor: with no skin loaded, the colour
 * comes from the context's own resources.
 */
public final class SkinCompatResources {
    private SkinCompatResources() {
    }

    @SuppressWarnings("deprecation")
    public static int getColor(Context context, int colorResId) {
        // Any loaded skin is ignored here, unlike the skin library, which returns the skin's
        // colour when one is loaded.
        return context.getResources().getColor(colorResId);
    }
}
