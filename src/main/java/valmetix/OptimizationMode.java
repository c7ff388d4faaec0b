package valmetix;

/**
 * Enum declaring the three possible modes of design variable optimization for inductor design.
 */
public enum OptimizationMode {
    PARAMETER_VARIATION, KG_ENERGY, HYBRID;

    /**
     * Standard toString() method for an enum. Gives a user-friendly label to display in combo boxes
     * @return a String representing the enum object's label
     */
    @Override
    public String toString() {
        // Supply value based on enum value
        switch (this) {
            case PARAMETER_VARIATION -> {
                return "Parameter Variation";
            }
            case KG_ENERGY -> {
                return "Energy-based Kg";
            }
            case HYBRID -> {
                return "Hybrid Energy-based";
            }
        }
        // Reached only if a constant has no case above. Every current constant returns the label
        // shown in combo boxes.
        return null;
    }
}
