/*
 * Holds four sets of labeled extra component values for the DM and CM filters, each either for the
 * whole filter or per stage. Each field is assigned once in the constructor and may be null.
 */
package valmetix;

public class AdditionalComponents {


    public final LabeledValues singleDmComponents;
    public final LabeledValues perStageDmComponents;
    public final LabeledValues singleCmComponents;
    public final LabeledValues perStageCmComponents;
    public AdditionalComponents(LabeledValues singleDmComp_,
            LabeledValues perStageDmComp_,
            LabeledValues singleCmComp_,
            LabeledValues perStageCmComp_) {
        singleDmComponents = singleDmComp_;
        perStageDmComponents = perStageDmComp_;
        singleCmComponents = singleCmComp_;
        perStageCmComponents = perStageCmComp_;
    }
}
