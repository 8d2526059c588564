/*
 * Declares the success and failure notifications of an image load.
 */
package app.image;

public interface ImageLoadCallback {
    void onComplete();

    void onError(Exception error);
}
