/*
 * Represents one candidate multi-stage three-phase EMI filter and scores it. The filter is built
 * from DM and CM inductors and capacitors, one of each per stage. After the component losses are
 * computed, computeTotals sums losses and volumes with reserve factors, and setWeights supplies
 * the output power and the objective weights. getEfficiency, getPowerDensity, getObjective and
 * compareTo then read those totals. A design carries either its own stage variable grid or a base
 * design, whose grid and additional component settings feed the tables and reports. Stage indices
 * in the public accessors are one-based.
 */
package valmetix;

import gecko.geckomagnetics.Inductor;

import java.text.DecimalFormat;
import java.util.List;

public class FilterDesign implements Comparable {

    /**
     * Per-stage variable grid. buildComponentTable reads it only when there is no base design,
     * using column 0 for the DM values and column 1 for the CM values.
     */
    private Variable[][] stages;
    private DesignCandidate baseDesign;
    /**
     * Set by whichever constructor is used: it is true only with the base-design constructor,
     * which leaves stages null, and the other constructor leaves baseDesign null.
     */
    private boolean hasBaseDesign;
    private int stageCount;
    private Inductor[] dmInductors;
    private Inductor[] cmInductors;
    private Capacitor[] dmCapacitors;
    private Capacitor[] cmCapacitors;
    /**
     * Per-stage arrays filled by computeTotals. Each entry holds the stage's inductor value plus
     * that of its capacitor.
     */
    private double[] dmInductorLosses;
    private double[] cmInductorLosses;
    private double[] dmInductorVolumes;
    private double[] cmInductorVolumes;
    private double totalLosses;
    private double totalVolume;
    private double outputPower;
    /**
     * Scales power density in getObjective so that it can be weighed against efficiency.
     */
    private double weightFactor;
    /**
     * Weight given to efficiency in getObjective; one minus this value weights power density.
     */
    private double optimizationGoal;
    /**
     * One list per stage, with index 0 holding stage 1.
     */
    private List[] dmStageData;
    private List[] cmStageData;
    private final DecimalFormat dfLosses = new DecimalFormat("####0.0#");
    private final DecimalFormat dfVolume = new DecimalFormat("####0.0####");
    private final DecimalFormat dfEfficiency = new DecimalFormat("0.000##");
    private final DecimalFormat dfPd = new DecimalFormat("##0.0##");

    /**
     * Copies each list into a typed array, so an element of another type throws ClassCastException
     * here. computeTotals and the reports index these arrays by stage, so each list should have
     * stageCount entries.
     */
    public FilterDesign(int stageCount_, Variable[][] stages_,
            List dmInductors_, List dmCapacitors_,
            List cmInductors_, List cmCapacitors_) {
        this.stageCount = stageCount_;
        this.stages = stages_;
        this.hasBaseDesign = false;
        dmInductors = new Inductor[dmInductors_.size()];
        for (int i = 0; i < dmInductors.length; i++) {
            dmInductors[i] = (Inductor) dmInductors_.get(i);
        }
        cmInductors = new Inductor[cmInductors_.size()];
        for (int i = 0; i < cmInductors.length; i++) {
            cmInductors[i] = (Inductor) cmInductors_.get(i);
        }
        dmCapacitors = new Capacitor[dmCapacitors_.size()];
        for (int i = 0; i < dmCapacitors.length; i++) {
            dmCapacitors[i] = (Capacitor) dmCapacitors_.get(i);
        }
        cmCapacitors = new Capacitor[cmCapacitors_.size()];
        for (int i = 0; i < cmCapacitors.length; i++) {
            cmCapacitors[i] = (Capacitor) cmCapacitors_.get(i);
        }
    }

    /**
     * Same copying as the other constructor, but the stage settings come from baseDesign and
     * stages stays null.
     */
    public FilterDesign(DesignCandidate baseDesign_, int stageCount_,
            List dmInductors_, List dmCapacitors_,
            List cmInductors_, List cmCapacitors_) {
        this.stageCount = stageCount_;
        this.baseDesign = baseDesign_;
        this.hasBaseDesign = true;
        dmInductors = new Inductor[dmInductors_.size()];
        for (int i = 0; i < dmInductors.length; i++) {
            dmInductors[i] = (Inductor) dmInductors_.get(i);
        }
        cmInductors = new Inductor[cmInductors_.size()];
        for (int i = 0; i < cmInductors.length; i++) {
            cmInductors[i] = (Inductor) cmInductors_.get(i);
        }
        dmCapacitors = new Capacitor[dmCapacitors_.size()];
        for (int i = 0; i < dmCapacitors.length; i++) {
            dmCapacitors[i] = (Capacitor) dmCapacitors_.get(i);
        }
        cmCapacitors = new Capacitor[cmCapacitors_.size()];
        for (int i = 0; i < cmCapacitors.length; i++) {
            cmCapacitors[i] = (Capacitor) cmCapacitors_.get(i);
        }
    }

    /**
     * alpha becomes the optimization goal, outputPower feeds both efficiency and power density,
     * and W_ is the power-density scale.
     */
    public void setWeights(double alpha, double outputPower_, double W_) {
        this.optimizationGoal = alpha;
        outputPower = outputPower_;
        weightFactor = W_;
    }

    public void setOutputPower(double powerOut) {
        this.outputPower = powerOut;
    }

    /**
     * For example, 10 kW output and 100 W losses give 10000/10100 ≈ 0.990. Zero power with zero
     * losses gives NaN.
     */
    public double getEfficiency() {
        return outputPower / (outputPower + this.totalLosses);
    }

    /**
     * Result is in W/m^3, since totalVolume is in m^3. Before computeTotals the volume is zero,
     * which gives infinity, or NaN when the power is also zero.
     */
    public double getPowerDensity() {
        return (this.outputPower / (this.totalVolume));
    }

    /**
     * For example, a goal of 0.5, efficiency 0.99, power density 5e6 W/m^3 and weightFactor 1e7
     * give 0.495 + 0.25 = 0.745.
     */
    public double getObjective() {
        return optimizationGoal * getEfficiency() + (1 - optimizationGoal) * (getPowerDensity() / weightFactor);
    }

    public double getVolume() {
        return totalVolume;
    }

    public double getLosses() {
        return totalLosses;
    }

    /**
     * Must run after component losses are computed, since it only reads stored values. The
     * per-stage arrays have stageCount entries, so a component list longer than stageCount throws
     * ArrayIndexOutOfBoundsException.
     */
    public void computeTotals(double vReserve, double vReserveBase, double LReserveBase) {
        double tempLosses = 0;
        double tempVolume = 0;
        this.dmInductorLosses = new double[this.stageCount];
        this.cmInductorLosses = new double[this.stageCount];
        this.dmInductorVolumes = new double[this.stageCount];
        this.cmInductorVolumes = new double[this.stageCount];
        for (int i = 0; i < this.dmInductors.length; i++) {
            // DM parts are counted three times, once per phase, whereas each CM part counts once.
            this.dmInductorLosses[i] = 3 * this.dmInductors[i].getTotalLosses();
            this.dmInductorVolumes[i] = 3 * this.dmInductors[i].calculateBoxedVolume();
            tempLosses += this.dmInductorLosses[i];
            tempVolume += this.dmInductorVolumes[i];
        }
        for (int i = 0; i < this.dmCapacitors.length; i++) {
            tempLosses += 3 * dmCapacitors[i].getLosses();
            tempVolume += 3 * dmCapacitors[i].getVolume();
            // The stage i capacitor is added to the stage i entry, so each per-stage figure covers
            // the inductor and the capacitor together.
            this.dmInductorLosses[i] += 3 * dmCapacitors[i].getLosses();
            this.dmInductorVolumes[i] += 3 * dmCapacitors[i].getVolume();
        }
        for (int i = 0; i < cmInductors.length; i++) {
            cmInductorLosses[i] = cmInductors[i].getTotalLosses();
            cmInductorVolumes[i] = cmInductors[i].calculateBoxedVolume();
            tempLosses += cmInductorLosses[i];
            tempVolume += cmInductorVolumes[i];
        }
        for (int i = 0; i < cmCapacitors.length; i++) {
            tempLosses += cmCapacitors[i].getLosses();
            tempVolume += cmCapacitors[i].getVolume();
            cmInductorLosses[i] += cmCapacitors[i].getLosses();
            cmInductorVolumes[i] += cmCapacitors[i].getVolume();
        }
        // With a base design, the losses get the base reserve and the volume gets both reserves:
        // 10 W and 1 L with LReserveBase 0.1, vReserveBase 0.2 and vReserve 0.1 give 11 W and 1.32
        // L. Without a base design only vReserve applies, giving 10 W and 1.1 L.
        if (hasBaseDesign) {
            this.totalLosses = tempLosses * (1 + LReserveBase);
            this.totalVolume = tempVolume * (1 + vReserveBase) * (1 + vReserve);
        } else {
            this.totalLosses = tempLosses;
            this.totalVolume = tempVolume * (1 + vReserve);
        }
    }

    /**
     * Takes the first stageCount elements of DM, each being one stage's list; a shorter list
     * throws IndexOutOfBoundsException.
     */
    public void setDmStageData(List DM) {
        this.dmStageData = new List[this.stageCount];
        for (int i = 0; i < dmStageData.length; i++) {
            dmStageData[i] = (List) DM.get(i);
        }
    }

    public void setCmStageData(List CM) {
        this.cmStageData = new List[this.stageCount];
        for (int i = 0; i < cmStageData.length; i++) {
            cmStageData[i] = (List) CM.get(i);
        }
    }

    /**
     * stageNum is one-based, and an out-of-range number returns null. setDmStageData must have
     * been called first, or the array is null.
     */
    public List getDmStageData(int stageNum) {
        if ((stageNum >= 1) && (stageNum <= dmStageData.length)) {
            return dmStageData[stageNum - 1];
        } else {
            return null;
        }
    }

    public List getCmStageData(int stageNum) {
        if ((stageNum >= 1) && (stageNum <= cmStageData.length)) {
            return cmStageData[stageNum - 1];
        } else {
            return null;
        }
    }

    public void setOptimizationGoal(double val) {
        optimizationGoal = val;
    }

    // Orders designs by total losses; differences below 0.5 W fall back to the sign.
    @Override
    public int compareTo(Object o) {
        // For example, 13.0 W against 10.0 W returns 3, while 10.2 W against 10.0 W rounds 0.2 to
        // 0 and returns 1. Ascending sorts therefore put the lowest-loss design first. An argument
        // that is not a FilterDesign throws ClassCastException.
        FilterDesign fd = (FilterDesign) o;
        double e1 = getLosses();
        double e2 = fd.getLosses();
        if (e1 == e2) {
            return 0;
        }
        double difE = (e1 - e2);
        int iRound = (int)Math.round(difE);
        if(iRound!=0){
            return iRound;
        } else if (difE < 0) {
            return -1;
        } else if (difE > 0) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public String toString() {
        // Plain-text report listing each stage's four components in order. It expects every
        // component array to hold at least stageCount entries.
        String c, cs;
        cs = "*****";
        c = "Three-phase EMI Filter (DM & CM):\n";
        c += "Optimization Goal: " + this.optimizationGoal + "\n";
        c += "Number of stages: " + this.stageCount + "\n";
        c += "\nTOTAL FILTER LOSSES: " + getLosses() + " W\n";
        c += "FILTER EFFICIENCY: " + getEfficiency() + "\n";
        c += "TOTAL FILTER VOLUME: " + getVolume() + " m^3\n";
        c += "FILTER POWER DENSITY: " + getPowerDensity() + " W/(m^3)";
        c += "\nComponents:\n";
        for (int i = 1; i <= this.stageCount; i++) {
            c = c + cs + " Stage " + i + " " + cs + "\n";

            c = c + "\nLDM" + i + "\n";
            c = c + dmInductors[i - 1].toString() + "\n";

            c = c + "\nCDM" + i + "\n";
            c = c + dmCapacitors[i - 1].describeDetailed() + "\n";

            c = c + "\nLCM" + i + "\n";
            c = c + cmInductors[i - 1].toString() + "\n";

            c = c + "\nCCM" + i + "\n";
            c = c + cmCapacitors[i - 1].describeDetailed() + "\n";
        }
        return c;
    }

    public String formatReport() {
        // Report with <br> separators. Volume is shown in litres (m^3 × 1E3) and power density in
        // kW/L (W/m^3 ÷ 1E6), so 5e6 W/m^3 shows as 5.0 kW/L.
        String c;
        c = "Stages: " + this.stageCount;
        c = c + "<br>Losses: " + dfLosses.format(getLosses()) + " W";
        c = c + "<br>Volume: " + dfVolume.format(getVolume() * 1E3) + " L";
        for (int i = 1; i <= this.stageCount; i++) {
            c = c + "<br>LDM" + i + " = " + this.formatInductance(dmInductors[i - 1].getInductance()) + ", "
                    + "CDM" + i + " = " + this.formatCapacitance(dmCapacitors[i - 1].getCapacitance());
            c = c + "<br>LCM" + i + " = " + formatInductance(cmInductors[i - 1].getInductance()) + ", "
                    + "CCM" + i + " = " + formatCapacitance(cmCapacitors[i - 1].getCapacitance());
        }
        c = c + "<br>" + "\u03B7" + " = " + dfEfficiency.format(getEfficiency());
        c = c + "<br>" + "\u03C1" + " = " + dfPd.format(getPowerDensity() / 1E6) + "kW/L";
        return c;
    }

    public double getCmInductorLosses(int lNum) {
        return cmInductors[lNum - 1].getTotalLosses();
    }

    public double getCmCapacitorLosses(int cNum) {
        return cmCapacitors[cNum - 1].getLosses();
    }

    public double getDmInductorLosses(int lNum) {
        // DM losses and volumes are tripled here, as in computeTotals, whereas the CM getters
        // return single values; all these getters take one-based indices.
        return 3 * dmInductors[lNum - 1].getTotalLosses();
    }

    public double getDmCapacitorLosses(int cNum) {
        return 3 * dmCapacitors[cNum - 1].getLosses();
    }

    public double getDmCapacitorVolume(int cNum) {
        return 3 * dmCapacitors[cNum - 1].getVolume();
    }

    public double getCmInductorVolume(int lNum) {
        return cmInductors[lNum - 1].calculateBoxedVolume();
    }

    public double getCmCapacitorVolume(int cNum) {
        return cmCapacitors[cNum - 1].getVolume();
    }

    public double getDmInductorVolume(int lNum) {
        return 3 * dmInductors[lNum - 1].calculateBoxedVolume();
    }

    /**
     * Switches from H to mH to µH while the value is at most 1. For example 2.2e-4 H becomes 0.22
     * and then 220, giving "220.0 µH".
     */
    private String formatInductance(double _ind) {
        DecimalFormat dfL = new DecimalFormat("###0.0###");
        String r;
        if (_ind <= 1) {
            _ind *= 1000;
            if (_ind <= 1) {
                _ind *= 1000;
                r = dfL.format(_ind) + " \u00B5H";
            } else {
                r = dfL.format(_ind) + " mH";
            }
        } else {
            r = dfL.format(_ind) + " H";
        }
        return r;
    }

    private String formatInductanceShort(double _ind) {
        // The short variants use ASCII "uH"/"uF" and up to two optional decimals, so 220 µH prints
        // as "220 uH".
        DecimalFormat dfL = new DecimalFormat("###0.##");
        String r;
        if (_ind <= 1) {
            _ind *= 1000;
            if (_ind <= 1) {
                _ind *= 1000;
                r = dfL.format(_ind) + " uH";
            } else {
                r = dfL.format(_ind) + " mH";
            }
        } else {
            r = dfL.format(_ind) + " H";
        }
        return r;
    }

    private String formatCapacitance(double _cap) {
        DecimalFormat df = new DecimalFormat("###0.0#");
        String r;
        if (_cap <= 1) {
            _cap *= 1000;
            if (_cap <= 1) {
                _cap *= 1000;
                if (_cap <= 1) {
                    _cap *= 1000;
                    r = df.format(_cap) + " nF";
                } else {
                    r = df.format(_cap) + " \u00B5F";
                }
            } else {
                r = df.format(_cap) + " mF";
            }
        } else {
            r = df.format(_cap) + " F";
        }
        return r;
    }

    private String formatCapacitanceShort(double _cap) {
        DecimalFormat dfC = new DecimalFormat("###0.##");
        String r;
        if (_cap <= 1) {
            _cap *= 1000;
            if (_cap <= 1) {
                _cap *= 1000;
                if (_cap <= 1) {
                    _cap *= 1000;
                    r = dfC.format(_cap) + " nF";
                } else {
                    r = dfC.format(_cap) + " uF";
                }
            } else {
                r = dfC.format(_cap) + " mF";
            }
        } else {
            r = dfC.format(_cap) + " F";
        }
        return r;
    }

    public int getStageCount() {
        return this.stageCount;
    }

    public Inductor getCmInductor(int n) {
        return this.cmInductors[n - 1];
    }

    public Capacitor getCmCapacitor(int n) {
        return this.cmCapacitors[n - 1];
    }

    public Inductor getDmInductor(int n) {
        return this.dmInductors[n - 1];
    }

    public Capacitor getDmCapacitor(int n) {
        return this.dmCapacitors[n - 1];
    }

    public double getOutputPower() {
        return this.outputPower;
    }

    public double getOptimizationGoal() {
        return this.optimizationGoal;
    }

    /**
     * Returns four label/value pairs per stage: LDMk, CDMk, LCMk and CCMk. Values come from the
     * base design's grid when there is one, otherwise from stages. The inductance is the minimum
     * and the capacitance the maximum of the same grid entry.
     */
    public String[][][] buildComponentTable() {
        String[][][] r = new String[this.stageCount][4][2];
        Variable[][] _s;
        if (this.hasBaseDesign) {
            _s = this.baseDesign.variableGrid;
        } else {
            _s = stages;
        }
        for (int k = 0; k < r.length; k++) {
            String ldm = this.formatInductanceShort(_s[k][0].getMin());
            String cdm = this.formatCapacitanceShort(_s[k][0].getMax());
            String lcm = this.formatInductanceShort(_s[k][1].getMin());
            String ccm = this.formatCapacitanceShort(_s[k][1].getMax());
            r[k][0] = new String[]{"LDM" + (k + 1) + "", ldm};
            r[k][1] = new String[]{"CDM" + (k + 1) + "", cdm};
            r[k][2] = new String[]{"LCM" + (k + 1) + "", lcm};
            r[k][3] = new String[]{"CCM" + (k + 1) + "", ccm};
        }
        return r;
    }

    public boolean hasBaseDesign() {
        return this.hasBaseDesign;
    }

    public String[][] getPerStageDmComponents() {
        // Reads baseDesign.settings directly, so a base design is required. A null set yields an
        // empty table. Otherwise each label is paired by index with SweepParameter.formatValue of
        // its value, so values must be at least as long as labels.
        LabeledValues lv = this.baseDesign.settings.perStageDmComponents;
        if (lv == null) {
            return new String[0][0];
        }
        String[][] s = new String[lv.labels.length][2];
        for (int i = 0; i < s.length; i++) {
            s[i][0] = lv.labels[i];
            s[i][1] = SweepParameter.formatValue(lv.values[i]);
        }
        return s;
    }

    public String[][] getPerStageCmComponents() {
        LabeledValues lv = this.baseDesign.settings.perStageCmComponents;
        if (lv == null) {
            return new String[0][0];
        }
        String[][] s = new String[lv.labels.length][2];
        for (int i = 0; i < s.length; i++) {
            s[i][0] = lv.labels[i];
            s[i][1] = SweepParameter.formatValue(lv.values[i]);
        }
        return s;
    }

    public String[][] getSingleDmComponents() {
        LabeledValues lv = this.baseDesign.settings.singleDmComponents;
        if (lv == null) {
            return new String[0][0];
        }
        String[][] s = new String[lv.labels.length][2];
        for (int i = 0; i < s.length; i++) {
            s[i][0] = lv.labels[i];
            s[i][1] = SweepParameter.formatValue(lv.values[i]);
        }
        return s;
    }

    public String[][] getSingleCmComponents() {
        LabeledValues lv = this.baseDesign.settings.singleCmComponents;
        if (lv == null) {
            return new String[0][0];
        }
        String[][] s = new String[lv.labels.length][2];
        for (int i = 0; i < s.length; i++) {
            s[i][0] = lv.labels[i];
            s[i][1] = SweepParameter.formatValue(lv.values[i]);
        }
        return s;
    }

    public String describeAdditionalComponents() {
        // Returns null when there is no base design. Otherwise it returns a unit note followed by
        // one block per non-empty set, with one entry per line and each block closed by a line of
        // asterisks.
        String c = null;
        if (this.hasBaseDesign) {
            c = "Resistors are in Ohms, Capacitors in Farads, and Inductors in Henries.\n\n";
            String cs = "*******************************************************************\n";
            String[][] list = this.getSingleDmComponents();
            if (list.length > 0) {
                c += "Single DM Filter Additional Components:\n";
                for (String[] s : list) {
                    c += "\n" + s[0] + " = " + s[1];
                }
                c += "\n" + cs;
            }
            list = this.getPerStageDmComponents();
            if (list.length > 0) {
                c += "Per-Stage DM Filter Additional Components:\n";
                for (String[] s : list) {
                    c += "\n" + s[0] + " = " + s[1];
                }
                c += "\n" + cs;
            }
            list = this.getSingleCmComponents();
            if (list.length > 0) {
                c += "Single CM Filter Additional Components:\n";
                for (String[] s : list) {
                    c += "\n" + s[0] + " = " + s[1];
                }
                c += "\n" + cs;
            }
            list = this.getPerStageCmComponents();
            if (list.length > 0) {
                c += "Per-Stage CM Filter Additional Components:\n";
                for (String[] s : list) {
                    c += "\n" + s[0] + " = " + s[1];
                }
                c += "\n" + cs;
            }
        }
        return c;
    }
}
