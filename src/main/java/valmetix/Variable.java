/*
 * Holds one variable's bounds, its position index and a fixed flag; the index and flag are set
 * only by the constructor. Offsets start at zero until setOffsets is called. The minimum offset is
 * added to the minimum, while the maximum offset is combined with the maximum through reciprocals.
 */
package valmetix;

/**
 * Represents a variable/parameter with minimum and maximum values.
 */
public class Variable {
    private double min = 0.0, max = 0.0, minOffset = 0.0, maxOffset = 0.0;
    private int index;
    private boolean fixed;

    public Variable(int i, boolean fixed, double min, double max) {
        this.fixed = fixed;
        this.min = min;
        this.max = max;
        this.index = i;
    }

    public void setOffsets(double offsetMin, double offsetMax) {
        this.minOffset = offsetMin;
        this.maxOffset = offsetMax;
    }

    public double getMin() {
        return min;
    }

    public double getMax() {
        return max;
    }

    /**
     * The offset is simply added, so min 2.0 with minOffset 0.5 gives 2.5.
     */
    public double getEffectiveMin() {
        return min + minOffset;
    }

    // maximum combined in parallel with the offset; offset of zero means no offset
    public double getCombinedMax() {
        // Without this check, 1.0 / 0.0 would be infinite and the result would collapse to 0.
        if (this.maxOffset == 0.0)
            return max;
        // The result is always below both values when they are positive: max 10 with maxOffset 10
        // gives 1 / (0.1 + 0.1) = 5.
        return 1.0 / (1.0 / max + 1.0 / maxOffset);
    }

    public boolean isFixed() {
        return fixed;
    }

    public boolean isVariable() {
        return !fixed;
    }

    public int getIndex() {
        return index;
    }

    public double getMinOffset() {
        return minOffset;
    }

    public double getMaxOffset() {
        return maxOffset;
    }

    public void setMin(double min) {
        this.min = min;
    }

    public void setMax(double max) {
        this.max = max;
    }

}
