/*
 * Runnable that starts the owning MainFrame's optimizer through runOptimization and turns the
 * checked exceptions it may throw into an error state on the frame. Nothing is returned; the frame
 * only learns of a failure through setStateError or setStateErrorTitled.
 */
package valmetix.ui;

import gecko.geckodb.SparseLossMapException;
import gecko.geckomagnetics.InvalidCoreException;
import gecko.geckomagnetics.InvalidInductorException;

import java.io.FileNotFoundException;

import org.jgap.InvalidConfigurationException;

class ModelLoadTask implements Runnable {
    final MainFrame owner;

    ModelLoadTask(MainFrame owner_up) {
        owner = owner_up;
    }

    @Override
    public void run() {
        // File-not-found and configuration errors pass only their message to setStateError, while
        // core, inductor and loss-map errors also get a fixed dialog title; unchecked exceptions
        // are not caught here.
        try {
            owner.optimizer.runOptimization();
        } catch (FileNotFoundException ex) {
            owner.setStateError(ex.getMessage());
        } catch (InvalidCoreException ex) {
            owner.setStateErrorTitled(
                "Invalid core dimensions!", ex.getMessage());
        } catch (InvalidInductorException ex) {
            owner.setStateErrorTitled(
                "Invalid inductor dimensions!", ex.getMessage());
        } catch (InvalidConfigurationException ex) {
            owner.setStateError(ex.getMessage());
        } catch (SparseLossMapException ex) {
            owner.setStateErrorTitled(
                "Error accessing inductor loss map!", ex.getMessage());
        }
    }
}
