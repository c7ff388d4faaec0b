/*
 * Stand-in for the maker's magnetics library (gecko.geckomagnetics), which cannot be had.
 */
package gecko.geckomagnetics;

/**
 * Thrown when an inductor cannot be built or no valid inductor design is found.
 */
public class InvalidInductorException extends Exception {

    /**
     * @param message what is wrong
     */
    public InvalidInductorException(String message) {
        super(message);
    }
}
