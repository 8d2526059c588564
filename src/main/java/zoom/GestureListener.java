/*
 * Callback that receives a view, its MotionEvent and the current viewport position as a PointF.
 */
package zoom;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

public interface GestureListener {

  void onGesture(
      View imageView,
      MotionEvent event,
      PointF currentViewportPosition
  );

}
