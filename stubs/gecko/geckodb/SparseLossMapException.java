/*
 * Stand-in for the maker's exception (gecko.geckodb), which cannot be had.
 */
package gecko.geckodb;

/**
 * Thrown when a material's loss map holds too few points to compute core losses from.
 */
public class SparseLossMapException extends Exception {

    /**
     * @param message what is missing in the loss map
     */
    public SparseLossMapException(String message) {
        super(message);
    }
}
