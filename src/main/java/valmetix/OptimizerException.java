package valmetix;

/**
 * Class that implements the exception thrown by the optimizer
 *
 */
public class OptimizerException extends Exception {
	/**
	 * Constructs a new OptimizerException with no detail message
	 */
	public OptimizerException() {
	}
	
	/**
	 * Constructs a new OptimizerException with the specified detail message
	 * @param message the String containing a detail message
	 */
	public OptimizerException(String message) {
		// A checked exception: callers must catch or declare it. The message passes to Exception.
		super(message);
	}
}
