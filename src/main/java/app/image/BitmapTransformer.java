/*
 * Declares a bitmap transformation paired with a string key.
 */
package app.image;

import android.graphics.Bitmap;

public interface BitmapTransformer {
    String getKey();

    Bitmap transform(Bitmap input);
}
