/*
 * Declares a single no-argument clear operation for types that can reset their own contents.
 */
package valmetix.ui;

public interface Clearable {
    public void clear();
}
