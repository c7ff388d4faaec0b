package valmetix;

/**
 * A class that holds variable grid and design settings of the generated design candidate.
 *
 */
public class DesignCandidate {
	/**
	 * A final 2D array of Variable objects
	 */
	public final Variable[][] variableGrid;
	/**
	 * A final AdditionalComponents object
	 */
	public final AdditionalComponents settings;

	/**
	 * Constructs a DesignCandidate object
	 * @param variableGrid a 2D array of Variable objects
	 * @param settings an AdditionalComponents object that represents the settings of this design
	 */
    public DesignCandidate(Variable[][] variableGrid, AdditionalComponents settings){
        // Both references are kept as passed. The grid array is not copied, so later changes by
        // the caller show through.
        this.settings = settings;
        this.variableGrid = variableGrid;
    }
}
