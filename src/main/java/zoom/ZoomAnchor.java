/*
 * Lists three anchor positions: center, top-left and bottom-right.
 */
package zoom;

public enum ZoomAnchor {
  CENTER,
  TOP_LEFT,
  BOTTOM_RIGHT
}
