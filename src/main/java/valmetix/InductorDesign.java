package valmetix;

import gecko.geckodb.DBRecord;
import gecko.geckodb.GeckoDB;
import gecko.geckodb.GeneralDBRecord;
import gecko.geckomagnetics.Inductor;
import gecko.geckomagnetics.InvalidCoreException;
import gecko.geckomagnetics.InvalidInductorException;
import gecko.geckomagnetics.ToroidCore;
import gecko.geckomagnetics.ToroidInductor3phCM;
import gecko.geckomagnetics.Winding;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.jgap.Chromosome;
import org.jgap.Configuration;
import org.jgap.Gene;
import org.jgap.IChromosome;
import org.jgap.InvalidConfigurationException;
import org.jgap.impl.IntegerGene;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The design space of one filter inductor (one stage, DM or CM) and the generator of its
 * candidate designs: toroidal cores from the database or of custom dimensions, stacked from a
 * minimum to a maximum count, wound with solid, litz or custom wire so that the copper fills at
 * most the filling factor of the core window. A CM design gives three-phase CM chokes.
 */
public class InductorDesign {

    /** Wire kind: solid round wires of the database. */
    public static final int SOLID_WIRE = 0;
    /** Wire kind: litz wires of the database. */
    public static final int LITZ_WIRE = 1;
    /** Wire kind: a solid wire whose diameter follows from the filling factor. */
    public static final int CUSTOM_WIRE = 2;
    /** Wire kind names, as the database's TYPE field and the project file write them. */
    private static final String[] WIRE_KINDS = {"solid", "litz", "custom"};
    /** Current density of the energy-based (area product) design [A/m^2]. */
    private static final double CURRENT_DENSITY = 4e6;

    /** The component database. */
    private final GeckoDB db;
    /** True for a three-phase CM choke, false for a DM inductor. */
    private final boolean cm;
    /** The search mode. */
    private OptimizationMode mode = OptimizationMode.PARAMETER_VARIATION;
    /** The core material. */
    private DBRecord coreMaterial;
    /** The database cores to use; empty means all cores of the database. */
    private List<GeneralDBRecord> cores = new ArrayList<GeneralDBRecord>();
    /** True when cores of custom dimensions are used instead of database cores. */
    private boolean customCore;
    /** The outer diameter sweep of the custom cores [m]. */
    private SweepParameter outerDiameter = new SweepParameter("Outer diameter", 0.02, 0.04, 0.01, false);
    /** Inner to outer diameter of the custom cores. */
    private double innerRatio = 0.6;
    /** Height to outer diameter of the custom cores. */
    private double heightRatio = 0.4;
    /** Fewest and most stacked cores. */
    private int stackMin = 1, stackMax = 2;
    /** The wire kind, SOLID_WIRE, LITZ_WIRE or CUSTOM_WIRE. */
    private int wireKind = SOLID_WIRE;
    /** The database wires to use; empty means all wires of the kind. */
    private List<GeneralDBRecord> wires = new ArrayList<GeneralDBRecord>();
    /** The filling factor, fixed or swept. */
    private SweepParameter fillingFactor = new SweepParameter("Filling factor", 0.3, 0.3, 0.1, true);
    /** [0] maximum boxed volume [m^3], [1] maximum temperature [C]. */
    private double[] limits = {1e-3, 100.0};
    /** [0] unused, [1] fundamental only for the winding current, [2] winding current taken once. */
    private boolean[] options = new boolean[3];

    /** Candidate cores: {core record or outer diameter (Double), stack count (Integer)}. */
    private List<Object[]> combos;
    /** The wires the generator uses. */
    private List<GeneralDBRecord> activeWires;
    /** The next candidate core of generateInductors. */
    private int cursor;
    /** State flags of the search, see VariableSet. */
    private boolean done, seeded, settled;
    /** The filling factors of the genetic search. */
    private double[] geneFillingFactors;

    /**
     * A design space with the defaults: parameter variation, the core material of highest
     * permeability for a CM choke and of lowest (a distributed air gap) for a DM inductor, all
     * cores of that material, one or two stacked, solid wires, filling factor 0.3, 1 L and 100 C.
     *
     * @param db the component database
     * @param cm true for a three-phase CM choke, false for a DM inductor
     */
    public InductorDesign(GeckoDB db, boolean cm) {
        this.db = db;
        this.cm = cm;
        for (GeneralDBRecord m : db.getRecords(GeckoDB.CORE_MATERIALS)) {
            DBRecord r = (DBRecord) m;
            if (coreMaterial == null || (cm ? r.getPermeability() > coreMaterial.getPermeability()
                    : r.getPermeability() < coreMaterial.getPermeability())) {
                coreMaterial = r;
            }
        }
    }

    /**
     * @return an independent copy of the design space (the generator state starts afresh)
     */
    public InductorDesign copy() {
        InductorDesign d = new InductorDesign(db, cm);
        d.mode = mode;
        d.coreMaterial = coreMaterial;
        d.cores = new ArrayList<GeneralDBRecord>(cores);
        d.customCore = customCore;
        d.outerDiameter = outerDiameter;
        d.innerRatio = innerRatio;
        d.heightRatio = heightRatio;
        d.stackMin = stackMin;
        d.stackMax = stackMax;
        d.wireKind = wireKind;
        d.wires = new ArrayList<GeneralDBRecord>(wires);
        d.fillingFactor = fillingFactor;
        d.limits = limits.clone();
        d.options = options.clone();
        return d;
    }

    // <editor-fold defaultstate="collapsed" desc=" Design space ">
    /**
     * @return true for a three-phase CM choke
     */
    public boolean isCm() {
        return cm;
    }

    /**
     * @return the search mode
     */
    public OptimizationMode getOptimizationMode() {
        return mode;
    }

    /**
     * @param mode the search mode
     */
    public void setOptimizationMode(OptimizationMode mode) {
        this.mode = mode;
        reset();
    }

    /**
     * @return the core material
     */
    public DBRecord getCoreMaterial() {
        return coreMaterial;
    }

    /**
     * @param material the core material
     */
    public void setCoreMaterial(DBRecord material) {
        this.coreMaterial = material;
        reset();
    }

    /**
     * Frees the loss map the search loaded into memory.
     */
    public void freeLossMap() {
        coreMaterial.destroyMemoryLossMap();
    }

    /**
     * @return the database cores chosen; empty means all cores of the core material
     */
    public List<GeneralDBRecord> getCores() {
        return cores;
    }

    /**
     * @param cores the database cores to use; empty means all cores of the core material
     */
    public void setCores(List<GeneralDBRecord> cores) {
        this.cores = new ArrayList<GeneralDBRecord>(cores);
        reset();
    }

    /**
     * @return true when cores of custom dimensions are used
     */
    public boolean isCustomCore() {
        return customCore;
    }

    /**
     * @return the outer diameter sweep of the custom cores [m]
     */
    public SweepParameter getOuterDiameter() {
        return outerDiameter;
    }

    /**
     * @return inner to outer diameter of the custom cores
     */
    public double getInnerRatio() {
        return innerRatio;
    }

    /**
     * @return height to outer diameter of the custom cores
     */
    public double getHeightRatio() {
        return heightRatio;
    }

    /**
     * Chooses database cores or cores of custom dimensions.
     *
     * @param custom true for custom cores
     * @param outer the outer diameter sweep [m]
     * @param inner inner to outer diameter
     * @param height height to outer diameter
     */
    public void setCustomCore(boolean custom, SweepParameter outer, double inner, double height) {
        this.customCore = custom;
        this.outerDiameter = outer;
        this.innerRatio = inner;
        this.heightRatio = height;
        reset();
    }

    /**
     * @return the fewest stacked cores
     */
    public int getStackMin() {
        return stackMin;
    }

    /**
     * @return the most stacked cores
     */
    public int getStackMax() {
        return stackMax;
    }

    /**
     * @param min the fewest stacked cores
     * @param max the most stacked cores
     */
    public void setStackRange(int min, int max) {
        this.stackMin = min;
        this.stackMax = max;
        reset();
    }

    /**
     * @return SOLID_WIRE, LITZ_WIRE or CUSTOM_WIRE
     */
    public int getWireKind() {
        return wireKind;
    }

    /**
     * @param kind SOLID_WIRE, LITZ_WIRE or CUSTOM_WIRE
     */
    public void setWireKind(int kind) {
        this.wireKind = kind;
        reset();
    }

    /**
     * @return the database wires chosen; empty means all wires of the kind
     */
    public List<GeneralDBRecord> getWires() {
        return wires;
    }

    /**
     * @param wires the database wires to use; empty means all wires of the kind
     */
    public void setWires(List<GeneralDBRecord> wires) {
        this.wires = new ArrayList<GeneralDBRecord>(wires);
        reset();
    }

    /**
     * @return all database wires of the chosen kind (none for custom wire)
     */
    public List<GeneralDBRecord> getWiresOfKind() {
        List<GeneralDBRecord> l = new ArrayList<GeneralDBRecord>();
        for (GeneralDBRecord w : db.getRecords(GeckoDB.WIRES)) {
            if (WIRE_KINDS[wireKind].equals(w.getFieldData("TYPE"))) {
                l.add(w);
            }
        }
        return l;
    }

    /**
     * The filling factor is always given, fixed or swept.
     *
     * @return true
     */
    public boolean hasFillingFactor() {
        return fillingFactor != null;
    }

    /**
     * @return the filling factor, fixed or swept
     */
    public SweepParameter getFillingFactor() {
        return fillingFactor;
    }

    /**
     * @param range the filling factor, fixed or swept
     */
    public void setFillingFactor(SweepParameter range) {
        this.fillingFactor = range;
        reset();
    }

    /**
     * @return [0] maximum boxed volume [m^3], [1] maximum temperature [C]
     */
    public double[] getLimits() {
        return limits;
    }

    /**
     * @param maxVolume the maximum boxed volume [m^3]
     * @param maxTemperature the maximum temperature [C]
     */
    public void setLimits(double maxVolume, double maxTemperature) {
        this.limits = new double[]{maxVolume, maxTemperature};
    }

    /**
     * @return [1] fundamental only for the winding current, [2] winding current taken once
     */
    public boolean[] getOptions() {
        return options;
    }

    /**
     * @param singleHarmonic the winding current's fundamental only
     * @param extractWinding the winding current taken once, without leakage inductances
     */
    public void setOptions(boolean singleHarmonic, boolean extractWinding) {
        this.options = new boolean[]{false, singleHarmonic, extractWinding};
    }

    /**
     * @return a one-line summary of the design space
     */
    @Override
    public String toString() {
        String c = customCore ? "custom OD " + outerDiameter.formatMinimum() + ".." + outerDiameter.formatMaximum() + " m"
                : (cores.isEmpty() ? "all" : String.valueOf(cores.size())) + " cores";
        String w = wireKind == CUSTOM_WIRE ? "custom wire"
                : (wires.isEmpty() ? "all" : String.valueOf(wires.size())) + " " + WIRE_KINDS[wireKind] + " wires";
        return mode + ", " + coreMaterial + ", " + c + " x" + stackMin + ".." + stackMax + ", " + w
                + ", ff " + fillingFactor.formatMinimum() + (fillingFactor.fixed ? "" : ".." + fillingFactor.formatMaximum());
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc=" Search state ">
    /**
     * Drops the generator state after a change of the design space.
     */
    private void reset() {
        done = false;
        seeded = false;
        settled = false;
        combos = null;
        activeWires = null;
    }

    /**
     * @return true when the candidate cores have been listed
     */
    public boolean isDone() {
        return done;
    }

    /**
     * @return true when the energy-based seed has been built
     */
    public boolean hasSeed() {
        return seeded;
    }

    /**
     * Builds the energy-based seed: the candidate cores ordered by their area product.
     */
    public void seed() {
        listCombos();
        combos.sort(Comparator.comparingDouble(this::areaProduct));
        seeded = true;
    }

    /**
     * Lists the candidate cores of the parameter variation.
     */
    public void varyParameters() {
        listCombos();
    }

    /**
     * @return true when the design is locked to the genetic encoding
     */
    public boolean isFinalized() {
        return settled;
    }

    /**
     * @return true when the design names its own wires (else the defaults of the kind are used)
     */
    public boolean usesFirst() {
        return !wires.isEmpty() || wireKind == CUSTOM_WIRE;
    }

    /**
     * Makes the chosen wires the generator's and restarts it.
     */
    public void apply() {
        activeWires = wires;
        cursor = 0;
    }

    /**
     * Makes all wires of the kind the generator's and restarts it.
     */
    public void restore() {
        activeWires = getWiresOfKind();
        cursor = 0;
    }

    /**
     * @return true when the genetic encoding is prepared
     */
    public boolean isSettled() {
        return settled;
    }

    /**
     * Prepares the genetic encoding: cores, wires and filling factors.
     */
    public void settle() {
        listCombos();
        List<Double> ff = new ArrayList<Double>();
        for (double v = fillingFactor.minimum; v <= fillingFactor.maximum + 1e-9; v += fillingFactor.fixed ? 1 : fillingFactor.increment) {
            ff.add(v);
        }
        geneFillingFactors = new double[ff.size()];
        for (int i = 0; i < ff.size(); i++) {
            geneFillingFactors[i] = ff.get(i);
        }
        settled = true;
    }

    /**
     * @return the number of designs of the exhaustive search
     */
    public int getCombinationCount() {
        listCombos();
        return combos.size() * fillingFactor.getStepCount();
    }

    /**
     * Lists the candidate cores: database or custom cores times the stack counts.
     */
    private void listCombos() {
        if (combos == null) {
            combos = new ArrayList<Object[]>();
            List<Object> shapes = new ArrayList<Object>();
            if (customCore) {
                for (double od = outerDiameter.minimum; od <= outerDiameter.maximum + 1e-12;
                        od += outerDiameter.fixed ? 1 : outerDiameter.increment) {
                    shapes.add(od);
                }
            } else {
                shapes.addAll(cores.isEmpty() ? getCoresOfMaterial() : cores);
            }
            for (Object shape : shapes) {
                for (int s = stackMin; s <= stackMax; s++) {
                    combos.add(new Object[]{shape, s});
                }
            }
            if (activeWires == null) {
                activeWires = usesFirst() ? wires : getWiresOfKind();
            }
        }
        done = true;
    }
    // </editor-fold>

    /**
     * @return the database cores made of the core material, or all cores when none is
     */
    public List<GeneralDBRecord> getCoresOfMaterial() {
        List<GeneralDBRecord> l = new ArrayList<GeneralDBRecord>();
        for (GeneralDBRecord c : db.getRecords(GeckoDB.CORES)) {
            if (String.valueOf(coreMaterial).equals(c.getFieldData("MATERIAL"))) {
                l.add(c);
            }
        }
        return l.isEmpty() ? db.getRecords(GeckoDB.CORES) : l;
    }

    // <editor-fold defaultstate="collapsed" desc=" Design generation ">
    /**
     * Builds the core of a candidate.
     *
     * @param combo {core record or outer diameter, stack count}
     * @return the core
     * @throws InvalidCoreException when the dimensions make no core
     */
    private ToroidCore makeCore(Object[] combo) throws InvalidCoreException {
        int stack = (Integer) combo[1];
        if (combo[0] instanceof GeneralDBRecord) {
            return new ToroidCore((GeneralDBRecord) combo[0], stack, coreMaterial);
        }
        double od = (Double) combo[0];
        return new ToroidCore("Custom " + SweepParameter.formatValue(od * 1e3) + " mm", od, od * innerRatio,
                od * heightRatio, stack, coreMaterial);
    }

    /**
     * @param combo {core record or outer diameter, stack count}
     * @return the area product Ae Aw of the candidate core [m^4], 0 if it makes no core
     */
    private double areaProduct(Object[] combo) {
        try {
            ToroidCore c = makeCore(combo);
            return c.getEffectiveArea() * Math.PI * c.innerDiameter * c.innerDiameter / 4.0;
        } catch (InvalidCoreException ex) {
            return 0.0;
        }
    }

    /**
     * @param wire a wire record
     * @return its conductor cross section [m^2]
     */
    private static double conductorArea(GeneralDBRecord wire) {
        double d = wire.getDouble("STRAND_DIAMETER");
        return wire.getDouble("STRANDS") * Math.PI * d * d / 4.0;
    }

    /**
     * @param name a conductor material name
     * @return its record, or the first conductor material
     */
    private DBRecord conductor(Object name) {
        GeneralDBRecord r = db.getRecord(GeckoDB.CONDUCTOR_MATERIALS, String.valueOf(name));
        return (DBRecord) (r != null ? r : db.getRecords(GeckoDB.CONDUCTOR_MATERIALS).get(0));
    }

    /**
     * Designs one inductor of inductance L on a core: the turns reach L, the wire is the thickest
     * of the active wires whose copper fills at most ff of the window and whose cross section is
     * at least minArea (a custom wire fills ff exactly).
     *
     * @param l the inductance [H]
     * @param core the core
     * @param ff the filling factor
     * @param minArea the least conductor cross section [m^2]
     * @param wire the wire to use, or null to choose one
     * @return the inductor, or null when no wire fits or the limits are exceeded
     */
    private Inductor build(double l, ToroidCore core, double ff, double minArea, GeneralDBRecord wire) {
        int turns = core.turnsFor(l);
        int windings = cm ? 3 : 1;
        double window = ff * Math.PI * core.innerDiameter * core.innerDiameter / 4.0 / (windings * turns);
        Winding w;
        if (wireKind == CUSTOM_WIRE) {
            if (window < minArea) {
                return null;
            }
            w = new Winding(Math.sqrt(4.0 * window / Math.PI), conductor(null), turns);
        } else {
            GeneralDBRecord best = wire;
            if (best == null) {
                for (GeneralDBRecord r : activeWires) {
                    double a = conductorArea(r);
                    if (a <= window && a >= minArea && (best == null || a > conductorArea(best))) {
                        best = r;
                    }
                }
            }
            if (best == null || conductorArea(best) > window) {
                return null;
            }
            w = new Winding(best, conductor(best.getFieldData("CONDUCTOR_MATERIAL")), turns);
        }
        try {
            Inductor ind = cm ? new ToroidInductor3phCM(core, w, options[2]) : new Inductor(core, w);
            return ind.calculateBoxedVolume() <= limits[0] ? ind : null;
        } catch (InvalidInductorException ex) {
            return null;
        }
    }

    /**
     * Returns the next batch of candidate inductors of inductance L: the designs on the next
     * candidate core. After the last core it returns null and starts again.
     *
     * @param l the inductance [H]
     * @param params {filling factor} or {} (parameter variation); {filling factor, peak flux
     * density, harmonic, frequency, VA product, RMS current, peak voltage} (energy-based)
     * @return the inductors (possibly none), or null when every core has been tried
     */
    public List generateInductors(double l, double[] params) {
        listCombos();
        double ff = params.length > 0 ? params[0] : fillingFactor.minimum;
        boolean energy = params.length >= 7;
        double apNeeded = 0.0, minArea = 0.0;
        if (energy) {
            // area product Ap = L Ipk Irms / (ff J B), Ipk = VA / Vpk
            double ipk = params[6] > 0 ? params[4] / params[6] : 0.0;
            apNeeded = l * ipk * params[5] / (ff * CURRENT_DENSITY * params[1]);
            minArea = params[5] / CURRENT_DENSITY;
        }
        while (cursor < combos.size()) {
            Object[] combo = combos.get(cursor++);
            double ap = areaProduct(combo);
            // Energy-based Kg keeps the cores within four times the needed area product, the
            // hybrid mode every core that reaches it.
            if (energy && (ap < apNeeded || (mode == OptimizationMode.KG_ENERGY && ap > 4.0 * apNeeded))) {
                continue;
            }
            List<Inductor> batch = new ArrayList<Inductor>();
            try {
                Inductor ind = build(l, makeCore(combo), ff, minArea, null);
                if (ind != null) {
                    batch.add(ind);
                }
            } catch (InvalidCoreException ex) {
                // a custom core that makes no toroid gives no design
            }
            return batch;
        }
        cursor = 0;
        return null;
    }

    /**
     * The sample chromosome of the genetic search: genes for the core, the wire and the filling
     * factor.
     *
     * @param conf the genetic configuration
     * @return the sample chromosome
     * @throws InvalidConfigurationException from JGAP
     */
    public Chromosome createChromosome(Configuration conf) throws InvalidConfigurationException {
        if (!settled) {
            settle();
        }
        Gene[] genes = new Gene[]{
            new IntegerGene(conf, 0, Math.max(0, combos.size() - 1)),
            new IntegerGene(conf, 0, Math.max(0, activeWires.size() - 1)),
            new IntegerGene(conf, 0, geneFillingFactors.length - 1)};
        return new Chromosome(conf, genes);
    }

    /**
     * @param chromosome the sample chromosome
     * @return the number of gene combinations
     */
    public int countCombinations(Chromosome chromosome) {
        int n = 1;
        for (Gene g : chromosome.getGenes()) {
            IntegerGene ig = (IntegerGene) g;
            n *= ig.getUpperBounds() - ig.getLowerBounds() + 1;
        }
        return n;
    }

    /**
     * Designs the inductor a chromosome encodes.
     *
     * @param l the inductance [H]
     * @param chromosome the genes: core, wire, filling factor
     * @param params null, or {frequency, VA product, RMS current, peak voltage}: the wire then
     * carries the RMS current at the design current density
     * @return the inductor, or null when it cannot be built
     */
    public Inductor designInductor(double l, IChromosome chromosome, double[] params) {
        Gene[] g = chromosome.getGenes();
        int c = (Integer) g[0].getAllele(), w = (Integer) g[1].getAllele(), f = (Integer) g[2].getAllele();
        if (c >= combos.size() || f >= geneFillingFactors.length
                || (wireKind != CUSTOM_WIRE && w >= activeWires.size())) {
            return null;
        }
        double minArea = params != null ? params[2] / CURRENT_DENSITY : 0.0;
        try {
            return build(l, makeCore(combos.get(c)), geneFillingFactors[f], minArea,
                    wireKind == CUSTOM_WIRE ? null : activeWires.get(w));
        } catch (InvalidCoreException ex) {
            return null;
        }
    }

    /**
     * The reference design of the genetic search: the first candidate core that carries L at the
     * largest filling factor.
     *
     * @param l the inductance [H]
     * @return the reference inductor, or null when no core carries L
     */
    public Inductor getCalculationModel(double l) {
        listCombos();
        for (Object[] combo : combos) {
            try {
                Inductor ind = build(l, makeCore(combo), fillingFactor.maximum, 0.0, null);
                if (ind != null) {
                    return ind;
                }
            } catch (InvalidCoreException ex) {
                // try the next core
            }
        }
        return null;
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc=" Project file ">
    /**
     * Writes the design space below the parent element.
     *
     * @param doc the document
     * @param parent the parent element
     */
    public void appendXml(Document doc, Element parent) {
        add(doc, parent, "mode", mode.name());
        add(doc, parent, "material", String.valueOf(coreMaterial));
        Element c = add(doc, parent, "cores", customCore ? "custom" : "database");
        for (GeneralDBRecord r : cores) {
            add(doc, c, "core", r.toString());
        }
        Element od = add(doc, parent, "outerDiameter", null);
        outerDiameter.appendXml(doc, od);
        add(doc, parent, "innerRatio", Double.toString(innerRatio));
        add(doc, parent, "heightRatio", Double.toString(heightRatio));
        add(doc, parent, "stackMin", Integer.toString(stackMin));
        add(doc, parent, "stackMax", Integer.toString(stackMax));
        Element w = add(doc, parent, "wires", WIRE_KINDS[wireKind]);
        for (GeneralDBRecord r : wires) {
            add(doc, w, "wire", r.toString());
        }
        Element ff = add(doc, parent, "fillingFactor", null);
        fillingFactor.appendXml(doc, ff);
        add(doc, parent, "maxVolume", Double.toString(limits[0]));
        add(doc, parent, "maxTemperature", Double.toString(limits[1]));
        add(doc, parent, "singleHarmonic", Boolean.toString(options[1]));
        add(doc, parent, "extractWinding", Boolean.toString(options[2]));
    }

    /**
     * Appends a child element.
     *
     * @param doc the document
     * @param parent the parent
     * @param name the element name
     * @param text its text, or null
     * @return the child
     */
    private static Element add(Document doc, Element parent, String name, String text) {
        Element e = doc.createElement(name);
        if (text != null) {
            e.setAttribute("value", text);
        }
        parent.appendChild(e);
        return e;
    }

    /**
     * @param parent the parent element
     * @param name a child element name
     * @return the child's value
     * @throws IOException when the child is missing
     */
    private static String value(Element parent, String name) throws IOException {
        NodeList l = parent.getElementsByTagName(name);
        if (l.getLength() < 1) {
            throw new IOException("Cannot find inductor design parameter " + name + " in saved settings file!");
        }
        return ((Element) l.item(0)).getAttribute("value");
    }

    /**
     * Reads a design space that appendXml wrote.
     *
     * @param parent the parent element
     * @param db the component database
     * @param cm true for a CM choke
     * @return the design space
     * @throws IOException when a value is missing or invalid
     */
    public static InductorDesign fromXml(Element parent, GeckoDB db, boolean cm) throws IOException {
        InductorDesign d = new InductorDesign(db, cm);
        try {
            d.mode = OptimizationMode.valueOf(value(parent, "mode"));
            GeneralDBRecord m = db.getRecord(GeckoDB.CORE_MATERIALS, value(parent, "material"));
            if (m != null) {
                d.coreMaterial = (DBRecord) m;
            }
            d.customCore = "custom".equals(value(parent, "cores"));
            NodeList l = parent.getElementsByTagName("core");
            for (int i = 0; i < l.getLength(); i++) {
                GeneralDBRecord r = db.getRecord(GeckoDB.CORES, ((Element) l.item(i)).getAttribute("value"));
                if (r != null) {
                    d.cores.add(r);
                }
            }
            d.outerDiameter = SweepParameter.fromXml((Element) parent.getElementsByTagName("outerDiameter").item(0));
            d.innerRatio = Double.parseDouble(value(parent, "innerRatio"));
            d.heightRatio = Double.parseDouble(value(parent, "heightRatio"));
            d.stackMin = Integer.parseInt(value(parent, "stackMin"));
            d.stackMax = Integer.parseInt(value(parent, "stackMax"));
            d.wireKind = Arrays.asList(WIRE_KINDS).indexOf(value(parent, "wires"));
            l = parent.getElementsByTagName("wire");
            for (int i = 0; i < l.getLength(); i++) {
                GeneralDBRecord r = db.getRecord(GeckoDB.WIRES, ((Element) l.item(i)).getAttribute("value"));
                if (r != null) {
                    d.wires.add(r);
                }
            }
            d.fillingFactor = SweepParameter.fromXml((Element) parent.getElementsByTagName("fillingFactor").item(0));
            d.setLimits(Double.parseDouble(value(parent, "maxVolume")), Double.parseDouble(value(parent, "maxTemperature")));
            d.setOptions(Boolean.parseBoolean(value(parent, "singleHarmonic")), Boolean.parseBoolean(value(parent, "extractWinding")));
        } catch (IllegalArgumentException ex) {
            throw new IOException("Invalid inductor design parameter in saved settings file:\n" + ex.getMessage());
        }
        if (d.wireKind < 0) {
            throw new IOException("Invalid wire kind in saved settings file!");
        }
        return d;
    }
    // </editor-fold>
}
