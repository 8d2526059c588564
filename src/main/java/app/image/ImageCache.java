/*
 * Declares a string-keyed bitmap cache with size and maximum-size queries.
 */
package app.image;

import android.graphics.Bitmap;

public interface ImageCache {
    Bitmap get(String key);

    int getMaxSize();

    void put(String key, Bitmap bitmap);

    int size();
}
