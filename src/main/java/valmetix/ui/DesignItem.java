/*
 * Pairs one filter design with a list of Pareto designs and gives a one-line text summary through
 * toString, formatting its numbers with the owner frame's numberFormat.
 */
package valmetix.ui;

import valmetix.FilterDesign;
import java.util.List;

class DesignItem
{
    DesignItem(MainFrame mainframe, FilterDesign filterdesign, List list)
    {
        owner = mainframe;
        design = filterdesign;
        // The list is stored as given, so later changes by the caller show through getParetoDesigns.
        paretoDesigns = list;
    }

    FilterDesign getDesign()
    {
        return design;
    }

    List getParetoDesigns()
    {
        return paretoDesigns;
    }

    @Override
    public String toString()
    {
        String s = design.getStageCount() + " Stages - ";
        String s1 = s + "Losses: " + owner.numberFormat.format(design.getLosses()) + " W; ";
        // Volume is scaled by 1000 before formatting, so a getVolume of 0.0025 is printed as 2.5
        // with the L suffix.
        return s1 + "Volume: " + owner.numberFormat.format(design.getVolume() * 1000D) + " L";
    }

    private final FilterDesign design;
    private final List paretoDesigns;
    final MainFrame owner;
}
