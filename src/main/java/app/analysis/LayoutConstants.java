/*
 * Holds the reference width of 390 as a boxed Integer constant.
 */
package app.analysis;

public final class LayoutConstants {
    public static final Integer REFERENCE_WIDTH = 390;
}
