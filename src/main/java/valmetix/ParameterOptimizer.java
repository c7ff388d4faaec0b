/*
 * Builds lists of per-stage candidate value sets whose A and B sides each reach a dB target at one
 * frequency, then crosses those sets with enumerated extra component values. The constructor
 * stores budgets, optional fixed offsets, per-stage SweepParameter lists and Boolean flags.
 * setParams and setCapacitors set the frequency, the dB scale factors and the values that form the
 * gain factor K. optimize pairs every A dB split with every B dB split and scales each pair. For
 * each pair it builds A and B candidates stage by stage from sweeps, budget shares and fallbacks,
 * expands every combination across stages and stores the result in candidates. configure reads
 * candidates to build combinations, so optimize must run before configure is called with enabled
 * true.
 */
package valmetix;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ParameterOptimizer {
    
    /**
     * Number of stages. The stage lookups return null or false above it, and optimize takes the
     * multi-stage path only when it exceeds 1.
     */
    private int stageCount;
    /**
     * When aShared is true, getAStage returns entry 0 of aStages for every stage. bShared does the
     * same for getBStage and also for getFlag, which follows the B settings only.
     */
    private boolean aShared, bShared;
    /**
     * Consulted only when the matching shared flag is false; then stage 2 and every later stage
     * read entry 1 of the list. The constructor sets it true whenever the shared flag is true.
     */
    private boolean aTailShared, bTailShared;
    /**
     * Budgets for each side. In the multi-stage path the budget, less any offset, yields an equal
     * share per stage and a share-weighted budget per stage. The single-stage path uses the whole
     * total.
     */
    private double     totalA, totalB;
    /**
     * When set, the stage-1 A value is pinned to offsetA and only the remainder of totalA is
     * divided among the other stageCount - 1 stages.
     */
    private boolean    hasOffsetA;
    private double     offsetA;
    /**
     * Same role as hasOffsetA for the B side: the stage-1 B value is offsetB, and B loses offsetB
     * from its total.
     */
    private boolean    hasOffsetB;
    private double     offsetB;
    /**
     * Per-stage SweepParameter lists and Boolean flags, read through getBStage, getAStage and
     * getFlag. They are kept by reference as passed to the constructor, so later changes to those
     * lists are seen here.
     */
    private List  bStages;
    private List  aStages;
    private List  flags;
    /**
     * Multipliers that turn the unscaled dB shares given to optimize into dB targets. In the
     * single-stage path they are the targets themselves. These defaults stay in force unless
     * setParams is called.
     */
    private double     scaleB      = 88;
    private double     scaleA      = 81;
    /**
     * Used as the 2 * PI * frequency term in every gain formula, so it must be nonzero for the
     * divisions to give finite values.
     */
    private double     frequency   = 150e3;
    /**
     * Zero selects the plain K ratio of the two capacitor fields. Any other value selects the
     * longer form, which also depends on frequency.
     */
    private double     feedback    = 0;
    private double     capacitorA  = 2e-9;
    private double     capacitorB  = 6e-10;
    /**
     * Variable[][] sets, each with one row of {A entry, B entry} per stage. optimize replaces the
     * list at its start, and configure reads it, so it is null until optimize has run.
     */
    private List  candidates;
    private boolean    enabled     = false;
    /**
     * DesignCandidate list built by configure when enabled. It is null until then and is emptied
     * when configure is called with enabled false.
     */
    private List combinations;
    /**
     * Lower floor checked before a swept or solved value is accepted. Values below it are dropped,
     * while the fallbacks and boundary samples that use budget shares do not check it.
     */
    final private double      MIN_CAPACITANCE = 1e-9;
    
    /**
     * Stores the configuration as given. An absent offset is stored as zero, and a shared side
     * forces its tail-shared flag to true, so the stage lookups always see a consistent pair of
     * flags.
     */
    public ParameterOptimizer(int stageCount, double a_total, boolean hasA, double a_offset, List a_stages, double b_total, boolean hasB, double b_offset, List b_stages, List flag_vals, boolean aShare, boolean bShare, boolean aTailShare, boolean bTailShare) {
        
        this.stageCount = stageCount;
        this.aShared    = aShare;
        this.bShared    = bShare;
        
        if (aShared) { this.aTailShared = true; }
        else { this.aTailShared = aTailShare; }
        if (bShared) { this.bTailShared = true; }
        else { this.bTailShared = bTailShare; }
        
        totalA = a_total; 
        totalB = b_total; 
        hasOffsetA = hasA; 
        if (hasA) {
            
            offsetA = a_offset; 
            
        } else {
            
            offsetA = 0f; 
            
        }
        
        hasOffsetB = hasB; 
        if (hasB) {
            
            offsetB = b_offset; 
            
        } else {
            
            offsetB = 0f; 
            
        }
        
        bStages = b_stages; 
        aStages = a_stages; 
        flags = flag_vals;
    
    }
    
    /**
     * a_db and b_db become scaleA and scaleB. These scale the dB lists in
     * scaleCandidates and are the direct targets in the single-stage path. All three values must
     * be set before optimize runs.
     */
    public void setParams(double freq, double a_db, double b_db) {
        
        // Values are only stored, and nothing is recomputed. Candidates built earlier keep the old
        // targets until optimize runs again.
        frequency   = freq;
        scaleB      = b_db;
        scaleA      = a_db;
    
    }
    
    /**
     * groundCapacitance goes to capacitorB, equivalentCapacitance to capacitorA and
     * feedbackCapacitance to feedback. capacitorA divides in K, so it must be nonzero, and a
     * nonzero feedbackCapacitance switches K to the feedback form.
     */
    public void setCapacitors(double groundCapacitance, double equivalentCapacitance, double feedbackCapacitance) {
        
        // Also only stored. K is recomputed from these fields on each call of solveBranchValue,
        // computeDelta and toDecibels.
        feedback    = feedbackCapacitance;
        capacitorA  = equivalentCapacitance;
        capacitorB  = groundCapacitance;
    
    }
    
    /**
     * Maps a 1-based stage to an entry of aStages. Stages above stageCount give null. Stage 1 or
     * below, or a shared side, gives entry 0. Stage 2, or any later stage when tails are shared,
     * gives entry 1, and other stages give entry stage - 1. Example: with 4 stages and no sharing,
     * stage 3 reads entry 2, but with aTailShared it reads entry 1. optimize uses the result
     * without a null check, so it only asks for stages up to stageCount.
     */
    public SweepParameter getAStage(int stage) {
        
        if (stage > stageCount) {return null;}
        if ((stage > 1) && (!aShared)) {
            
            if (stage == 2 || aTailShared) {
                
                return ((SweepParameter)aStages.get(1));
                
            } else {
            
                return ((SweepParameter)aStages.get(stage - 1));
                
            }
            
        }
        return ((SweepParameter)aStages.get(0));
        
    }
    
    /**
     * Same mapping as getAStage, applied to bStages with bShared and bTailShared. getFlag uses the
     * same two flags, so each B stage and its flag come from the same list position.
     */
    public SweepParameter getBStage(int stage) {
        
        if (stage > stageCount) {return null;}
        if ((stage > 1) && (!bShared)) {
            
            if (stage == 2 || bTailShared) {
                
                return ((SweepParameter)bStages.get(1));
                
            } else {
            
                return ((SweepParameter)bStages.get(stage - 1));
                
            }
            
        }
        return ((SweepParameter)bStages.get(0));
        
    }
    
    
    /**
     * Fills candidates from two lists of double[] dB shares, one list per side, each array holding
     * at least stageCount values. Results from earlier calls are discarded. In the multi-stage
     * path each scaled pair produces two families. In the equal-share family the budgets are A /
     * Acnt and B / Bcnt. In the share-based family they follow the pair's unscaled shares, and
     * that family is merged in without duplicates.
     */
    public void optimize(List a_dB, List b_dB) {
        
        // pair every A-side dB set with every B-side dB set and scale the pairs.
        List a_b_product = crossProduct(a_dB, b_dB);
        // scaled matches a_b_product entry for entry. scaled holds the dB targets, while
        // a_b_product keeps the unscaled shares that also set the per-stage budgets.
        List scaled = scaleCandidates(a_b_product);
        candidates = new ArrayList();
        if (stageCount > 1) {

            // materialize A or B totals.
            double  A   = 0;
            int     Acnt = 0;
            double  B   = 0;
            int     Bcnt = 0;
            // Example: totalA = 10e-9, offsetA = 4e-9 and 3 stages give A = 6e-9 over Acnt = 2, so
            // each later stage may use up to 3e-9. Without the offset, the whole 10e-9 is split
            // over 3 stages.
            if (hasOffsetA) {

                A = totalA - offsetA;
                Acnt = stageCount - 1;

            } else {

                A = totalA;
                Acnt = stageCount;

            }

            // B is split the same way, with offsetB taken out when hasOffsetB is set.
            if (hasOffsetB) {

                B = totalB - offsetB;
                Bcnt = stageCount - 1;

            } else {

                B = totalB;
                Bcnt = stageCount;

            }

            List[] a_stages;
            List[] b_stages;
            int index = 0;
            // One counter per stage after the first, shared by both combination walks below. The
            // counters are set to zero before each walk, so each walk starts from the first entry
            // of every stage list.
            int[] cntrs = new int[stageCount - 1];
            for (Iterator it = scaled.iterator(); it.hasNext();) {

                // sel holds the A dB target in column 0 and the B dB target in column 1 for each
                // stage of this pair. The redistribution below writes into it in place.
                double[][] sel = (double[][])it.next();
                a_stages = new List[stageCount];
                b_stages = new List[stageCount];

                List a_cands;
                List b_cands;
                double a_offset;
                double b_offset;
                double a_db;
                double b_db;
                double a_res;
                double a_cap;
                double a_r;
                double b_c;
                double b_r;
                SweepParameter range;
                double tmp_res;
                double excess;
                double step;
                // Taken before the redistribution below changes sel[0][0]. Later stages read their
                // targets from sel after that change.
                a_db = sel[0][0];

                // The A sweep range for stage 1. In both fixed branches only range.minimum is
                // used.
                range = getAStage(1);
                a_cands = new ArrayList();
                b_cands = new ArrayList();
                if (hasOffsetA) {

                    if (range.fixed) {

                        tmp_res = range.minimum;
                        a_offset = offsetA;
                        // reached comes from dbAtFrequency, so unlike the B-side checks this
                        // comparison leaves K out.
                        double reached = dbAtFrequency(tmp_res, a_offset);
                        // Only a shortfall is redistributed. When the fixed inductance reaches the
                        // target, sel and a_b_product are left unchanged.
                        if (reached < a_db) {

                            // spread the dB the first stage cannot reach over the other stages.
                            excess = a_db - reached;
                            // Converts the dB excess back into unscaled share units. Example: a 6
                            // dB excess with scaleA = 81 gives a step of about 0.074.
                            step = excess / scaleA;
                            // This is the unscaled entry that sel was scaled from. scaleCandidates
                            // returns one array per input in the same order, and index advances
                            // once per scaled entry, so the two stay aligned.
                            double[][] leftovers = (double[][])a_b_product.get(index);
                            int x = 1;
                            while (x < sel.length) {

                                // Each later stage receives excess / (stageCount - 1) in sel and
                                // step / (stageCount - 1) in leftovers. Example: with 3 stages and
                                // a 6 dB excess, stages 2 and 3 each gain 3 dB and stage 1 drops
                                // to reached. Both arrays move by the same amount in their own
                                // units, so sel[x][0] stays scaleA * leftovers[x][0].
                                leftovers[x][0] += (step / (stageCount - 1));
                                sel[x][0] += (excess / (stageCount - 1));
                                x += 1;

                            }
                            // Stage 1 gives up the whole step in share units while the later
                            // stages together gain exactly that step, so the sum of this entry's A
                            // shares is unchanged.
                            leftovers[0][0] -= step;
                            sel[0][0] = reached;

                        }
                        // With a fixed offset there is no budget to test, so identical entries
                        // start both families.
                        a_cands.add(new Variable(1, true, tmp_res, a_offset));
                        b_cands.add(new Variable(1, true, tmp_res, a_offset));

                    } else {

                        a_offset = offsetA;
                        // With a free range and a fixed offset, the value is solved so that
                        // offsetA alone meets a_db. The range bounds are not applied.
                        tmp_res = requiredInductance(a_offset, a_db);
                        a_cands.add(new Variable(1, true, tmp_res, a_offset));
                        b_cands.add(new Variable(1, true, tmp_res, a_offset));

                    }

                } else {

                    if (range.fixed) {

                        tmp_res = range.minimum;
                        a_cap = requiredCapacitance(tmp_res, a_db);
                        // The value is accepted only between MIN_CAPACITANCE and A / Acnt.
                        // Example: with A / Acnt = 3e-9, a computed 5e-9 fails, and the fallback
                        // uses 3e-9 instead.
                        if (a_cap <= (A / (1 * Acnt)) && a_cap >= MIN_CAPACITANCE) {

                            a_cands.add(new Variable(1, true, tmp_res, a_cap));

                        } else {

                            // When the fixed inductance needs more than the equal share, or less
                            // than MIN_CAPACITANCE, the share is used as the capacitance and the
                            // inductance is solved instead.
                            a_offset = A / (1 * Acnt);
                            a_r = requiredInductance(a_offset, a_db);
                            a_cands.add(new Variable(1, true, a_r, a_offset));
                            // a_cap is recomputed from the fixed minimum so the share-based test
                            // below judges the same value as the equal-share test did, not the
                            // fallback share.
                            tmp_res = range.minimum;
                            a_cap = requiredCapacitance(tmp_res, a_db);

                        }
                        // prev_result is this pair's unscaled entry, possibly adjusted by the
                        // redistribution above, and prev_result[0][0] is stage 1's A share.
                        // Example: A = 6e-9 and a share of 0.25 give a budget of 1.5e-9.
                        double[][] prev_result = (double[][])a_b_product.get(index);
                        if ((a_cap <= (A * prev_result[0][0])) && (a_cap >= MIN_CAPACITANCE)) {

                            b_cands.add(new Variable(1, true, tmp_res, a_cap));

                        } else {

                            a_offset = A * prev_result[0][0];
                            a_r = requiredInductance(a_offset, a_db);
                            b_cands.add(new Variable(1, true, a_r, a_offset));

                        }

                    } else {

                        double[][] prev_result = (double[][])a_b_product.get(index);
                        tmp_res = range.minimum;
                        // The sweep steps from range.minimum by range.increment while the value
                        // stays at or below range.maximum. The step must be positive or the loop
                        // never ends, and accumulated rounding can skip the max endpoint.
                        while (tmp_res <= range.maximum) {

                            a_cap = requiredCapacitance(tmp_res, a_db);
                            // Each swept value is tested against the two budgets independently, so
                            // it can join one family, both or neither.
                            if (a_cap <= (A / (1 * Acnt))) {

                                if (a_cap >= MIN_CAPACITANCE) {

                                    a_cands.add(new Variable(1, true, tmp_res, a_cap));

                                }

                            }
                            if ((a_cap <= (A * prev_result[0][0]))) {

                                if (a_cap >= MIN_CAPACITANCE) {

                                    b_cands.add(new Variable(1, true, tmp_res, a_cap));

                                }

                            }
                            tmp_res = tmp_res + range.increment;

                        }

                        // If no swept value fitted the equal share, one candidate is made at the
                        // full share, with its value solved for a_db, so the family cannot be
                        // empty.
                        if (a_cands.isEmpty()) {

                            a_offset = A / (1 * Acnt);
                            a_r = requiredInductance(a_offset, a_db);
                            a_cands.add(new Variable(1, true, a_r, a_offset));

                        }

                        // After that fallback the list already holds a value exactly at the share,
                        // so only the half and quarter samples are added in that case.
                        addBoundarySamples(1, a_db, A / (1 * Acnt), a_cands);

                        if (b_cands.isEmpty()) {

                            a_offset = A * prev_result[0][0];
                            a_r = requiredInductance(a_offset, a_db);
                            b_cands.add(new Variable(1, true, a_r, a_offset));

                        }

                        addBoundarySamples(1, a_db, A * prev_result[0][0], b_cands);

                    }

                }

                // pair each first stage A candidate with matching B candidates.
                List current_cands;
                List c_r;
                // The stage-1 B target for this pair.
                b_db = sel[0][1];
                current_cands = new ArrayList();
                c_r = new ArrayList();
                // range now holds the stage-1 B range and is not reassigned before the b_cands
                // loop below, so both loops use the same B range.
                range = getBStage(1);
                for (Iterator i = a_cands.iterator(); i.hasNext();) {

                    Variable cand_a = (Variable)i.next();
                    // a_res / 3 and 3 * a_cap from this A entry enter every B calculation below.
                    // The first is added to the B value, and the second is combined with the B
                    // value when the stage-1 flag is set.
                    a_res = cand_a.getMin();
                    a_cap = cand_a.getMax();
                    if (hasOffsetB) {

                        if (range.fixed) {

                            tmp_res = range.minimum;
                            b_offset = offsetB;
                            // With the stage-1 flag set, b_offset acts in parallel with 3 * a_cap.
                            // In both forms, a_res / 3 adds in series to the B inductance.
                            double reached = (getFlag(1)) ? (toDecibels(tmp_res + (a_res / 3), (1/((1/b_offset) + (1/(3 * a_cap))))))
                                                          : (toDecibels(tmp_res + (a_res / 3), b_offset));
                            // A fixed B range keeps range.minimum when it already reaches b_db.
                            // Otherwise the value is replaced by computeDelta's result for the
                            // same combined capacitance.
                            if (reached < b_db) {

                                // computeDelta inverts toDecibels here. It returns the inductance
                                // that, added to a_res / 3, reaches b_db with the given value.
                                tmp_res = (getFlag(1)) ? (computeDelta((1/((1/b_offset) + (1/(3 * a_cap)))), (a_res / 3), b_db))
                                                       : (computeDelta(b_offset, (a_res / 3), b_db));

                            }
                            // B-side entries are built with false and A-side entries with true.
                            // setOffsets receives a_res / 3 together with either 3 * a_cap or 0.0,
                            // matching whether the flag put 3 * a_cap into the calculation.
                            Variable tmpseg = new Variable(1, false, tmp_res, b_offset);
                            if (getFlag(1)) {

                                    tmpseg.setOffsets((a_res / 3), (3 * a_cap));

                            } else {

                                    tmpseg.setOffsets((a_res / 3), 0.0);

                            }
                            current_cands.add(new Variable[]{cand_a, tmpseg});

                        } else {

                            b_offset = offsetB;
                            tmp_res = ((getFlag(1)) ? (computeDelta((1/((1/b_offset) + (1/(3 * a_cap)))), (a_res / 3), b_db))
                                                    : (computeDelta(b_offset, (a_res / 3), b_db)));
                            // A negative result means a_res / 3 alone already exceeds the needed
                            // inductance, so range.minimum is used instead.
                            if (tmp_res < 0) {

                                tmp_res = range.minimum;

                            }
                            Variable tmpseg = new Variable(1, false, tmp_res, b_offset);
                            if (getFlag(1)) {

                                    tmpseg.setOffsets((a_res / 3), (3 * a_cap));

                            } else {

                                    tmpseg.setOffsets((a_res / 3), 0.0);

                            }
                            current_cands.add(new Variable[]{cand_a, tmpseg});

                        }

                    } else {

                        if (range.fixed) {

                            tmp_res = range.minimum;
                            // solveBranchValue includes K and applies the stage-1 flag itself, so
                            // the flag already shapes b_c before the budget test.
                            b_c = solveBranchValue(tmp_res + (a_res / 3), (3 * a_cap), b_db);
                            Variable tmpseg;
                            // solveBranchValue can return a negative value when its parallel
                            // correction overshoots. The MIN_CAPACITANCE floor rejects that case
                            // together with values that are too small.
                            if ((b_c <= (B / (1 * Bcnt))) && (b_c >= MIN_CAPACITANCE)) {

                                tmpseg = new Variable(1, false, tmp_res, b_c);
                                if (getFlag(1)) {

                                    tmpseg.setOffsets((a_res / 3), (3 * a_cap));

                                } else {

                                    tmpseg.setOffsets((a_res / 3), 0.0);

                                }

                            } else {

                                // Fallback at the full equal B share. computeDelta gives the value
                                // that reaches b_db with that share. With the flag set, b_r is
                                // then converted by the same reciprocal step that solveBranchValue
                                // uses, so b_r combined with 3 * a_cap equals the share again. The
                                // converted value is negative when the share exceeds 3 * a_cap.
                                b_r = B / (1 * Bcnt);
                                a_r = computeDelta(b_r, (a_res / 3), b_db);
                                if (getFlag(1)) { b_r = 1/((1/b_r) - (1/(3 * a_cap))); }
                                tmpseg = new Variable(1, false, a_r, b_r);
                                if (getFlag(1)) {

                                    tmpseg.setOffsets((a_res / 3), (3 * a_cap));

                                } else {

                                    tmpseg.setOffsets((a_res / 3), 0.0);

                                }

                            }
                            current_cands.add(new Variable[]{cand_a, tmpseg});

                        } else {

                            tmp_res = range.minimum;

                            // present records whether any swept value was accepted. full, half and
                            // quarter record whether an accepted entry's getCombinedMax fell
                            // within 5% of the share, or within 10% of its half or quarter. Each
                            // value counts only for the first band it fits.
                            boolean full = false;
                            boolean half = false;
                            boolean quarter = false;
                            boolean present = false;
                            while (tmp_res <= range.maximum) {

                                b_c = solveBranchValue(tmp_res + (a_res / 3), (3 * a_cap), b_db);
                                if ((b_c <= (B / (1 * Bcnt))) && (b_c >= MIN_CAPACITANCE)) {

                                    Variable tmpseg = new Variable(1, false, tmp_res, b_c);
                                    if (getFlag(1)) {

                                        tmpseg.setOffsets((a_res / 3), (3 * a_cap));

                                    } else {

                                        tmpseg.setOffsets((a_res / 3), 0.0);

                                    }
                                    current_cands.add(new Variable[]{cand_a, tmpseg});
                                    present = true;
                                    double val = tmpseg.getCombinedMax();
                                    double check = (B / (1 * Bcnt));
                                    // Example: with a share of 4e-9, a value of 3.9e-9 sets full,
                                    // 2.1e-9 sets half (band 1.8e-9 to 2.2e-9), and 1.05e-9 sets
                                    // quarter (band 0.9e-9 to 1.1e-9).
                                    if (val >= (0.95 * check) && val <= (1.05 * check)) {

                                        full = true;

                                    } else if (val >= (0.9 * (0.5 * check)) && val <= (1.1 * (0.5 * check))) {

                                        half = true;

                                    } else if (val >= (0.9 * (0.25 * check)) && val <= (1.1 * (0.25 * check))) {

                                        quarter = true;

                                    }

                                }
                                tmp_res += range.increment;

                            }

                            // Adds a candidate at the full share when the sweep accepted nothing
                            // or nothing near the share, so each A entry yields at least one B
                            // entry.
                            if (!(present) || !(full)) {

                                b_r = (B / (1 * Bcnt));
                                a_r = computeDelta(b_r, (a_res / 3), b_db);
                                if (getFlag(1)) { b_r = 1/((1/b_r) - (1/(3 * a_cap))); }
                                Variable tmpseg = new Variable(1, false, a_r, b_r);
                                if (getFlag(1)) {

                                    tmpseg.setOffsets((a_res / 3), (3 * a_cap));

                                } else {

                                    tmpseg.setOffsets((a_res / 3), 0.0);

                                }
                                current_cands.add(new Variable[]{cand_a, tmpseg});

                            }

                            // add a candidate at half of the B share if none landed there.
                            if (!(half)) {

                                // The half-share candidate goes through the same solve and flag
                                // conversion as the full-share fallback.
                                b_r = (B / (1 * Bcnt)) * 0.5;
                                a_r = computeDelta(b_r, (a_res / 3), b_db);
                                if (getFlag(1)) { b_r = 1/((1/b_r) - (1/(3 * a_cap))); }
                                Variable tmpseg = new Variable(1, false, a_r, b_r);
                                if (getFlag(1)) {

                                    tmpseg.setOffsets((a_res / 3), (3 * a_cap));

                                } else {

                                    tmpseg.setOffsets((a_res / 3), 0.0);

                                }
                                current_cands.add(new Variable[]{cand_a, tmpseg});

                            }
                            if (!(quarter)) {

                                // The quarter-share candidate is built the same way at a quarter
                                // of the equal B share.
                                b_r = (B / (1 * Bcnt)) * 0.25;
                                a_r = computeDelta(b_r, (a_res / 3), b_db);
                                if (getFlag(1)) { b_r = 1/((1/b_r) - (1/(3 * a_cap))); }
                                Variable tmpseg = new Variable(1, false, a_r, b_r);
                                if (getFlag(1)) {

                                    tmpseg.setOffsets((a_res / 3), (3 * a_cap));

                                } else {

                                    tmpseg.setOffsets((a_res / 3), 0.0);

                                }
                                current_cands.add(new Variable[]{cand_a, tmpseg});

                            }

                        }

                    }

                }

                // The share-based family takes the same B paths as above, but each budget is the
                // pair's stage-1 B share times B instead of B / Bcnt.
                for (Iterator i = b_cands.iterator(); i.hasNext();) {

                    Variable cand_b = (Variable)i.next();
                    double[][] prev_result = (double[][])a_b_product.get(index);
                    a_res = cand_b.getMin();
                    a_cap = cand_b.getMax();
                    if (hasOffsetB) {

                        if (range.fixed) {

                            tmp_res = range.minimum;
                            b_offset = offsetB;
                            double reached = (getFlag(1)) ? (toDecibels(tmp_res + (a_res / 3), (1/((1/b_offset) + (1/(3 * a_cap))))))
                                                          : (toDecibels(tmp_res + (a_res / 3), b_offset));
                            if (reached < b_db) {

                                tmp_res = (getFlag(1)) ? (computeDelta((1/((1/b_offset) + (1/(3 * a_cap)))), (a_res / 3), b_db))
                                                       : (computeDelta(b_offset, (a_res / 3), b_db));

                            }
                            Variable tmpseg = new Variable(1, false, tmp_res, b_offset);
                            if (getFlag(1)) {

                                tmpseg.setOffsets((a_res / 3), (3 * a_cap));

                            } else {

                                tmpseg.setOffsets((a_res / 3), 0.0);

                            }
                            c_r.add(new Variable[]{cand_b, tmpseg});

                        } else {

                            b_offset = offsetB;
                            tmp_res = ((getFlag(1)) ? (computeDelta((1/((1/b_offset) + (1/(3 * a_cap)))), (a_res / 3), b_db))
                                                    : (computeDelta(b_offset, (a_res / 3), b_db)));
                            if (tmp_res < 0) {

                                tmp_res = range.minimum;

                            }
                            Variable tmpseg = new Variable(1, false, tmp_res, b_offset);
                            if (getFlag(1)) {

                                tmpseg.setOffsets((a_res / 3), (3 * a_cap));

                            } else {

                                tmpseg.setOffsets((a_res / 3), 0.0);

                            }
                            c_r.add(new Variable[]{cand_b, tmpseg});

                        }

                    } else {

                        if (range.fixed) {

                            tmp_res = range.minimum;
                            b_c = solveBranchValue(tmp_res + (a_res / 3), (3 * a_cap), b_db);
                            Variable tmpseg;
                            // Example: B = 8e-9 and a stage-1 B share of 0.5 allow values up to
                            // 4e-9 here.
                            if ((b_c <= (prev_result[0][1] * B)) && (b_c >= MIN_CAPACITANCE)) {

                                tmpseg = new Variable(1, false, tmp_res, b_c);
                                if (getFlag(1)) {

                                    tmpseg.setOffsets((a_res / 3), (3 * a_cap));

                                } else {

                                    tmpseg.setOffsets((a_res / 3), 0.0);

                                }

                            } else {

                                b_r = (prev_result[0][1] * B);
                                a_r = computeDelta(b_r, (a_res / 3), b_db);
                                if (getFlag(1)) { b_r = 1/((1/b_r) - (1/(3 * a_cap))); }
                                tmpseg = new Variable(1, false, a_r, b_r);
                                if (getFlag(1)) {

                                    tmpseg.setOffsets((a_res / 3), (3 * a_cap));

                                } else {

                                    tmpseg.setOffsets((a_res / 3), 0.0);

                                }

                            }
                            c_r.add(new Variable[]{cand_b, tmpseg});

                        } else {

                            // The flag bands below are measured against prev_result[0][1] * B
                            // rather than the equal share.
                            tmp_res = range.minimum;

                            boolean full = false;
                            boolean half = false;
                            boolean quarter = false;
                            boolean present = false;
                            while (tmp_res <= range.maximum) {

                                b_c = solveBranchValue(tmp_res + (a_res / 3), (3 * a_cap), b_db);
                                if ((b_c <= (prev_result[0][1] * B)) && (b_c >= MIN_CAPACITANCE)) {

                                    Variable tmpseg = new Variable(1, false, tmp_res, b_c);
                                    if (getFlag(1)) {

                                        tmpseg.setOffsets((a_res / 3), (3 * a_cap));

                                    } else {

                                        tmpseg.setOffsets((a_res / 3), 0.0);

                                    }
                                    c_r.add(new Variable[]{cand_b, tmpseg});
                                    present = true;
                                    double val = tmpseg.getCombinedMax();
                                    double check = (prev_result[0][1] * B);
                                    if (val >= (0.95 * check) && val <= (1.05 * check)) {

                                        full = true;

                                    } else if (val >= (0.9 * (0.5 * check)) && val <= (1.1 * (0.5 * check))) {

                                        half = true;

                                    } else if (val >= (0.9 * (0.25 * check)) && val <= (1.1 * (0.25 * check))) {

                                        quarter = true;

                                    }

                                }
                                tmp_res += range.increment;

                            }

                            if (!(present) || !(full)) {

                                b_r = (prev_result[0][1] * B);
                                a_r = computeDelta(b_r, (a_res / 3), b_db);
                                if (getFlag(1)) { b_r = 1/((1/b_r) - (1/(3 * a_cap))); }
                                Variable tmpseg = new Variable(1, false, a_r, b_r);
                                if (getFlag(1)) {

                                    tmpseg.setOffsets((a_res / 3), (3 * a_cap));

                                } else {

                                    tmpseg.setOffsets((a_res / 3), 0.0);

                                }
                                c_r.add(new Variable[]{cand_b, tmpseg});

                            }

                            // add a candidate at half of the B share if none landed there.
                            if (!(half)) {

                                b_r = (prev_result[0][1] * B) * 0.5;
                                a_r = computeDelta(b_r, (a_res / 3), b_db);
                                if (getFlag(1)) { b_r = 1/((1/b_r) - (1/(3 * a_cap))); }
                                Variable tmpseg = new Variable(1, false, a_r, b_r);
                                if (getFlag(1)) {

                                    tmpseg.setOffsets((a_res / 3), (3 * a_cap));

                                } else {

                                    tmpseg.setOffsets((a_res / 3), 0.0);

                                }
                                c_r.add(new Variable[]{cand_b, tmpseg});

                            }
                            if (!(quarter)) {

                                b_r = (prev_result[0][1] * B) * 0.25;
                                a_r = computeDelta(b_r, (a_res / 3), b_db);
                                if (getFlag(1)) { b_r = 1/((1/b_r) - (1/(3 * a_cap))); }
                                Variable tmpseg = new Variable(1, false, a_r, b_r);
                                if (getFlag(1)) {

                                    tmpseg.setOffsets((a_res / 3), (3 * a_cap));

                                } else {

                                    tmpseg.setOffsets((a_res / 3), 0.0);

                                }
                                c_r.add(new Variable[]{cand_b, tmpseg});

                            }

                        }

                    }

                }

                // Index 0 holds stage 1. Each entry is a Variable[] of {A entry, B entry}:
                // a_stages collects the equal-share family and b_stages the share-based one.
                a_stages[0] = current_cands;
                b_stages[0] = c_r;

                // build the A and B candidates of every further stage.
                int m = 2;
                while (m <= stageCount) {

                    double[][] prev_result = (double[][])a_b_product.get(index);
                    // This target includes any excess moved to this stage from stage 1.
                    double a_gain = sel[m-1][0];
                    range = getAStage(m);
                    a_cands = new ArrayList();
                    b_cands = new ArrayList();
                    // Later stages sweep their A range from minimum to maximum whether fixed or
                    // not. A fixed range only skips the boundary samples.
                    tmp_res = range.minimum;
                    while (tmp_res <= range.maximum) {

                        a_cap = requiredCapacitance(tmp_res, a_gain);
                        if (a_cap <= (A / (1 * Acnt))) {

                            if (a_cap >= MIN_CAPACITANCE) {

                                a_cands.add(new Variable(m, true, tmp_res, a_cap));

                            }

                        }
                        // The budget for the share-based family is A times this stage's unscaled
                        // share, as adjusted by any redistribution.
                        if ((a_cap <= (A * prev_result[m - 1][0]))) {

                            if (a_cap >= MIN_CAPACITANCE) {

                                b_cands.add(new Variable(m, true, tmp_res, a_cap));

                            }

                        }
                        tmp_res = tmp_res + range.increment;

                    }

                    // The fallback is solved at the equal share with this stage's target, so both
                    // families stay nonempty.
                    if (a_cands.isEmpty()) {

                        a_offset = A / (1 * Acnt);
                        a_r = requiredInductance(a_offset, a_gain);
                        a_cands.add(new Variable(m, true, a_r, a_offset));

                    }
                    if (!(range.fixed)) {

                        addBoundarySamples(m, a_gain, A / (1 * Acnt), a_cands);

                    }

                    if (b_cands.isEmpty()) {

                        a_offset = A * prev_result[m - 1][0];
                        a_r = requiredInductance(a_offset, a_gain);
                        b_cands.add(new Variable(m, true, a_r, a_offset));

                    }
                    if (!(range.fixed)) {

                        addBoundarySamples(m, a_gain, A * prev_result[m - 1][0], b_cands);

                    }

                    current_cands = new ArrayList();
                    c_r = new ArrayList();
                    range = getBStage(m);
                    // The B target for stage m from this pair.
                    b_db = sel[m - 1][1];

                    for (Iterator i = a_cands.iterator(); i.hasNext();) {

                        Variable cand_a = (Variable)i.next();
                        a_res = cand_a.getMin();
                        a_cap = cand_a.getMax();
                        boolean full = false;
                        boolean half = false;
                        boolean quarter = false;
                        boolean present = false;
                        tmp_res = range.minimum;
                        while (tmp_res <= range.maximum) {

                            // stageBranchValue uses the flag of stage m and, unlike
                            // solveBranchValue, applies no K factor. The computeOffset fallbacks
                            // below likewise omit K.
                            b_c = stageBranchValue(tmp_res + (a_res / 3), (3 * a_cap), b_db, m);
                            // The equal-share budget here is B / Bcnt, the same for every later
                            // stage.
                            if ((b_c <= (B / (1 * Bcnt))) && (b_c >= MIN_CAPACITANCE)) {

                                Variable tmpseg = new Variable(m, false, tmp_res, b_c);
                                if (getFlag(m)) {

                                    tmpseg.setOffsets((a_res / 3), (3 * a_cap));

                                } else {

                                    tmpseg.setOffsets((a_res / 3), 0.0);

                                }
                                current_cands.add(new Variable[]{cand_a, tmpseg});
                                present = true;
                                // For a fixed B range only present is tracked, so the fallback
                                // below runs only when no swept value was accepted.
                                if (!(range.fixed)) {

                                    double val = tmpseg.getCombinedMax();
                                    double check = (B / (1 * Bcnt));
                                    if (val >= (0.95 * check) && val <= (1.05 * check)) {

                                        full = true;

                                    } else if (val >= (0.9 * (0.5 * check)) && val <= (1.1 * (0.5 * check))) {

                                        half = true;

                                    } else if (val >= (0.9 * (0.25 * check)) && val <= (1.1 * (0.25 * check))) {

                                        quarter = true;

                                    }

                                }

                            }
                            tmp_res += range.increment;

                        }

                        if (!(present) || (!(full) && !(range.fixed))) {

                            b_r = (B / (1 * Bcnt));
                            a_r = computeOffset(b_r, (a_res / 3), b_db);
                            if (getFlag(m)) { b_r = 1/((1/b_r) - (1/(3 * a_cap))); }
                            Variable tmpseg = new Variable(m, false, a_r, b_r);
                            if (getFlag(m)) {

                                tmpseg.setOffsets((a_res / 3), (3 * a_cap));

                            } else {

                                tmpseg.setOffsets((a_res / 3), 0.0);

                            }
                            current_cands.add(new Variable[]{cand_a, tmpseg});

                        }

                        // The half and quarter candidates are added only for free B ranges.
                        if (!(half) && !(range.fixed)) {

                            b_r = 0.5 * (B / (1 * Bcnt));
                            a_r = computeOffset(b_r, (a_res / 3), b_db);
                            if (getFlag(m)) { b_r = 1/((1/b_r) - (1/(3 * a_cap))); }
                            Variable tmpseg = new Variable(m, false, a_r, b_r);
                            if (getFlag(m)) {

                                tmpseg.setOffsets((a_res / 3), (3 * a_cap));

                            } else {

                                tmpseg.setOffsets((a_res / 3), 0.0);

                            }
                            current_cands.add(new Variable[]{cand_a, tmpseg});

                        }

                        if (!(quarter) && !(range.fixed)) {

                            b_r = 0.25 * (B / (1 * Bcnt));
                            a_r = computeOffset(b_r, (a_res / 3), b_db);
                            if (getFlag(m)) { b_r = 1/((1/b_r) - (1/(3 * a_cap))); }
                            Variable tmpseg = new Variable(m, false, a_r, b_r);
                            if (getFlag(m)) {

                                tmpseg.setOffsets((a_res / 3), (3 * a_cap));

                            } else {

                                tmpseg.setOffsets((a_res / 3), 0.0);

                            }
                            current_cands.add(new Variable[]{cand_a, tmpseg});

                        }

                    }

                    for (Iterator i = b_cands.iterator(); i.hasNext();) {

                        Variable cand_b = (Variable)i.next();
                        double[][] previous_result = (double[][])a_b_product.get(index);
                        a_res = cand_b.getMin();
                        a_cap = cand_b.getMax();
                        boolean full = false;
                        boolean half = false;
                        boolean quarter = false;
                        boolean present = false;
                        tmp_res = range.minimum;
                        while (tmp_res <= range.maximum) {

                            b_c = stageBranchValue(tmp_res + (a_res / 3), (3 * a_cap), b_db, m);
                            // The budget here is previous_result[m - 1][1] * B, the pair's B share
                            // for this stage times B.
                            if ((b_c <= (previous_result[m - 1][1] * B)) && (b_c >= MIN_CAPACITANCE)) {

                                Variable tmpseg = new Variable(m, false, tmp_res, b_c);
                                if (getFlag(m)) {

                                    tmpseg.setOffsets((a_res / 3), (3 * a_cap));

                                } else {

                                    tmpseg.setOffsets((a_res / 3), 0.0);

                                }
                                c_r.add(new Variable[]{cand_b, tmpseg});
                                present = true;
                                if (!(range.fixed)) {

                                    double val = tmpseg.getCombinedMax();
                                    double check = (previous_result[m - 1][1] * B);
                                    if (val >= (0.95 * check) && val <= (1.05 * check)) {

                                        full = true;

                                    } else if (val >= (0.9 * (0.5 * check)) && val <= (1.1 * (0.5 * check))) {

                                        half = true;

                                    } else if (val >= (0.9 * (0.25 * check)) && val <= (1.1 * (0.25 * check))) {

                                        quarter = true;

                                    }

                                }

                            }
                            tmp_res += range.increment;

                        }

                        if (!(present) || (!(full) && !(range.fixed))) {

                            b_r = (previous_result[m - 1][1] * B);
                            a_r = computeOffset(b_r, (a_res / 3), b_db);
                            if (getFlag(m)) { b_r = 1/((1/b_r) - (1/(3 * a_cap))); }
                            Variable tmpseg = new Variable(m, false, a_r, b_r);
                            if (getFlag(m)) {

                                tmpseg.setOffsets((a_res / 3), (3 * a_cap));

                            } else {

                                tmpseg.setOffsets((a_res / 3), 0.0);

                            }
                            c_r.add(new Variable[]{cand_b, tmpseg});

                        }

                        if (!(half) && !(range.fixed)) {

                            b_r = (previous_result[m - 1][1] * B) * 0.5;
                            a_r = computeOffset(b_r, (a_res / 3), b_db);
                            if (getFlag(m)) { b_r = 1/((1/b_r) - (1/(3 * a_cap))); }
                            Variable tmpseg = new Variable(m, false, a_r, b_r);
                            if (getFlag(m)) {

                                tmpseg.setOffsets((a_res / 3), (3 * a_cap));

                            } else {

                                tmpseg.setOffsets((a_res / 3), 0.0);

                            }
                            c_r.add(new Variable[]{cand_b, tmpseg});

                        }

                        if (!(quarter) && !(range.fixed)) {

                            b_r = (previous_result[m - 1][1] * B) * 0.25;
                            a_r = computeOffset(b_r, (a_res / 3), b_db);
                            if (getFlag(m)) { b_r = 1/((1/b_r) - (1/(3 * a_cap))); }
                            Variable tmpseg = new Variable(m, false, a_r, b_r);
                            if (getFlag(m)) {

                                tmpseg.setOffsets((a_res / 3), (3 * a_cap));

                            } else {

                                tmpseg.setOffsets((a_res / 3), 0.0);

                            }
                            c_r.add(new Variable[]{cand_b, tmpseg});

                        }

                    }

                    // Stage m is stored at index m - 1.
                    a_stages[m - 1] = current_cands;
                    b_stages[m - 1] = c_r;
                    m += 1;

                }

                // expand every combination of the per-stage candidates.
                List c3 = new ArrayList();
                List c4 = new ArrayList();
                int x = 0;
                while (x < cntrs.length) {

                    cntrs[x] = 0;
                    x += 1;

                }

                boolean checking;
                // Depth-first walk: for each stage-1 pair, every choice of one pair from each
                // later stage is copied into c3. w indexes cntrs and the list a_stages[w + 1].
                // When checking is true the walk is moving down and takes the current entry. When
                // it is false the walk has returned from below and must either advance this
                // stage's counter or, if it was at the last entry, reset it and move up. Example:
                // later stage lists of sizes 3 and 2 give 6 sets per stage-1 pair.
                for (Iterator i = a_stages[0].iterator(); i.hasNext();) {

                    Variable[] seg = (Variable[])i.next();
                    Variable[][] set = new Variable[stageCount][2];
                    set[0] = seg;
                    checking = true;
                    int w = 0;
                    boolean exit = false;
                    while (!(exit)) {

                        // At the last stage each entry is emitted in turn without descending. With
                        // two stages the walk stays here until the stage-2 list is exhausted, and
                        // then w becomes -1.
                        if (w + 2 == stageCount) {

                            // Each stage list holds at least one pair, because every A entry gets
                            // a fallback B entry when none was accepted, so index 0 is always
                            // valid.
                            set[w+1] = (Variable[])a_stages[w+1].get(cntrs[w]);
                            // The copy holds the same row arrays as set. This is enough because
                            // rows of set are only replaced, never written into.
                            Variable[][] cpy = new Variable[stageCount][2];
                            System.arraycopy(set, 0, cpy, 0, set.length);
                            c3.add(cpy);
                            if (cntrs[w] == (a_stages[w + 1].size() - 1)) {

                                checking = false;
                                cntrs[w] = 0;
                                w -= 1;

                            } else {

                                cntrs[w] += 1;

                            }

                        } else if (checking) {

                            checking = true;
                            set[w+1] = (Variable[])a_stages[w+1].get(cntrs[w]);
                            w += 1;

                        } else if (cntrs[w] == (a_stages[w + 1].size() - 1)) {

                            checking = false;
                            cntrs[w] = 0;
                            w -= 1;

                        } else {

                            checking = true;
                            cntrs[w] += 1;
                            set[w+1] = (Variable[])a_stages[w+1].get(cntrs[w]);
                            w += 1;

                        }
                        if (w < 0) { exit = true; }

                    }

                }

                x = 0;
                while (x < cntrs.length) {

                    cntrs[x] = 0;
                    x += 1;

                }

                // The same walk runs over b_stages and fills c4.
                for (Iterator i = b_stages[0].iterator(); i.hasNext();) {

                    Variable[] seg = (Variable[])i.next();
                    Variable[][] set = new Variable[stageCount][2];
                    set[0] = seg;
                    checking = true;
                    int w = 0;
                    boolean exit = false;
                    while (!(exit)) {

                        if (w + 2 == stageCount) {

                            set[w+1] = (Variable[])b_stages[w+1].get(cntrs[w]);
                            Variable[][] cpy = new Variable[stageCount][2];
                            System.arraycopy(set, 0, cpy, 0, set.length);
                            c4.add(cpy);
                            if (cntrs[w] == (b_stages[w + 1].size() - 1)) {

                                checking = false;
                                cntrs[w] = 0;
                                w -= 1;

                            } else {

                                cntrs[w] += 1;

                            }

                        } else if (checking) {

                            checking = true;
                            set[w+1] = (Variable[])b_stages[w+1].get(cntrs[w]);
                            w += 1;

                        } else if (cntrs[w] == (b_stages[w + 1].size() - 1)) {

                            checking = false;
                            cntrs[w] = 0;
                            w -= 1;

                        } else {

                            checking = true;
                            cntrs[w] += 1;
                            set[w+1] = (Variable[])b_stages[w+1].get(cntrs[w]);
                            w += 1;

                        }
                        if (w < 0) { exit = true; }

                    }

                }

                // merge candidates.
                List merged = new ArrayList();
                // c3 is added without checks. Each c4 set is compared by sameSequence against
                // everything merged so far, so the cost grows with the product of the two counts.
                merged.addAll(c3);
                for (Iterator j = c4.iterator(); j.hasNext();) {

                    Variable[][] item = (Variable[][])j.next();
                    // Only c4 sets are checked, against c3 and the c4 sets already added.
                    // Duplicates inside c3 are kept, and sets from different scaled entries are
                    // never compared, since candidates only accumulates.
                    if (isNovel(item, merged)) {

                        merged.add(item);

                    }

                }

                // Adds this pair's sets to the running list and moves index to the next pair.
                candidates.addAll(merged);
                index += 1;

            }

        } else {

            // with a single stage the first A and B stages are paired directly.
            SweepParameter range_a = getAStage(1);
            SweepParameter range_b = getBStage(1);
            // Budgets here are the full totals, with no offset subtracted and no per-stage split.
            double b_gain = scaleB;
            double a_gain = scaleA;
            List a_cands = new ArrayList();
            List spliced = new ArrayList();
            if (hasOffsetA) {

                if (range_a.fixed) {

                    double a_res = range_a.minimum;
                    // When the offset falls short with the fixed minimum inductance, totalA is
                    // tried as the capacitance. If that also falls short, the needed inductance is
                    // solved for totalA.
                    if (dbAtFrequency(a_res, offsetA) < a_gain) {

                        // totalA is tried as the capacitance here because this path has no
                        // per-stage share.
                        double c_total = totalA;
                        if (dbAtFrequency(a_res, c_total) < a_gain) {

                            a_res = requiredInductance(c_total, a_gain);

                        }
                        a_cands.add(new Variable(1, true, a_res, c_total));

                    } else {
                        a_cands.add(new Variable(1, true, a_res, offsetA));
                    }

                } else {

                    // A free range with an offset solves the value for offsetA, as stage 1 does in
                    // the multi-stage path.
                    double a_cap = offsetA;
                    double a_res = requiredInductance(a_cap, a_gain);
                    a_cands.add(new Variable(1, true, a_res, a_cap));

                }

            } else {

                // The A range is swept even when it is fixed. Only the boundary samples are
                // skipped for a fixed range.
                double tmp_res = range_a.minimum;
                while (tmp_res <= range_a.maximum) {

                    double a_cap = requiredCapacitance(tmp_res, a_gain);
                    if (a_cap <= totalA) {

                        if (a_cap >= MIN_CAPACITANCE) {

                            a_cands.add(new Variable(1, true, tmp_res, a_cap));

                        }

                    }
                    tmp_res = tmp_res + range_a.increment;

                }

                if (a_cands.isEmpty()) {

                    double a_cap = totalA;
                    double a_res = requiredInductance(a_cap, a_gain);
                    a_cands.add(new Variable(1, true, a_res, a_cap));

                }

                if (!(range_a.fixed)) {

                    addBoundarySamples(1, a_gain, totalA, a_cands);

                }

            }

            // Each A candidate is paired with B entries in the same ways as stage 1 of the
            // multi-stage path, with totalB as the only budget and a single family.
            int z = 0;
            while (z < a_cands.size()) {

                Variable cand_a = (Variable)a_cands.get(z);
                double a_res = cand_a.getMin();
                double a_cap = cand_a.getMax();
                if (hasOffsetB) {

                    // With an offset, a fixed B range keeps its minimum if that already reaches
                    // b_gain. A free range solves the value and uses range_b.minimum when the
                    // solution is negative.
                    if (range_b.fixed) {

                        double b_resistance = range_b.minimum;
                        double c_b = offsetB;
                        double reached = (getFlag(1)) ? (toDecibels(b_resistance + (a_res / 3), (1/((1/c_b) + (1/(3 * a_cap))))))
                                                      : (toDecibels(b_resistance + (a_res / 3), c_b));
                        if (reached < b_gain) {

                            b_resistance = (getFlag(1)) ? (computeDelta((1/((1/c_b) + (1/(3 * a_cap)))), (a_res / 3), b_gain))
                                                        : (computeDelta(c_b, (a_res / 3), b_gain));

                        }
                        Variable tmpseg = new Variable(1, false, b_resistance, c_b);
                        if (getFlag(1)) {

                            tmpseg.setOffsets((a_res / 3), (3 * a_cap));

                        } else {

                            tmpseg.setOffsets((a_res / 3), 0.0);

                        }
                        spliced.add(new Variable[]{cand_a, tmpseg});

                    } else {

                        double c_b = offsetB;
                        double b_resistance = (getFlag(1)) ? (computeDelta((1/((1/c_b) + (1/(3 * a_cap)))), (a_res / 3), b_gain))
                                                           : (computeDelta(c_b, (a_res / 3), b_gain));
                        if (b_resistance < 0) {

                            b_resistance = range_b.minimum;

                        }
                        Variable tmpseg = new Variable(1, false, b_resistance, c_b);
                        if (getFlag(1)) {

                            tmpseg.setOffsets((a_res / 3), (3 * a_cap));

                        } else {

                            tmpseg.setOffsets((a_res / 3), 0.0);

                        }
                        spliced.add(new Variable[]{cand_a, tmpseg});

                    }

                } else {

                    // a fixed B range counts as already covering all shares.
                    boolean present = false;
                    boolean full = range_b.fixed;
                    boolean half = range_b.fixed;
                    boolean quarter = range_b.fixed;
                    // a_r here is the swept B value, not an A value.
                    double a_r = range_b.minimum;
                    while (a_r <= range_b.maximum) {

                        double b_cap = solveBranchValue(a_r + (a_res / 3), (3 * a_cap), b_gain);
                        if ((b_cap <= totalB) && (b_cap >= MIN_CAPACITANCE)) {

                            Variable tmpseg = new Variable(1, false, a_r, b_cap);
                            if (getFlag(1)) {

                                tmpseg.setOffsets((a_res / 3), (3 * a_cap));

                            } else {

                                tmpseg.setOffsets((a_res / 3), 0.0);

                            }
                            spliced.add(new Variable[]{cand_a, tmpseg});
                            present = true;
                            if (!(range_b.fixed)) {

                                double val = tmpseg.getCombinedMax();
                                // Example: totalB = 4e-9 gives bands of 3.8e-9 to 4.2e-9 for full,
                                // 1.8e-9 to 2.2e-9 for half and 0.9e-9 to 1.1e-9 for quarter.
                                if (val >= (0.95 * totalB) && val <= (1.05 * totalB)) {

                                    full = true;

                                } else if (val >= (0.9 * (0.5 * totalB)) && val <= (1.1 * (0.5 * totalB))) {

                                    half = true;

                                } else if (val >= (0.9 * (0.25 * totalB)) && val <= (1.1 * (0.25 * totalB))) {

                                    quarter = true;

                                }

                            }

                        }
                        a_r += range_b.increment;

                    }

                    // With a fixed range full is already true, so this fallback runs only when the
                    // sweep accepted nothing.
                    if (!(present) || !(full)) {

                        double c_b = totalB;
                        double b_resistance = computeDelta(c_b, (a_res / 3), b_gain);
                        if (getFlag(1)) { c_b = 1/((1/c_b) - (1/(3 * a_cap))); }
                        Variable tmpseg = new Variable(1, false, b_resistance, c_b);
                        if (getFlag(1)) {

                            tmpseg.setOffsets((a_res / 3), (3 * a_cap));

                        } else {

                            tmpseg.setOffsets((a_res / 3), 0.0);

                        }
                        spliced.add(new Variable[]{cand_a, tmpseg});

                    }

                    // add a candidate at half of the B total if none landed there.
                    if (!(half)) {

                        double c_b = totalB * 0.5;
                        double b_resistance = computeDelta(c_b, (a_res / 3), b_gain);
                        if (getFlag(1)) { c_b = 1/((1/c_b) - (1/(3 * a_cap))); }
                        Variable tmpseg = new Variable(1, false, b_resistance, c_b);
                        if (getFlag(1)) {

                            tmpseg.setOffsets((a_res / 3), (3 * a_cap));

                        } else {

                            tmpseg.setOffsets((a_res / 3), 0.0);

                        }
                        spliced.add(new Variable[]{cand_a, tmpseg});

                    }

                    if (!(quarter)) {

                        double c_b = totalB * 0.25;
                        double b_resistance = computeDelta(c_b, (a_res / 3), b_gain);
                        if (getFlag(1)) { c_b = 1/((1/c_b) - (1/(3 * a_cap))); }
                        Variable tmpseg = new Variable(1, false, b_resistance, c_b);
                        if (getFlag(1)) {

                            tmpseg.setOffsets((a_res / 3), (3 * a_cap));

                        } else {

                            tmpseg.setOffsets((a_res / 3), 0.0);

                        }
                        spliced.add(new Variable[]{cand_a, tmpseg});

                    }

                }

                z += 1;

            }

            z = 0;
            while (z < spliced.size()) {

                // Each single-stage candidate is a one-row Variable[][], so it has the same shape
                // as the multi-stage sets.
                candidates.add(new Variable[][]{(Variable[])spliced.get(z)});
                z += 1;

            }

        }
    
    }
    
    /**
     * Builds one [stageCount][2] array per pair, with A values in column 0 and B values in column
     * 1, and the outer loop over list1. Example: 2 A splits and 3 B splits give 6 entries, where
     * entry ai * 3 + bi holds A split ai and B split bi. Each entry is a new array, so optimize's
     * in-place changes stay within one entry. An empty list on either side gives an empty result.
     */
    private List crossProduct(List list1, List list2) {
    
        List result = new ArrayList();
        Iterator i = list1.iterator();
        Iterator j = null;
        while (i.hasNext()) {
        
            j = list2.iterator();
            double[] a_split = (double[])i.next();
            while (j.hasNext()) {
            
                double[] b_split = (double[])j.next();
                // Only the first stageCount values of each split are read. A shorter array throws
                // ArrayIndexOutOfBoundsException.
                double[][] product = new double[this.stageCount][2];
                int q = 0;
                while (q < this.stageCount) {
                
                    product[q][0] = a_split[q];
                    product[q][1] = b_split[q];
                    q += 1;
                
                }
                result.add(product);
            
            }
        
        }
        return result;
    
    }
    
    
    
    /**
     * Returns true when no set in list matches baseline under sameSequence. An empty list gives
     * true.
     */
    private boolean isNovel(Variable[][] baseline, List list) {
    
        boolean result = true;
        Iterator i = list.iterator();
        while (i.hasNext()) {
        
            if (sameSequence(baseline, (Variable[][])i.next())) { result = false; break; }
        
        }
        return result;
    
    }
    
    /**
     * Compares getMin and getMax of every segment with exact double equality. Values set by
     * setOffsets are not compared. Sets of different outer length never match. Each row of set
     * must be at least as long as the matching row of baseline.
     */
    private boolean sameSequence(Variable[][] baseline, Variable[][] set) {
        
        boolean result = true;
        if (baseline.length == set.length) {
        
            int j = 0;
            int y;
            while (j < baseline.length) {
            
                y = 0;
                while (y < baseline[j].length) {
                
                    Variable x = baseline[j][y];
                    Variable z = set[j][y];
                    double x1 = x.getMin();
                    double y1 = x.getMax();
                    double z1 = z.getMin();
                    double w1 = z.getMax();
                    // The first mismatch ends the comparison.
                    if (x1 != z1 || y1 != w1) { return false; }
                    y += 1;
                
                }
            
                j += 1;
            
            }
        
        } else {
        
            result = false;
        
        }
        
        return result;
    
    }
    
    /**
     * Reads flags at the same positions as getBStage, using bShared and bTailShared, so the A
     * sharing flags never affect it. Stages above stageCount read false.
     */
    public boolean getFlag(int stage) {
        
        if (stage > stageCount) { return false; }
        if ((stage > 1) && (!bShared)) {
            
            if (stage == 2 || bTailShared) {
                
                return ((Boolean)flags.get(1)).booleanValue();
                
            } else {
            
                return ((Boolean)flags.get(stage - 1)).booleanValue();
                
            }
            
        }
        return ((Boolean)flags.get(0)).booleanValue();
        
    }
    
    /**
     * Exact comparison with zero: any nonzero value, negative or tiny, selects the feedback form
     * of K.
     */
    private boolean hasFeedback() {
        
        return (feedback != 0.0f);
        
    }
    
    /**
     * Returns the value that, with K, meets db for the given inductance. parallelCapacitance
     * matters only when the stage-1 flag is set.
     */
    private double solveBranchValue(double inductance, double parallelCapacitance, double db) {
        
        double  K;
        if (!(hasFeedback())) {
            
            // Without feedback K = 1 + capacitorB / capacitorA. The defaults 2e-9 and 6e-10 give K
            // = 1.3.
            K = ((capacitorA + capacitorB) / capacitorA);
            
        } else {
            
            // With feedback, dividing through gives K = ω² * feedback * capacitorB + ω * feedback
            // / 17 + 1 + capacitorB / capacitorA, where ω = 2 * PI * frequency. The same K appears
            // in computeDelta and toDecibels, and they must stay in step for one to invert the
            // other.
            K = (((Math.pow(2*Math.PI*frequency, 2)) * feedback * capacitorA * capacitorB + (2*Math.PI*frequency*feedback*capacitorA/17) + capacitorA + capacitorB)/capacitorA);
            
        }

        // Solves 10^(db/20) = K * ω² * inductance * result for result. When the stage-1 flag is
        // set, result then becomes the value that, in parallel with parallelCapacitance, gives
        // that solution. It is negative when the solution exceeds parallelCapacitance. The
        // stage-1 flag is used for every call.
        double result = Math.pow(10,(db/20))/(K*(Math.pow(2*Math.PI*frequency, 2))*inductance);
        if (getFlag(1)) { result = (1/((1/result) - (1/parallelCapacitance))); }
        
        return result;
    
    }
    
    /**
     * Returns the inductance that, together with offset, satisfies 10^(gain/20) = K * ω² * L *
     * capacitance. Callers pass a_res / 3 as offset, so the result can be negative.
     */
    private double computeDelta(double capacitance, double offset, double gain) {
        
        double  K;
        if (!(hasFeedback())) {
            
            K = ((capacitorA + capacitorB) / capacitorA);
            
        } else {
            
            K = (((Math.pow(2*Math.PI*frequency, 2)) * feedback * capacitorA * capacitorB + (2*Math.PI*frequency*feedback*capacitorA/17) + capacitorA + capacitorB)/capacitorA);
            
        }
        
        // Example without feedback at the defaults: ω² ≈ 8.88e11 and K = 1.3, so gain 0 dB and
        // capacitance 1e-9 give 1 / 1154.4 ≈ 8.66e-4 before offset is subtracted.
        return ((Math.pow(10,(gain/20))/(K*(Math.pow(2*Math.PI*frequency, 2))*capacitance)) - offset);
    
    }
    
    /**
     * Inverse of computeDelta with offset 0: toDecibels(computeDelta(c, 0, g), c) returns g. A
     * zero product gives negative infinity and a negative product gives NaN. NaN fails every
     * reached < target test in optimize, so no correction is made in that case.
     */
    private double toDecibels(double inductance, double capacitance) {
        
        double  K;
        if (!(hasFeedback())) {
            
            K = ((capacitorA + capacitorB) / capacitorA);
            
        } else {
            
            K = (((Math.pow(2*Math.PI*frequency, 2)) * feedback * capacitorA * capacitorB + (2*Math.PI*frequency*feedback*capacitorA/17) + capacitorA + capacitorB)/capacitorA);
            
        }

        return (20*Math.log10(K*(Math.pow(2*Math.PI*frequency, 2))*inductance*capacitance));
    
    }
    
    // this method scales dB values by the scaling factors.
    private List scaleCandidates(List list) {
        
        double[][] tmp;
        // Output entries are new arrays in input order, one per input. optimize relies on this to
        // pair scaled with a_b_product by index.
        List result = new ArrayList();
        Iterator i = list.iterator();
        while (i.hasNext()) {
        
            double[][] container = (double[][])i.next();
            tmp = new double[container.length][2];
            int x = 0;
            while (x < tmp.length) {
            
                // Example: an A share of 0.5 with scaleA = 81 gives a 40.5 dB target.
                tmp[x][0] = container[x][0] * (scaleA);
                tmp[x][1] = container[x][1] * (scaleB);
                x += 1;
            
            }
            result.add(tmp);
        
        }
        return result;
        
    }
    
    
    /**
     * Same level as toDecibels without K. At the default 150 kHz, ω² ≈ 8.88e11, so L * C =
     * 1.126e-12 gives 0 dB.
     */
    private double dbAtFrequency(double inductance, double capacitance) {
                
        double wout = 2 * Math.PI * frequency;
        return 20*Math.log10(Math.pow(wout, 2) * inductance * capacitance);
    
    }
    
    
    /**
     * requiredCapacitance and requiredInductance share one formula: L * C must equal 10^(db/20) /
     * ω². Example: at 150 kHz and 20 dB, L = 1000 needs C ≈ 1.126e-14.
     */
    private double requiredCapacitance(double inductance, double db) {
    
        return Math.pow(10, (db/20))/(Math.pow((2*Math.PI*frequency), 2)*inductance);
    
    }
    
    /**
     * Same formula as requiredCapacitance with the roles swapped. A zero capacitance gives an
     * infinite result.
     */
    private double requiredInductance(double capacitance, double db) {
    
        return Math.pow(10, (db/20))/(Math.pow((2*Math.PI*frequency), 2)*capacitance);
    
    }
    
    /**
     * Example: 0 dB at 150 kHz with inductance 1e-3 gives about 1.126e-9. With the stage flag set
     * and parallelCapacitance 3e-9, the result becomes 1 / (8.88e8 - 3.33e8) ≈ 1.80e-9.
     */
    private double stageBranchValue(double inductance, double parallelCapacitance, double gain, int stage) {
    
        double result = (Math.pow(10, (gain/20))/(Math.pow(2*Math.PI*frequency, 2)*inductance));
        if (getFlag(stage)) { result = (1/((1/result) - (1/parallelCapacitance))); }
        return result;
    
    }
    
    /**
     * This is computeDelta without K: the level 10^(gain/20) divided by ω² times capacitance, less
     * offset. It is negative when offset exceeds that quotient.
     */
    private double computeOffset(double capacitance, double offset, double gain) {
    
        double result = Math.pow(10,(gain/20))/(Math.pow(2*Math.PI*frequency, 2)*capacitance);
        return result - offset;
    
    }
    
    
    /**
     * Stores enabled first. When enabled, it enumerates each map into LabeledValues and forms
     * every four-way product in singleDm, perStageDm, singleCm, perStageCm order. It then pairs
     * each candidate with each product, candidate by candidate. Example: 5 candidates and maps
     * yielding 3, 2, 0 and 0 values give 3 × 2 × 1 × 1 = 6 products and 30 combinations. Map keys
     * must be String and values SweepParameter.
     */
    public void configure(boolean enabled, Map singleDm, Map perStageDm, Map singleCm, Map perStageCm) {
        
        this.enabled = enabled;
        if (enabled) {
            
            List singleDmVals = enumerateRanges(singleDm);
            List perStageDmVals = enumerateRanges(perStageDm);
            List singleCmVals = enumerateRanges(singleCm);
            List perStageCmVals = enumerateRanges(perStageCm);
            // An empty value list becomes a single null so the nested loops still run, and
            // AdditionalComponents then receives null for that slot. Example: 3 single DM values
            // with the other maps empty give 3 combinations.
            if (singleDmVals.isEmpty()) { singleDmVals.add(null); }
            if (perStageDmVals.isEmpty()) { perStageDmVals.add(null); }
            if (singleCmVals.isEmpty()) { singleCmVals.add(null); }
            if (perStageCmVals.isEmpty()) { perStageCmVals.add(null); }
            List prods = new ArrayList();
            Iterator i = singleDmVals.iterator();
            while (i.hasNext()) {
            
                LabeledValues first = (LabeledValues)i.next();
                Iterator j = perStageDmVals.iterator();
                while (j.hasNext()) {
                
                    LabeledValues second = (LabeledValues)j.next();
                    Iterator k = singleCmVals.iterator();
                    while (k.hasNext()) {
                    
                        LabeledValues third = (LabeledValues)k.next();
                        Iterator l = perStageCmVals.iterator();
                        while (l.hasNext()) {
                        
                            prods.add(new AdditionalComponents(first, second, third, (LabeledValues)l.next()));
                        
                        }
                    
                    }
                
                }
            
            }
            // combinations is replaced on each enabled call and depends on candidates having been
            // filled by optimize.
            combinations = new ArrayList();
            Iterator paths = candidates.iterator();
            while (paths.hasNext()) {
            
                Variable[][] item = (Variable[][])paths.next();
                Iterator p = prods.iterator();
                while (p.hasNext()) {
                
                    combinations.add(new DesignCandidate(item, (AdditionalComponents)p.next()));
                
                }
            
            }
        
        } else {
        
            // Disabling empties the existing list in place rather than replacing it, so a list
            // obtained earlier from getCombinations is emptied too.
            if (combinations != null) combinations.clear();
        
        }
    
    }
    
    /**
     * Returns one LabeledValues per combination of the map's ranges, walked like an odometer
     * over prod_count. names and values follow the map's iteration order, and one names array is
     * shared by all results. An empty map gives an empty list.
     */
    private List enumerateRanges(Map r) {
    
        List result = new ArrayList();
        if (!(r.isEmpty())) {
        
            String[] names = new String[r.size()];
            SweepParameter[] rng;
            rng = new SweepParameter[r.size()];
            int count = 0;
            Iterator i = r.entrySet().iterator();
            while (i.hasNext()) {
            
                Map.Entry entry = (Map.Entry)i.next();
                names[count] = (String)entry.getKey();
                rng[count] = (SweepParameter)entry.getValue();
                count += 1;
            
            }
            List values = new ArrayList();
            count = 0;
            while (count < rng.length) {
            
                // Example: minimum 1, increment 0.5, maximum 2 and a step count of 3 give the row
                // {1, 1.5, 2}.
                int array_size = rng[count].getStepCount();
                double[] row = new double[array_size];
                double value = rng[count].minimum;
                int r_count = 0;
                while (value <= rng[count].maximum && r_count < row.length) {
                
                    row[r_count] = value;
                    value += rng[count].increment;
                    r_count += 1;
                
                }
                values.add(row);
                count += 1;
            
            }
            int[] prod_count = new int[r.size()];
            int pcnt = 0;
            while (pcnt < prod_count.length) { prod_count[pcnt] = 0; pcnt += 1; }
            
            boolean complete = false;
            boolean step_forward = true;
            int l = 0;
            double[] assignment = new double[r.size()];
            // l is the position being set. The last position emits one LabeledValues per value and
            // then backtracks, and earlier positions advance when the walk returns to them.
            // Example: two ranges with 2 and 3 values give 6 results, with the last position
            // changing fastest.
            while (!(complete)) {
            
                if (l+1 == prod_count.length) {
                
                    assignment[l] = ((double[])values.get(l))[prod_count[l]];
                    double[] container = new double[r.size()];
                    // assignment is reused between results, so each result gets its own copy.
                    System.arraycopy(assignment, 0, container, 0, assignment.length);
                    result.add(new LabeledValues(names, container));
                    if (prod_count[l] == (((double[])values.get(l)).length - 1)) {
                    
                        step_forward = false;
                        prod_count[l] = 0;
                        l -= 1;
                        
                    } else {
                    
                        prod_count[l] += 1;
                    
                    }
                    
                } else {
                
                    if (step_forward) {
                    
                        step_forward = true;
                        assignment[l] = ((double[])values.get(l))[prod_count[l]];
                        l += 1;
                    
                    } else {
                    
                        if (prod_count[l] == (((double[])values.get(l)).length - 1)) {
                            
                            step_forward = false;
                            prod_count[l] = 0;
                            l -= 1;
                            
                        } else {
                        
                            step_forward = true;
                            prod_count[l] += 1;
                            assignment[l] = ((double[])values.get(l))[prod_count[l]];
                            l += 1;
                        
                        }
                    
                    }
                
                }
                if (l < 0) { complete = true; }
            
            }
        
        }
        return result;
    
    }
    
    /**
     * Reflects the last configure call and is false before any call.
     */
    public boolean isEnabled() { return enabled; }

    /**
     * Adds candidates at the full, half and quarter budget unless one already lies within 5% of
     * full, or within 10% of half or quarter. Each added candidate gets the inductance that meets
     * gain with that capacitance. The equality tests matter only when budget is negative, where
     * the bands are empty. The added candidates carry the given stage.
     */
    private void addBoundarySamples(int stage, double gain, double budget, List list) {

        boolean full = false;
        boolean half = false;
        boolean quarter = false;
        Iterator i = list.iterator();
        while (i.hasNext()) {

            Variable x = (Variable)i.next();

            double y1 = x.getMax();
            // The bands are tested in order with else-if, so each existing value marks at most one
            // band. Example: budget 4e-9 with an existing value of 4.1e-9 marks full, so samples
            // at 2e-9 and 1e-9 are added.
            if (y1 == budget || (y1 <= (1.05 * budget) && y1 >= (0.95 * budget))) {

                full = true;

            } else if (y1 == (0.5 * budget) || (y1 <= (0.55 * budget) && y1 >= (0.45 * budget))) {

                half = true;

            } else if (y1 == (0.25 * budget) || (y1 <= (0.275 * budget) && y1 >= (0.225 * budget))) {

                quarter = true;

            }

        }
        double r;
        if (full == false) {

            // The samples bypass the MIN_CAPACITANCE floor and the sweep range bounds.
            r = requiredInductance(budget, gain);
            list.add(new Variable(stage, true, r, budget));

        }

        if (half == false) {

            r = requiredInductance(0.5 * budget, gain);
            list.add(new Variable(stage, true, r, 0.5*budget));

        }

        if (quarter == false) {

            r = requiredInductance(0.25*budget, gain);
            list.add(new Variable(stage, true, r, 0.25*budget));

        }

    }

    /**
     * Null before the first optimize call. Later calls replace the list rather than clearing it,
     * so a list obtained earlier keeps its old contents.
     */
    public List getCandidates() { return candidates; }
    
    /**
     * Null until configure runs with enabled true.
     */
    public List getCombinations() { return combinations; }
    
}
