package valmetix.fitness;

import valmetix.InductorDesign;

import gecko.geckomagnetics.Inductor;
import gecko.geckomagnetics.Waveform;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jgap.BulkFitnessFunction;
import org.jgap.Gene;
import org.jgap.Genotype;
import org.jgap.IChromosome;
import org.jgap.Population;

/**
 * Designs one inductor per chromosome, has the subclass compute its losses, and keeps an archive
 * of designs that no other design beats on both efficiency and weighted power density. Designs are
 * cached by gene key, and a key that failed once is never designed again.
 */
public abstract class InductorFitness extends BulkFitnessFunction {

    private final List archive;
    private final double powerDensityWeight;
    protected final double minInductance;
    private final double maxPeakFlux;
    private final double maxTemperature;
    private final double outputPower;
    // The maximum of the primary waveform is used as the design peak current
    protected final InductorDesign parameters;
    protected final double[] designParams;
    protected final Waveform primaryWaveform;
    protected final Waveform secondaryWaveform;
    private final double peakCurrent;
    private int evaluatedCount = 0;
    private Genotype genotype;
    private final Map inductorCache;
    private final List rejectedKeys;

    public InductorFitness(double minInductance, double maxFlux,
            double outputPower, double powerDensity, InductorDesign parameters,
            double[] designParams, Waveform currentWaveform, Waveform voltageWaveform) {
        this.minInductance = minInductance;
        this.maxPeakFlux = maxFlux;
        this.outputPower = outputPower;
        this.powerDensityWeight = powerDensity;
        this.parameters = parameters;
        this.designParams = designParams;
        this.primaryWaveform = currentWaveform;
        this.secondaryWaveform = voltageWaveform;
        this.archive = new ArrayList();
        // Keep track of rejected genes to avoid wasting time
        this.rejectedKeys = new ArrayList();
        inductorCache = new HashMap();
        peakCurrent = primaryWaveform.getMax();
        this.maxTemperature = parameters.getLimits()[1];
    }

    /**
     * For example, alleles 3 and 12 give "#A3#B12#". Every allele must be an Integer.
     */
    private String chromosomeKey(IChromosome chromosome) {
        Gene[] genes = chromosome.getGenes();
        String key = "#";
        char c = 'A';
        for (int i = 0; i < genes.length; i++) {
            Integer allele = (Integer) genes[i].getAllele();
            key += c + allele.toString() + "#";
            c++;
        }
        return key;
    }

    /**
     * Must be set before evaluate, which reads this genotype's population to find cached
     * inductors.
     */
    public void setGenotype(Genotype genotype) {
        this.genotype = genotype;
    }

    public final void evaluate(Population population) {

        Map inductorGenes = new HashMap();
        List chromosomes = population.getChromosomes();
        List toEvaluate = new ArrayList();
        List cacheProcessedKeys = new ArrayList();
        // Repeats of a gene already designed, which take its fitness at the end
        List twins = new ArrayList();

        // First add the inductors already in the cache
        List cachedChromosomes = genotype.getPopulation().getChromosomes();
        List toCache = new ArrayList();
        // Cached inductors are ranked again on every call. A key that appears twice is taken only
        // once.
        for (IChromosome chromosome : (List<IChromosome>) cachedChromosomes) {
            String key = chromosomeKey(chromosome);
            Inductor inductor = (Inductor) inductorCache.get(key);
            if (inductor != null && !cacheProcessedKeys.contains(key)) {
                toCache.add(inductor);
                inductorGenes.put(inductor, chromosome);
                cacheProcessedKeys.add(key);
            }
        }

        // Now process each of the chromosomes
        for (IChromosome chromosome : (List<IChromosome>) chromosomes) {
            String key = chromosomeKey(chromosome);
            if ((!inductorCache.containsKey(key)) && (!cacheProcessedKeys.contains(key)) && !rejectedKeys.contains(key)) {
                Inductor inductor = parameters.designInductor(minInductance, chromosome, designParams);
                if (inductor == null) {
                    // Record inductance design failure in the rejected keys list
                    rejectedKeys.add(key);
                    chromosome.setFitnessValue(0);
                } else {
                    // Validate initial inductance
                    if (peakCurrent >= 1) {
                        // The characteristic is computed up to 1.2 times the peak current, but
                        // never below 1.2: a peak of 10 gives 12, and a peak of 0.5 gives 1.2.
                        inductor.calculateInductanceCurrentCharacteristic(peakCurrent * 1.2);
                    } else {
                        inductor.calculateInductanceCurrentCharacteristic(1.2);
                    }

                    // The design needs at least 80% of minInductance at peak current; for example,
                    // 80 µH when the minimum is 100 µH. The negated form also rejects a NaN
                    // inductance.
                    if (!(inductor.findInductanceDependingOnCurrent(peakCurrent) >= minInductance * 0.8)) {
                        rejectedKeys.add(key);
                        chromosome.setFitnessValue(0);
                    } else {
                        inductorGenes.put(inductor, chromosome);
                        toEvaluate.add(inductor);
                        // Put it in the cache
                        inductorCache.put(key, inductor);
                        inductor.setChromosomeString(key);
                    }
                }
                // Marks the key so that a repeat later in this population is not designed again.
                cacheProcessedKeys.add(key);
            } else {
                // Assign the same fitness as to other cases of the same gene
                if (rejectedKeys.contains(key)) {
                    chromosome.setFitnessValue(0);
                } else {
                    twins.add(chromosome);
                }
            }
        }

        // Calculate losses for the inductors not yet evaluated
        computeLosses(toEvaluate);
        // Only keep inductors that are not excessively saturated or overheated
        List overstressedInductors = new ArrayList();
        for (Inductor inductor : (List<Inductor>) toEvaluate) {
            if ((inductor.getBpeakMax() > maxPeakFlux) || (inductor.getMaxTemperature() > maxTemperature)) {
                overstressedInductors.add(inductor);
                // Reject it and remove it from the cache
                String chromosomeString = inductor.getChromosomeString();
                rejectedKeys.add(chromosomeString);
                // Since this inductor won't be part of the current population, set its fitness to zero
                IChromosome chromosome = (IChromosome) inductorGenes.get(inductor);
                chromosome.setFitnessValue(0);
                inductorGenes.remove(inductor);
                inductorCache.remove(chromosomeString);
            }
        }
        // Removed after the loop so toEvaluate is not changed while it is being iterated.
        for (Inductor inductor : (List<Inductor>) overstressedInductors) {
            toEvaluate.remove(inductor);
        }
        // Remove from the archive any dominated inductors
        List toRemove = new ArrayList();
        for (Inductor inductor : (List<Inductor>) archive) {
            // An archived inductor is dropped when any newly evaluated design dominates it.
            double difference = dominanceMargin(inductor, toEvaluate, false);
            if (difference > 0) {
                toRemove.add(inductor);
            }
        }
        for (Inductor inductor : (List<Inductor>) toRemove) {
            archive.remove(inductor);
        }
        // Combine the cached inductors with the newly evaluated ones
        toCache.addAll(toEvaluate);
        List candidates = new ArrayList();
        // Compare each of the inductors among themselves and with the archive
        for (Inductor inductor : (List<Inductor>) toCache) {
            double difference = dominanceMargin(inductor, toCache, true);
            if (difference <= 0) {
                // This is a non-dominated inductor design
                if (!archive.contains(inductor)) {
                    // Not previously part of the archive
                    candidates.add(inductor);
                }
            } else {
                // Being a dominated inductor, release the memory used for its waveforms
                inductor.clearWaveforms();
            }
            // Update the fitness value of each of the evaluated inductors
            // Higher values are "better" for GA optimization
            IChromosome chromosome = (IChromosome) inductorGenes.get(inductor);
            chromosome.setFitnessValue(toFitness(difference));

        }

        // Added after the loop so every comparison above sees the archive as it was at the start
        // of this step.
        archive.addAll(candidates);
        // A repeat takes the fitness of the chromosome ranked for its gene, or 0 once the gene was
        // rejected as overstressed.
        for (IChromosome twin : (List<IChromosome>) twins) {
            String key = chromosomeKey(twin);
            IChromosome ranked = (IChromosome) inductorGenes.get(inductorCache.get(key));
            if (ranked != null) {
                twin.setFitnessValue(ranked.getFitnessValue());
            } else if (rejectedKeys.contains(key)) {
                twin.setFitnessValue(0);
            }
        }

        // Counts every chromosome in the population, including cached and rejected ones.
        evaluatedCount += chromosomes.size();
        System.out.println("Total inductors evaluated so far: " + evaluatedCount);

    }

    protected abstract void computeLosses(List inductors);

    /**
     * The margin is the largest, over all other inductors, of the smaller of two gaps: one in
     * 1/efficiency and one in weight/power density. It is positive when some inductor is better on
     * both. For example, efficiencies 0.98 against 0.99 give 0.0103, and power densities 10
     * against 20 with weight 1 give 0.05. The minimum, 0.0103, is positive, so the first inductor
     * is dominated. Inductors are compared by reference, so none is compared with itself.
     */
    private double dominanceMargin(Inductor inductor, List candidates, boolean addArchive) {

        // Lower losses and higher power density are better.
        // Start comparing the current inductor against the candidates
        double difference = Double.NaN;
        for (Inductor candidate : (List<Inductor>) candidates) {
            if (inductor != candidate) {
                // The margin is the less favourable of both criteria
                double nd = Math.min(1 / inductor.getEfficiency(this.outputPower) - 1 / candidate.getEfficiency(this.outputPower),
                        powerDensityWeight / inductor.getPowerDensity(this.outputPower) - powerDensityWeight / candidate.getPowerDensity(this.outputPower));
                // Keep the largest margin over all candidates
                if (Double.isNaN(difference)) {
                    difference = nd;
                } else {
                    if (nd > difference) {
                        difference = nd;
                    }
                }
            }
        }

        if (addArchive == true) {
            // Now perform the same comparison against the archive
            for (Inductor candidate : (List<Inductor>) archive) {
                // Can't be dominated by itself
                if (inductor != candidate) {
                    double nd = Math.min(1 / inductor.getEfficiency(this.outputPower) - 1 / candidate.getEfficiency(this.outputPower),
                            powerDensityWeight / inductor.getPowerDensity(this.outputPower) - powerDensityWeight / candidate.getPowerDensity(this.outputPower));
                    if (Double.isNaN(difference)) {
                        difference = nd;
                    } else {
                        if (nd > difference) {
                            difference = nd;
                        }
                    }
                }
            }
        }
        // A positive value means that this inductor is dominated;
        // non-dominated inductors get zero or negative values
        if (Double.isNaN(difference)) {
            // No other inductor to compare against
            difference = -1;
        }
        return difference;
    }

    private double toFitness(double diff) {
        // Convert the negative dominance margin (now the best values) to positive fitness (i.e., the higher the better)
        double fitness = (-1) * diff + 100;
        // Fitness is 100 minus the margin, floored at 0: a margin of -0.5 gives 100.5, 3 gives 97,
        // and 150 gives 0.
        if (fitness < 0) {
            fitness = 0;
        }
        return fitness;
    }

    public List getArchive() {
        return archive;
    }

    public int getEvaluatedCount() {
        return evaluatedCount;
    }
}
