/*
 * Pairs labels with values by matching index, and both arrays are kept exactly as given.
 */
package valmetix;

public class LabeledValues {

    public final String[] labels;
    public final double[] values;

    public LabeledValues(String[] labels_, double[] values_) {
        labels = labels_;
        values = values_;
    }

}
