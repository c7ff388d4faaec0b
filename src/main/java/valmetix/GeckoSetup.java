package valmetix;

import gecko.GeckoRemoteObject;
import gecko.geckomagnetics.Waveform;

/**
 * Writes component values into a GeckoCIRCUITS circuit through the remote object and reads result
 * signals back. Per-stage names come from templates in which every lowercase n is replaced by the
 * 1-based stage number, so they must match the circuit's labels exactly.
 */
public class GeckoSetup {

    /**
     * Sets the simulation time step and end time.
     *
     * @param Gecko remote object
     * @param tstep Simulation time step
     * @param tEnd Simulation end time
     */
    public void applyTiming(GeckoRemoteObject Gecko, double tstep, double tEnd) {
        Gecko.set_Tend(tEnd);
        Gecko.set_dt(tstep);
    }

    /**
     * Sets the amplitude and frequency of the three AC voltage sources.
     *
     * @param Gecko remote object
     * @param VLL_RMS RMS voltage of the sources
     * @param f Frequency in Hz
     */
    public void setInverterSources(GeckoRemoteObject Gecko, double VLL_RMS, double f) {

        // Thevenin equivalent voltage source
        double VLL_Amplitude = Math.sqrt(2.0) * VLL_RMS;

        // All three sources get the same amplitude and frequency
        Gecko.setParameter("U.1", "uMAX", VLL_Amplitude);
        // uMAX takes the peak value, which is the RMS value times the square root of 2; for
        // example, 400 V RMS gives about 565.7 V.
        Gecko.setParameter("U.2", "uMAX", VLL_Amplitude);
        Gecko.setParameter("U.3", "uMAX", VLL_Amplitude);

        Gecko.setParameter("U.1", "f", f);
        Gecko.setParameter("U.2", "f", f);
        Gecko.setParameter("U.3", "f", f);
    }

    /**
     * Sets the filter parameters for the three phase filter.
     *
     * @param Gecko remote object
     * @param L ground branch leakage inductance (line-line inductance / 2)
     * @param Cg ground branch parasitic capacitance
     * @param Ceq line-line equivalent parasitic capacitance
     */
    public void setFilterComponents(GeckoRemoteObject Gecko, double L, double Cg, double Ceq) {

        // Inductor of the half value used as ground branch leakage inductance
        Gecko.setParameter("Lo/2", "L", L);
        // Ground branch equivalent parasitic capacitance
        Gecko.setParameter("C.g", "C", Cg);
        // Line-line equivalent parasitic capacitance
        Gecko.setParameter("C.eq", "C", Ceq);
    }

    /**
     * Sets the file names for all three input signals.
     *
     * @param Gecko remote object
     * @param FileName1 file name for signal 1
     * @param FileName2 file name for signal 2
     * @param FileName3 file name for signal 3
     */
    public void setSignalFileNames(GeckoRemoteObject Gecko, String FileName1, String FileName2, String FileName3) {

        Gecko.doOperation("SIGNAL.1", "setFileName", FileName1);
        Gecko.doOperation("SIGNAL.2", "setFileName", FileName2);
        Gecko.doOperation("SIGNAL.3", "setFileName", FileName3);
    }

    /**
     * Sets one file name (signal 1).
     *
     * @param Gecko remote object
     * @param FileName file name for signal 1
     */
    public void setSignalFileName(GeckoRemoteObject Gecko, String FileName) {

        // Only SIGNAL.1 changes. SIGNAL.2 and SIGNAL.3 keep the file names they already had.
        Gecko.doOperation("SIGNAL.1", "setFileName", FileName);
    }

    /**
     * Sets the common-mode filter parameters for all stages. The common mode
     * branch is a T-type structure.
     *
     * @param Gecko remote object
     * @param CMBranch Common-mode branches for all stages.
     * @param stages Number of stages.
     */
    public void setCommonModeBranches(GeckoRemoteObject Gecko, Variable[][] CMBranch, int stages) {

        // Column 1 of each CMBranch row is read as the common-mode segment, so CMBranch needs at
        // least stages rows with two or more entries each. The segment's min and max are the
        // branch inductance and capacitance. Its max and min offsets are the T3 capacitance and
        // inductance.
        String LCMn, CCMn, LDMn3, C3DMn, Parameter;
        Variable CMLC;

        // String.replace swaps every lowercase n, so stage 2 gives LCM2, CCM2, LDM2/3 and 3CDM2. A
        // template with a second lowercase n would also be changed.
        for (int intStage = 1; intStage <= stages; intStage++) {

            // Common-mode branch inductor names for all stages
            LCMn = "LCMn".replace("n", Integer.toString(intStage));

            // Common-mode branch capacitor names for all stages
            CCMn = "CCMn".replace("n", Integer.toString(intStage));

            // Common-mode T3 structure T3 inductor names for all stages
            LDMn3 = "LDMn/3".replace("n", Integer.toString(intStage));

            // Common-mode T3 structure T3 capacitor names for all stages
            C3DMn = "3CDMn".replace("n", Integer.toString(intStage));

            // Common-mode branch values for this stage
            CMLC = CMBranch[intStage - 1][1];
            // Only variable segments are written. Other stages keep the values already in the
            // circuit.
            if (!CMLC.isVariable()) {
                continue;
            }

            // Common-mode branch inductor for all stages
            double LCM = CMLC.getMin();
            // Common-mode branch capacitor for all stages
            double CCM = CMLC.getMax();
            // Common-mode branch T3 capacitor for all stages
            double Cr = CMLC.getMaxOffset();
            // Common-mode branch T3 inductor for all stages
            double Lr = CMLC.getMinOffset();

            // Common-mode inductor setting
            Parameter = "L";
            Gecko.setParameter(LCMn, Parameter, LCM);

            // Common-mode capacitor setting
            Parameter = "C";
            Gecko.setParameter(CCMn, Parameter, CCM);

            // Common-mode T3 capacitor setting
            if (Cr > 0) {
                // The T3 capacitor is enabled before its capacitance is set, and only when Cr is
                // positive.
                Parameter = "enabled";
                Gecko.setParameter(C3DMn, Parameter, 1.0);
                Parameter = "C";
                Gecko.setParameter(C3DMn, Parameter, Cr);
            } else {
                // For a zero or negative Cr, enabled is set to 2.0. Any exception is ignored, so
                // the inductor setting and the later stages still run.
                try {
                    Parameter = "enabled";
                    Gecko.setParameter(C3DMn, Parameter, 2.0);
                } catch (Exception e) {
                }

            }

            // Common-mode T3 inductor setting
            if (Lr > 0) {
                Parameter = "L";
                Gecko.setParameter(LDMn3, Parameter, Lr);
            } else {
                // A zero or negative Lr is still written as the inductance, and any exception is
                // ignored. This inductor has no enabled switch here.
                try {
                    Parameter = "L";
                    Gecko.setParameter(LDMn3, Parameter, Lr);
                } catch (Exception e) {
                }

            }

        }

    }

    /**
     * Sets the common-mode T3 structure impedance and the additional
     * common-mode components of the design candidate in the simulator.
     *
     * @param Gecko remote object
     * @param candidate Design candidate.
     * @param stages Number of stages.
     */
    public void applyParameters(GeckoRemoteObject Gecko, DesignCandidate candidate, int stages) {

        // The T3 branches are written first and the extra components after them, so an extra
        // component that shares a label with a branch part ends up with the extra value.
        // candidate.settings must not be null. Either list may be null and is then
        // skipped. values is read by the index of labels, so it needs at least as many entries.
        String Label;
        // Apply Common mode T3 parameters first
        setCommonModeBranches(Gecko, candidate.variableGrid, stages);
        // Handle any additional parameters (if any) that must be set
        AdditionalComponents comp = candidate.settings;
        LabeledValues singleStageItemsCM = comp.singleCmComponents;
        LabeledValues multiStageItemsCM = comp.perStageCmComponents;
        // Handle first any single/stage independent items
        if (singleStageItemsCM != null) {
            for (int intPar = 0; intPar < singleStageItemsCM.labels.length; intPar++) {
                Label = singleStageItemsCM.labels[intPar];
                double value = singleStageItemsCM.values[intPar];
                setComponentValue(Gecko, Label, value);
            }
        }
        // Apply any parameters that differ from stage to stage
        if (multiStageItemsCM != null) {
            for (int intStage = 1; intStage <= stages; intStage++) {
                for (int intPar = 0; intPar < multiStageItemsCM.labels.length; intPar++) {
                    // The stage number is appended to the label; for example, RCM at stage 2
                    // becomes RCM2. Every stage gets the same value.
                    Label = multiStageItemsCM.labels[intPar] + intStage;
                    double value = multiStageItemsCM.values[intPar];
                    setComponentValue(Gecko, Label, value);
                }
            }
        }
    }

    // Helper function to simplify setting passive component parameters:
    // tries R, then C, then L.
    private void setComponentValue(GeckoRemoteObject Gecko, String label, double value) {
        // The first parameter name the simulator accepts wins, so a component that takes R never
        // gets C or L. A RuntimeException is thrown only when all three fail. It carries the three
        // messages, one per line, without chaining the original exceptions.
        try {
            Gecko.setParameter(label, "R", value);
        } catch (Exception excResistance) {
            try {
                Gecko.setParameter(label, "C", value);
            } catch (Exception excCapacitor) {
                try {
                    Gecko.setParameter(label, "L", value);
                } catch (Exception excInductor) {
                    throw new RuntimeException(excResistance.getMessage() + "\n" + excCapacitor.getMessage() + "\n" + excInductor.getMessage());
                }
            }
        }
    }

    /**
     * Sets the differential-mode filter parameters for all stages. The
     * differential mode branch is a double pi type structure.
     *
     * @param Gecko remote object.
     * @param DMBranch Differential-mode branches for all stages.
     * @param leakageInductances Leakage inductances of the CM chokes, the series inductances per
     * stage, or null for the default value
     * @param stages Number of stages.
     */
    public void setDifferentialBranches(GeckoRemoteObject Gecko, Variable[][] DMBranch, double[] leakageInductances, int stages) {

        // Column 0 of each DMBranch row is the differential-mode segment. Its min is written as
        // the inductance and its max as the capacitance of phases a, b and c alike.
        String LDMna, CDMna, LDMnb, CDMnb, LDMnc, CDMnc, LsCMna, LsCMnb, LsCMnc, Parameter;
        double LDM, CDM, LsCM;
        Variable DMLC;

        // Stage 1 gives LDM1a, CDM1a, LDM1b, CDM1b, LDM1c, CDM1c and LsCM1a to LsCM1c.
        for (int intStage = 1; intStage <= stages; intStage++) {

            // Differential-mode branch LC names for all stages
            LDMna = "LDMna".replace("n", Integer.toString(intStage));
            CDMna = "CDMna".replace("n", Integer.toString(intStage));

            LDMnb = "LDMnb".replace("n", Integer.toString(intStage));
            CDMnb = "CDMnb".replace("n", Integer.toString(intStage));

            LDMnc = "LDMnc".replace("n", Integer.toString(intStage));
            CDMnc = "CDMnc".replace("n", Integer.toString(intStage));

            // Differential-mode branch L1 inductor-damping resistors series connection names for all stages
            LsCMna = "LsCMna".replace("n", Integer.toString(intStage));
            LsCMnb = "LsCMnb".replace("n", Integer.toString(intStage));
            LsCMnc = "LsCMnc".replace("n", Integer.toString(intStage));

            // Differential-mode branch inductor and capacitor values for this stage
            DMLC = DMBranch[intStage - 1][0];

            // Unlike the common-mode method, this test is isFixed. Stages that fail it keep their
            // current circuit values.
            if (!DMLC.isFixed()) {
                continue;
            }

            // Differential-mode branch inductor for all stages
            LDM = DMLC.getMin();
            // Differential-mode branch capacitor for all stages
            CDM = DMLC.getMax();
            // Differential-mode branch L1 inductor
            if (leakageInductances != null) {
                // When given, the array needs at least stages entries, and each entry is written
                // as an inductance. The null default of 1e-9 is positive, so in that case the
                // series branches are always enabled.
                LsCM = leakageInductances[intStage - 1];
            } else {
                LsCM = 1e-9;
            }

            // Differential-mode inductor and capacitor settings
            Parameter = "L";
            Gecko.setParameter(LDMna, Parameter, LDM);
            Parameter = "C";
            Gecko.setParameter(CDMna, Parameter, CDM);
            Parameter = "L";
            Gecko.setParameter(LDMnb, Parameter, LDM);
            Parameter = "C";
            Gecko.setParameter(CDMnb, Parameter, CDM);
            Parameter = "L";
            Gecko.setParameter(LDMnc, Parameter, LDM);
            Parameter = "C";
            Gecko.setParameter(CDMnc, Parameter, CDM);

            // Series inductor setting
            if (LsCM > 0) {

                // Each series branch is enabled before its inductance is set.
                Parameter = "enabled";
                Gecko.setParameter(LsCMna, Parameter, 1.0);
                Gecko.setParameter(LsCMnb, Parameter, 1.0);
                Gecko.setParameter(LsCMnc, Parameter, 1.0);
                Parameter = "L";
                Gecko.setParameter(LsCMna, Parameter, LsCM);
                Gecko.setParameter(LsCMnb, Parameter, LsCM);
                Gecko.setParameter(LsCMnc, Parameter, LsCM);
            } else {
                // A zero or negative entry sets enabled to 2.0 on all three phases, and any
                // exception is ignored. If the first call fails, the other two are not attempted.
                try {
                    Parameter = "enabled";
                    Gecko.setParameter(LsCMna, Parameter, 2.0);
                    Gecko.setParameter(LsCMnb, Parameter, 2.0);
                    Gecko.setParameter(LsCMnc, Parameter, 2.0);
                } catch (Exception e) {
                }

            }

        }
    }

    /**
     * Sets the differential-mode pi structure impedance and the additional
     * differential-mode components of the design candidate in the simulator.
     *
     * @param Gecko remote object
     * @param candidate design candidate.
     * @param leakageInductances Leakage inductances of the CM chokes, the series inductances per
     * stage, or null for the default value
     * @param stages number of stages.
     */
    public void applyDistributedParameters(GeckoRemoteObject Gecko, DesignCandidate candidate, double[] leakageInductances, int stages) {

        String Label;
        // Apply differential mode pi parameters first
        setDifferentialBranches(Gecko, candidate.variableGrid, leakageInductances, stages);
        // Handle any additional parameters (if any) that must be set
        AdditionalComponents comp = candidate.settings;
        LabeledValues singleStageItemsDM = comp.singleDmComponents;
        LabeledValues multiStageItemsDM = comp.perStageDmComponents;

        if (singleStageItemsDM != null) {
            for (int intPar = 0; intPar < singleStageItemsDM.labels.length; intPar++) {
                Label = singleStageItemsDM.labels[intPar];
                double value = singleStageItemsDM.values[intPar];
                setComponentValue(Gecko, Label, value);
            }
        }
        // Apply any parameters that differ from stage to stage
        if (multiStageItemsDM != null) {
            for (int intStage = 1; intStage <= stages; intStage++) {
                for (int intPar = 0; intPar < multiStageItemsDM.labels.length; intPar++) {
                    Label = multiStageItemsDM.labels[intPar] + intStage;
                    double value = multiStageItemsDM.values[intPar];
                    setComponentValue(Gecko, Label, value);
                }
            }
        }
    }

    /**
     * Collects the differential mode currents of all stages and returns the as
     * a wave form objects.
     *
     * @param Gecko remote object
     * @param startSignal Start recording point in time.
     * @param endSignal End recording point in time.
     * @param stages Number of stages.
     * @return Waveform objects containing time domain results from
     * GeckoCIRCUITS.
     */
    public Waveform[] getInductorCurrentWaveforms(GeckoRemoteObject Gecko, double startSignal, double endSignal, int stages) {

        // One waveform per stage, at index stage-1, taken from ILDM plus the stage number between
        // startSignal and endSignal. Zero stages gives an empty array, and a negative count throws
        // NegativeArraySizeException.
        Waveform[] wfs = new Waveform[stages];
        String FileName;

        for (int intStage = 1; intStage <= stages; intStage++) {

            // get waveform names
            FileName = "ILDMn".replace("n", Integer.toString(intStage));
            // Download time data
            double[] time = Gecko.getTimeArray(FileName, startSignal, endSignal, 0);
            // Download current data
            float[] data = Gecko.getSignalData(FileName, startSignal, endSignal, 0);
            // Set waveform data
            wfs[intStage - 1] = new Waveform(FileName, time, data);

        }
        return wfs;
    }

    /**
     * Collects the differential mode inductor voltages for all stages and
     * returns the as a wave form objects.
     *
     * @param Gecko remote object
     * @param startSignal Start recording point in time.
     * @param endSignal End recording point in time.
     * @param stages Number of stages.
     * @return Waveform objects containing time domain results from
     * GeckoCIRCUITS.
     */
    public Waveform[] getInductorVoltageWaveforms(GeckoRemoteObject Gecko, double startSignal, double endSignal, int stages) {

        // Same layout as the inductor currents, read from VLDM plus the stage number.
        Waveform[] wfs = new Waveform[stages];
        String FileName;

        for (int intStage = 1; intStage <= stages; intStage++) {

            // get waveform names
            FileName = "VLDMn".replace("n", Integer.toString(intStage));
            // Download time data
            double[] time = Gecko.getTimeArray(FileName, startSignal, endSignal, 0);
            // Download voltage data
            float[] data = Gecko.getSignalData(FileName, startSignal, endSignal, 0);
            // Set waveform data
            wfs[intStage - 1] = new Waveform(FileName, time, data);

        }
        return wfs;
    }

    /**
     * Collects the common mode currents of the rectance for all stages and
     * returns the as a wave form objects.
     *
     * @param Gecko remote object
     * @param startSignal Start recording point in time.
     * @param endSignal End recording point in time.
     * @param stages Number of stages.
     * @return Waveform objects containing time domain results from
     * GeckoCIRCUITS.
     */
    public Waveform[] getCmInductorCurrentWaveforms(GeckoRemoteObject Gecko, double startSignal, double endSignal, int stages) {

        // Same layout as the inductor currents, read from ILCM plus the stage number.
        Waveform[] wfs = new Waveform[stages];
        String FileName;

        for (int intStage = 1; intStage <= stages; intStage++) {

            // get waveform names
            FileName = "ILCMn".replace("n", Integer.toString(intStage));
            // Download time data
            double[] time = Gecko.getTimeArray(FileName, startSignal, endSignal, 0);
            // Download current data
            float[] data = Gecko.getSignalData(FileName, startSignal, endSignal, 0);
            // Set waveform data
            wfs[intStage - 1] = new Waveform(FileName, time, data);

        }
        return wfs;
    }

    /**
     * Collects the common-mode voltages of the rectance for all stages and
     * returns the as a wave form objects.
     *
     * @param Gecko remote object
     * @param startSignal Start recording point in time.
     * @param endSignal End recording point in time.
     * @param stages Number of stages.
     * @return Waveform objects containing time domain results from
     * GeckoCIRCUITS.
     */
    public Waveform[] getCmInductorVoltageWaveforms(GeckoRemoteObject Gecko, double startSignal, double endSignal, int stages) {

        // Same layout as the inductor currents, read from VLCM plus the stage number.
        Waveform[] wfs = new Waveform[stages];
        String FileName;

        for (int intStage = 1; intStage <= stages; intStage++) {

            // get waveform names
            FileName = "VLCMn".replace("n", Integer.toString(intStage));
            // Download time data
            double[] time = Gecko.getTimeArray(FileName, startSignal, endSignal, 0);
            // Download voltage data
            float[] data = Gecko.getSignalData(FileName, startSignal, endSignal, 0);
            // Set waveform data
            wfs[intStage - 1] = new Waveform(FileName, time, data);

        }
        return wfs;
    }

    /**
     * Collects the currents of the series branch for all stages and returns
     * the as a wave form objects.
     *
     * @param Gecko remote object
     * @param startSignal Start recording point in time.
     * @param endSignal End recording point in time.
     * @param stages Number of stages.
     * @return Waveform objects containing time domain results from
     * GeckoCIRCUITS.
     */
    public Waveform[] getSeriesInductorCurrentWaveforms(GeckoRemoteObject Gecko, double startSignal, double endSignal, int stages) {

        // Same layout as the inductor currents, read from ILsCM plus the stage number.
        Waveform[] wfs = new Waveform[stages];
        String FileName;

        for (int intStage = 1; intStage <= stages; intStage++) {

            // get waveform names
            FileName = "ILsCMn".replace("n", Integer.toString(intStage));
            // Download time data
            double[] time = Gecko.getTimeArray(FileName, startSignal, endSignal, 0);
            // Download current data
            float[] data = Gecko.getSignalData(FileName, startSignal, endSignal, 0);
            // Set waveform data
            wfs[intStage - 1] = new Waveform(FileName, time, data);

        }
        return wfs;
    }

    /**
     * Collects the voltages of the series branch for all stages and returns
     * the as a wave form objects.
     *
     * @param Gecko remote object
     * @param startSignal Start recording point in time.
     * @param endSignal End recording point in time.
     * @param stages Number of stages.
     * @return Waveform objects containing time domain results from
     * GeckoCIRCUITS.
     */
    public Waveform[] getSeriesInductorVoltageWaveforms(GeckoRemoteObject Gecko, double startSignal, double endSignal, int stages) {

        // Same layout as the inductor currents, read from VLsCM plus the stage number.
        Waveform[] wfs = new Waveform[stages];
        String FileName;

        for (int intStage = 1; intStage <= stages; intStage++) {

            // get waveform names
            FileName = "VLsCMn".replace("n", Integer.toString(intStage));
            // Download time data
            double[] time = Gecko.getTimeArray(FileName, startSignal, endSignal, 0);
            // Download voltage data
            float[] data = Gecko.getSignalData(FileName, startSignal, endSignal, 0);
            // Set waveform data
            wfs[intStage - 1] = new Waveform(FileName, time, data);

        }
        return wfs;
    }

    /**
     * Collects the differential mode current RMS values of all stages.
     *
     * @param Gecko remote object
     * @param startSignal Start recording point in time.
     * @param endSignal End recording point in time.
     * @param stages Number of stages.
     * @return Array of current RMS values.
     */
    public double[] getDifferentialCurrentRms(GeckoRemoteObject Gecko, double startSignal, double endSignal, int stages) {

        // One RMS value per stage, at index stage-1, from ICDM plus the stage number over the
        // given window.
        double[] iRms = new double[stages];
        String FileName;

        for (int intStage = 1; intStage <= stages; intStage++) {

            FileName = "ICDMn".replace("n", Integer.toString(intStage));
            iRms[intStage - 1] = Gecko.getSignalRMS(FileName, startSignal, endSignal);

        }
        return iRms;
    }

    /**
     * Collects the common mode current RMS values of all stages.
     *
     * @param Gecko remote object
     * @param startSignal Start recording point in time.
     * @param endSignal End recording point in time.
     * @param stages Number of stages.
     * @return Array of current RMS values.
     */
    public double[] getCommonCurrentRms(GeckoRemoteObject Gecko, double startSignal, double endSignal, int stages) {

        // One RMS value per stage, at index stage-1, from ICCM plus the stage number.
        double[] iRms = new double[stages];
        String FileName;

        for (int intStage = 1; intStage <= stages; intStage++) {

            FileName = "ICCMn".replace("n", Integer.toString(intStage));
            iRms[intStage - 1] = Gecko.getSignalRMS(FileName, startSignal, endSignal);

        }
        return iRms;
    }

    /**
     * Collects the differential mode voltage Max/Avg/RMS values of all stages.
     *
     * @param Gecko remote object
     * @param startSignal Start recording point in time.
     * @param endSignal End recording point in time.
     * @param stages Number of stages.
     * @return Per stage array of max, average and RMS values.
     */
    public double[][] getDifferentialVoltageStats(GeckoRemoteObject Gecko, double startSignal, double endSignal, int stages) {

        // Row stage-1 holds the maximum, average and RMS of VCDM plus the stage number, in columns
        // 0, 1 and 2.
        double[][] VDMxStats = new double[stages][3];
        String FileName;

        for (int intStage = 1; intStage <= stages; intStage++) {

            FileName = "VCDMn".replace("n", Integer.toString(intStage));

            VDMxStats[intStage - 1][0] = Gecko.getSignalMax(FileName, startSignal, endSignal);
            VDMxStats[intStage - 1][1] = Gecko.getSignalAvg(FileName, startSignal, endSignal);
            VDMxStats[intStage - 1][2] = Gecko.getSignalRMS(FileName, startSignal, endSignal);
        }
        return VDMxStats;
    }

    /**
     * Collects the common mode voltage Max/Avg/RMS values of all stages.
     *
     * @param Gecko remote object
     * @param startSignal Start recording point in time.
     * @param endSignal End recording point in time.
     * @param stages Number of stages.
     * @return Per stage array of max, average and RMS values.
     */
    public double[][] getCommonVoltageStats(GeckoRemoteObject Gecko, double startSignal, double endSignal, int stages) {

        // Same layout as the differential-mode statistics, read from VCCM plus the stage number.
        double[][] VCMxStats = new double[stages][3];
        String FileName;

        for (int intStage = 1; intStage <= stages; intStage++) {

            FileName = "VCCMn".replace("n", Integer.toString(intStage));

            VCMxStats[intStage - 1][0] = Gecko.getSignalMax(FileName, startSignal, endSignal);
            VCMxStats[intStage - 1][1] = Gecko.getSignalAvg(FileName, startSignal, endSignal);
            VCMxStats[intStage - 1][2] = Gecko.getSignalRMS(FileName, startSignal, endSignal);
        }
        return VCMxStats;
    }

}
