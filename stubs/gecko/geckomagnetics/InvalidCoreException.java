/*
 * Stand-in for the maker's magnetics library (gecko.geckomagnetics), which cannot be had.
 */
package gecko.geckomagnetics;

/**
 * Thrown when a core cannot be built from its data.
 */
public class InvalidCoreException extends Exception {

    /**
     * @param message what is wrong
     */
    public InvalidCoreException(String message) {
        super(message);
    }
}
