package valmetix.ui;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.text.NumberFormat;

import javax.swing.UIManager;

import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.entity.CategoryItemEntity;
import org.jfree.chart.entity.EntityCollection;
import org.jfree.chart.labels.CategoryItemLabelGenerator;
import org.jfree.chart.labels.CategoryToolTipGenerator;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.CategoryItemRendererState;
import org.jfree.chart.renderer.category.StackedBarRenderer;
import org.jfree.data.category.CategoryDataset;
import org.jfree.text.TextUtilities;
import org.jfree.ui.RectangleEdge;
import org.jfree.ui.TextAnchor;

/**
 * A stacked bar renderer that stacks positive values above and negative values below the baseline,
 * and labels the positive and negative totals of each column.
 */
public class SignedStackedBarRenderer extends StackedBarRenderer
{
	private static final long serialVersionUID = 1L;

	// Whether to show positive-value and negative-value labels
	private boolean showPositiveLabels = true;
	private boolean showNegativeLabels = true;
	
	// Font for the total labels
	private Font labelFont = UIManager.getLookAndFeelDefaults().getFont("Button.font");

	// Number format for the total labels
	private NumberFormat numberFormat = new DigitLimitedFormat(3);

	/**
	 * @return the numberFormat
	 */
	public NumberFormat getNumberFormat()
	{
		return numberFormat;
	}

	/**
	 * @param numberFormat the numberFormat to set
	 */
	public void setNumberFormat(NumberFormat numberFormat)
	{
		// A null format is rejected so the total labels can always be formatted without a
		// null check.
		if (numberFormat == null) {
			throw new IllegalArgumentException("Null format not permitted.");
		}
		this.numberFormat = numberFormat;
	}
	
	/**
	 * Sets whether the positive and negative total labels are shown.
	 */
	public void setShowLabels(boolean show)
	{
		showPositiveLabels = show;
		showNegativeLabels = show;
	}
	
	/**
	 * Positive values stack up from the sum of earlier positive rows; zero and negative values
	 * stack down from the sum of earlier non-positive rows. Example: a column of 2, -1, 3 places
	 * row 2 from 2 to 5 and row 1 from 0 to -1.
	 */
	@Override
	public void drawItem(Graphics2D g2,
                             CategoryItemRendererState state,
                             Rectangle2D dataArea,
                             CategoryPlot plot,
                             CategoryAxis domainAxis,
                             ValueAxis rangeAxis,
                             CategoryDataset dataset,
                             int row,
                             int column,
                             int pass)
	{
        // Get and check value
		Number valueNum = dataset.getValue(row, column);

		// A missing value draws nothing: no bar, no total label and no entity.
		if (valueNum == null) return;

		double value = valueNum.doubleValue();

		// Some intermediate variables
        PlotOrientation orientation = plot.getOrientation();

		// Calculate the width and offset of the bar
        double rectX = domainAxis.getCategoryMiddle(column, getColumnCount(), dataArea, plot.getDomainAxisEdge()) 
        		- state.getBarWidth() / 2.0;

        // Calculate the positive and negative stack total (i.e. base value to start new bars at)
        double posBase = 0.0;
        double negBase = 0.0;

        // Only rows before this one count, so the stacking order follows the row order; null rows
        // are skipped.
        for (int i = 0; i < row; i++) {
        	Number iNum = dataset.getValue(i, column);
        	if (iNum != null) {
        		double iVal = iNum.doubleValue();
        		// Zero goes to the negative total, which leaves that total unchanged.
        		if (iVal > 0.0) {
        			posBase = posBase + iVal;
        		}
        		else {
        			negBase = negBase + iVal;
        		}
        	}
        }

        // Calculate rectangle geometry
        double rectY;
        double rectHeight;
        double j1;
        double j2;

        RectangleEdge location = plot.getRangeAxisEdge();

        // Zero values take the negative branch, so they start at the negative base.
        if (value > 0.0) {
            j1 = rangeAxis.valueToJava2D(posBase, dataArea, location);
            j2 = rangeAxis.valueToJava2D(posBase + value, dataArea, location);
        }
        else {
            j1 = rangeAxis.valueToJava2D(negBase, dataArea, location);
            j2 = rangeAxis.valueToJava2D(negBase + value, dataArea, location);
        }

        // Taking the smaller coordinate keeps the rectangle valid whichever way the value maps on
        // screen.
        rectY = Math.min(j1, j2);
        // A bar is never shorter than the minimum bar length, so tiny values stay visible.
        rectHeight = Math.max(Math.abs(j2 - j1), getMinimumBarLength());

        Rectangle2D bar = null;

        // In horizontal plots the range runs along x, so position and length swap places with the
        // column offset and width.
        if (orientation == PlotOrientation.HORIZONTAL) {
            bar = new Rectangle2D.Double(rectY, rectX, rectHeight, state.getBarWidth());
        }
        else {
            bar = new Rectangle2D.Double(rectX, rectY, state.getBarWidth(), rectHeight);
        }

        // Draw the bar
        g2.setPaint(getItemPaint(row, column));
        g2.fill(bar);

        // Outlines are skipped on bars 3 pixels wide or narrower.
        if (isDrawBarOutline() && (state.getBarWidth() > 3.0)) {
        	g2.setStroke(getItemStroke(row, column));
        	g2.setPaint(getItemOutlinePaint(row, column));
        	g2.draw(bar);
        }

        // Draw the item label if there is one
        CategoryItemLabelGenerator generator = getItemLabelGenerator(row, column);

        if ((generator != null) && isItemLabelVisible(row, column)) {
        	// The last argument marks negative values so the label is placed for a downward bar.
        	drawItemLabel(g2, dataset, row, column, plot, generator, bar, (value < 0.0));
        }
        
        // Draw the positive/negative bar label if applicable
        if (value > 0) {
        	// Only draw the label if no later row in this column is positive
        	if (showPositiveLabels && hasOnlyNonPositiveBelow(dataset, row, column)) {
        		// Sum of all positive values in this column
        		double pSum = positiveSum(dataset, column);
        		// Only the last positive row draws the column's positive total, 4 units above the
        		// top edge of its bar, which is the topmost positive bar.
        		g2.setPaint(Color.black);
        		g2.setFont(labelFont);
        		TextUtilities.drawRotatedString(numberFormat.format(pSum),
        				g2, (float) bar.getCenterX(), (float) (bar.getMinY() - 4.0),
        				TextAnchor.BOTTOM_CENTER, 0.0, TextAnchor.BOTTOM_CENTER);
        	}
        }
        else {
        	// Only draw the label if no later row in this column is negative
        	if (showNegativeLabels && hasOnlyNonNegativeBelow(dataset, row, column)) {
        		// Sum of all negative values in this column
        		double nSum = negativeSum(dataset, column);
        		// Only the last non-positive row draws the negative total, 4 units below the
        		// bottom edge of its bar.
        		g2.setPaint(Color.black);
        		g2.setFont(labelFont);
        		TextUtilities.drawRotatedString(numberFormat.format(nSum),
        				g2, (float) bar.getCenterX(), (float) (bar.getMaxY() + 4.0),
        				TextAnchor.TOP_CENTER, 0.0, TextAnchor.TOP_CENTER);
        	}        	
        }

        // Process the item - for chart entities, tool tips and URLs
        if (state.getInfo() != null) {
        	// Entities are only recorded when rendering info was requested.
        	EntityCollection entities = state.getEntityCollection();

        	if (entities != null)  {
        		String tip = null;
        		CategoryToolTipGenerator tipGen = getToolTipGenerator(row, column);

        		if (tipGen != null) {
        			tip = tipGen.generateToolTip(dataset, row, column);
        		}

        		String url = null;

        		if (getItemURLGenerator(row, column) != null) {
        			url = getItemURLGenerator(row, column).generateURL(dataset, row, column);
        		}

        		// The hit area is the drawn bar, including any minimum-length stretch.
        		CategoryItemEntity item = new CategoryItemEntity(bar, tip, url, dataset, row, dataset.getColumnKey(column),
        				column);

        		entities.add(item);
        	}
        }
	}

	/**
	 * True when every non-null row after this one is zero or negative, which makes this the last
	 * positive row. Also true when no rows follow, and false when this row is null.
	 */
	private boolean hasOnlyNonPositiveBelow(CategoryDataset dataset, int row, int column)
	{
		boolean allNonPos = true;
		
    	Number thisNum = dataset.getValue(row, column);
    	
    	if (thisNum == null) return false;
		
		// Check all entries after this one
    	for (int i = row + 1; i < dataset.getRowCount(); i++) {
    		Number iNum = dataset.getValue(i, column);
    		if (iNum != null) {
    			allNonPos = allNonPos && iNum.doubleValue() <= 0.0;
    		}
    	}
    	
    	return allNonPos;
	}

	/**
	 * True when every non-null row after this one is zero or positive, which makes this the last
	 * negative row. Also true when no rows follow, and false when this row is null.
	 */
	private boolean hasOnlyNonNegativeBelow(CategoryDataset dataset, int row, int column)
	{
		boolean allNonNeg = true;
		
    	Number thisNum = dataset.getValue(row, column);
    	
    	if (thisNum == null) return false;
		
		// Check all entries after this one
    	for (int i = row + 1; i < dataset.getRowCount(); i++) {
    		Number iNum = dataset.getValue(i, column);
    		if (iNum != null) {
    			allNonNeg = allNonNeg && iNum.doubleValue() >= 0.0;
    		}
    	}
    	
    	return allNonNeg;
	}

	/**
	 * Sums the strictly positive values of the whole column and skips nulls; a column with no
	 * positive values gives 0.
	 */
	private double positiveSum(CategoryDataset dataset, int column)
	{
		double posSum = 0.0;
		double upDown;
		
		for (int i = 0; i < dataset.getRowCount(); i++) {
			Number iNum = dataset.getValue(i, column);
			if (iNum != null) {
				upDown = iNum.doubleValue();
				if (upDown > 0) {
					posSum = posSum + upDown;
				}
			}
		}
		
		return posSum;	
	}

	/**
	 * Sums the strictly negative values of the whole column and skips nulls; a column with no
	 * negative values gives 0.
	 */
	private double negativeSum(CategoryDataset dataset, int column)
	{
		double negSum = 0.0;
		double upDown;
		
		for (int i = 0; i < dataset.getRowCount(); i++) {
			Number iNum = dataset.getValue(i, column);
			if (iNum != null) {
				upDown = iNum.doubleValue();
				if (upDown < 0) {
					negSum = negSum + upDown;
				}
			}
		}
		
		return negSum;
	}
}
