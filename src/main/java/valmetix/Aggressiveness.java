package valmetix;

/**
 * An enumeration of the aggressiveness parameters that define iteration step sizes in the algorithm.
 */
public enum Aggressiveness {
	/**
	 * Declared from most to least aggressive, and getFactor rises in the same order, from 0.05 to
	 * 0.15.
	 */
	VERY_AGGRESSIVE, AGGRESSIVE, LIBERAL, CONSERVATIVE, VERY_CONSERVATIVE;

	/**
	 * Standard toString() method for an enum. Gives a user-friendly label to display in combo boxes
	 * @return a String representing the enum object's label
	 */
	public String toString() {
		String result = null;
		switch (this) {
			case VERY_AGGRESSIVE:
				result = "Very Aggressive";
				break;
			case AGGRESSIVE:
				result = "Aggressive";
				break;
			case LIBERAL:
				result = "Liberal";
				break;
			case CONSERVATIVE:
				result = "Conservative";
				break;
			case VERY_CONSERVATIVE:
				result = "Very Conservative";
				break;
			// Reached only by a constant added without a label.
			default:
				result = "null";
				break;
		}
		return result;
	}

	/**
	 * Returns the corresponding enum type when given the String label. Used when retrieving the enum
	 * object from a combo box selection
	 * @param label the label of the aggressiveness parameter
	 * @return an enum object with the label that matches the input string
	 */
	public static Aggressiveness fromLabel(String label){
		// Labels must match toString exactly. Any other label maps to VERY_CONSERVATIVE, and a
		// null label throws NullPointerException.
		return switch (label){
			case "Very Aggressive" -> VERY_AGGRESSIVE;
			case "Aggressive" -> AGGRESSIVE;
			case "Liberal" -> LIBERAL;
			case "Conservative" -> CONSERVATIVE;
			default -> VERY_CONSERVATIVE;
		};
	}

	/**
	 * Returns the step factor assigned to the enum object.
	 * @return a double representing the iteration step size factor
	 */
	public double getFactor() {
		return switch (this) {
			case VERY_AGGRESSIVE -> 0.05;
			case AGGRESSIVE -> 0.08;
			case LIBERAL -> 0.1;
			case CONSERVATIVE -> 0.12;
			case VERY_CONSERVATIVE -> 0.15;
			default -> 1.0;
		};
	}
}
