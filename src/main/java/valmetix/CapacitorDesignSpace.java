package valmetix;

import gecko.geckodb.GeckoDB;
import gecko.geckodb.GeneralDBRecord;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Describes the set of capacitors the optimizer may choose from, in one of three modes. Custom
 * mode builds parts from volume and loss coefficients. Series mode picks parts from whole database
 * series. The third mode picks from an explicit list of database capacitor records.
 */
public class CapacitorDesignSpace {
    
    private boolean custom; // if true then custom capacitors to be used
    private boolean namesGiven; // if true then capacitor series are given as design alternatives, otherwise individual capacitors are given
    private List capacitors; // a list of capacitor GeneralDBRecords that are considered as alternatives for every capacitor design
    private List series; // a list of GeneralDBRecords for capacitor series throughout which potential capacitors can be selected for design
    
    /**
     * Used only in series mode, by designCapacitor and filterBySeriesVoltage. The list constructor
     * does not set it, so setDb must be called before designing in series mode; readXml does this.
     */
    private GeckoDB db;
    
    private double volumeK1; // volume K1 coefficient for custom capacitor design
    private double volumeK2; // volume K2 coefficient for custom capacitor design
    private double volumeK3; // volume K3 coefficient for custom capacitor design
    private double volumeK4;// volume K4 coefficient for custom capacitor design
    private double tanDelta; // tan delta coefficient for custom capacitor design
    private double leakageA; // leakage current coefficient a for custom capacitor design
    private double leakageB; // leakage current coefficient b for custom capacitor design
    private boolean voltageFixed; // if true, then voltage of design specified is fixed; if false, then voltage is specified as a multiple of some value
    private double voltageMultiple; // multiple of voltage (0.0 if voltageFixed = true)
    private boolean capacitanceFixed; // if true, then capacitance of design specified is fixed; if false, then capacitance is specified as a multiple of some value
    private double capacitanceMultiple;// multiple of capacitance (0.0 if capacitanceFixed = true)
    private double fixedVoltage; // fixed voltage for custom capacitor design
    private double fixedCapacitance; // fixed capacitance for custom capacitor design
    
    /**
     * Shows at most four decimals. describe() falls back to scientificFormat only when this yields
     * "0.0" for a nonzero value, e.g. 2.5e-5.
     */
    private static final DecimalFormat plainFormat = new DecimalFormat("###0.0###");
    private static final DecimalFormat scientificFormat = new DecimalFormat("0.0##E0#");
    
    /**
     * Basic contructor for non-custom capacitor design space. 
     * @param givenNames Whether the information given to us is the series the capacitors belong to (true) or the capacitors themselves (false).
     * @param nameList List of the capacitor or series GeneralDBRecords.
     */
    public CapacitorDesignSpace(boolean givenNames, List nameList) {
        // The given list is stored as is, not copied, so later changes by the caller show up here.
        // The list for the other mode stays null, so exactly one of getCapacitors() and
        // getSeries() is non-null.
        custom = false;
        namesGiven = givenNames;
        if(givenNames) {
            capacitors = null;
            series = nameList;
        } else {
            capacitors = nameList;
            series = null;
        }
    }
    
    /**
     * Basic contructor for custom capacitor design space. 
     * @param voltageBeingFixed If true, then voltage is set to fixed (fixedVoltage actually sets voltage), otherwise it is set to a calculation multiple.
     * @param voltage Fixed voltage or voltage multiple.
     * @param capacitanceBeingFixed If true, then capacitance is set to fixed (fixedCapacitance actually sets capacitance), otherwise it is set to a calculation multiple.
     * @param capacitance Fixed capacitance or capacitance multiple.
     * @param tand Tan(delta) coefficient for custom capacitors.
     * @param vol1 Coefficient k1 for volume expression of the custom capacitors.
     * @param vol2 Coefficient k2 for volume expression of the custom capacitors.
     * @param vol3 Coefficient k3 for volume expression of the custom capacitors.
     * @param vol4 Coefficient k4 for volume expression of the custom capacitors.
     * @param aLeakage Leakage current coefficient A of the custom capacitors.
     * @param bLeakage Leakage current coefficient B of the custom capacitors.
     */
    public CapacitorDesignSpace(boolean voltageBeingFixed, double voltage, boolean capacitanceBeingFixed, double capacitance, double tand, double vol1, double vol2, double vol3, double vol4, double aLeakage, double bLeakage) {
        // Of each fixed value and multiple, the unused one is set to 0.0. writeXml saves only the
        // one in use, and readXml rebuilds through this constructor, so a round trip keeps them
        // consistent.
        custom = true;
        
        voltageFixed = voltageBeingFixed;
        if(voltageFixed) {
            voltageMultiple = 0.0;
            fixedVoltage = voltage;
        } else {
            voltageMultiple = voltage;
            fixedVoltage = 0.0;
        }
        
        capacitanceFixed = capacitanceBeingFixed;
        if(capacitanceFixed) {
            capacitanceMultiple = 0.0;
            fixedCapacitance = capacitance;
        } else {
            capacitanceMultiple = capacitance;
            fixedCapacitance = 0.0;
        }
        
        tanDelta = tand;
        
        volumeK1 = vol1;
        volumeK2 = vol2;
        volumeK3 = vol3;
        volumeK4 = vol4;
        
        leakageA = aLeakage;
        leakageB = bLeakage;
        
        // Custom mode never uses the capacitor or series lists or the database.
        namesGiven = false;
        capacitors = null;
        series = null;
        
    }

    /**
     * Sets the gecko Database source.
     * @param database Sets the database to use with this design space.
     */
    public void setDb(GeckoDB database) {
        db = database;
    }

    /**
     * Whether the capacitors of this design space are custom-defined, e.g. by volume.
     * @return True if capacitors are custom.
     */
    public boolean isCustom() {
        return custom;
    }

    /**
     * If true, then voltage is fixed, otherwise it is dependent on rated voltage calculated itself and a multiplier.
     * @return True if voltage is fixed.
     */
    public boolean isVoltageFixed() {
        // Outside custom mode this is always false, whatever the fields hold.
        if(custom) {
            return voltageFixed;
        }
        return false;
    }

    /**
     * If true, then capacitance is fixed, otherwise it is dependent on capacitance calculated itself and a multiplier.
     * @return True if capacitance is fixed.
     */
    public boolean isCapacitanceFixed() {
        if(custom) {
            return capacitanceFixed;
        }
        return false;
    }

    /**
     * If voltage is fixed, then this returns that fixed value.
     * @return Voltage of this custom capacitor. May return -1 if this isn't a custom space.
     */
    public double getFixedVoltage() {
        // The -1.0 sentinel only marks a non-custom space. In custom mode with a voltage multiple
        // this returns 0.0.
        if(custom) {
            return fixedVoltage;
        }
        return -1.0;
    }

    /**
     * If capacitance is fixed, then this returns that fixed value.
     * @return Capacitance of this custom capacitor. May return -1 if this isn't a custom space.
     */
    public double getFixedCapacitance() {
        if(custom) {
            return fixedCapacitance;
        }
        return -1.0;
    }
    
    /**
     * If voltage is non-fixed, then this returns the multiplier for calculating voltage.
     * @return Voltage multiplier of this custom capacitor. May return -1 if this isn't a custom space.
     */
    public double getVoltageMultiple() {
        if(custom) {
            return voltageMultiple;
        }
        return -1.0;
    }

    /**
     * If capacitance is non-fixed, then this returns the multiplier for calculating capacitance.
     * @return Capacitance multiplier of this custom capacitor. May return -1 if this isn't a custom space.
     */
    public double getCapacitanceMultiple() {
        if(custom) {
            return capacitanceMultiple;
        }
        return -1.0;
    }

    /**
     * If this is a custom design space, then this function returns the Volume coefficients k1, k2, k3, k4.
     * @return Volume coefficients k1, k2, k3, and k4 in that order. May return null if not a custom design space!
     */
    public double[] getVolumeCoefficients() {
        if(custom) {
            // A fresh array on each call, so changing it does not touch this design space.
            return new double[]{volumeK1, volumeK2, volumeK3, volumeK4};
        }
        return null;
    }
    
    /**
     * If this is a custom design space, then this function returns the loss coefficients tan delta, leakage coefficient A, leakage coefficient B.
     * @return tan delta, leakage coefficients A and B in that order. May return null if not a custom design space!
     */
    public double[] getLossCoefficients() {
        if(custom) {
            return new double[]{tanDelta, leakageA, leakageB};
        }
        return null;
    }

    /**
     * For non-custom space, if this design specification works by capacitor series then this returns true.
     * @return True if series specification is used; otherwise individual capacitors are used.
     */
    public boolean isNamesGiven() {
        return namesGiven;
    }

    /**
     * List of all potential capacitors used in the solution design space. This may return null!
     * @return List of all capacitors as GeneralDBRecords, or null.
     */
    public List getCapacitors() {
        return capacitors;
    }

    /**
     * List of all potential series from which to design solution. This may return null!
     * @return List of all potential series as GeneralDBRecords, or null.
     */
    public List getSeries() {
        return series;
    }
    
    /**
     * This function takes basic requirements and designs capacitor with given design options for the capacitor design space.
     * @param reqCapacitance Required capacitance.
     * @param RatedVoltage RMS rated voltage required or desired.
     * @return Capacitor object with the volume and rated voltage values fetched and experimented out of data given with parameters.
     * @throws OptimizerException If capacitor design with given parameters and design space information fails, then this exception is thrown.
     */
    public Capacitor designCapacitor(double reqCapacitance, double RatedVoltage) throws OptimizerException {
        // Every mode accepts a result whose capacitance is within 20% of reqCapacitance, and
        // signals every failure with OptimizerException. Rated voltage may exceed RatedVoltage but
        // never fall below it.
        Capacitor result;
        double cap;
        String name;
        double vol;
        if(custom) {
            double v;
            // A fixed voltage above the requirement is used unchanged. Only one below it is
            // rejected.
            if(voltageFixed) {
                v = fixedVoltage;
                if(v < RatedVoltage) {
                    throw new OptimizerException("Capacitor design space has no capacitors for rated voltage: " + RatedVoltage);
                }
            } else {
                // Rounds up to the next whole multiple: 230 V with a 50 V step gives ceil(4.6) *
                // 50 = 250 V, and 250 V stays 250 V.
                v = Math.ceil(RatedVoltage / voltageMultiple) * voltageMultiple;
            }
            if(capacitanceFixed) {
                // This guard ensures reqCapacitance / fixedCapacitance >= 1/1.2, about 0.83, so
                // the parallel count rounded below is at least 1.
                if(fixedCapacitance > reqCapacitance * 1.2) {
                    throw new OptimizerException("Capacitor design space has no capacitors small enough for required capacitance: " + reqCapacitance);
                }
                
                // A single part is used when it lies within 20% either way, e.g. 10 uF with a 9 uF
                // part.
                double cd = fixedCapacitance - reqCapacitance;
                if(Math.abs(cd) <= 0.2 * reqCapacitance) {
                    // capacitor is accepted once it'll have a value between 80% and 120%
                    cap = fixedCapacitance;
                    // The name shows capacitance in microfarads; capacitance itself stays in
                    // farads.
                    name = "Custom C = " + cap * 1e6 + " \u03bcF, Vr = " + v + " V";
                    vol = volume(cap, v);
                } else {
                    // several fixed capacitors in parallel
                    double elem = Math.round(reqCapacitance / fixedCapacitance);
                    cap = elem * fixedCapacitance;
                    cd = Math.abs(cap - reqCapacitance);
                    if(cd > 0.2 * reqCapacitance) {
                        throw new OptimizerException("Required capacitance C = " + reqCapacitance + " F, cannot be implemented closely enough with the fixed custom capacitor (" + fixedCapacitance + ") of this design space. Closest value is " + cap + " F");
                    }
                    name = (int)elem + " x Custom C = " + fixedCapacitance * 1e6 + " \u03bcF, Vr = " + v + " V";
                    // Total volume is the count times the volume of one part; voltage does not
                    // change with the count.
                    vol = elem * volume(fixedCapacitance, v);
                }
            } else {
                if(capacitanceMultiple > reqCapacitance * 1.2) {
                    throw new OptimizerException("Capacitor design space has no capacitors small enough for required capacitance: " + reqCapacitance);
                }
                // Example: 10 uF with a 3 uF step gives round(3.33) = 3, so 9 uF. Here a deviation
                // of exactly 20% is rejected (>=), whereas the fixed branch accepts it (<=).
                double elem = Math.round(reqCapacitance / capacitanceMultiple);
                cap = elem * capacitanceMultiple;
                double cd = Math.abs(cap - reqCapacitance);
                if(cd >= 0.2 * reqCapacitance) {
                    throw new OptimizerException("Required capacitance C = " + reqCapacitance + " F, cannot be implemented closely enough with the custom capacitance step (" + capacitanceMultiple + ") of this design space. Closest value is " + cap + " F");
                }
                name = "Custom C = " + cap * 1e6 + " \u03bcF, Vr = " + v + " V";
                vol = volume(cap, v);
            }
            // Custom parts take tanDelta and both leakage coefficients unchanged, whatever the
            // capacitance.
            result = new Capacitor(cap, v, tanDelta, leakageA, leakageB, vol);
            result.setName(name);
        } else if (namesGiven) {
            // Series mode first drops series with no part rated at least RatedVoltage, then
            // collects matching parts from each remaining series.
            List cand = filterBySeriesVoltage(RatedVoltage);
            if(cand.isEmpty()) {
                throw new OptimizerException("Capacitor design space has no capacitors for rated voltage: " + RatedVoltage);
            }
            List tmp;
            List cands = new ArrayList();
            for(Iterator it = cand.iterator(); it.hasNext();) {
                GeneralDBRecord x = (GeneralDBRecord)it.next();
                int s = (int)x.getFieldData("ID");
                // Asks the database for parts of series s at RatedVoltage with capacitance between
                // 20% and 120% of the requirement.
                tmp = db.getCapacitorsOfSeriesVoltageAndCapacitance(s, RatedVoltage, reqCapacitance * 0.2, reqCapacitance * 1.2);
                if(tmp.isEmpty()) {
                    // When a series has nothing in that window, it contributes at most one record
                    // from this lookup. A null result just skips that series.
                    GeneralDBRecord closest = db.getClosestCapacitanceCapacitorOfVoltageInSeries(s, RatedVoltage, reqCapacitance * 1.2);
                    if(closest != null) {
                        cands.add(closest);
                    }
                } else {
                    cands.addAll(tmp);
                }
            }
            if(cands.isEmpty()) {
                throw new OptimizerException("Capacitor design space has no capacitors of adequate value for required capacitance: " + reqCapacitance);
            } else {
                // Every record is turned into a parallel group via multiplesMatching. Records
                // whose nearest multiple is off by more than 20% drop out here.
                cand = multiplesMatching(reqCapacitance, cands);
            }
            if(cand.isEmpty()) {
                throw new OptimizerException("Capacitor design space has no capacitors of adequate value for required capacitance: " + reqCapacitance);
            } else {
                result = selectBest(reqCapacitance, cand);
            }
        } else {
            List cand = filterByVoltage(RatedVoltage);
            if(cand.isEmpty()) {
                throw new OptimizerException("Capacitor design space has no capacitors for rated voltage: " + RatedVoltage);
            }
            // Window bounds are inclusive: 2 uF to 12 uF for a 10 uF requirement.
            List sized = filterByCapacitance(reqCapacitance * 0.2, cand, reqCapacitance * 1.2);
            if(sized.isEmpty()) {
                // Fallback: the largest parts not above the requirement, to be paralleled. With 1
                // uF, 1.5 uF and 15 uF parts and 10 uF needed, 1.5 uF is kept, and
                // multiplesMatching makes 7 x 1.5 = 10.5 uF.
                sized = filterByMaxCapacitance(reqCapacitance, cand);
                if(sized.isEmpty()) {
                    throw new OptimizerException("Capacitor design space has no capacitors of adequate value for required capacitance: " + reqCapacitance);
                }
            }
            cand = multiplesMatching(reqCapacitance, sized);
            if(cand.isEmpty()) {
                throw new OptimizerException("Capacitor design space has no capacitors of adequate value for required capacitance: " + reqCapacitance);
            } else {
                result = selectBest(reqCapacitance, cand);
            }
        }
        return result;
    }

    /**
     * Calculates capacitor volume according to vol = k1*cap*v^2 + k2*cap*v + k3*v + k4
     * @param capacitance Capacitance of the capacitor for volume calculations.
     * @param voltage Rated voltage of the capacitor for volume calculations.
     * @return Volume of the designed capacitor.
     */
    public double volume(double capacitance, double voltage) {
        // describe() shows the coefficients times 1000 under litre labels, so this result is in
        // cubic metres. In a non-custom space all coefficients are 0.0 and this returns 0.0.
        return volumeK1 * capacitance * voltage * voltage + volumeK2 * capacitance * voltage + volumeK3 * voltage + volumeK4;
    }
    
    /**
     * Keeps every record rated at least v, with no upper limit; a higher-rated part can still win
     * later on volume.
     */
    private List filterByVoltage(double v) {
        List result = new ArrayList();
        GeneralDBRecord cand;
        double vr;
        for(Iterator it = capacitors.iterator(); it.hasNext();) {
            cand = (GeneralDBRecord)it.next();
            vr = (double)cand.getFieldData("VOLTAGE");
            if(vr >= v) {
                result.add(cand);
            }
        }
        return result;
    }
    
    /**
     * Both bounds are inclusive.
     */
    private List filterByCapacitance(double mincap, List caps, double maxcap) {
        List result = new ArrayList();
        GeneralDBRecord cand;
        double cap;
        for(Iterator it = caps.iterator(); it.hasNext();) {
            cand = (GeneralDBRecord)it.next();
            cap = (double)cand.getFieldData("CAPACITANCE");
            if(cap >= mincap && cap <= maxcap) {
                result.add(cand);
            }
        }
        return result;
    }
    
    /**
     * Returns all records sharing the largest capacitance that does not exceed
     * requiredCapacitance. Returns an empty list if every record is larger.
     */
    private List filterByMaxCapacitance(double requiredCapacitance, List caps) {
        List result = new ArrayList();
        GeneralDBRecord cand;
        double cap;
        double keptCap;
        for(Iterator it = caps.iterator(); it.hasNext();) {
            cand = (GeneralDBRecord)it.next();
            cap = (double)cand.getFieldData("CAPACITANCE");
            if(cap <= requiredCapacitance) {
                if(result.isEmpty()) {
                    result.add(cand);
                } else {
                    // Every entry in result has the same capacitance, so comparing with the first
                    // one is enough.
                    keptCap = (double)((GeneralDBRecord)result.get(0)).getFieldData("CAPACITANCE");
                    if(cap == keptCap) {
                        result.add(cand);
                    } else {
                        // A larger value replaces all earlier ties; a smaller one is ignored.
                        if(cap > keptCap) {
                            result.clear();
                            result.add(cand);
                        }
                    }
                }
            }
        }
        return result;
    }
    
    /**
     * For each record, finds the whole number of parallel parts nearest to reqCap. The record is
     * kept as a group only if that total is within 20% of reqCap.
     */
    private List multiplesMatching(double reqCap, List caps) {
        List result = new ArrayList();
        GeneralDBRecord current;
        double c;
        int x;
        for(Iterator it = caps.iterator(); it.hasNext();) {
            current = (GeneralDBRecord)it.next();
            c = (double)current.getFieldData("CAPACITANCE");
            // A part more than twice reqCap rounds to 0. That gives a deviation of all of reqCap,
            // which is rejected, so every accepted group has at least one part (for positive
            // reqCap).
            x = (int)Math.round(reqCap / c);
            double cx = x * c - reqCap;
            if(Math.abs(cx) <= 0.2 * reqCap) {
                // capacitor is accepted once it'll have a value between 80% and 120%
                result.add(makeParallel(current, x));
            }
        }
        return result;
    }

    /**
     * Creates a capacitor group with the set multiplier ("parallelSwitches") from a given capacitor database record.
     * @param current Capacitor to create multiple of.
     * @param parallelSwitches Number of capacitors to combine to a group (parallelism factor).
     * @return Capacitor object (field data is calculated by parallel multiplication of single capacitor's data).
     */
    public Capacitor makeParallel(GeneralDBRecord current, int parallelSwitches) {
        // Capacitance and volume scale with parallelSwitches. Rated voltage, tan delta and leakage
        // coefficients are copied from the single part.
        Capacitor result;
        String n = (String)current.getFieldData("NAME");
        String m = (String)current.getFieldData("MANUFACTURER");
        double cap = (double)current.getFieldData("CAPACITANCE");
        double v = (double)current.getFieldData("VOLUME");
        double vr = (double)current.getFieldData("VOLTAGE");
        double td = (double)current.getFieldData("TANDELTA");
        double ca;
        double cb;
        // Records without leakage data get 0.0 for both coefficients.
        if((boolean)current.getFieldData("HAVELEAKAGE")) {
            ca = (double)current.getFieldData("LEAKAGE_COEFFA");
            cb = (double)current.getFieldData("LEAKAGE_COEFFB");
        } else {
            ca = 0.0;
            cb = 0.0;
        }        
        result = new Capacitor(cap * parallelSwitches, vr, td, ca, cb, v * parallelSwitches);
        // Example name: "3 x " followed by manufacturer and part name.
        result.setName(parallelSwitches + " x " + m + " " + n);
        return result;
    }
    
    /**
     * Two passes. The first keeps a set of candidates whose deviations from reqCap are comparable.
     * The second picks the smallest volume among them. A non-empty list always yields a non-null
     * result; an empty one yields null, which is why callers check for emptiness first.
     */
    private Capacitor selectBest(double reqCap, List caps) {
        List candidates = new ArrayList();
        List toDelete = new ArrayList();
        Capacitor cand;
        Capacitor cur;
        double capCand;
        double capCur;
        boolean purge;
        for(Iterator it = caps.iterator(); it.hasNext();) {
            cand = (Capacitor)it.next();
            if(candidates.isEmpty()) {
                candidates.add(cand);
            } else {
                // Candidates are compared by absolute deviation from reqCap, not by relative
                // error.
                capCand = Math.abs(cand.getCapacitance() - reqCap);
                purge = false;
                for(Iterator itc = candidates.iterator(); itc.hasNext();) {
                    cur = (Capacitor)itc.next();
                    capCur = Math.abs(cur.getCapacitance() - reqCap);
                    // A deviation within ±10% of an existing candidate's deviation counts as
                    // equally good, and the new one joins the set. Example: 0.60 uF against 0.55
                    // uF.
                    if(capCand <= capCur * 1.1 && capCand >= capCur * 0.9) {
                        candidates.add(cand);
                        break;

                    } else if(capCur > 0.1 * reqCap && capCand < capCur) {
                        purge = true;
                        toDelete.add(cur);

                    } else if(capCur <= 0.1 * reqCap && capCand <= 0.1 * reqCap) {
                        if(capCand <= capCur * 0.25 && capCur > 0.05 * reqCap) {
                            purge = true;
                            toDelete.add(cur);
                        } else {
                            candidates.add(cand);
                            break;
                        }
                    }
                }
                // purging worse candidates
                for(Iterator itd = toDelete.iterator(); itd.hasNext();) {
                    cur = (Capacitor)itd.next();
                    candidates.remove(cur);
                }
                toDelete.clear();
                
                // Removals wait until the inner loop ends, since removing from candidates while
                // iterating it would throw ConcurrentModificationException. A candidate that
                // neither matched nor displaced anything is discarded.
                if(purge) {
                    candidates.add(cand);
                }
            }
        }
        // Among the survivors, the smallest volume wins. On an exact volume tie, the lower tan
        // delta wins; on a full tie, the earlier candidate is kept.
        cand = null;
        for(Iterator it = candidates.iterator(); it.hasNext();) {
            if(cand == null) {
                cand = (Capacitor)it.next();
            } else {
                cur = (Capacitor)it.next();
                if(cur.getVolume() < cand.getVolume()) {
                    cand = cur;
                } else if(cur.getVolume() == cand.getVolume()) {
                    if(cur.getTanDelta() < cand.getTanDelta()) {
                        cand = cur;
                    }
                }
            }
        }
        return cand;
    }
    
    private List filterBySeriesVoltage(double v) {
        // returns those series GeneralDBRecords that contain capacitors with rated voltage of v or greater
        List result = new ArrayList();
        GeneralDBRecord cand;
        int id;
        for(Iterator it = series.iterator(); it.hasNext();) {
            cand = (GeneralDBRecord)it.next();
            id = (int)cand.getFieldData("ID");
            // The database lookup gives one rated voltage per series. The series is kept only if
            // that value reaches v.
            double vr = db.getClosestRatedVoltageInCapacitorsOfSeries(id, v);
            if(vr != Double.NaN && vr >= v) {
                result.add(cand);
            }
        }
        return result;
    }

    /**
     * Writes the capacitor design space information into the XML file for later reuse.
     * @param theDoc XML Document into which to write the tree.
     * @param theRoot Start node of the data.
     */
    public void writeXml(Document theDoc, Element theRoot) {

        // The "Custom" element is always written, and its "defined" attribute tells readXml which
        // layout follows.
        Element el = theDoc.createElement("Custom");
        theRoot.appendChild(el);

        if(custom) {
            el.setAttribute("defined", "yes");

            Element el1 = theDoc.createElement("volK1");
            el1.appendChild(theDoc.createTextNode(Double.toString(volumeK1)));
            el.appendChild(el1);

            Element el2 = theDoc.createElement("volK2");
            el2.appendChild(theDoc.createTextNode(Double.toString(volumeK2)));
            el.appendChild(el2);

            Element el3 = theDoc.createElement("volK3");
            el3.appendChild(theDoc.createTextNode(Double.toString(volumeK3)));
            el.appendChild(el3);

            Element el4 = theDoc.createElement("volK4");
            el4.appendChild(theDoc.createTextNode(Double.toString(volumeK4)));
            el.appendChild(el4);

            Element el5 = theDoc.createElement("tanDelta");
            el5.appendChild(theDoc.createTextNode(Double.toString(tanDelta)));
            
            Element el6 = theDoc.createElement("a");
            el6.appendChild(theDoc.createTextNode(Double.toString(leakageA)));
            
            Element el7 = theDoc.createElement("b");
            el7.appendChild(theDoc.createTextNode(Double.toString(leakageB)));
            
            // readXml finds children by tag name, so their order inside "Custom" does not matter.
            el.appendChild(el5);
            el.appendChild(el6);
            el.appendChild(el7);

            Element el8 = theDoc.createElement("voltage");
            if(voltageFixed) {
                el8.setAttribute("fixed", "yes");
                el8.appendChild(theDoc.createTextNode(Double.toString(fixedVoltage)));
            } else {
                el8.setAttribute("fixed", "no");
                el8.appendChild(theDoc.createTextNode(Double.toString(voltageMultiple)));
            }
            el.appendChild(el8);

            Element el9 = theDoc.createElement("capacitance");
            if(capacitanceFixed) {
                el9.setAttribute("fixed", "yes");
                el9.appendChild(theDoc.createTextNode(Double.toString(fixedCapacitance)));
            } else {
                el9.setAttribute("fixed", "no");
                el9.appendChild(theDoc.createTextNode(Double.toString(capacitanceMultiple)));
            }
            el.appendChild(el9);

        } else {
            el.setAttribute("defined", "no");

            // In non-custom mode, "Series" is written beside "Custom" under theRoot, and its
            // "given" attribute records the mode.
            el = theDoc.createElement("Series");
            theRoot.appendChild(el);

            if(namesGiven) {
                el.setAttribute("given", "yes");

                Element el1;
                String name;
                for(Iterator it = series.iterator(); it.hasNext();) {
                    el1 = theDoc.createElement("name");
                    // Only names are saved; readXml looks the records up again in the database.
                    name = (String)((GeneralDBRecord)it.next()).getFieldData("NAME");
                    el1.appendChild(theDoc.createTextNode(name));
                    el.appendChild(el1);
                }

            } else {
                el.setAttribute("given", "no");

                Element el1 = theDoc.createElement("Capacitors");
                Element el2;
                String name;
                for(Iterator it = capacitors.iterator(); it.hasNext();) {
                    el2 = theDoc.createElement("name");
                    name = (String)((GeneralDBRecord)it.next()).getFieldData("NAME");
                    el2.appendChild(theDoc.createTextNode(name));
                    el1.appendChild(el2);
                }
                // "Capacitors" goes directly under theRoot, beside "Series", not inside it.
                // readXml searches for it from the same root element.
                theRoot.appendChild(el1);
            }
        }
    }

    /**
     * Returns a capacitor design space that is now initialized with data parsed from XML.
     * @param secs XML DOM element to parse.
     * @param db Reference to GeckoDB (may be needed for names to fetch for capacitors).
     * @return CapacitorDesignSpace initizalized with the configuration parsed from the XML data.
     * @throws IOException If the XML Element doesn't conform to what is expected, then this exception is thrown.
     */
    public static CapacitorDesignSpace readXml(Element secs, GeckoDB db) throws IOException {
        
        // reading custom status..
        NodeList tmplist = secs.getElementsByTagName("Custom");
        // getElementsByTagName searches all descendants and the first match is used.
        if(tmplist.getLength() < 1) {
            throw new IOException("Cannot find whether capacitor is custom in saved settings file!");
        }
        Element el = (Element)tmplist.item(0);

        // Any value other than "yes", including a missing attribute, is read as non-custom.
        if("yes".equals(el.getAttribute("defined"))) {
            // custom capacitor
            double v1;
            double v2;
            double v3;
            double v4;
            tmplist = el.getElementsByTagName("volK1");
            if(tmplist.getLength() < 1) {
                throw new IOException("Cannot find custom capacitor volume coefficient 1 in saved settings file!");
            }
            try {
                v1 = Double.parseDouble(tmplist.item(0).getTextContent());
            } catch (NumberFormatException ex) {
                throw new IOException("Invalid value for custom capacitor volume coefficient 1:\n" + ex.getMessage());
            }

            tmplist = el.getElementsByTagName("volK2");
            if(tmplist.getLength() < 1) {
                throw new IOException("Cannot find custom capacitor volume coefficient 2 in saved settings file!");
            }
            try {
                v2 = Double.parseDouble(tmplist.item(0).getTextContent());
            } catch (NumberFormatException ex) {
                throw new IOException("Invalid value for custom capacitor volume coefficient 2:\n" + ex.getMessage());
            }

            tmplist = el.getElementsByTagName("volK3");
            if(tmplist.getLength() < 1) {
                throw new IOException("Cannot find custom capacitor volume coefficient 3 in saved settings file!");
            }
            try {
                v3 = Double.parseDouble(tmplist.item(0).getTextContent());
            } catch (NumberFormatException ex) {
                throw new IOException("Invalid value for custom capacitor volume coefficient 3:\n" + ex.getMessage());
            }

            tmplist = el.getElementsByTagName("volK4");
            if(tmplist.getLength() < 1) {
                throw new IOException("Cannot find custom capacitor volume coefficient 4 in saved settings file!");
            }
            try {
                v4 = Double.parseDouble(tmplist.item(0).getTextContent());
            } catch (NumberFormatException ex) {
                throw new IOException("Invalid value for custom capacitor volume coefficient 4:\n" + ex.getMessage());
            }

            // tan delta
            double td;
            tmplist = el.getElementsByTagName("tanDelta");
            if(tmplist.getLength() < 1) {
                throw new IOException("Cannot find custom capacitor ESR coefficient in saved settings file!");
            }
            try {
                td = Double.parseDouble(tmplist.item(0).getTextContent());
            } catch (NumberFormatException ex) {
                throw new IOException("Invalid value for custom capacitor ESR coefficient:\n" + ex.getMessage());
            }
            
            // leakage coeff A
            double a;
            tmplist = el.getElementsByTagName("a");
            if(tmplist.getLength() < 1) {
                throw new IOException("Cannot find custom capacitor leakage current coefficient A in saved settings file!");
            }
            try {
                a = Double.parseDouble(tmplist.item(0).getTextContent());
            } catch (NumberFormatException ex) {
                throw new IOException("Invalid value for custom capacitor leakage current coefficient A coefficient:\n" + ex.getMessage());
            }
            
            // leakage coeff B
            double b;
            tmplist = el.getElementsByTagName("b");
            if(tmplist.getLength() < 1) {
                throw new IOException("Cannot find custom capacitor leakage current coefficient B in saved settings file!");
            }
            try {
                b = Double.parseDouble(tmplist.item(0).getTextContent());
            } catch (NumberFormatException ex) {
                throw new IOException("Invalid value for custom capacitor leakage current coefficient B coefficient:\n" + ex.getMessage());
            }
            
            // voltage
            boolean voltageFixed;
            double voltage;
            tmplist = el.getElementsByTagName("voltage");
            if(tmplist.getLength() < 1) {
                throw new IOException("Cannot find custom capacitor voltage in saved settings file!");
            }
            Element element = (Element)tmplist.item(0);
            try {
                voltage = Double.parseDouble(element.getTextContent());
            } catch (NumberFormatException ex) {
                throw new IOException("Invalid value for custom capacitor voltage:\n" + ex.getMessage());
            }
            // A missing or non-"yes" "fixed" attribute makes the value a multiple.
            voltageFixed = "yes".equals(element.getAttribute("fixed"));

            // capacitance
            boolean capacitanceFixed;
            double capacitance;
            tmplist = el.getElementsByTagName("capacitance");
            if(tmplist.getLength() < 1) {
                throw new IOException("Cannot find custom capacitor capacitance in saved settings file!");
            }
            element = (Element)tmplist.item(0);
            try {
                capacitance = Double.parseDouble(element.getTextContent());
            } catch (NumberFormatException ex) {
                throw new IOException("Invalid value for custom capacitor capacitance:\n" + ex.getMessage());
            }
            capacitanceFixed = "yes".equals(element.getAttribute("fixed"));

            return new CapacitorDesignSpace(voltageFixed, voltage, capacitanceFixed, capacitance, td, v1, v2, v3, v4, a, b);
            
        } else {
            // defined capacitor
            tmplist = secs.getElementsByTagName("Series");
            if(tmplist.getLength() < 1) {
                throw new IOException("Cannot find capacitor series information in saved settings file!");
            }
            el = (Element)tmplist.item(0);

            boolean namesGiven = "yes".equals(el.getAttribute("given"));
            List sel = new ArrayList();
            GeneralDBRecord elid;
            if(namesGiven) {
                tmplist = el.getElementsByTagName("name");
                if(tmplist.getLength() < 1) {
                    throw new IOException("Cannot find capacitor series names in saved settings file!");
                }
                for(int i = 0; i < tmplist.getLength(); i++) {
                    // Names the database does not know are skipped. If none are found, the list is
                    // empty and designCapacitor later throws for any voltage.
                    elid = db.getCapacitorSeriesGeneralDBRecord(((Element)tmplist.item(i)).getTextContent());
                    if(elid != null) {
                        sel.add(elid);
                    }
                }
            } else {
                tmplist = secs.getElementsByTagName("Capacitors");
                if(tmplist.getLength() < 1) {
                    throw new IOException("Cannot find predefined capacitor(s) information in saved settings file!");
                }
                el = (Element)tmplist.item(0);
                
                tmplist = el.getElementsByTagName("name");
                if(tmplist.getLength() < 1) {
                    throw new IOException("Cannot find capacitor names in saved settings file!");
                }
                for(int i = 0; i < tmplist.getLength(); i++) {
                    elid = db.getCapacitorGeneralDBRecord(((Element)tmplist.item(i)).getTextContent());
                    if(elid != null) {
                        sel.add(elid);
                    }
                }
            }
            
            // Unlike the list constructor alone, this also sets the database that series mode
            // needs.
            CapacitorDesignSpace result = new CapacitorDesignSpace(namesGiven, sel);
            result.setDb(db);
            return result;
        }
    }
    
    /**
     * Collects all the data of this DesignSpace for potential user interface representation.
     * @return List of String arrays of {name, value} pairs.
     */
    public List describe() {
        if(custom) {
            List result = new ArrayList();
            
            // Coefficients are shown times 1000 to match the litre units in the labels.
            String s = plainFormat.format(volumeK1 * 1000.0);
            // Scientific form is used only when a nonzero value would otherwise display as "0.0".
            if("0.0".equals(s) && volumeK1 != 0.0) {
                s = scientificFormat.format(volumeK1 * 1000.0);
            }
            result.add(new String[]{"k1 [L/(V^2*F)]", s});
            
            s = plainFormat.format(volumeK2 * 1000.0);
            if("0.0".equals(s) && volumeK2 != 0.0) {
                s = scientificFormat.format(volumeK2 * 1000.0);
            }
            result.add(new String[]{"k2 [L/(V*F)]", s});
            
            s = plainFormat.format(volumeK3 * 1000.0);
            if("0.0".equals(s) && volumeK3 != 0.0) {
                s = scientificFormat.format(volumeK3 * 1000.0);
            }
            result.add(new String[]{"k3 [L/V]", s});
            
            s = plainFormat.format(volumeK4 * 1000.0);
            if("0.0".equals(s) && volumeK4 != 0.0) {
                s = scientificFormat.format(volumeK4 *1000.0);
            }
            result.add(new String[]{"k4 [L]", s});
            
            s = plainFormat.format(tanDelta);
            if("0.0".equals(s) && tanDelta != 0.0) {
                s = scientificFormat.format(tanDelta);
            }
            result.add(new String[]{"tan-delta", s});
            
            s = plainFormat.format(leakageA);
            if("0.0".equals(s) && leakageA != 0.0) {
                s = scientificFormat.format(leakageA);
            }
            result.add(new String[]{"Leakage current coeff. A", s});
            
            s = plainFormat.format(leakageB);
            if("0.0".equals(s) && leakageB != 0.0) {
                s = scientificFormat.format(leakageB);
            }
            result.add(new String[]{"Leakage current coeff. B", s});
            
            if(voltageFixed) {
                s = plainFormat.format(fixedVoltage);
                if("0.0".equals(s) && fixedVoltage != 0.0) {
                    s = scientificFormat.format(fixedVoltage);
                }
                result.add(new String[]{"Fixed rated voltage [V]", s});
            } else {
                s = plainFormat.format(voltageMultiple);
                if("0.0".equals(s) && voltageMultiple != 0.0) {
                    s = scientificFormat.format(voltageMultiple);
                }
                result.add(new String[]{"Rated voltage multiple [V]", s});
            }
            
            if(capacitanceFixed) {
                s = plainFormat.format(fixedCapacitance);
                if("0.0".equals(s) && fixedCapacitance != 0.0) {
                    s = scientificFormat.format(fixedCapacitance);
                }
                result.add(new String[]{"Fixed capacitance [F]", s});
            } else {
                s = plainFormat.format(capacitanceMultiple);
                if("0.0".equals(s) && capacitanceMultiple != 0.0) {
                    s = scientificFormat.format(capacitanceMultiple);
                }
                result.add(new String[]{"Capacitance multiple [F]", s});
            }
            
            return result;
        }
        // Non-custom spaces have nothing to describe here; callers get null.
        return null;
    }

    /**
     * Returns a list of capacitor names or capacitor series included in this capacitor design space.
     * @return List of Strings with names as in database; returns null if this is a custom design space.
     */
    public List getNames() {
        // Custom spaces have no names; otherwise this returns the "NAME" field of either the
        // series or the capacitor records, in list order.
        if(custom) {
            return null;
        }
        List cl;
        if(namesGiven) {
            cl = series;
        } else {
            cl = capacitors;
        }
        List result = new ArrayList();
        for(Iterator it = cl.iterator(); it.hasNext();) {
            result.add((String)((GeneralDBRecord)it.next()).getFieldData("NAME"));
        }
        return result;
    }

}
