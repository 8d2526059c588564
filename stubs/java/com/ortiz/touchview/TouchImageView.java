// Stand-in for TouchImageView (com.github.MikeOrtiz:TouchImageView): a small zoomable ImageView. The
// zoom is the scale of the image's own pixels (1 = natural size), kept within the min and max zoom; the
// image is panned through its matrix, kept inside the view (centred on an axis where it is smaller).
// A pinch zooms and a one-finger drag pans; a touch listener set by the app is called as well.
package com.ortiz.touchview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Zoom 1 is the image's natural size here, unlike TouchImageView, where 1 fits the image to the
 * view.
 */
public class TouchImageView extends AppCompatImageView {
    private final Matrix matrix = new Matrix();
    private float zoom = 1, minZoom = 1, maxZoom = 3;
    private float transX, transY;
    private float lastX, lastY;
    private ScaleGestureDetector scaleDetector;
    private View.OnTouchListener userTouchListener;

    /**
     * TouchImageView also has a constructor taking only a Context; this stub has none.
     */
    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomAbout(zoom * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        super.setOnTouchListener(this::handleTouch);
    }

    public float getCurrentZoom() {
        return zoom;
    }

    public void setMinZoom(float minZoom) {
        this.minZoom = minZoom;
    }

    public void setMaxZoom(float maxZoom) {
        this.maxZoom = maxZoom;
    }

    /** Zooms about the view's centre, within the min and max zoom. */
    public void setZoom(float scale) {
        zoomAbout(scale, getWidth() / 2f, getHeight() / 2f);
    }

    /** Moves the image so that the point (focusX, focusY), in fractions of the image, is at the view's centre. */
    public void setScrollPosition(float focusX, float focusY) {
        Drawable drawable = getDrawable();
        if (drawable == null) return;
        transX = getWidth() / 2f - focusX * drawable.getIntrinsicWidth() * zoom;
        transY = getHeight() / 2f - focusY * drawable.getIntrinsicHeight() * zoom;
        applyMatrix();
    }

    @Override
    public void setOnTouchListener(View.OnTouchListener listener) {
        userTouchListener = listener;
    }

    private void zoomAbout(float scale, float focusX, float focusY) {
        float newZoom = Math.max(minZoom, Math.min(maxZoom, scale));
        // The image point under the focus stays under it.
        transX = focusX - (focusX - transX) * newZoom / zoom;
        transY = focusY - (focusY - transY) * newZoom / zoom;
        zoom = newZoom;
        applyMatrix();
    }

    private static float clamp(float trans, float content, float view) {
        if (content <= view) return (view - content) / 2;
        return Math.max(view - content, Math.min(0, trans));
    }

    private void applyMatrix() {
        Drawable drawable = getDrawable();
        if (drawable != null) {
            transX = clamp(transX, drawable.getIntrinsicWidth() * zoom, getWidth());
            transY = clamp(transY, drawable.getIntrinsicHeight() * zoom, getHeight());
        }
        matrix.setScale(zoom, zoom);
        matrix.postTranslate(transX, transY);
        setImageMatrix(matrix);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        applyMatrix();
    }

    @SuppressLint("ClickableViewAccessibility")
    private boolean handleTouch(View v, MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!scaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    transX += event.getX() - lastX;
                    transY += event.getY() - lastY;
                    applyMatrix();
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Follow the finger that stays down.
                int index = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(index);
                lastY = event.getY(index);
                break;
        }
        if (userTouchListener != null) userTouchListener.onTouch(v, event);
        return true;
    }
}
