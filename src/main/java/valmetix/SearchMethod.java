package valmetix;

/**
 * Enumeration of the two search types that can be performed by the optimizer.
 *
 */
public enum SearchMethod {
	/**
	 * Declaration order fixes ordinal() and the order of values().
	 */
	BRUTEFORCE, GENETIC
}
