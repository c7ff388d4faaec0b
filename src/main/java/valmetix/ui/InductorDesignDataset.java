/*
 * Builds a fixed two-series XY dataset for a JFreeChart scatter plot. Series 0 holds one best
 * Inductor and series 1 a list of Pareto designs, and the constructor that runs decides which
 * quantities go on the axes. Each point is also filed under a string key made of its series id and
 * exact coordinates, so findInductor and findInductorAt can turn a plotted point back into its
 * Inductor. The constructor computes the x and y bounds once and caches them, the bound getters
 * only return those values, and no method changes the data afterwards.
 */
package valmetix.ui;

import gecko.geckomagnetics.Inductor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jfree.data.DomainInfo;
import org.jfree.data.Range;
import org.jfree.data.RangeInfo;
import org.jfree.data.xy.AbstractXYDataset;
import org.jfree.data.xy.XYDataset;

public class InductorDesignDataset extends AbstractXYDataset implements DomainInfo, RangeInfo, XYDataset {
    
    /**
     * One double[] per series, indexed by series id; entry i of yValueArrays has the same length
     * and pairs with it point by point.
     */
    List xValueArrays;
    List yValueArrays;
    
    /**
     * Extremes over every plotted point, fixed in the constructor and returned as they are by the
     * bound getters.
     */
    private Number domainMin;
    private Number domainMax;
    
    private Number rangeMin;
    private Number rangeMax;
    
    private Range domainRange;
    private Range rangeRange;
    
    /**
     * Maps an Integer series id to its legend name, read by getSeriesKey.
     */
    private Map seriesKeys;
    
    /**
     * Maps a keyFor string to the Inductor plotted there; a second design with the same series and
     * coordinates replaces the first.
     */
    private Map designsByKey;
    
    /**
     * Leaves every list, map and bound null; only the other two constructors fill them.
     */
    public InductorDesignDataset() {
    }
    
    /**
     * Plots efficiency against power density, both taken at the given output power.
     */
    public InductorDesignDataset(
        Inductor bestInductor,
        List paretoInductors,
        double outputPower
    ) {
        
        this.xValueArrays = new ArrayList();
        this.yValueArrays = new ArrayList();
        this.seriesKeys = new HashMap();
        this.designsByKey = new HashMap();
                
        {
                
            // Best design

            double[] xValues = new double[1];
            // Series 0 always holds exactly one point, so bestInductor must be non-null because
            // its getters are called directly.
            double[] yValues = new double[1];

            xValues[0] = bestInductor.getEfficiency(outputPower);
            yValues[0] = bestInductor.getPowerDensity(outputPower);

            xValueArrays.add(xValues);
            yValueArrays.add(yValues);

            seriesKeys.put(0, "Best inductor design");

            // For series 0 at x 0.97 and y 350.0 the key is "#0##0.97###350.0".
            String pointKey = keyFor(0, xValues[0], yValues[0]);

            designsByKey.put(pointKey, bestInductor);

        }
        
        {
                
            // Pareto-optimal designs

            double[] xValues = new double[paretoInductors.size()];
            // An empty list gives an empty series 1; every element must be an Inductor, or the
            // cast below throws ClassCastException.
            double[] yValues = new double[paretoInductors.size()];

            for (int j = 0; j < xValues.length; j++) {

                Inductor inductor = (Inductor)paretoInductors.get(j);

                xValues[j] = inductor.getEfficiency(outputPower);
                yValues[j] = inductor.getPowerDensity(outputPower);

                // Keys carry the series id, so a Pareto design at the same coordinates as the best
                // one does not replace it in the map.
                String pointKey = keyFor(1, xValues[j], yValues[j]);

                designsByKey.put(pointKey, inductor);

            }

            xValueArrays.add(xValues);
            yValueArrays.add(yValues);

            seriesKeys.put(1, "Pareto-optimal inductor designs");

        }

        // Starting from the infinities lets the first value seen become both min and max; series 0
        // guarantees at least one x value and one y value.
        double xMin = Double.POSITIVE_INFINITY;
        double xMax = Double.NEGATIVE_INFINITY;
        
        double yMin = Double.POSITIVE_INFINITY;
        double yMax = Double.NEGATIVE_INFINITY;

        Iterator iter = xValueArrays.iterator();

        while (iter.hasNext()) {

            double[] row = (double[]) iter.next();

            for (double xValue: row) {
                if (xValue < xMin) {
                    xMin = xValue;
                }
                if (xValue > xMax) {
                    xMax = xValue;
                }
            }

        }

        iter = yValueArrays.iterator();

        while (iter.hasNext()) {

            double[] row = (double[]) iter.next();

            for (double yValue: row) {
                if (yValue < yMin) {
                    yMin = yValue;
                }
                if (yValue > yMax) {
                    yMax = yValue;
                }
            }

        }
        
        domainMin = new Double(xMin);
        this.domainMax = new Double(xMax);
        
        // A single point, or points that are all equal, gives a zero-width range such as
        // Range(0.95, 0.95).
        domainRange = new Range(xMin, xMax);

        rangeMin = new Double(yMin);
        this.rangeMax = new Double(yMax);
        
        rangeRange = new Range(yMin, yMax);
        
    }
    
    /**
     * Plots total losses against boxed volume times 1e3, with the same two series, keys and bound
     * scan as the constructor above.
     */
    public InductorDesignDataset(
        Inductor bestInductor,
        List paretoInductors
    ) {
        
        this.xValueArrays = new ArrayList();
        this.yValueArrays = new ArrayList();
        this.seriesKeys = new HashMap();
        this.designsByKey = new HashMap();
                
        {
                
            // Best design

            double[] xValues = new double[1];
            double[] yValues = new double[1];

            xValues[0] = bestInductor.getTotalLosses();
            // The factor 1e3 rescales the volume, so a boxed volume of 0.0002 is plotted as 0.2.
            yValues[0] = bestInductor.calculateBoxedVolume() * 1e3;

            xValueArrays.add(xValues);
            yValueArrays.add(yValues);

            seriesKeys.put(0, "Best inductor design");

            String pointKey = keyFor(0, xValues[0], yValues[0]);

            designsByKey.put(pointKey, bestInductor);

        }
        
        {
                
            // Pareto-optimal designs

            double[] xValues = new double[paretoInductors.size()];
            double[] yValues = new double[paretoInductors.size()];

            for (int j = 0; j < xValues.length; j++) {

                Inductor inductor = (Inductor)paretoInductors.get(j);

                xValues[j] = inductor.getTotalLosses();
                yValues[j] = inductor.calculateBoxedVolume() * 1e3;

                String pointKey = keyFor(1, xValues[j], yValues[j]);

                designsByKey.put(pointKey, inductor);

            }

            seriesKeys.put(1, "Pareto-optimal inductor designs");

            xValueArrays.add(xValues);
            yValueArrays.add(yValues);

        }

        double xMin = Double.POSITIVE_INFINITY;
        double xMax = Double.NEGATIVE_INFINITY;
        
        double yMin = Double.POSITIVE_INFINITY;
        double yMax = Double.NEGATIVE_INFINITY;

        Iterator iter = xValueArrays.iterator();

        while (iter.hasNext()) {

            double[] row = (double[]) iter.next();

            for (double xValue: row) {
                if (xValue < xMin) {
                    xMin = xValue;
                }
                if (xValue > xMax) {
                    xMax = xValue;
                }
            }

        }

        iter = yValueArrays.iterator();

        while (iter.hasNext()) {

            double[] row = (double[]) iter.next();

            for (double yValue: row) {
                if (yValue < yMin) {
                    yMin = yValue;
                }
                if (yValue > yMax) {
                    yMax = yValue;
                }
            }

        }
        
        domainMin = new Double(xMin);
        this.domainMax = new Double(xMax);
        
        domainRange = new Range(xMin, xMax);

        rangeMin = new Double(yMin);
        this.rangeMax = new Double(yMax);
        
        rangeRange = new Range(yMin, yMax);
        
    }
    
    // Lookup key of a plotted point within a series
    private String keyFor(
        int seriesId,
        double xValue, double yValue
    ) {
        // Double.toString keeps the exact double, so a lookup matches only bit-identical
        // coordinates: 0.1 + 0.2 gives "0.30000000000000004" and misses a point stored as 0.3. The
        // "#", "##" and "###" separators keep the series id and the two numbers apart.
        return
            "#" + Integer.toString(seriesId)
            + "##" + Double.toString(xValue) + "###" + Double.toString(yValue)
        ;
    }
    
    /**
     * Returns the Inductor stored at exactly these coordinates in the given series, or null when
     * nothing was stored there.
     */
    public Inductor findInductor(
        int seriesId,
        double xValue, double yValue
    ) {

        String pointKey = keyFor(seriesId, xValue, yValue);

        Inductor result = (Inductor) designsByKey.get(
            pointKey
        );

        return result;

    }
    
    /**
     * Checks the Pareto series 1 first and falls back to series 0, so when both hold a design at
     * these coordinates the Pareto one is returned; returns null if neither matches.
     */
    public Inductor findInductorAt(
        double xValue,
        double yValue
    ) {

        int seriesId = 1;
        
        Inductor result = (Inductor) designsByKey.get(
            keyFor(seriesId, xValue, yValue)
        );
        
        if (result == null) {
            
            seriesId = 0;
            
            result = (Inductor) designsByKey.get(
                keyFor(seriesId, xValue, yValue)
            );
            
        }

        return result;

    }
    
    /**
     * Autoboxes the stored double; a series other than 0 or 1, or an item past the end of its
     * array, throws an index exception.
     */
    @Override
    public Number getX(int series, int item) {
        double[] xValues = (double[]) xValueArrays.get(series);
        return xValues[item];
    }

    @Override
    public Number getY(int series, int item) {
        double[] yValues = (double[]) yValueArrays.get(series);
        return yValues[item];
    }

    /**
     * Two for both filling constructors, since they add one list entry per series.
     */
    @Override
    public int getSeriesCount() {
        return xValueArrays.size();
    }

    @Override
    public Comparable getSeriesKey(int series) {
        return (Comparable) seriesKeys.get(series);
    }
    
    /**
     * Uses the length of the x array; the y array of the same series always matches it.
     */
    @Override
    public int getItemCount(int series) {
        double[] xValues = (double[]) xValueArrays.get(series);
        return xValues.length;
    }

    public double domainLower() {
        return domainMin.doubleValue();
    }

    /**
     * The boolean flag is ignored, and the cached minimum is returned either way.
     */
    public double getDomainLowerBound(boolean b) {
        return domainMin.doubleValue();
    }

    public double domainUpper() {
        return domainMax.doubleValue();
    }

    public double getDomainUpperBound(boolean b) {
        return domainMax.doubleValue();
    }

    /**
     * domainBounds, getDomainBounds and domainRange all return the same cached Range object.
     */
    public Range domainBounds() {
        return domainRange;
    }

    public Range getDomainBounds(boolean b) {
        return domainRange;
    }

    public Range domainRange() {
        return domainRange;
    }

    public double rangeLower() {
        return rangeMin.doubleValue();
    }

    public double getRangeLowerBound(boolean b) {
        return rangeMin.doubleValue();
    }

    public double rangeUpper() {
        return rangeMax.doubleValue();
    }

    public double getRangeUpperBound(boolean b) {
        return rangeMax.doubleValue();
    }

    public Range getRangeBounds(boolean b) {
        return rangeRange;
    }

    public Range rangeBounds() {
        return rangeRange;
    }

    /**
     * These four return the cached Number fields themselves.
     */
    public Number domainMinNumber() {
        return domainMin;
    }

    public Number domainMaxNumber() {
        return domainMax;
    }

    public Number domainMinValue() {
        return domainMin;
    }

    public Number domainMaxValue() {
        return domainMax;
    }
    
}
