/*
 * Builds an XY dataset for a JFreeChart scatter plot from groups of filter designs, with two
 * series per group: the group's best FilterDesign, then its Pareto list. One flag chooses, for
 * every series, between losses against scaled volume and efficiency against scaled power density.
 * Each point is also filed under a key made of its series id and exact coordinates, so findDesign
 * and searchDesign can map a chart point back to its FilterDesign. Bounds over all points are
 * computed once in the constructor and cached.
 */
package valmetix.ui;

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

import valmetix.FilterDesign;

public class ParetoDataset extends AbstractXYDataset implements DomainInfo, RangeInfo, XYDataset {
    
    List xValueArrays;
    List yValueArrays;
    
    private Number domainMin;
    private Number domainMax;
    
    private Number rangeMin;
    private Number rangeMax;
    
    private Range domainRange;
    private Range rangeRange;
    
    private Map seriesKeys;
    
    private Map designsByKey;
    
    /**
     * Number of series built, two per group; searchDesign scans the ids below it.
     */
    private int seriesLimit;
    
    /**
     * Leaves every field null and seriesLimit at 0.
     */
    public ParetoDataset() {
    }
    
    /**
     * bestDesigns and paretoDesignLists are parallel: element i of paretoDesignLists must be the
     * List of designs that goes with bestDesigns element i.
     */
    public ParetoDataset(
        List bestDesigns,
        List paretoDesignLists,
        boolean plotLossesVsVolumes
    ) {
        
        this.xValueArrays = new ArrayList();
        this.yValueArrays = new ArrayList();
        this.seriesKeys = new HashMap();
        this.designsByKey = new HashMap();
        
        // Series ids run 0, 1, 2 and so on: group i gets 2i for its best design and 2i + 1 for its
        // Pareto list.
        int seriesId = 0;
        
        for (
            int i = 0;
            i < bestDesigns.size();
            i++
        ) {
            
            // Every element of bestDesigns must be a FilterDesign; an empty list yields no series
            // and null bounds.
            FilterDesign bestDesign = (FilterDesign) bestDesigns.get(i);
            
            // N goes only into the legend names, for example "Best 3-stage filter design".
            int N = bestDesign.getStageCount();
            
            {
                
                // Best design
                
                double[] xValues = new double[1];
                double[] yValues = new double[1];
                
                seriesKeys.put(
                    seriesId,
                    "Best " + N + "-stage filter design"
                );
                
                // Plots losses against volume times 1e3, so 0.002 plots as 2.0, or efficiency
                // against power density divided by 1e6, so 2.5e6 plots as 2.5.
                if (plotLossesVsVolumes) {
                    xValues[0] = bestDesign.getLosses();
                    yValues[0] = bestDesign.getVolume() * 1e3;
                }
                else {
                    xValues[0] = bestDesign.getEfficiency();
                    yValues[0] = bestDesign.getPowerDensity() / 1e6;
                }
                
                xValueArrays.add(xValues);
                yValueArrays.add(yValues);
                
                String pointKey = keyFor(seriesId, xValues[0], yValues[0]);
                
                designsByKey.put(pointKey, bestDesign);
                
                seriesId++;
                
            }
            
            {
                
                // Pareto-optimal designs
                
                List paretoDesigns = (List) paretoDesignLists.get(i);
                
                // paretoDesignLists needs at least as many entries as bestDesigns, each a List of
                // FilterDesign; a shorter list or a wrong element type throws.
                double[] xValues = new double[paretoDesigns.size()];
                double[] yValues = new double[paretoDesigns.size()];
                
                // The same flag decides the axes here as for the best design, so both series of a
                // group share units.
                for (int j = 0; j < xValues.length; j++) {
                    
                    if (plotLossesVsVolumes) {
                        xValues[j] = ((FilterDesign)paretoDesigns.get(j)).getLosses();
                        yValues[j] = ((FilterDesign)paretoDesigns.get(j)).getVolume() * 1e3;
                    }
                    else {
                        xValues[j] = ((FilterDesign)paretoDesigns.get(j)).getEfficiency();
                        yValues[j] = ((FilterDesign)paretoDesigns.get(j)).getPowerDensity() / 1e6;
                    }
                    
                    String pointKey = keyFor(seriesId, xValues[j], yValues[j]);
                    
                    // The list element itself is stored, so findDesign hands back the same object
                    // the caller passed in.
                    designsByKey.put(pointKey, paretoDesigns.get(j));
                    
                }
                
                seriesKeys.put(
                    seriesId,
                    "Pareto-optimal designs for " + N + "-stage filters"
                );
                
                xValueArrays.add(xValues);
                yValueArrays.add(yValues);
                
                seriesId++;
                
            }
                    
        }
        
        // With three groups this is 6, covering ids 0 to 5.
        this.seriesLimit = seriesId;

        // With no points, min stays +∞ and max −∞; the ranges are then left null, which the chart
        // reads as no data. NaN values never win a comparison, so they are left out of the bounds.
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
        
        domainRange = xMin <= xMax ? new Range(xMin, xMax) : null;

        rangeMin = new Double(yMin);
        this.rangeMax = new Double(yMax);
        
        rangeRange = yMin <= yMax ? new Range(yMin, yMax) : null;
        
    }
    
    // Lookup key of a plotted point within a series
    private String keyFor(
        int seriesId,
        double xValue, double yValue
    ) {
        // Double.toString keeps the exact double, so series 2 at 0.98 and 1.5 becomes
        // "#2##0.98###1.5", and a lookup matches only bit-identical coordinates.
        return
            "#" + Integer.toString(seriesId)
            + "##" + Double.toString(xValue) + "###" + Double.toString(yValue)
        ;
    }
    
    /**
     * Returns the design stored at exactly these coordinates in the given series, or null.
     */
    public FilterDesign findDesign(
        int seriesId,
        double xValue, double yValue
    ) {

        String pointKey = keyFor(seriesId, xValue, yValue);

        FilterDesign result = (FilterDesign) designsByKey.get(
            pointKey
        );

        return result;

    }
    
    /**
     * Tries ids from 0 up to seriesLimit and returns the first hit, so a group's best design wins
     * over a Pareto design at the same point and lower groups win over higher ones; returns null
     * if nothing matches.
     */
    public FilterDesign searchDesign(
        double xValue,
        double yValue
    ) {

        FilterDesign result = null;

        for (
            int seriesId = 0;
            seriesId < this.seriesLimit;
            seriesId++
        ) {

            result = (FilterDesign) designsByKey.get(
                keyFor(seriesId, xValue, yValue)
            );

            if (result != null) {
                break;
            }

        }

        return result;

    }
    
    /**
     * Autoboxes the stored value; series must be below getSeriesCount() and item below
     * getItemCount(series).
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
     * Equals seriesLimit once construction ends, two per group.
     */
    @Override
    public int getSeriesCount() {
        return xValueArrays.size();
    }

    @Override
    public Comparable getSeriesKey(int series) {
        return (Comparable) seriesKeys.get(series);
    }
    
    @Override
    public int getItemCount(int series) {
        double[] xValues = (double[]) xValueArrays.get(series);
        return xValues.length;
    }

    /**
     * On a dataset without points this returns +∞ and the upper getters return −∞.
     */
    public double domainLower() {
        return domainMin.doubleValue();
    }

    /**
     * The flag is ignored, and the cached value is returned either way.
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
     * Null when no point was plotted; domainBounds, getDomainBounds and domainRange share the same
     * object.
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

    /**
     * Also null when the dataset has no points.
     */
    public Range getRangeBounds(boolean b) {
        return rangeRange;
    }

    public Range rangeBounds() {
        return rangeRange;
    }

    /**
     * These return the cached Number fields themselves.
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
