package app.analysis;

/**
 * Font style setting. The constant's name is what AppPrefs stores under "FONT_STYLE".
 */
public enum FontStyle {
  Small,
  Medium,
  Large,
  xLarge;

  /**
   * The style's label, which is its stored name, e.g. "Large".
   */
  public String getName() {
    return name();
  }
}
