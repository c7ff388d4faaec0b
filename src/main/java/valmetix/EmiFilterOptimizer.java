package valmetix;

import valmetix.fitness.LeakageEvaluator;
import valmetix.fitness.LossEvaluator;
import valmetix.ui.OptimizationResultListener;

import gecko.GeckoRemoteObject;
import gecko.geckodb.DBRecord;
import gecko.geckodb.GeckoDB;
import gecko.geckodb.GeneralDBRecord;
import gecko.geckodb.SparseLossMapException;
import gecko.geckodb.gui.GeckoDBGUI;
import gecko.geckomagnetics.Inductor;
import gecko.geckomagnetics.InvalidCoreException;
import gecko.geckomagnetics.InvalidInductorException;
import gecko.geckomagnetics.ToroidInductor3phCM;
import gecko.geckomagnetics.Waveform;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.swing.JOptionPane;

import org.jgap.Chromosome;
import org.jgap.Configuration;
import org.jgap.Genotype;
import org.jgap.InvalidConfigurationException;
import org.jgap.impl.BestChromosomesSelector;
import org.jgap.impl.DefaultConfiguration;

/**
 * This class implements the methods to find the optimum design for an n-stage
 * EMI filter.<br><br>
 * The design space needs to be specified to this object in the form of
 * parameter optimizers and design spaces for each number of stages. For every
 * combination of reduced component values, physical capacitors and inductors
 * are searched, the DM and CM models are simulated in GeckoCIRCUITS and the
 * resulting filter designs are rated by their losses and volume.
 */
public class EmiFilterOptimizer {

  /** The path to the database file. */
  private final String dbPath;

  /** The database to be used with this object. */
  private final GeckoDB database;

  /** The database GUI used for acquiring user input. */
  private GeckoDBGUI databaseGui = null;

  /** The differential mode simulator. */
  private GeckoRemoteObject dmSimulator;
  /** The common mode simulator. */
  private GeckoRemoteObject cmSimulator;
  /** The number of stages of the currently loaded DM model. */
  private int loadedDmStage = 0;
  /** The number of stages of the currently loaded CM model. */
  private int loadedCmStage = 0;
  /** The CM signal file. */
  private File cmModelFile;
  /** The first DM signal file. */
  private File dmModelFile1;
  /** The second DM signal file. */
  private File dmModelFile2;
  /** The third DM signal file. */
  private File dmModelFile3;
  /** If false, the CM signal file is applied to the CM model. */
  private boolean useCmModelFile = true;
  /** If false, the DM signal files are applied to the DM model. */
  private boolean useDmModelFiles = true;

  /** The number of threads used for the optimization process. */
  private int threadCount = Math.max((Runtime.getRuntime().availableProcessors()
      - 1), 1);
  /** The optimization method used. */
  private SearchMethod optimizationMethod = SearchMethod.BRUTEFORCE;
  /** The <b>Aggressiveness</b> with which designs are rejected. */
  private Aggressiveness selectionPolicy = Aggressiveness.LIBERAL;
  /**
   * The weight of the losses against the volume when selecting the best
   * design (0 to 1, higher values favour lower losses).
   */
  private double lossWeight = 1.0;

  /** The simulation time step of the DM model. */
  private double dmTimeStep;
  /** UPPER boundary of the time interval to be observed in the DM model. */
  private double dmWindowEnd;
  /** The simulation time step of the CM model. */
  private double cmTimeStep;
  /** UPPER boundary of the time interval to be observed in the CM model. */
  private double cmWindowEnd;
  /** The switching period (1 / switching frequency). */
  private double samplingPeriod = 0.02;
  /** The RMS voltage of the supply source. */
  private double supplyVoltage;
  /** The switching frequency. */
  private double switchingFrequency;
  /** The inductance of Lo/2 in the CM model. */
  private double loHalfInductance;
  /** The minimum number of stages allowed in the filter. */
  private int minStages;
  /** the maximum number of stages allowed in the filter. */
  private int maxStages;
  /** Flag indicating that only a single stage count is optimized. */
  private boolean singleStage;
  /** The CM load ground capacitance (C.g). */
  private double cmGroundCapacitance;
  /** The CM load equivalent capacitance (C.eq). */
  private double cmEquivalentCapacitance;

  /** The first DM weight factor for the overall filter totals. */
  private double dmPrimaryWeight;
  /** The second DM weight factor for the overall filter totals. */
  private double dmSecondaryWeight;
  /** The third DM weight factor for the overall filter totals. */
  private double dmTertiaryWeight;

  /** Stores the design spaces for the filter stages. */
  private final Map designSpaces = new HashMap();
  /** Stores the parameter optimizers for the filter stages. */
  private final Map stageConfigs = new HashMap();

  /**
   * The paths of the DM model files for a given number of stages.
   */
  private Map dmModelPaths;
  /**
   * The paths of the CM model files for a given number of stages.
   */
  private Map cmModelPaths;

  /** The output power of the filter design. */
  private double outputPower;
  /** The maximum EMI frequency to be expected. */
  private double maxEmiFrequency;

  /** Flag whether the constraint for maximum volume is enabled. */
  private boolean volumeLimitEnabled = false;
  /** The maximum allowed volume for the filter. */
  private double volumeLimit = 0.01;
  /** Flag whether the constraint for maximum losses is enabled. */
  private boolean lossLimitEnabled = false;
  /** The limit of the power loss. */
  private double lossLimit = 1000.0;

  /**
   * The ambient temperature at which the filter will operate.
   */
  private double ambientTemperature = 25;

  /** The filename and path to which output data is written. */
  private String outputFilePath;
  /** Public state flag, initially set. */
  public boolean enabled = true;
  /** The error log if things go wrong. */
  private String errorLog;

  /**
   * This listener is notified with the results once the optimization is
   * finished.
   */
  private final OptimizationResultListener resultListener;

  /** For genetic optimizations, minimum number of generations to evolve. */
  private static final int MIN_GENERATIONS = 20;

  /**
   * Constructor, taking all of the necessary data to create an instance.
   *
   * @param path String with the path to the database to be used
   * @param l The result listener
   */
  public EmiFilterOptimizer(String path, OptimizationResultListener l) {
    this.dbPath = path;
    this.resultListener = l;
    
    // The database is opened when the optimizer is constructed.
    this.database = new GeckoDB(dbPath);
  }

  // <editor-fold defaultstate="collapsed" desc=" Simulation setup ">
  /**
   * Sets the DM simulator.
   *
   * @param dmsim The simulator
   * @param stage The number of the stage for which the file has been loaded
   */
  public void setDmSimulator(GeckoRemoteObject dmsim, int stage) {
    dmSimulator = dmsim;
    loadedDmStage = stage;
  }

  /**
   * Sets the CM simulator.
   *
   * @param cmsim The simulator
   * @param stage The number of the stage for which the file has been loaded
   */
  public void setCmSimulator(GeckoRemoteObject cmsim, int stage) {
    cmSimulator = cmsim;
    loadedCmStage = stage;
  }

  /**
   * Returns the used DM simulator.
   *
   * @return The simulator
   */
  public GeckoRemoteObject getDmSimulator() {
    // check if circuit is open:
    if (dmSimulator != null) {
      // A circuit is probed by calling getCapacitors. A RuntimeException means no circuit is open,
      // and then null is returned while the stored field is kept.
      try {
        // this method will throw an exception if no circuit open, otherwise
        // return object may still be null
        dmSimulator.getCapacitors();
      }
      catch (RuntimeException ex) {
        return null;
      }
    }

    return dmSimulator;
  }

  /**
   * Returns the used CM simulator.
   *
   * @return The simulator
   */
  public GeckoRemoteObject getCmSimulator() {
    // check if circuit is open:
    if (cmSimulator != null) {
      try {
        // this method will throw an exception if no circuit open, otherwise
        // return object may still be null
        cmSimulator.getCapacitors();
      }
      catch (RuntimeException ex) {
        return null;
      }
    }

    return cmSimulator;
  }

  /**
   * Sets the optimization method to be used.
   *
   * @param sm The desired <b>SearchMethod</b>
   */
  public void setOptimizationMethod(SearchMethod sm) {
    this.optimizationMethod = sm;
  }
  // </editor-fold>

  // <editor-fold defaultstate="collapsed" desc=" DB access methods ">
  /**
   * Shows the database GUI.
   * The GUI is only instantiated when it is needed for the first time.
   */
  private void showDatabaseGui() {
    // The GUI is built on first use, and the same instance is shown every time afterwards.
    if (databaseGui == null) {
      databaseGui = new GeckoDBGUI(database, false);
    }

    databaseGui.setVisible(true);
  }

  /**
   * Returns the local database to access the material information after the
   * design has been finished by the optimizer.
   *
   * @return The database
   */
  public GeckoDB getDatabase() {
    return database;
  }

  /**
   * Moves the selected core material record to the database GUI.
   *
   * @param r The core material to be selected
   */
  public void selectCoreMaterial(DBRecord r) {
    this.showDatabaseGui();
    this.databaseGui.setSelectedCoreMaterial(r);
  }

  /**
   * Moves the selected conductor material record to the database GUI.
   *
   * @param r The conductor material to be selected
   */
  public void selectConductorMaterial(DBRecord r) {
    this.showDatabaseGui();
    this.databaseGui.setSelectedConductorMaterial(r);
  }

  /**
   * Shows the core shape selection in the database GUI.
   */
  public void selectCoreShape() {
    this.showDatabaseGui();
    this.databaseGui.setSelectedCoreShape();
  }

  /**
   * Shows the winding shape selection in the database GUI.
   *
   * @param round Selects winding shape 1 if set, otherwise winding shape 0
   */
  public void selectWindingShape(boolean round) {
    this.showDatabaseGui();

    if (round) {
      this.databaseGui.setSelectedWindingShape(1);
    } else {
      this.databaseGui.setSelectedWindingShape(0);
    }
  }

  /**
   * Moves the selected core record to the database GUI.
   *
   * @param r The core to be selected
   */
  public void selectCore(GeneralDBRecord r) {
    this.showDatabaseGui();
    this.databaseGui.setSelectedCore(r);
  }

  /**
   * Moves the selected winding record to the database GUI.
   *
   * @param r The winding to be selected
   */
  public void selectWinding(GeneralDBRecord r) {
    this.showDatabaseGui();
    this.databaseGui.setSelectedWinding(r);
  }

  /**
   * Moves the selected capacitor record to the database GUI.
   *
   * @param r The capacitor to be selected
   */
  public void selectCapacitor(GeneralDBRecord r) {
    this.showDatabaseGui();
    this.databaseGui.setSelectedCapacitor(r);
  }

  /**
   * Moves the selected capacitor series record to the database GUI.
   *
   * @param r The capacitor series to be used
   */
  public void selectCapacitorSeries(GeneralDBRecord r) {
    this.showDatabaseGui();
    this.databaseGui.setSelectedCapacitorSeries(r);
  }
  // </editor-fold>

  // <editor-fold defaultstate="collapsed" desc=" Initialization ">
  /**
   * Sets the supply parameters for the upcoming optimization run.
   *
   * @param vrms The RMS voltage of the supply
   * @param fsw The switching frequency
   * @param loHalf The inductance of Lo/2 in the CM model
   */
  public void setSupplyParameters(double vrms, double fsw, double loHalf) {
    this.supplyVoltage = vrms;
    this.switchingFrequency = fsw;
    this.loHalfInductance = loHalf;

    // The time windows are computed from samplingPeriod, so this must be called before
    // setDmTimeWindow and setCmTimeWindow. Example: 20000 Hz gives 5e-5 s.
    this.samplingPeriod = 1.0 / this.switchingFrequency;
  }

  /**
   * Sets the minimum and maximum number of stages allowed for this filter
   * design.
   *
   * @param min The minimum allowed number of stages
   * @param max The maximum allowed number of stages
   * @param single Flag whether only the minimum number of stages is used
   */
  public void setStageRange(int min, int max, boolean single) {
    this.minStages = min;
    this.singleStage = single;

    // In single mode only the minimum stage count is optimized.
    if (single) {
      this.maxStages = min;
    } else {
      this.maxStages = max;
    }
  }

  /**
   * Sets the parameter optimizer and design space for an n-stage filter.
   *
   * @param index The number of stages
   * @param optimizer The <b>ParameterOptimizer</b> for this number of stages
   * @param space The design space for this number of stages
   */
  public void registerStageDesign(int index, ParameterOptimizer optimizer,
    VariableSet space) {
    // Both maps are keyed by the stage count that runOptimization looks up.
    this.stageConfigs.put(index, optimizer);
    this.designSpaces.put(index, space);
  }

  /**
   * Sets the CM load.
   *
   * @param ceq The equivalent capacitance (C.eq)
   * @param cg The ground capacitance (C.g)
   */
  public void setCmLoad(double ceq, double cg) {
    this.cmGroundCapacitance = cg;
    this.cmEquivalentCapacitance = ceq;
  }

  /**
   * Sets the time interval to be observed in the DM circuit model.
   *
   * @param timeStep The simulation time step
   * @param n The number of switching periods elapsed at the end time
   */
  public void setDmTimeWindow(double timeStep, int n) {
    this.dmTimeStep = timeStep;
    // The window end counts switching periods from zero and does not depend on timeStep. Example: n =
    // 10 with a period of 5e-5 gives 5e-4.
    this.dmWindowEnd = n * this.samplingPeriod;
  }

  /**
   * Sets the time interval to be observed in the CM circuit model.
   *
   * @param timeStep The simulation time step
   * @param n The number of switching periods elapsed at the end time
   */
  public void setCmTimeWindow(double timeStep, int n) {
    this.cmTimeStep = timeStep;
    this.cmWindowEnd = n * this.samplingPeriod;
  }

  /**
   * Sets the ambient temperature.
   *
   * @param ta The new ambient temperature in °C
   */
  public void setAmbientTemperature(double ta) {
    this.ambientTemperature = ta;
  }
  // </editor-fold>

  /**
   * Runs the optimization process. The given number of stages are optimized in
   * the order of stage count.
   */
  public void runOptimization() throws FileNotFoundException, InvalidCoreException,
    InvalidInductorException, InvalidConfigurationException, SparseLossMapException {
    System.out.println("Starting EMI Filter Optimization.\n");
    long timestart = new Date().getTime();
    System.out.println("Start (system time): " + timestart);
    System.out.println(new Date().toString());
    DesignCandidate currentCandidate = null;

    // define objects to hold filter configurations:
    GeckoSetup setup = new GeckoSetup();

    // calculate maximum allowed voltage:
    double vMax = this.supplyVoltage * 1.08;

    // initialize errorlog:
    this.errorLog = "";

    // holds the best filter design found for each number of stages ranging
    // from n_min to n_max stages:
    FilterDesign[] resultArray = new FilterDesign[(maxStages - minStages) + 1];
    // holds all non-dominated filter designs for the corresponding number of
    // stages:
    List[] resultArrayAll = new List[(maxStages - minStages) + 1];

    // stage design parameter optimizer:
    ParameterOptimizer optimizer;
    // the design space:
    VariableSet space;

    // iterate over number of stage choices at which to optimize:
    int count = 0; // helper variable for storing result in array
    // Every stage count in the range needs an entry in stageConfigs, designSpaces and both model
    // path maps.
    for (int stage = minStages; stage <= maxStages && enabled; stage++) {
      // list with possible candidates and their losses/volume:
      List results = new ArrayList();

      System.out.println("\n\nNow optimizing " + stage + "-stage filter.");

      // get parameter optimizer and check if enabled:
      optimizer = (ParameterOptimizer)stageConfigs.get(stage);
      boolean combOpti = optimizer.isEnabled();

      List candidates;
      if (combOpti) {
        candidates = optimizer.getCombinations();
      } else {
        candidates = optimizer.getCandidates();
      }

      // get appropriate design space for current stage:
      space = (VariableSet)this.designSpaces.get(stage);
      // either update the state arrays in the design space objects or finalize
      // all points (dependent on the search method used):
      if (this.optimizationMethod == SearchMethod.BRUTEFORCE) {
        System.out.print(
          "Generating design combinations from filter design space...");

        // update point states:
        space.updatePointStates();

        System.out.println("done.");
      } else {
        space.finalizePoints();
      }

      // set appropriate files for the current configuration:
      System.out.println("Configuring GeckoCIRCUITS models...");
      // A model file is reopened only when the loaded stage count differs. The initial value 0
      // makes the first stage open its file unless a setter already recorded a matching stage.
      if (loadedDmStage != stage) {
        // open dm file:
        this.dmSimulator.openFile((String)this.dmModelPaths.get(stage));
        loadedDmStage = stage;
      }
      if (this.loadedCmStage != stage) {
        // open cm file:
        this.cmSimulator.openFile((String)this.cmModelPaths.get(stage));
        loadedCmStage = stage;
      }
      setup.setInverterSources(this.dmSimulator, this.supplyVoltage,
        this.switchingFrequency);
      setup.setFilterComponents(this.cmSimulator, this.loHalfInductance,
        this.cmGroundCapacitance, this.cmEquivalentCapacitance);
      // set times for simulation runs:
      setup.applyTiming(this.dmSimulator, this.dmTimeStep, this.dmWindowEnd);
      setup.applyTiming(this.cmSimulator, this.cmTimeStep, this.cmWindowEnd);
      // set external CM signal file if this option was chosen by user:
      if (!this.useCmModelFile) {
        setup.setSignalFileName(this.cmSimulator,
          this.cmModelFile.getAbsolutePath());
      }
      // set DM files if necesarry:
      if (!this.useDmModelFiles) {
        setup.setSignalFileNames(this.dmSimulator,
          this.dmModelFile1.getAbsolutePath(),
          this.dmModelFile2.getAbsolutePath(),
          this.dmModelFile3.getAbsolutePath());
      }

      int index = 1;
      int size = candidates.size();
      System.out.println(
        "There are " + size + " possible combinations of component values.");
      
      // currentCandidate is set only for combination candidates and otherwise stays null.
      for (Object obj : candidates) {
        if (!enabled) break;
        System.out.println("Evaluating component value combination " + index
          + "/" + size);

        // holds the matrix with the parameters for the branches in each stage:
        Variable[][] seg;
        if (combOpti) {
          currentCandidate = (DesignCandidate)obj;
          // get parameter matrix:
          seg = currentCandidate.variableGrid;
        } else {
          // get segment directly, not wrapped:
          seg = (Variable[][])obj;
        }

        try {
          System.out.print("Finding capacitor implementations...");
          // generate the lists of capacitors for the design:
          List dmC = new ArrayList();
          List cmC = new ArrayList();
          // parse values and search for implementation:
          for (int stageIndex = 1; stageIndex <= stage; stageIndex++) {
            // DM capacitor design space of the current stage:
            CapacitorDesignSpace p = space.getFirstConstraint(stageIndex);
            // CM capacitor design space of the current stage:
            CapacitorDesignSpace s = space.getSecondConstraint(stageIndex);
            double cq1 = seg[stageIndex - 1][0].getMax();
            Capacitor dmCap = p.designCapacitor(cq1, vMax);
            // check result and update design:
            if (dmCap.getCapacitance() != cq1) {
              // keep the LC product when adjusting the capacitor value:
              double energy = cq1 * seg[stageIndex - 1][0].getMin();
              double adjustment = energy / dmCap.getCapacitance();
              seg[stageIndex - 1][0].setMax(dmCap.getCapacitance());
              seg[stageIndex - 1][0].setMin(adjustment);

              // The impedance * quality product must be taken before setInductanceWithLimit and
              // setCapacitance change the branch. The quality-adjusted value below is derived from
              // it, and reading it afterwards would give the new impedance instead.
              energy = seg[stageIndex - 1][1].getCombinedMax()
                * seg[stageIndex - 1][1].getEffectiveMin();
              if (optimizer.getFlag(stageIndex)) {
                double lmPar = seg[stageIndex - 1][1].getCombinedMax();
                seg[stageIndex - 1][1].setOffsets(adjustment / 3.0,
                  3.0 * dmCap.getCapacitance());
                // nl = 1 / (1/lmPar - 1/(3 * C)):
                double nl = 1.0 / (1.0 / lmPar - 1.0
                  / (3.0 * dmCap.getCapacitance()));
                // A non-positive result has no physical meaning, so the branch keeps the
                // capacitance it holds at this point. Positive results below 1e-9 are raised to
                // 1e-9, so nl is never smaller than that.
                if (nl <= 0) {
                  nl = seg[stageIndex - 1][1].getMax();
                } else if (nl < 1e-9) {
                  nl = 1e-9;
                }
                seg[stageIndex - 1][1].setMax(nl);
              } else {
                // no upper limit:
                seg[stageIndex - 1][1].setOffsets(adjustment / 3.0, 0.0);
              }
              // adjust value for defined quality:
              double r = energy / seg[stageIndex - 1][1].getCombinedMax()
                - seg[stageIndex - 1][1].getMinOffset();
              // A zero or negative result happens when the offset is at least energy / impedance.
              // Such a value cannot be stored as an inductance, so 1e-6 is used instead.
              if (r <= 0) {
                // assign default value:
                r = 1e-6;
              }
              seg[stageIndex - 1][1].setMin(r);
            }

            dmC.add(dmCap);

            // for common mode:
            double cx2 = seg[stageIndex - 1][1].getMax();
            Capacitor cmCap = s.designCapacitor(cx2, vMax);
            // check result and update design:
            if (cx2 != cmCap.getCapacitance()) {
              double energy = seg[stageIndex - 1][1].getCombinedMax()
                * seg[stageIndex - 1][1].getEffectiveMin();
              // adjust capacitor value:
              seg[stageIndex - 1][1].setMax(cmCap.getCapacitance());
              // adjust value for defined quality:
              double r = energy / seg[stageIndex - 1][1].getCombinedMax()
                - seg[stageIndex - 1][1].getMinOffset();
              if (r <= 0) {
                // assign default value:
                r = 1e-6;
              }
              seg[stageIndex - 1][1].setMin(r);
            }

            cmC.add(cmCap);
          }
          System.out.println("done");

          System.out.print("Simulating CM model in GeckoCIRCUITS...");
          // simulate:
          if (combOpti) {
            // apply parameters for CM file:
            setup.applyParameters(this.cmSimulator, currentCandidate, stage);
          } else {
            setup.setCommonModeBranches(this.cmSimulator, seg, stage);
          }

          // run common mode simulation:
          this.cmSimulator.runSimulation();
          System.out.println("done.");

          System.out.print("Calculating CM capacitor losses...");
          // Losses are evaluated over the last switching period of the window. Example:
          // switchingFrequency = 10000 gives a period of 1e-4; with cmWindowEnd = 5e-4 the
          // interval is 4e-4 to 5e-4.
          double[] csCmRms = setup.getCommonCurrentRms(this.cmSimulator,
            this.cmWindowEnd - this.samplingPeriod, this.cmWindowEnd, stage);
          double[][] vrmsCm = setup.getCommonVoltageStats(this.cmSimulator,
            this.cmWindowEnd - this.samplingPeriod, this.cmWindowEnd, stage);
          // provide information to capacitor objects:
          for (int i = 0; i < csCmRms.length; i++) {
            Capacitor cap = (Capacitor)cmC.get(i);
            cap.setRippleCurrent(csCmRms[i]);
            cap.setVoltage(vrmsCm[i][1]);
            cap.computeLosses(this.maxEmiFrequency);
          }
          System.out.println("done");

          // now calculate inductor values:
          System.out.println("Finding optimumum CM inductor implementations...");
          List ind = new ArrayList();
          Waveform[] inwfs = setup.getCmInductorCurrentWaveforms(this.cmSimulator,
            this.cmWindowEnd - this.samplingPeriod, this.cmWindowEnd,
            stage);
          Waveform[] vinwfs = setup.getCmInductorVoltageWaveforms(this.cmSimulator,
            this.cmWindowEnd - this.samplingPeriod, this.cmWindowEnd,
            stage);

          // store the stage data for the filter object:
          List stageData = new ArrayList();

          // store the leakage inductances for later use by the DM model:
          double[] leak = new double[stage];
          for (int stageIndex = 1; stageIndex <= stage; stageIndex++) {
            // get the inductor design for the current stage:
            InductorDesign id = space.getSecondPoint(stageIndex);
            // The core loss map is loaded before the search and released right after it.
            id.getCoreMaterial().loadLossMapIntoMemory();
            List batch = new ArrayList();
            Inductor indcm = selectCmInductor(setup, seg, currentCandidate,
              combOpti, id, inwfs[stageIndex - 1],
              vinwfs[stageIndex - 1], stageIndex, batch);
            boolean extractWinding = id.getOptions()[2];
            id.freeLossMap();

            if (indcm == null) {
              throw new InvalidInductorException("Cannot find valid design for CM "
                + "inductor for L = " + seg[stageIndex - 1][1].getMin()
                + " H for CM stage " + stageIndex + "!");
            }
            
            // if result is valid, store the stage data and add current inductor:
            stageData.add(batch);

            ind.add(indcm);
            
            // With extractWinding, 1e-9 stands in for the leakage inductance in the DM simulation.
            if (extractWinding) {
              // a small value is used instead of the leakage inductance:
              leak[stageIndex - 1] = 1.0E-9;
            } else {
              // otherwise include leakage inductance in further simulation:
              leak[stageIndex - 1] = indcm.getLeakageInductance();
            }
          }
          System.out.println("Done.");

          // update DM model with leakage inductances and start simulation:
          System.out.print("Simulating DM model in GeckoCIRCUITS...");
          List dmInd = new ArrayList();
          List dmStageData = new ArrayList();
          // apply inductances for DM file:
          if (combOpti) {
            // The DM model needs the leakage inductances of the CM inductors chosen above. CM
            // inductor selection must therefore finish before the DM simulation runs.
            setup.applyDistributedParameters(this.dmSimulator,
              currentCandidate, leak, stage);
          } else {
            setup.setDifferentialBranches(this.dmSimulator, seg, leak,
              stage);
          }

          // run DM mode simulation:
          this.dmSimulator.runSimulation();
          System.out.println("done.");

          System.out.print("Calculating DM capacitor losses...");
          double[] csDmRms = setup.getDifferentialCurrentRms(this.dmSimulator,
            this.dmWindowEnd - this.samplingPeriod, this.dmWindowEnd, stage);
          double[][] vrmsDm = setup.getDifferentialVoltageStats(this.dmSimulator,
            this.dmWindowEnd - this.samplingPeriod, this.dmWindowEnd, stage);
          // provide information to capacitor objects:
          for (int i = 0; i < csDmRms.length; i++) {
            Capacitor cap = (Capacitor)dmC.get(i);
            cap.setRippleCurrent(csDmRms[i]);
            cap.setVoltage(vrmsDm[i][1]);
            cap.computeLosses(this.maxEmiFrequency);
          }
          System.out.println("done");

          // now calculate inductor values:
          System.out.println(
            "Finding optimumum DM inductor implementations...");
          inwfs = setup.getInductorCurrentWaveforms(this.dmSimulator,
            this.dmWindowEnd - this.samplingPeriod, this.dmWindowEnd,
            stage);
          vinwfs = setup.getInductorVoltageWaveforms(this.dmSimulator,
            this.dmWindowEnd - this.samplingPeriod, this.dmWindowEnd,
            stage);

          // the lowest resonance frequency of all stages:
          double fmin = this.computeMinimumFrequency(seg, leak);
          // The ripple frequency is capped at maxEmiFrequency. The cap also covers the Infinity
          // returned when every LC product is zero.
          if (fmin > this.maxEmiFrequency) {
            fmin = this.maxEmiFrequency;
          }

          for (int stageIndex = 1; stageIndex <= stage; stageIndex++) {
            // get the inductor design for the current stage:
            InductorDesign id = space.getFirstPoint(stageIndex);
            id.getCoreMaterial().loadLossMapIntoMemory();
            List batch = new ArrayList();
            Inductor inddm = selectDmInductor(seg[stageIndex - 1][0].getMin(),
              fmin, id, inwfs[stageIndex - 1],
              vinwfs[stageIndex - 1], stageIndex, batch);
            id.freeLossMap();

            if (inddm == null) {
              throw new InvalidInductorException("Cannot find valid design for DM "
                + "inductor for L = " + seg[stageIndex - 1][0].getMin()
                + " H for DM stage " + stageIndex + "!");
            }
            
            // if result is valid, store the stage data and add current inductor:
            dmStageData.add(batch);

            dmInd.add(inddm);
          }
          System.out.println("Done");

          // evaluate the results:
          System.out.print("Evaluating entire EMI filter design with this "
            + "LC combination...");
          FilterDesign finalFilter;
          // Candidates from the combination optimizer use all three DM weights. Plain segment
          // candidates use only the primary weight.
          if (combOpti) {
            finalFilter = new FilterDesign(currentCandidate, stage, dmInd, dmC,
              ind, cmC);
            finalFilter.computeTotals(this.dmPrimaryWeight,
              this.dmSecondaryWeight, this.dmTertiaryWeight);
          } else {
            finalFilter = new FilterDesign(stage, seg, dmInd, dmC, ind, cmC);
            finalFilter.computeTotals(this.dmPrimaryWeight, 0.0, 0.0);
          }
          finalFilter.setCmStageData(stageData);
          finalFilter.setDmStageData(dmStageData);
          // set minimization rule:
          finalFilter.setOptimizationGoal(this.lossWeight);
          finalFilter.setOutputPower(this.outputPower);

          // -----------------------Limitations-------------------------
          boolean volValid = !this.volumeLimitEnabled ? true :
            finalFilter.getVolume() <= this.volumeLimit;
          boolean lossValid = !this.lossLimitEnabled ? true :
            finalFilter.getLosses() <= this.lossLimit;

          // add the result to the results list, only if it is not dominated by
          // another result in this list:
          if (volValid && lossValid) {
            // results only ever holds designs that no other design in it dominates. A new design
            // is added only if it is not dominated, and it then removes the designs it dominates.
            if (results.isEmpty()) {
              results.add(finalFilter);
            } else {
              // A score of zero or less means no listed design beats this one in both losses and
              // volume.
              if (this.filterDominanceScore(finalFilter, results) <= 0.0) {
                // the design is NOT dominated by any of the other results:
                results.add(finalFilter);
                // now remove all designs that this one dominates:
                removeDominatedDesigns(finalFilter, results);
              }
            }
          }
        } // no valid capacitor available:
        catch (OptimizerException ex) {
          // A failed candidate is only logged and skipped, and the remaining candidates are still
          // evaluated.
          this.errorLog += ex.getMessage() + "\n";
          System.out.println("no valid capacitor implementation found.");
        } // catch the exception thrown by inductor model:
        catch (InvalidInductorException ex) {
          this.errorLog += ex.getMessage() + "\n";
          System.out.println("no valid inductor implementation found.");
        }

        // Incremented outside the try, so failed candidates are counted too.
        index++;
      }

      // check result:
      if (results.isEmpty()) {
        System.out.println("No valid " + stage + "-stage EMI Filter Design found!");
        // A stage count without any valid design leaves null in both result arrays at its slot.
        resultArray[count] = null;
        resultArrayAll[count] = null;
      } else {
        // Sorting relies on FilterDesign being Comparable.
        Collections.sort(results);
        resultArrayAll[count] = results;
        // the best option is the default setting:
        FilterDesign def = selectBestDesign(this.lossWeight, results);
        resultArray[count] = def;

        System.out.println("Best " + stage + "-stage EMI filter design:");
        // print results to stdout and write it to file:
        String output = this.formatDesignReport(def);
        this.appendToFile(output, this.outputFilePath);
        System.out.println(output);
      }

      count++; // points to the next location in the result array
    }
    // check whether any design was found:
    boolean isnull = true;
    for (int i = 0; i < resultArray.length; i++) {
      if (resultArray[i] != null) {
        isnull = false;
        break;
      }
    }
    if (isnull) {
      // Thrown only when no stage count produced a design. The listener is then never notified,
      // and the message carries every logged capacitor and inductor error.
      throw new InvalidInductorException("No valid filter designs could "
        + "be found! Errors reported:\n" + this.errorLog);
    }

    long timeend = new Date().getTime();
    System.out.println("End (system time): " + timeend);
    System.out.println(new Date().toString());
    System.out.println("Optimization finished.\n");
    System.out.println(
      "Execution time: " + (timeend - timestart) + " ms (" + (timeend - timestart)
      * 1.0 / 1000.0 / 60.0 / 60.0 + " hrs)");

    // return results from all filter configurations:
    this.resultListener.optimizationFinished(resultArray, resultArrayAll);
  }

  /**
   * Calls the appropriate method for optimizing the CM inductor.
   *
   * @param geckoSetup The object implementing the circuit simulations
   * @param segments The segments matrix describing the branch parameters
   * @param candidate The design candidate currently evaluated
   * @param combOpti Flag whether the candidate object holds the parameters
   * @param id The inductor design to be used for the search
   * @param input The current waveform for the inductor
   * @param vin The voltage waveform for the inductor
   * @param stage The stage index of the inductor in the design
   * @param batch The list receiving the non-dominated inductors
   * @return The optimum inductor found with the given method
   */
  private Inductor selectCmInductor(GeckoSetup geckoSetup, Variable[][] segments,
    DesignCandidate candidate, boolean combOpti, InductorDesign id, 
    Waveform input, Waveform vin, int stage, List batch) throws InvalidConfigurationException {
    Inductor indcm;
    switch (this.optimizationMethod) {
      case GENETIC:
        indcm = this.optimizeCmInductorGenetic(geckoSetup, segments, candidate, 
          combOpti, id, input, vin, stage, batch);
        break;
      default:
        indcm = this.optimizeCmInductorExhaustive(geckoSetup, segments, candidate, 
          combOpti, id, input, vin, stage, batch);
    }

    return indcm;
  }

  /**
   * Calls the appropriate method for optimizing the DM inductor.
   *
   * @param lindmTarget The target inductance value
   * @param fmin The minimum frequency used for the ripple calculation
   * @param id The inductor design to be used for the search
   * @param input The current waveform for the inductor
   * @param vin The voltage waveform for the inductor
   * @param stage The stage index of the inductor in the design
   * @param batch The list receiving the non-dominated inductors
   * @return The optimum inductor found for the given method
   */
  private Inductor selectDmInductor(double lindmTarget, double fmin,
    InductorDesign id, Waveform input, Waveform vin, int stage,
    List batch) throws InvalidConfigurationException {
    Inductor inddm;
    switch (this.optimizationMethod) {
      case GENETIC:
        inddm = this.optimizeDmInductorGenetic(lindmTarget, fmin, id, input, vin,
          stage, batch);
        break;
      default:
        inddm = this.optimizeDmInductorExhaustive(lindmTarget, fmin, id, input,
          vin, stage, batch);
    }

    return inddm;
  }

  /**
   * Finds the best CM inductor by evaluating every design parameter
   * combination.
   *
   * @param gs The object implementing the circuit simulations
   * @param seg The segments matrix describing the branch parameters
   * @param cand The design candidate currently evaluated
   * @param combOpti Flag whether the candidate object holds the parameters
   * @param id The inductor design to be used for the search
   * @param inwf The current waveform for the inductor
   * @param vin The voltage waveform for the inductor
   * @param stage The stage index of the inductor in the design
   * @param allInds The list receiving the non-dominated inductors
   * @return The optimum inductor found
   */
  private Inductor optimizeCmInductorExhaustive(GeckoSetup gs, 
    Variable[][] seg, DesignCandidate cand, boolean combOpti,
    InductorDesign id, Waveform inwf, Waveform vin, int stage,
    List allInds) {
    int indnum = id.getCombinationCount();
    System.out.println("There are " + indnum
      + " possible combinations of design parameters for the CM inductor "
      + "of stage " + stage);

    // the inductance to be matched:
    double lindm = seg[stage - 1][1].getMin();
    System.out.println("Target inductance: LCM " + stage + " = " + lindm + " H");

    // number of inductors evaluated so far:
    int i = 0;
    // the inductors evaluated in the current round:
    List batch = new ArrayList();

    SweepParameter sr;
    if (id.hasFillingFactor()) {
      sr = id.getFillingFactor();
    } else {
      sr = null;
    }
    // the peak B value to check on:
    double bpk = id.getCoreMaterial().getBMax();
    // the temperature limit:
    double maxTemp = id.getLimits()[1];
    
    // get the max current:
    double imax = inwf.getMax();
    // The harmonic count covers the EMI band plus 250 extra orders. Example: maxEmiFrequency =
    // 150000 and switchingFrequency = 10000 give 15 + 250 = 265.
    int harmonicCount = (int)Math.round(Math.ceil(this.maxEmiFrequency
      / this.switchingFrequency)) + 250;

    OptimizationMode omode = id.getOptimizationMode();
    double vacMax, vaProd, rmsout;
    if ((omode == OptimizationMode.HYBRID)
      || (omode == OptimizationMode.KG_ENERGY)) {
      vacMax = vin.getMax();
      vaProd = vacMax * imax;
      rmsout = inwf.getRMS();
    } else {
      vacMax = 0.0;
      vaProd = 0.0;
      rmsout = 0.0;
    }

    boolean singleHarmonic = id.getOptions()[1];
    boolean extractWinding = id.getOptions()[2];
    double[] leak;
    double[][] inharm;
    Waveform inwfcm;
    // With extractWinding, the DM model is simulated once without leakage inductances. Every
    // inductor of this search then receives that same winding waveform and its harmonics.
    if (extractWinding) {
      // the winding current is taken from the DM model without leakage
      // inductances:
      leak = null;
      if (combOpti) {
        gs.applyDistributedParameters(this.dmSimulator, cand, leak, seg.length);
      } else {
        gs.setDifferentialBranches(this.dmSimulator, seg, leak, seg.length);
      }
      System.out.println(
        "Simulating DM model to extract waveform for winding losses...");
      this.dmSimulator.runSimulation();
      inwfcm = gs.getInductorCurrentWaveforms(this.dmSimulator,
        this.dmWindowEnd - this.samplingPeriod, this.dmWindowEnd,
        seg.length)[stage - 1];
      if (singleHarmonic) {
        inharm = inwfcm.doFourier(1);
        inwfcm.hasSinusoidalBase(true, false, false);
      } else {
        inharm = inwfcm.doFourier(harmonicCount);
        inwfcm.hasSinusoidalBase(true, false, true);
      }
    } else {
      // fixed leakage inductances for all other stages; the one of this stage
      // is set per inductor below:
      leak = new double[seg.length];
      // Other stages get a fixed 1e-7 leakage inductance. This stage's slot stays 0 until each
      // inductor writes its own value below.
      for (int s = 0; s < leak.length; s++) {
        if (s != (stage - 1)) {
          leak[s] = 0.0000001;
        }
      }
      inharm = null;
      inwfcm = null;
    }

    List paramCombos = this.computeParameterCombinations(omode,
      id.hasFillingFactor(), sr, bpk, vaProd, this.maxEmiFrequency, rmsout, vacMax);
    // the inductors accepted into the non-dominated list:
    List accepted = new ArrayList();
    // the inductors to be removed from a list:
    final List rejects = new ArrayList();

    for (Object paramCombo : paramCombos) {
      double[] params = (double[])paramCombo;
      List generated = id.generateInductors(lindm, params);
      // A null from generateInductors ends the loop for this parameter set. Each pass evaluates
      // one batch.
      while (generated != null && enabled) {
        // fill the batch up to the number of threads:
        generated = this.filterByInductance(generated, lindm, imax, 0.8);
        batch.addAll(generated);
        // The batch is topped up until it holds at least threadCount inductors so the pool has
        // work for every thread. A single generated list can push it past that number.
        while ((batch.size() < this.threadCount) && (generated != null)) {
          generated = id.generateInductors(lindm, params);
          if (generated != null) {
            generated = this.filterByInductance(generated, lindm, imax, 0.8);
            batch.addAll(generated);
          }
        }

        // Counts only inductors that passed the inductance filter, so the printed total can stay
        // below indnum.
        i += batch.size();
        System.out.print("Now evaluating inductor(s) " + i + "/" + indnum + "...");

        if (!extractWinding) {
          System.out.print(
            "simulating leakage inductances in GeckoCIRCUITS...");
          // The DM model is simulated once per inductor with that inductor's leakage in this
          // stage's slot. These runs share one simulator, so they run one after another before the
          // parallel loss calculation.
          for (Object o : batch) {
            Inductor l = (Inductor)o;
            // assign leakage inductance:
            leak[stage - 1] = l.getLeakageInductance();

            if (combOpti) {
              gs.applyDistributedParameters(this.dmSimulator, cand, leak, seg.length);
            } else {
              gs.setDifferentialBranches(this.dmSimulator, seg, leak, seg.length);
            }
            this.dmSimulator.runSimulation();
            Waveform tmpin = gs.getSeriesInductorCurrentWaveforms(this.dmSimulator,
              this.dmWindowEnd - this.samplingPeriod, this.dmWindowEnd,
              seg.length)[stage - 1];
            double[][] tmpharm;
            if (singleHarmonic) {
              tmpharm = tmpin.doFourier(1);
              tmpin.hasSinusoidalBase(true, false, false);
            } else {
              tmpharm = tmpin.doFourier(harmonicCount);
              tmpin.hasSinusoidalBase(true, false, true);
            }
            l.setCurrentWaveform(tmpin);
            l.setFourierData(this.switchingFrequency, tmpharm);
          }
        } else {
          // the winding waveform has been simulated above:
          for (Object o : batch) {
            Inductor l = (Inductor)o;
            l.setCurrentWaveform(inwfcm.copy());
            l.setFourierData(this.switchingFrequency, inharm);
          }
        }

        // starting losses and Bpk calculations:
        System.out.print("\n...calculating losses...");

        double[][] lossHarmonics;
        // The single-harmonic case still uses ceil(maxEmiFrequency / switchingFrequency) harmonics
        // for core losses. Only the winding current above uses just the fundamental.
        if (singleHarmonic) {
          lossHarmonics = inwf.doFourier((int)Math.round(Math.ceil(this.maxEmiFrequency
            / this.switchingFrequency)));
        } else {
          lossHarmonics = inwf.doFourier(harmonicCount);
        }

        ExecutorService threadExecutor = Executors.newFixedThreadPool(threadCount);
        Inductor ind_temp;

        for (Object o : batch) {
          ind_temp = (Inductor)o;
          ind_temp.setHarmonics(harmonicCount);

          // The CM generator must produce ToroidInductor3phCM instances, or this cast throws
          // ClassCastException.
          threadExecutor.execute(new CmLossTask((ToroidInductor3phCM)ind_temp, 
            inwf, 
            vin, lossHarmonics, this.switchingFrequency, this.ambientTemperature));
        }

        // No more tasks are accepted after shutdown. The wait below blocks until all loss tasks
        // have ended, so the limit checks read finished values.
        threadExecutor.shutdown();

        boolean finishedNormally;
        try {
          finishedNormally = threadExecutor.awaitTermination(60,
            TimeUnit.MINUTES);
        }
        catch (InterruptedException ex) {
          finishedNormally = false;
        }

        // If the 60-minute wait times out or is interrupted, polling continues every second until
        // the pool has terminated. Interrupts are swallowed, so this method never returns with
        // tasks still running.
        if (!finishedNormally) {
          while (!threadExecutor.isTerminated()) {
            // wait
            try {
              Thread.sleep(1000);
            }
            catch (InterruptedException ex) {
              // keep waiting
            }
          }
        }

        System.out.print("evaluating results...");

        // remove inductors exceeding the flux density or temperature limit:
        for (Object obj : batch) {
          ind_temp = (Inductor)obj;
          // An inductor is rejected if its peak flux density exceeds the material's BMax or its
          // temperature exceeds getLimits()[1].
          if (ind_temp.getBpeakMax() > bpk
            || ind_temp.getMaxTemperature() > maxTemp) {
            rejects.add(ind_temp);
          }
        }
        for (Object rejectObject : rejects) {
          batch.remove(rejectObject);
        }
        rejects.clear();

        // Merges this batch into the running set of non-dominated inductors. The first batch is
        // only compared with itself. Later batches first remove earlier entries that a batch
        // member dominates, then add only the members not dominated by the batch or by the
        // remaining entries.
        if (allInds.isEmpty() && (batch.size() == 1)) {
          allInds.add(batch.get(0));
        } else if (allInds.isEmpty()) {
          // just compare the batch with itself:
          for (Object obj : batch) {
            ind_temp = (Inductor)obj;
            if (inductorDominanceScore(ind_temp, batch, null) <= 0.0) {
              allInds.add(ind_temp);
            }
          }
        } else {
          // remove earlier results dominated by the batch:
          for (Object obj : allInds) {
            ind_temp = (Inductor)obj;
            // A positive score means some batch member has both lower losses and lower boxed
            // volume than this earlier entry. Rejects are collected first because removing while
            // iterating allInds would throw ConcurrentModificationException.
            if (inductorDominanceScore(ind_temp, batch, null) > 0.0) {
              rejects.add(ind_temp);
            }
          }

          for (Object o : rejects) {
            ind_temp = (Inductor)o;
            allInds.remove(ind_temp);
          }

          // now add the non-dominated elements of the batch:
          for (Object obj : batch) {
            ind_temp = (Inductor)obj;
            if (inductorDominanceScore(ind_temp, batch, allInds) <= 0.0) {
              accepted.add(ind_temp);
            }
          }

          for (Object acceptedObject : accepted) {
            allInds.add(acceptedObject);
          }
        }

        System.out.println("done.");

        rejects.clear();
        accepted.clear();
        batch.clear();
        
        // A non-null list means the batch filled up before the generator ran out, so the next set
        // is fetched. A null list ends the while loop.
        if (generated != null) {
          generated = id.generateInductors(lindm, params);
        }
      }
    }

    // Sorting relies on Inductor being Comparable. selectBestInductor returns null for an empty
    // list, which the caller turns into InvalidInductorException.
    Collections.sort(allInds);

    // select the best inductor:
    return selectBestInductor(this.lossWeight, allInds);
  }

  /**
   * Implementation of the genetic algorithm for CM inductor optimization.
   *
   * @param gs The object implementing the circuit simulations
   * @param seg The segments matrix describing the branch parameters
   * @param cand The design candidate currently evaluated
   * @param combOpti Flag whether the candidate object holds the parameters
   * @param id The inductor design to be used for the search
   * @param currentWf The current waveform for the inductor
   * @param voltWf The voltage waveform for the inductor
   * @param stage The stage index of the inductor in the design
   * @param batch The list receiving the evaluated inductors
   * @return The optimum inductor found with the given method
   */
  private Inductor optimizeCmInductorGenetic(GeckoSetup gs, Variable[][] seg,
          DesignCandidate cand, boolean combOpti, InductorDesign id, 
          Waveform currentWf, Waveform voltWf, int stage, List batch) throws InvalidConfigurationException {
    // the inductance to be matched:
    double lindm = seg[stage - 1][1].getMin();

    // use this container object for evolving:
    Configuration.reset();
    // Configuration.reset() runs first so that JGAP accepts a fresh configuration for every
    // inductor search.
    Configuration conf = new DefaultConfiguration();
    // The default natural selectors are removed so that only the selector added below picks
    // survivors. Disallowing doublettes keeps the population from filling with identical
    // chromosomes.
    conf.removeNaturalSelectors(false);

    BestChromosomesSelector selec = new BestChromosomesSelector(conf);
    selec.setDoubletteChromosomesAllowed(false);
    conf.addNaturalSelector(selec, false);

    Chromosome chromi = id.createChromosome(conf);
    int indnum = id.countCombinations(chromi);

    System.out.println("There are " + indnum + " possible combinations "
      + "of design parameters for the CM inductor of stage " + stage);

    System.out.println("Target inductance: LCM " + stage + " = " + lindm + " H");

    // The CM search uses the full output power, while the DM search divides it by three.
    double maxIndPd = id.getCalculationModel(lindm).getPowerDensity(this.outputPower);

    System.out.println("Target power density =" + maxIndPd + " kW/L");

    double Bpk = id.getCoreMaterial().getBMax();

    double[] params;
    // PARAMETER_VARIATION passes null parameters. The other modes pass {frequency, VA product, RMS
    // current, peak voltage}.
    if (id.getOptimizationMode() == OptimizationMode.PARAMETER_VARIATION) {
      params = null;
    } else {
      params = new double[4];
      params[0] = this.maxEmiFrequency;
      double vacMax = voltWf.getMax();
      System.out.println("max current = " + currentWf.getMax());
      double vaProd = currentWf.getMax() * vacMax;
      params[1] = vaProd;
      params[2] = currentWf.getRMS();
      params[3] = vacMax;

      System.out.println("Vac = " + vacMax);
      System.out.println("VA = " + vaProd);
      System.out.println("Irms = " + params[2]);
    }

    int harmonic;
    boolean singleHarmonic = id.getOptions()[1];
    if (singleHarmonic) {
      harmonic = (int)Math.round(Math.ceil(this.maxEmiFrequency
        / this.switchingFrequency));
    } else {
      harmonic = (int)Math.round(Math.ceil(this.maxEmiFrequency
        / this.switchingFrequency)) + 250;
    }
    boolean extractWinding = id.getOptions()[2];
    double[][] harmonics = currentWf.doFourier(harmonic);

    LeakageEvaluator lde = new LeakageEvaluator(gs, this.dmSimulator, seg, cand, 
      combOpti, 
      lindm, Bpk, 
      this.outputPower, maxIndPd, id, params, 
      currentWf, voltWf, stage, harmonic, this.dmWindowEnd, this.samplingPeriod, 
      harmonics, this.threadCount, this.ambientTemperature);

    // check for winding option:
    if (extractWinding) {
      if (combOpti) {
        gs.applyDistributedParameters(this.dmSimulator, cand, null, seg.length);
      } else {
        gs.setDifferentialBranches(this.dmSimulator, seg, null, seg.length);
      }

      System.out.println(
        "Simulating DM model to extract waveform for winding losses...");
      this.dmSimulator.runSimulation();
      Waveform icmWf = gs.getInductorCurrentWaveforms(this.dmSimulator,
        this.dmWindowEnd - this.samplingPeriod, this.dmWindowEnd,
        seg.length)[stage - 1];
      double[][] wHarmonics;
      if (singleHarmonic) {
        // only fundamental frequency:
        wHarmonics = icmWf.doFourier(1);
        icmWf.hasSinusoidalBase(true, false, false);
      } else {
        wHarmonics = icmWf.doFourier(harmonic);
        icmWf.hasSinusoidalBase(true, false, true);
      }

      lde.setReference(icmWf, wHarmonics);
    }

    conf.setBulkFitnessFunction(lde);

    // the population size is determined by the number of possible candidates:
    int popsize = this.computePopulationSize(indnum);

    conf.setPopulationSize(popsize);

    conf.setSampleChromosome(chromi);

    Genotype population = Genotype.randomInitialGenotype(conf);
    lde.setGenotype(population);

    // the number of inductors to be evaluated before the search ends:
    int searchSize = (int)Math.round(this.selectionPolicy.getFactor() * indnum);

    // set search iteration length:
    int addv = this.computeGenerationsPerStep(indnum);
    boolean isDone = false;
    System.out.println("Starting genetic optimization...");
    int fullCount = 0;
    while (!isDone && enabled) {
      population.evolve(addv);
      fullCount += addv;

      int validIndividuals = lde.getEvaluatedCount();
      System.out.println(
        "Evaluated " + validIndividuals + "/" + indnum + " inductors.");

      // Both conditions must hold: enough evaluated inductors and at least MIN_GENERATIONS
      // generations in total.
      if ((validIndividuals >= searchSize) && (fullCount >= MIN_GENERATIONS)) {
        isDone = true;
      } else {
        // When the remaining count is within 30 % of the step, the step is halved, never below 1.
        // Example: addv = 20, searchSize = 500 and 495 evaluated give 5 ≤ 6, so addv becomes 10.
        // Halving also continues while the count is reached but the generation minimum is not.
        if ((searchSize - validIndividuals) <= 0.30 * addv) {
          // reduce the step size when approaching the search size:
          addv = Math.max(addv / 2, 1);
        }
      }
    }

    batch.addAll(lde.getArchive());

    System.out.println("Genetic optimization finished.");

    Collections.sort(batch);

    // select best inductor from all found results:
    return selectBestInductor(this.lossWeight, batch);
  }

  /**
   * Finds the best DM inductor by evaluating every design parameter
   * combination.
   *
   * @param lindmTarget The target inductance value
   * @param fmin The minimum frequency used for the ripple calculation
   * @param id The inductor design to be used for the search
   * @param currentWf The current waveform for the inductor
   * @param voltWf The voltage waveform for the inductor
   * @param index The stage index of the inductor in the design
   * @param allInds The list receiving the non-dominated inductors
   * @return The optimum inductor found with the given method
   */
  private Inductor optimizeDmInductorExhaustive(double lindmTarget, double fmin,
    InductorDesign id, Waveform currentWf, Waveform voltWf, int index,
    List allInds) {
    int indnum = id.getCombinationCount();

    System.out.println("There are " + indnum + " possible combinations "
      + "of design parameters for the DM inductor of stage " + index);

    System.out.println("Target inductance: LDM " + index + " = " + lindmTarget + " H");

    // number of inductors evaluated so far:
    int i = 0;
    // the inductors evaluated in the current round:
    List batch = new ArrayList();

    SweepParameter sr;
    if (id.hasFillingFactor()) {
      sr = id.getFillingFactor();
    } else {
      sr = null;
    }
    // the peak B value to check on:
    double bpk = id.getCoreMaterial().getBMax();
    // the temperature limit:
    double maxTemp = id.getLimits()[1];

    // get the max current:
    double imax = currentWf.getMax();
    int harmonic = (int)Math.round(Math.ceil(this.maxEmiFrequency
      / this.switchingFrequency)) + 250;

    double vacMax, vaProd, rmsout;
    OptimizationMode omode = id.getOptimizationMode();
    if ((omode == OptimizationMode.HYBRID)
      || (omode == OptimizationMode.KG_ENERGY)) {
      vacMax = voltWf.getMax();
      rmsout = currentWf.getRMS();
      // The DM VA product uses half the peak-to-peak ripple at fmin times the peak voltage.
      // Example: 4 A ripple and 50 V give 0.5 * 4 * 50 = 100.
      vaProd = vacMax * 0.5 * this.computeRippleAmplitude(fmin, currentWf);
    } else {
      vacMax = 0.0;
      vaProd = 0.0;
      rmsout = 0.0;
    }

    boolean singleHarmonic = id.getOptions()[1];

    List paramCombos = this.computeParameterCombinations(omode,
      id.hasFillingFactor(), sr, bpk, vaProd, fmin, rmsout, vacMax);
    // the inductors accepted into the non-dominated list:
    List accepted = new ArrayList();
    // the inductors to be removed from a list:
    List reject = new ArrayList();

    for (Object obj : paramCombos) {
      double[] params = (double[])obj;
      List generated = id.generateInductors(lindmTarget, params);
      while (generated != null && enabled) {
        // fill the batch up to the number of threads:
        generated = this.filterByInductance(generated, lindmTarget, imax, 0.8);
        batch.addAll(generated);
        while ((batch.size() < this.threadCount) && (generated != null)) {
          generated = id.generateInductors(lindmTarget, params);
          if (generated != null) {
            generated = this.filterByInductance(generated, lindmTarget, imax, 0.8);
            batch.addAll(generated);
          }
        }

        i += batch.size();
        System.out.print("Now evaluating inductor(s) " + i + "/" + indnum + "...");

        double[][] harmonics;
        if (singleHarmonic) {
          // only fundamental:
          harmonics = currentWf.doFourier(1);
        } else {
          harmonics = currentWf.doFourier(harmonic);
        }

        // starting losses and Bpk calculations:
        System.out.println("...calculating losses...");

        ExecutorService threadExecutor = Executors.newFixedThreadPool(threadCount);
        Inductor ind_temp;

        for (Object o : batch) {
          ind_temp = (Inductor)o;
          if (singleHarmonic) {
            ind_temp.setHarmonics(1);
          } else {
            ind_temp.setHarmonics(harmonic);
          }

          threadExecutor.execute(new DmLossTask(ind_temp, currentWf, voltWf, harmonics,
            this.switchingFrequency, this.ambientTemperature));
        }

        threadExecutor.shutdown();

        boolean finishedNormally;
        try {
          finishedNormally = threadExecutor.awaitTermination(60,
            TimeUnit.MINUTES);
        }
        catch (InterruptedException ex) {
          finishedNormally = false;
        }

        if (!finishedNormally) {
          while (!threadExecutor.isTerminated()) {
            // wait
            try {
              Thread.sleep(1000);
            }
            catch (InterruptedException ex) {
              // keep waiting
            }
          }
        }

        System.out.print("Evaluating results...");

        // remove inductors exceeding the flux density or temperature limit:
        for (Object o : batch) {
          ind_temp = (Inductor)o;
          if (ind_temp.getBpeakMax() > bpk || ind_temp.getMaxTemperature() > maxTemp) {
            reject.add(ind_temp);
          }
        }
        for (Object rejectObject : reject) {
          batch.remove(rejectObject);
        }
        reject.clear();

        if (allInds.isEmpty() && (batch.size() == 1)) {
          allInds.add(batch.get(0));
        } else if (allInds.isEmpty()) {
          // just compare the batch with itself:
          for (Object o : batch) {
            ind_temp = (Inductor)o;
            if (inductorDominanceScore(ind_temp, batch, null) <= 0.0) {
              allInds.add(ind_temp);
            }
          }
        } else {
          // remove earlier results dominated by the batch:
          for (Object o : allInds) {
            ind_temp = (Inductor)o;
            if (inductorDominanceScore(ind_temp, batch, null) > 0.0) {
              reject.add(ind_temp);
            }
          }

          for (Object o : reject) {
            ind_temp = (Inductor)o;
            allInds.remove(ind_temp);
          }

          // now add the non-dominated elements of the batch:
          for (Object o : batch) {
            ind_temp = (Inductor)o;
            if (inductorDominanceScore(ind_temp, batch, allInds) <= 0.0) {
              accepted.add(ind_temp);
            }
          }

          for (Object acceptedObject : accepted) {
            allInds.add(acceptedObject);
          }
        }

        System.out.println("done.");

        reject.clear();
        accepted.clear();
        batch.clear();

        if (generated != null) {
          generated = id.generateInductors(lindmTarget, params);
        }
      }
    }

    Collections.sort(allInds);

    return selectBestInductor(this.lossWeight, allInds);
  }

  /**
   * Implementation of the genetic algorithm for DM inductor optimization.
   *
   * @param lindmTarget The target inductance value
   * @param fmin The minimum frequency used for the ripple calculation
   * @param id The inductor design to be used for the search
   * @param currentWf The current waveform for the inductor
   * @param voltWf The voltage waveform for the inductor
   * @param index The stage index of the inductor in the design
   * @param batch The list receiving the evaluated inductors
   * @return The optimum inductor found with the given method
   */
  private Inductor optimizeDmInductorGenetic(double lindmTarget, double fmin,
    InductorDesign id, Waveform currentWf, Waveform voltWf, int index,
    List batch) throws InvalidConfigurationException {
    // use this container object for evolving:
    Configuration.reset();
    Configuration conf = new DefaultConfiguration();
    conf.removeNaturalSelectors(false);

    BestChromosomesSelector selec = new BestChromosomesSelector(conf);
    selec.setDoubletteChromosomesAllowed(false);
    conf.addNaturalSelector(selec, false);

    Chromosome chromi = id.createChromosome(conf);
    int indnum = id.countCombinations(chromi);

    System.out.println("There are " + indnum + " possible combinations "
      + "of design parameters for the DM inductor of stage " + index);

    System.out.println("Target inductance: LDM " + index + " = " + lindmTarget + " H");

    // DM inductors are sized against a third of the output power.
    double maxIndPd = id.getCalculationModel(lindmTarget).getPowerDensity(outputPower 
      / 3.0);

    System.out.println("Target power density =" + maxIndPd + " kW/L");

    double Bpk = id.getCoreMaterial().getBMax();

    double[] params;
    if (id.getOptimizationMode() == OptimizationMode.PARAMETER_VARIATION) {
      params = null;
    } else {
      params = new double[4];
      params[0] = fmin;
      double vacMax = voltWf.getMax();
      params[1] = 0.5 * this.computeRippleAmplitude(fmin, currentWf) * vacMax;
      params[2] = currentWf.getRMS();
      params[3] = vacMax;
    }

    int harmonic;
    // In single-harmonic mode only the fundamental is used, unlike the CM genetic search, which
    // keeps ceil(maxEmiFrequency / switchingFrequency) harmonics.
    if (id.getOptions()[1]) {
      harmonic = 1;
    } else {
      harmonic = (int)Math.round(Math.ceil(this.maxEmiFrequency
        / this.switchingFrequency)) + 250;
    }
    double[][] harmonics = currentWf.doFourier(harmonic);

    LossEvaluator lde = new LossEvaluator(lindmTarget, Bpk, this.outputPower
      / 3.0, maxIndPd, id, params, currentWf, voltWf, 
      this.samplingPeriod, harmonics, this.threadCount, this.ambientTemperature,
      harmonic);

    conf.setBulkFitnessFunction(lde);

    int popsize = this.computePopulationSize(indnum);

    conf.setPopulationSize(popsize);

    conf.setSampleChromosome(chromi);

    Genotype population = Genotype.randomInitialGenotype(conf);

    lde.setGenotype(population);

    // the number of inductors to be evaluated before the search ends:
    int searchSize = (int)Math.round(this.selectionPolicy.getFactor() * indnum);

    // set search iteration length:
    int addv = this.computeGenerationsPerStep(indnum);
    boolean isDone = false;

    System.out.println("Starting genetic optimization...");
    int fullGenCount = 0;

    while (!isDone && enabled) {
      population.evolve(addv);
      fullGenCount += addv;

      int validIndividuals = lde.getEvaluatedCount();
      System.out.println(
        "Evaluated " + validIndividuals + "/" + indnum + " inductors.");

      if ((validIndividuals >= searchSize) 
        && (fullGenCount >= MIN_GENERATIONS)) {
        isDone = true;
      } else {
        if ((searchSize - validIndividuals) <= 0.30 * addv) {
          // reduce the step size when approaching the search size:
          addv = Math.max(addv / 2, 1);
        }
      }
    }

    batch.addAll(lde.getArchive());

    System.out.println("Genetic optimization finished.");

    Collections.sort(batch);

    // select best inductor from all found results:
    return selectBestInductor(this.lossWeight, batch);
  }

  /**
   * Generates the parameter arrays used to generate inductors for the given
   * optimization mode.
   *
   * @param omode The optimization mode
   * @param hasRange Flag whether a stage range is defined
   * @param sr The stage range
   * @param bMax The maximum flux density
   * @param vaProd The product of voltage and current
   * @param freq The frequency
   * @param rms The RMS current
   * @param vacMax The maximum voltage
   * @return A list of parameter arrays
   */
  private List computeParameterCombinations(OptimizationMode omode, boolean hasRange,
    SweepParameter sr, double bMax, double vaProd, double freq, double rms,
    double vacMax) {
    List paramCombos = new ArrayList();
    switch (omode) {
      case PARAMETER_VARIATION:
        {
          if (hasRange) {
            // The half-step allowance lets the end value through despite floating-point
            // accumulation. Example: start 1, end 2, step 0.5 yields 1, 1.5, 2.
            for (double value = sr.minimum; value < sr.maximum + 0.5 * sr.increment;
              value += sr.increment) {
              paramCombos.add(new double[]{value});
            }
            break;
          }
          // Without a range, one empty parameter array gives exactly one generation pass with no
          // parameters.
          paramCombos.add(new double[0]);
          break;
        }
      case KG_ENERGY:
      case HYBRID:
        {
          int harmonic = 99;
          for (double value = sr.minimum; value < sr.maximum + 0.5 * sr.increment;
            value += sr.increment) {
            // vary the flux density in steps of 20 %:
            for (double fraction = 0.2; fraction <= 1.1; fraction += 0.2) {
              paramCombos.add(new double[]{value, fraction * 0.8 * bMax,
                harmonic, freq, vaProd, rms, vacMax});
            }
          }
          break;
        }
      default:
        // Any other mode returns an empty list. No inductor is then generated, selectBestInductor
        // returns null, and the caller throws InvalidInductorException.
        return paramCombos;
    }
    return paramCombos;
  }

  /**
   * Keeps copies of those inductors whose inductance at the given current is
   * at least the given fraction of the target inductance.
   *
   * @param inds The inductors to be checked
   * @param lindm The target inductance
   * @param imax The maximum current
   * @param threshold The allowed fraction of the target inductance
   * @return The list of copies of the valid inductors
   */
  private List filterByInductance(List inds, double lindm, double imax,
    double threshold) {
    List valid = new ArrayList();
    for (Object o : inds) {
      Inductor indi = (Inductor)o;
      // The inductance-current curve is computed up to 20 % above the peak current, with at least
      // 1.2 as the upper bound. Example: imax = 5 gives 6, and imax = 0.3 gives 1.2.
      if (imax >= 1.0) {
        indi.calculateInductanceCurrentCharacteristic(imax * 1.2);
      } else {
        indi.calculateInductanceCurrentCharacteristic(1.2);
      }
      // Keeps an inductor only if its inductance at the peak current is still at least threshold
      // times the target. Example: target 1e-3 with threshold 0.8 needs at least 8e-4. The list
      // holds the results of deepCopy, not the generated objects.
      if (indi.findInductanceDependingOnCurrent(imax) >= lindm * threshold) {
        valid.add(indi.deepCopy());
      }
    }
    return valid;
  }

  /**
   * Appends the data to the given file.
   *
   * @param data The data-string to be stored
   * @param filepath The file to be appended to
   */
  private void appendToFile(final String data, final String filepath) {
    // The file is opened in append mode, so reports from every stage and every run accumulate in
    // it. It is closed however the write ends.
    try (BufferedWriter bw = new BufferedWriter(new FileWriter(filepath,
              true))) {

      bw.write(data);

    } catch (IOException ex) {
      // A write failure is only reported in a dialog, and the optimization continues.
      JOptionPane.showMessageDialog(null, "Error writing optimization data to file:\n"
              + ex.getMessage(), "I/O Error", JOptionPane.ERROR_MESSAGE);
    }
  }

  /**
   * Sets the path at which the program outputs all generated design results.
   *
   * @param path The output file name to be used
   */
  public void setOutputFilePath(String path) {
    this.outputFilePath = path;
  }

  /**
   * Gets the number of threads used for the optimization process.
   *
   * @return The number of threads
   */
  public int getThreadCount() {
    return this.threadCount;
  }

  /**
   * Sets the number of threads used for the optimization process.
   *
   * @param th The number of threads
   */
  public void setThreadCount(int th) {
    this.threadCount = th;
  }

  /**
   * Gets the selection policy for genetic optimization.
   *
   * @return The selection policy
   */
  public Aggressiveness getSelectionPolicy() {
    return this.selectionPolicy;
  }

  /**
   * Sets the selection policy to be used for genetic optimization.
   *
   * @param policy The <b>Aggressiveness</b> object indicating the desired
   * policy
   */
  public void setSelectionPolicy(Aggressiveness policy) {
    this.selectionPolicy = policy;
  }

  /**
   * Sets the power and frequency limits for this design.
   *
   * @param outputPower The output power used for the design
   * @param maxEmiFrequency The maximum frequency to be expected in EMI
   * measurements
   */
  public void setDesignLimits(double outputPower, double maxEmiFrequency) {
    this.outputPower = outputPower;
    this.maxEmiFrequency = maxEmiFrequency;
  }

  /**
   * Sets the optional volume and loss constraints for the filter designs.
   *
   * @param volumeLimitEnabled Flag whether the volume limit is applied
   * @param volumeLimit The maximum volume
   * @param lossLimitEnabled Flag whether the loss limit is applied
   * @param lossLimit The maximum losses
   */
  public void setConstraintLimits(boolean volumeLimitEnabled, double volumeLimit,
    boolean lossLimitEnabled, double lossLimit) {
    this.volumeLimitEnabled = volumeLimitEnabled;
    this.volumeLimit = volumeLimit;
    this.lossLimitEnabled = lossLimitEnabled;
    this.lossLimit = lossLimit;
  }

  /**
   * Sets the desired optimization goal.
   *
   * @param val The weight of the losses against the volume (0 to 1)
   */
  public void setLossWeight(double val) {
    this.lossWeight = val;
  }

  /**
   * Sets the CM signal file data.
   *
   * @param use If false, the given file is applied to the CM model
   * @param cmmodelfile The CM signal file
   */
  public void setCmModelFile(boolean use, File cmmodelfile) {
    this.useCmModelFile = use;
    this.cmModelFile = cmmodelfile;
  }

  /**
   * Sets the DM signal file data.
   *
   * @param use If false, the given files are applied to the DM model
   * @param primModelFile The first file
   * @param secModelFile The second file
   * @param terModelFile The third file
   */
  public void setDmModelFiles(boolean use, File primModelFile,
    File secModelFile, File terModelFile) {
    this.useDmModelFiles = use;
    this.dmModelFile1 = primModelFile;
    this.dmModelFile2 = secModelFile;
    this.dmModelFile3 = terModelFile;
  }

  /**
   * Set the paths to the model files.
   *
   * @param dmPaths The differential mode model file paths
   * @param cmPaths The common mode model file paths
   */
  public void setModelPaths(Map dmPaths, Map cmPaths) {
    this.dmModelPaths = dmPaths;
    this.cmModelPaths = cmPaths;
  }

  /**
   * Sets the DM weight factors passed to the filter designs.
   *
   * @param p The first factor
   * @param s The second factor
   * @param t The third factor
   */
  public void setDmWeights(double p, double s, double t) {
    this.dmPrimaryWeight = p;
    this.dmSecondaryWeight = s;
    this.dmTertiaryWeight = t;
  }

  /**
   * Checks whether the given inductor is dominated by another inductor in
   * both criteria (losses and volume).
   *
   * @param i The inductor to be compared
   * @param batch The batch holding the inductors to be compared internally
   * @param bests The list holding the inductors that are the best so far
   * @return The largest of the minimum differences to the other elements;
   * a positive value means the inductor is dominated, -1 if there is no other
   * element
   */
  private double inductorDominanceScore(Inductor i, List batch, List bests) {
    double minimum = Double.NaN;

    Inductor current;
    for (Object obj : batch) {
      current = (Inductor)obj;
      // do not check the current inductor against itself:
      if (i != current) {
        // Takes the smaller of the loss difference and the volume difference. It is positive only
        // when i is worse in both. Example: i = (10 W, 2.0), current = (8 W, 1.5) gives min(2,
        // 0.5) = 0.5, so i is dominated. Against (12 W, 1.0) it gives min(-2, 1) = -2.
        double value = Math.min(i.getTotalLosses() - current.getTotalLosses(),
          i.calculateBoxedVolume() - current.calculateBoxedVolume());
        // Keeps the largest value seen, so one dominating inductor is enough to make the result
        // positive. An exact tie gives 0, so equal inductors are all kept.
        if (Double.isNaN(minimum)) {
          minimum = value;
        } else if (value > minimum) {
          minimum = value;
        }
      }
    }

    // additionally, check the inductors of the given list:
    if ((bests != null) && (bests.size() > 0)) {
      for (Object obj : bests) {
        current = (Inductor)obj;
        if (i != current) {
          double value = Math.min(i.getTotalLosses() - current.getTotalLosses(),
            i.calculateBoxedVolume() - current.calculateBoxedVolume());
          if (Double.isNaN(minimum)) {
            minimum = value;
          } else if (value > minimum) {
            minimum = value;
          }
        }
      }
    }

    // no other element has been compared:
    if (Double.isNaN(minimum)) {
      // With no other element to compare, the result is -1, which callers read as not dominated.
      minimum = -1.0;
    }

    return minimum;
  }

  /**
   * Returns the best inductor for a trade-off between losses and volume using
   * the given loss weight. The losses and volumes are normalized to their
   * minimum values and the inductor with the smallest difference between the
   * weighted normalized values is chosen.
   *
   * @param lossWeight The weight of the losses against the volume
   * @param allInds The list of inductors in which the best one has to be found
   * @return The best inductor or null if the list is empty
   */
  private Inductor selectBestInductor(double lossWeight, List allInds) {
    if ((allInds == null) || allInds.isEmpty()) {
      return null;
    }

    double lossLimit = ((Inductor)allInds.get(0)).getTotalLosses();
    double volumeLimit = ((Inductor)allInds.get(0)).calculateBoxedVolume();

    // find the lowest values:
    for (Object allInd : allInds) {
      Inductor ind_i = (Inductor)allInd;
      double losses = ind_i.getTotalLosses();

      double volume = ind_i.calculateBoxedVolume();
      if (volume < volumeLimit) {
        volumeLimit = volume;
      }

      if (losses < lossLimit) {
        lossLimit = losses;
      }  
    }

    Inductor min = null;
    double minimumDist = 0.0;

    for (Object o : allInds) {
      Inductor ind_i = (Inductor)o;
      // calculate the weighted normalized differences:
      double normalizedLossDistance = lossWeight * ((ind_i.getTotalLosses() 
        - lossLimit) / lossLimit);
      double normalizedVolumeDistance = (1.0 - lossWeight)
        * ((ind_i.calculateBoxedVolume() - volumeLimit) / volumeLimit);

      double distance = Math.abs(Math.abs((normalizedLossDistance))
        - Math.abs((normalizedVolumeDistance)));

      if (min == null) {
        minimumDist = distance;
        min = ind_i;
      } else {
        if (distance < minimumDist) {
          minimumDist = distance;
          min = ind_i;
        } else if (distance == minimumDist) {
          // equal distance: prefer lower losses or lower volume
          if (lossWeight >= 0.5) {
            if (ind_i.getTotalLosses() < min.getTotalLosses()) {
              min = ind_i;
            }
          } else {
            if (ind_i.calculateBoxedVolume() < min.calculateBoxedVolume()) {
              min = ind_i;
            }
          }
        }
      }
    }
    return min;
  }

  /**
   * Calculates the lowest resonance frequency of all stages:
   * <br>
   * <pre>
   * f = 1 / (2pi * sqrt(max((leak_i + L_i) * C_i)))
   * </pre>
   *
   * @param seg The matrix storing the component parameters for all stages
   * @param leak The array holding all leakage inductances
   * @return The frequency
   */
  private double computeMinimumFrequency(Variable[][] seg, double[] leak) {
    double maxProduct = 0.0;
    // get maximum LC:
    for (int i = 0; i < seg.length; i++) {
      // Uses the DM branch (column 0) plus that stage's leakage inductance. leak must therefore
      // hold at least seg.length entries.
      double cand = (leak[i] + seg[i][0].getMin()) * seg[i][0].getMax();
      if (cand > maxProduct) {
        maxProduct = cand;
      }
    }

    // Returns a frequency, not a period: f = 1 / (2 pi sqrt(LC)). Example: L = 1e-4 and C = 1e-6
    // give LC = 1e-10 and f ≈ 15915 Hz. If every product is 0, the result is Infinity, which the
    // caller caps at maxEmiFrequency.
    return 1 / (2 * Math.PI * Math.sqrt(maxProduct));
  }

  /**
   * Calculates the maximum peak-to-peak current ripple of the waveform within
   * consecutive periods of the given frequency.
   *
   * @param fmin The ripple frequency
   * @param inwf The current waveform
   * @return The peak-to-peak amplitude
   */
  private double computeRippleAmplitude(double fmin, Waveform inwf) {
    System.out.println("fripple = " + fmin);

    double T = 1.0 / fmin;
    double ts;

    int tstart = 0;

    double px;

    // hold peak-to-peak value:
    double ains = 0.0;
    double mins;
    double maxs;

    double[] time = inwf.getTimeSeriesOriginal();
    int length = time.length;

    ts = time[0];

    // Splits the samples into consecutive windows of length T = 1 / fmin and keeps the largest max
    // - min over any window. Example: fmin = 1000 gives T = 1 ms. Samples after the last complete
    // window are never measured, and a waveform shorter than T returns 0.
    for (int i = 0; i < time.length; i++) {
      // check whether time is bigger than period:
      if (time[i] - ts >= T) {
        maxs = inwf.getMax(tstart, i);
        mins = inwf.getMin(tstart, i);

        px = Math.abs(maxs - mins);

        // start of the next period:
        tstart = i + 1;
        if (tstart < length) {
          ts = time[i + 1];
        }
        if (px > ains) {
          ains = px;
        }
      }
    }

    System.out.println("max ripple found: " + ains);

    return ains;
  }

  /**
   * Checks whether the given filter design is dominated by another design in
   * both criteria (losses and volume).
   *
   * @param f The currently evaluated filter design
   * @param batch A list with all elements previously added without being dominated
   * @return The largest of the minimum differences to the other elements;
   * a positive value means the design is dominated, -1 if there is no other
   * element
   */
  private double filterDominanceScore(FilterDesign f, List batch) {
    double minimum = Double.NaN;

    FilterDesign current;
    for (Object obj : batch) {
      current = (FilterDesign)obj;
      // do not check the current design against itself:
      if (f != current) {
        // Same rule as for inductors: positive only when f has both higher losses and higher
        // volume than some other design. Identical designs score 0 and are both kept.
        double value = Math.min(f.getLosses() - current.getLosses(),
          f.getVolume() - current.getVolume());
        if (Double.isNaN(minimum)) {
          minimum = value;
        } else if (value > minimum) {
          minimum = value;
        }
      }
    }

    // no other element has been compared:
    if (Double.isNaN(minimum)) {
      minimum = -1.0;
    }

    return minimum;
  }

  /**
   * This method removes all elements from the provided list that the
   * specified filter design dominates (i.e. its loss and volume are both lower
   * than those of the element).
   *
   * @param f The current design
   * @param batch A list with all elements that are non-dominated so far
   */
  private void removeDominatedDesigns(FilterDesign f, List batch) {
    // collect first to avoid concurrent modification:
    List delete = new ArrayList();

    for (Object o : batch) {
      FilterDesign fi = (FilterDesign)o;
      // The strict "> 0" removes only designs that f beats in both losses and volume. A design
      // equal in one criterion stays.
      if ((fi != f)
        && Math.min(fi.getLosses() - f.getLosses(), fi.getVolume()
        - f.getVolume()) > 0) {
        delete.add(fi);
      }
    }

    for (Object o : delete) {
      batch.remove(o);
    }
  }

  /**
   * Returns the best design for a trade-off between losses and volume using
   * the given loss weight. The losses and volumes are normalized to their
   * minimum values and the design with the smallest difference between the
   * weighted normalized values is chosen.
   *
   * @param lossWeight The weight of the losses against the volume
   * @param results The list of possible designs to be evaluated
   * @return The best design or null if the list is empty
   */
  private FilterDesign selectBestDesign(double lossWeight, List results) {
    if ((results == null) || results.isEmpty()) {
      return null;
    }

    double lossLimit = ((FilterDesign)results.get(0)).getLosses();
    double volumeLimit = ((FilterDesign)results.get(0)).getVolume();

    // find the lowest values:
    for (Object o : results) {
      FilterDesign f = (FilterDesign)o;

      double losses = f.getLosses();

      double volume = f.getVolume();
      if (volume < volumeLimit) {
        volumeLimit = volume;
      }

      if (losses < lossLimit) {
        lossLimit = losses;
      }
    }
    
    FilterDesign min = null;
    double minimumDist = 0.0;

    for (Object o : results) {
      FilterDesign f = (FilterDesign)o;
      // calculate the weighted normalized differences:
      double normalizedLossDistance = lossWeight * ((f.getLosses()
        - lossLimit) / lossLimit);
      double normalizedVolumeDistance = (1.0 - lossWeight) * ((f.getVolume()
        - volumeLimit) / volumeLimit);

      double distance = Math.abs(Math.abs((normalizedLossDistance))
        - Math.abs((normalizedVolumeDistance)));

      if (min == null) {
        minimumDist = distance;
        min = f;
      } else {
        if (distance < minimumDist) {
          minimumDist = distance;
          min = f;
        } else if (distance == minimumDist) {
          // equal distance: prefer lower losses or lower volume
          if (lossWeight >= 0.5) {
            if (f.getLosses() < min.getLosses()) {
              min = f;
            }
          } else {
            if (f.getVolume() < min.getVolume()) {
              min = f;
            }
          }
        }
      }
    }
    return min;
  }

  /**
   * Formats the design for output to stdout and into the output file.
   *
   * @param f The design to be formatted
   * @return The formatted string
   */
  private String formatDesignReport(FilterDesign f) {
    String r = "\n--------------------------- Configuration "
      + "----------------------------\n";

    r += f.toString();

    r += "\n--------------------------- end Configuration "
      + "----------------------------\n";

    return r;
  }

  /**
   * Calculates the population size for genetic optimization based on the
   * number of combinations, limited to the range 10 to 10000.
   *
   * @param n The number of parameter combinations
   * @return The population size
   */
  private int computePopulationSize(int n) {
    int popsize;
    // The population is a fraction of the search space that shrinks as the space grows. Example: n
    // = 4000 gives 0.009 * 4000 = 36.
    if (n > 1000000) {
      popsize = (int)Math.round(0.001 * n);
    } else if ((n <= 1000000) && (n > 500000)) {
      popsize = (int)Math.round(0.002 * n);
    } else if ((n <= 500000) && (n > 20000)) {
      popsize = (int)Math.round(0.003 * n);
    } else if ((n <= 20000) && (n >= 10000)) {
      popsize = (int)Math.round(0.004 * n);
    } else if ((n < 10000) && (n > 8000)) {
      popsize = (int)Math.round(0.007 * n);
    } else if ((n <= 8000) && (n > 5000)) {
      popsize = (int)Math.round(0.008 * n);
    } else if ((n <= 5000) && (n > 3000)) {
      popsize = (int)Math.round(0.009 * n);
    } else if ((n <= 3000) && (n > 2000)) {
      popsize = (int)Math.round(0.01 * n);
    } else if ((n <= 2000) && (n >= 1000)) {
      popsize = (int)Math.round(0.02 * n);
    } else if ((n < 1000) && (n >= 500)) {
      popsize = (int)Math.round(0.05 * n);
    } else {
      popsize = (int)Math.round(0.075 * n);
    }

    // check against maximum of 10000 and minimum of 10:
    if (popsize > 10000) {
      popsize = 10000;
    } else if (popsize < 10) {
      popsize = 10;
    }

    return popsize;
  }

  /**
   * Calculates the number of generations used per evolve-step in genetic
   * optimization based on the number of combinations.
   *
   * @param n The number of parameter combinations
   * @return The number of generations per step
   */
  private int computeGenerationsPerStep(int n) {
    int addv;
    // Larger search spaces get longer evolve steps. Example: n = 30000 gives 100, n = 3000 gives
    // 10, and n = 500 gives 5.
    if (n >= 1000000) {
      addv = 1000;
    } 
    else if ((n < 1000000) && (n >= 500000)) {
      addv = 500;
    } 
    else if ((n < 500000) && (n >= 50000)) {
      addv = 250;
    }
    else if ((n < 50000) && (n >= 25000)) {
      addv = 100;
    }
    else if ((n < 25000) && (n >= 10000)) {
      addv = 50;
    }
    else if ((n < 10000) && (n >= 5000)) {
      addv = 20;
    }
    else if ((n < 5000) && (n >= 1000)) {
      addv = 10;
    } 
    // otherwise:
    else {
      addv = 5;
    }

    return addv;
  }

  /**
   * Method to safely end the remote simulators.
   */
  public void shutdownSimulators() {
    // Each simulator is shut down only if it was set.
    if (this.dmSimulator != null) {
      this.dmSimulator.shutdown();
    }
    if (this.cmSimulator != null) {
      this.cmSimulator.shutdown();
    }
  }

}
