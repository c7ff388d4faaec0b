package valmetix.ui;

import java.util.List;

import valmetix.FilterDesign;

/**
 * Receives the results of an optimization run once it has finished.
 */
public interface OptimizationResultListener {

    /**
     * Called once, on the optimization thread, when a run has finished.
     *
     * @param best the chosen design per stage count (index 0 = the smallest stage count), null
     * where no design was found
     * @param pareto the non-dominated designs per stage count, null where none was found
     */
    void optimizationFinished(FilterDesign[] best, List[] pareto);
}
