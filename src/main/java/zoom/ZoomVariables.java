/*
 * Value object holding a scale, a focus point and an ImageView scale type. No method changes the
 * fields after construction. equals compares the three floats with Float.compare and the scale
 * type by identity. hashCode folds the same four values together, so equal instances always hash
 * alike. toString prints all four values.
 */
package zoom;

import android.widget.ImageView;

public final class ZoomVariables {
    private float scale;
    private float focusX;
    private float focusY;
    private ImageView.ScaleType scaleType;

    public ZoomVariables(float scale, float focusX, float focusY, ImageView.ScaleType scaleType) {
        this.scale = scale;
        this.focusX = focusX;
        this.focusY = focusY;
        this.scaleType = scaleType;
    }

    public final float getFocusX() {
        return this.focusX;
    }

    public final float getFocusY() {
        return this.focusY;
    }

    public final float getScale() {
        return this.scale;
    }

    public final ImageView.ScaleType getScaleType() {
        return this.scaleType;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof ZoomVariables)) {
            return false;
        } else {
            ZoomVariables variables = (ZoomVariables) other;
            // Float.compare treats NaN as equal to NaN and separates 0.0f from -0.0f, unlike ==.
            // This agrees with the floatToIntBits values hashCode uses.
            if (Float.compare(this.scale, variables.scale) != 0) {
                return false;
            } else if (Float.compare(this.focusX, variables.focusX) != 0) {
                return false;
            } else if (Float.compare(this.focusY, variables.focusY) != 0) {
                return false;
            } else {
                // Scale types are enum constants, so == is value equality, and two null scale
                // types compare equal.
                return this.scaleType == variables.scaleType;
            }
        }
    }

    @Override
    public int hashCode() {
        // Computes ((scale*31 + focusX)*31 + focusY)*31 + typeHash over the raw float bits, with
        // int overflow wrapping silently. For example, a scale, focus point and type of 0f, 0f, 0f
        // and null give 0.
        int result = Float.floatToIntBits(this.scale);
        result = ((result * 31 + Float.floatToIntBits(this.focusX)) * 31 + Float.floatToIntBits(this.focusY)) * 31;
        ImageView.ScaleType type = this.scaleType;
        int typeHash;
        // A null scale type contributes 0, matching equals, which treats two nulls as equal.
        if (type != null) {
            typeHash = type.hashCode();
        } else {
            typeHash = 0;
        }

        return result + typeHash;
    }

    @Override
    public String toString() {
        return "ZoomVariables(scale=" + this.scale + ", focusX=" + this.focusX + ", focusY=" + this.focusY + ", scaleType=" + this.scaleType + ")";
    }
}
