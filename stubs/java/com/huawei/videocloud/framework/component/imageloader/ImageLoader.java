package com.huawei.videocloud.framework.component.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

/**
 * Stand-in for the host's image loader: shows the placeholder, then, on the main looper, the
 * picture when the url names a local file (a file: URL or a path) that decodes. Other urls keep
 * the placeholder.
 */
public final class ImageLoader {
    private static final ImageLoader INSTANCE = new ImageLoader();

    private ImageLoader() {
    }

    public static ImageLoader getImageLoader() {
        return INSTANCE;
    }

    public void loadImage(final ImageView view, String url, int placeholderResId) {
        view.setImageResource(placeholderResId);
        String path = localPath(url);
        if (path == null) {
            return;
        }
        final Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap != null) {
            new Handler(Looper.getMainLooper()).post(() -> view.setImageBitmap(bitmap));
        }
    }

    private static String localPath(String url) {
        if (url == null || url.isEmpty()) {
            return null;
        }
        if (url.startsWith("file://")) {
            return url.substring("file://".length());
        }
        if (url.startsWith("file:")) {
            return url.substring("file:".length());
        }
        return url.contains("://") ? null : url;
    }
}
