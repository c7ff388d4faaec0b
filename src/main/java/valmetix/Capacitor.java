/*
 * Models one filter capacitor. Loss factors, rated voltage and volume are fixed at construction,
 * while capacitance, ripple current and voltage are set later through setters. computeLosses
 * combines all of these into a power loss and stores it, so getLosses, describeDetailed and
 * formatSummary report zero until computeLosses has run after the setters. The format helpers
 * scale SI values into readable units for the reports.
 */
package valmetix;

import java.text.DecimalFormat;

public class Capacitor {

    /**
     * tanDelta feeds the ESR term of computeLosses; leakageA and leakageB are the coefficients of
     * its leakage term.
     */
    private final double tanDelta;
    private final double leakageA;
    private final double leakageB;
    /**
     * Volume in cubic metres: toString multiplies it by 1E3 to print litres, and describeDetailed
     * labels it m^3.
     */
    private final double v;
    private final double ratedVoltage;
    /**
     * Capacitance in farads; toString multiplies it by 1E6 to print microfarads.
     */
    private double capF = 0.0;
    private double Irms = 0.0;
    private double voltage = 0.0;
    /**
     * Holds the frequency passed to the last computeLosses call.
     */
    private double esr_freq = 0.0;
    /**
     * Stays 0.0 until computeLosses runs, and keeps the last result after that.
     */
    private double losses= 0.0;
    private String name;
    private final DecimalFormat dfC;

    public Capacitor(double capF_, double ratedVoltage_,double tanDelta_, double leakageA_, double leakageB_, double v_) {
        this.dfC = new DecimalFormat("###0.0#");
        capF=capF_;
        ratedVoltage=ratedVoltage_;
        tanDelta = tanDelta_;
        leakageA = leakageA_;
        leakageB = leakageB_;
        v = v_;
    }

    public void setCapacitance(double capF_) {
        capF = capF_;
    }

    public void setName(String _n) {
        name = _n;
    }

    public void setRippleCurrent(double Irms_) {
        Irms = Irms_;
    }

    public void setVoltage(double voltage_) {
        voltage = voltage_;
    }

    public double getCapacitance() {
        return capF;
    }

    public double getRippleCurrent() {
        return Irms;
    }

    public double getVoltage() {
        return voltage;
    }

    /**
     * Losses are Irms² · tanDelta/(2πfC) plus U · (leakageA·C[µF]·U + leakageB)/1e6, U being the
     * voltage given to setVoltage. Example: tanDelta=0.01, f=10 kHz, C=1 µF and Irms=2 A give
     * 4 · 0.159 ≈ 0.64 W for the first term. A frequency of zero gives infinity. The result is kept
     * for getLosses.
     */
    public double computeLosses(double frequency) {
        this.esr_freq = frequency;
        double Pc = tanDelta / (2 * Math.PI * esr_freq * capF);
        Pc = Irms * Irms * Pc;
        double Pc2 = (leakageA * (capF * 1000000) * voltage + leakageB) / 1000000;
        losses = Pc + Pc2 * voltage;
        return losses;
    }

    public double getLosses() {
        return losses;
    }

    public double getVolume() {
        return v;
    }
    
    public double getTanDelta(){
        return tanDelta;
    }

    @Override
    public String toString() {
        return "Capacitor: " + name + "\nC = " + (capF * 1E6) + " \u03BCF" + "\n" + "Vol. = " + (v * 1E3) + " L";
    }

    /**
     * Prints raw SI values with no unit scaling, unlike formatSummary.
     */
    public String describeDetailed() {
        String s1 = "Capacitor: " + name;
        String s2 = s1 + "\nCapacitance: " + capF + " F" + "\n";
        String s3 = s2 + "Capacitor Losses: " + losses + " W" + "\n";
        String s4 = s3 + "Capacitor Volume: " + getVolume() + " m^3";
        return s4;
    }

    /**
     * The loss pattern keeps at most two decimals, so a small nonzero loss such as 0.004 W would
     * print as "0.0". In that case the full Double text is used instead.
     */
    public String formatSummary() {
        String lossesFormat = dfC.format(losses);
        String c;
        if (lossesFormat.equals("0.0") && (losses != 0)) {
            lossesFormat = Double.toString(losses);
        }
        c = "Capacitor:                        " + name + "\n";
        c += " Capacitance:                C = " + formatCapacitance(capF) + "\n";
        // Rated voltage is rounded to a whole number of volts.
        c += " Rated Voltage:             Vr = " + (int) Math.round(ratedVoltage) + " V\n";
        c += " Losses:                         " + lossesFormat + " W" + "\n";
        c += " Volume:                         " + formatVolume(v);
        return c;
    }
        /**
         * Divides the unit by 1000 while the value is at most 1, for at most two steps. For
         * example 0.0005 m^3 becomes 0.5 and then 500 cm^3, and 0.3 m^3 becomes 300 dm^3. 1e-9 m^3
         * ends as 0.001 cm^3.
         */
        protected String formatVolume(double _vol) {
        DecimalFormat dfV = new DecimalFormat("###0.0###");
        String r;
        if (_vol <= 1) {
            _vol *= 1000;
            if (_vol <= 1) {
                _vol *= 1000;
                r = dfV.format(_vol) + " cm^3";
            } else {
                r = dfV.format(_vol) + " dm^3";
            }
        } else {
            r = dfV.format(_vol) + " m^3";
        }
        return r;
    }

    /**
     * Uses the same cascade with a third step. For example 4.7e-6 F becomes 4.7e-3, then 4.7,
     * giving "4.7 µF", and 1e-10 F gives "0.1 nF". Exactly 1 F passes the first "<= 1" test and
     * prints as 1000.0 mF.
     */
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
}
