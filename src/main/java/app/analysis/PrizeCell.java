package app.analysis;

import android.graphics.Typeface;

/**
 * One header cell of the prize table: its text and how it is drawn.
 */
public class PrizeCell {
  private final String text;
  private final int color;
  private final Typeface typeface;
  private final int gravity;

  public PrizeCell(String text, int color, Typeface typeface, int gravity) {
    this.text = text;
    this.color = color;
    this.typeface = typeface;
    this.gravity = gravity;
  }

  public String getText() {
    return text;
  }

  public int getColor() {
    return color;
  }

  public Typeface getTypeface() {
    return typeface;
  }

  public int getGravity() {
    return gravity;
  }
}
