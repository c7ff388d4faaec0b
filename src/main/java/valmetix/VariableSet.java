package valmetix;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Class that represents two sets of variables - a design candidate described by two sets of points (only one set is active at a time)
 */
public class VariableSet {
	/* Variable points */
	/**
	 * An array of first InductorDesign objects
	 */
	private InductorDesign[] firstPoints; // an array of first InductorDesign objects
	/**
	 * An array of second InductorDesign objects
	 */
	private InductorDesign[] secondPoints; // an array of second InductorDesign objects
	/**
	 * An array of first CapacitorDesignSpace objects
	 */
	private CapacitorDesignSpace[] firstConstraints;
	/**
	 * An array of second CapacitorDesignSpace objects
	 */
	private CapacitorDesignSpace[] secondConstraints;
	/**
	 * A flag of the main set of first Variable objects; value is true if the set in use, otherwise false
	 */
	private boolean firstSelected = false; // a flag of the main set of first Variable objects; value is true if the set in use, otherwise false
	/**
	 * A flag of the alternate set of first Variable objects; value is true if the set in use, otherwise false
	 */
	private boolean firstAlternate = false;
	/**
	 * A flag of the main set of second Variable objects; value is true if the set in use, otherwise false
	 */
	private boolean secondSelected = false; // a flag of the main set of second Variable objects; value is true if the set in use, otherwise false
	/**
	 * A flag of the alternate set of second Variable objects; value is true if the set in use, otherwise false
	 */
	private boolean secondAlternate = false;
	/**
	 * The number of second Capacitor objects
	 */
	private int secondCount; // the number of second Capacitor objects
	/**
	 * The number of first Capacitor objects
	 */
	private int firstCount;

	/**
	 * Constructs a VariableSet object
	 * @param first the number of first Capacitor objects
	 * @param second the number of second Capacitor objects
	 */
	public VariableSet(int first, int second) {
		// Both sides use 1-based indexes, so valid indexes run from 1 to the count. A negative
		// count throws NegativeArraySizeException here.
		this.secondCount = second;
		this.firstCount = first;
		firstPoints = new InductorDesign[this.firstCount];
		secondPoints = new InductorDesign[second];
		firstConstraints = new CapacitorDesignSpace[this.firstCount];
		secondConstraints = new CapacitorDesignSpace[second];
	}

	/**
	 * Sets the main set of first variables selected; if called with a true value, the flag of the alternate set of first variables
	 * is set to false
	 * @param selected true if the main set is selected, false otherwise
	 */
	public void setFirstSelected(boolean selected) {
		// Setting a flag true clears its counterpart, and setting it false leaves the counterpart
		// alone. Since both flags start false, the two flags of a side are never true together.
		firstSelected = selected;
		if (selected)
			firstAlternate = false;
	}

	/**
	 * Sets the main set of second variables selected; if called with a true value, the flag of the alternate set of second variables
	 * is set to false
	 * @param selected true if the main set is selected, false otherwise
	 */
	public void setSecondSelected(boolean selected) {
		secondSelected = selected;
		if (selected)
			secondAlternate = false;
	}

	/**
	 * Sets the alternate set of first variables selected; if called with a true value, the flag of the main set of first variables
	 * is set to false
	 * @param alternate true if the alternate set is selected, false otherwise
	 */
	public void setFirstAlternate(boolean alternate) {
		// Mirror of setFirstSelected: true clears the main flag.
		firstAlternate = alternate;
		if (alternate)
			firstSelected = false;
	}

	/**
	 * Sets the alternate set of second variables selected; if called with a true value, the flag of the main set of second variables
	 * is set to false
	 * @param alternate true if the alternate set is selected, false otherwise
	 */
	public void setSecondAlternate(boolean alternate) {
		secondAlternate = alternate;
		if (alternate)
			secondSelected = false;
	}

	/**
        Checks the state of first set of variables
        @return  true if the main set of first variables is selected
   */
	public boolean isFirstSelected() {
		return firstSelected;
	}

	/**
        Checks the state of second set of variables
        @return  true if the main set of second variables is selected
   */
	public boolean isSecondSelected() {
		return secondSelected;
	}

	/**
        Checks the state of first set of variables
        @return  true if the alternate set of first variables is selected
   */
	public boolean isFirstAlternate() {
		return firstAlternate;
	}

	/**
        Checks the state of second set of variables
        @return  true if the alternate set of second variables is selected
   */
	public boolean isSecondAlternate() {
		return secondAlternate;
	}

	/**
        Returns the point used to determine design variables in the first side
   * @param index order number of the Point in the side
        @return  the InductorDesign point for the given index
   */
	public InductorDesign getFirstPoint(int index) {
		// Index mapping: with the main set selected, or for any index of 1 or less (0 and
		// negatives included), slot 0 is returned. With the alternate set, every index from 2
		// returns slot 1. Otherwise index n returns slot n-1. Example: alternate selected, index 3
		// gives firstPoints[1].
		if (firstSelected || index <= 1)
			return firstPoints[0];
		if (firstAlternate && index >= 2)
			return firstPoints[1];
		else
			return firstPoints[index - 1];
	}

	/**
        Returns the point used to determine design variables in the second side
   * @param index order number of the Point in the side
        @return  the InductorDesign point for the given index
   */
	public InductorDesign getSecondPoint(int index) {
		// Same mapping as getFirstPoint, on the second side.
		if (secondSelected || index <= 1)
			return secondPoints[0];
		if (secondAlternate && index >= 2)
			return secondPoints[1];
		else
			return secondPoints[index - 1];
	}

	/**
        Sets the point used to determine design variables in the first side
        @param  point  the InductorDesign point to store
   * @param index order number of the Point in the side
   */
	public void setFirstPoint(int index, InductorDesign point) {
		// Setters ignore the selection flags and write slot index-1 directly, so index 0 or an
		// index above the count throws ArrayIndexOutOfBoundsException.
		firstPoints[index - 1] = point;
	}

	/**
        Sets the point used to determine design variables in the second side
        @param  point  the InductorDesign point to store
   * @param index order number of the Point in the side
   */
	public void setSecondPoint(int index, InductorDesign point) {
		secondPoints[index - 1] = point;
	}

	/**
        Returns first design space constraint
        @return  the CapacitorDesignSpace for the given index
   */
	public CapacitorDesignSpace getFirstConstraint(int index) {
		// Same index mapping as getFirstPoint, over the constraint array.
		if (firstSelected || index <= 1)
			return firstConstraints[0];
		if (firstAlternate && index >= 2)
			return firstConstraints[1];
		else
			return firstConstraints[index - 1];
	}

	/**
        Returns second design space constraint
        @return  the CapacitorDesignSpace for the given index
   */
	public CapacitorDesignSpace getSecondConstraint(int index) {
		if (secondSelected || index <= 1)
			return secondConstraints[0];
		if (secondAlternate && index >= 2)
			return secondConstraints[1];
		else
			return secondConstraints[index - 1];
	}

	/**
        Initializes or resets first design space constraint
        @param  cst the CapacitorDesignSpace to store
   */
	public void setFirstConstraint(int index, CapacitorDesignSpace cst) {
		firstConstraints[index - 1] = cst;
	}

	/**
        Initializes or resets second design space constraint
        @param  cst the CapacitorDesignSpace to store
   */
	public void setSecondConstraint(int index, CapacitorDesignSpace cst) {
		secondConstraints[index - 1] = cst;
	}

	/**
        Generates a list of all possible splits of the 'total' number between specified number of elements.
   * @param divisions number of elements. Must be at least one!
        @param  step  the smallest allowed increment between the components
        @param  total specifies the number to divide
        @return a list containing possible component splits as arrays of double values
   */
	private static List generateSplits(int divisions, double step, double total) {
		// Every returned array has length divisions. A divisions value below 1 throws before any
		// split is built.
		List result = new ArrayList();
		double[] split = new double[divisions];
		if (divisions == 1) {
			split[0] = total;
			result.add(split);
			return result;
		}

		// Shares are counted in hundredths below, so a smaller step is taken as one hundredth.
		step = Math.max(step, 0.01);
		// The first element takes what is left after every other element gets one step. Example:
		// total 1.0, step 0.1 and 3 divisions give 0.8, 0.1, 0.1.
		split[0] = (total - (divisions - 1) * step);
		// If that leaves the first element below one step, only the even split is returned.
		// Example: total 0.2, step 0.1 and 3 divisions give 0.0667 each.
		if (split[0] < step) {
			for (int index = 0; index < divisions; index++)
				split[index] = total / divisions; // return only single split
			result.add(split);
		} else {
			// Further work is in integer hundredths, so step and total are honoured only to two
			// decimals. A step of 0.125 becomes an increment of 13.
			int increment = (int) Math.round(step * 100.0);
			int[] splitInt = new int[divisions];

			for (int i = 1; i < divisions; i++) {
				split[i] = step;
			}
			int[] resultInt = new int[divisions];
			List resultList = new ArrayList();

			// Hundredths keep the equality and duplicate tests below exact. The example above
			// starts as {80, 10, 10} with increment 10.
			splitInt[0] = (int) Math.round(split[0] * 100.0); // convert to integer percents!!!
			for (int i = 1; i < divisions; i++)
				splitInt[i] = (int) Math.round(split[i] * 100.0);
			// Rows are stored as copies because splitInt keeps changing during the walk.
			System.arraycopy(splitInt, 0, resultInt, 0, divisions);
			resultList.add(resultInt);

			int position = 0, target = 1;
			boolean found = false;
			// The walk moves one increment at a time from earlier entries to later ones. It ends
			// when position drops below zero, the first entry falls to one increment, or the first
			// entry falls below the second.
			while (splitInt[0] > increment && splitInt[0] >= splitInt[1] && position >= 0) { // until the first (bigger) value is larger than minumum
				if (position >= splitInt.length)
					position = 0;
				if (splitInt[position] > increment) {
					splitInt[position] -= increment; // reduce current value by small percent
					// The receiving slot must stay no larger than the reduced entry and no larger
					// than its own predecessor. The target-- on a match cancels the loop's own
					// increment, so target names the matching slot after exit.
					for (target = position + 1; target < splitInt.length && !found; target++)
						if (splitInt[target] + increment <= splitInt[position] && splitInt[target] + increment <= splitInt[target - 1]) {
							found = true; // new split found
							target--;
						}
					// On a match the row is recorded and the walk moves right. With no match the
					// increment is given back and the walk steps left. From {80, 10, 10} the first
					// rows found are {70, 20, 10} and {60, 30, 10}.
					if (found) {
						splitInt[target] += increment; // increase next value by small percent
						resultInt = new int[divisions];
						System.arraycopy(splitInt, 0, resultInt, 0, divisions);
						resultList.add(resultInt);
						position++;
						found = false;
					} else {
						splitInt[position] += increment;
						position--;
					}
				} else // try from first
					position--;
			}

			// Second pass: only rows whose last entry holds at least two increments can give one
			// away and still keep one. Working on copies leaves the stored rows unchanged.
			List copy = new ArrayList();
			for (Iterator iterator = resultList.iterator(); iterator.hasNext();) {
				resultInt = (int[]) iterator.next();
				if (resultInt[divisions - 1] >= 2.0 * increment) { // small value can be divided!
					int[] copyInt = new int[divisions];
					System.arraycopy(resultInt, 0, copyInt, 0, divisions);
					copy.add(copyInt); // add to repeat the division algorithm
				}
			}

			// copy is filled before this loop, so rows added here are not processed again.
			for (Iterator iterator = copy.iterator(); iterator.hasNext();) {
				resultInt = (int[]) iterator.next();
				resultInt[divisions - 1] -= increment; // reduce the smallest value
				// The increment taken from the last entry is tried on each earlier slot in turn.
				// Only non-increasing rows not already listed are kept.
				for (int n = divisions - 2; n >= 0; n--) { // start from the smallest but one
					resultInt[n] += increment;

					if (isDescending(resultInt) && isNewSplit(resultInt, resultList)) {
						int[] toAdd = new int[divisions];
						System.arraycopy(resultInt, 0, toAdd, 0, divisions);
						resultList.add(toAdd); // add if descending and unique
					}

					// Undo the trial so the next slot starts from the same row.
					resultInt[n] -= increment;
				}
			}

			// The uniform check has to run on the integer rows, before they become fractions.
			boolean uniformRowIncluded = hasUniformRow(resultList); // check if the uniform division is included
			for (Iterator iterator = resultList.iterator(); iterator.hasNext();) { // convert percents back to fractions
				resultInt = (int[]) iterator.next();
				split = new double[divisions];
				for (int i = 0; i < resultInt.length; i++)
					split[i] = (double) resultInt[i] / 100.0;
				result.add(split);
			}

			// The appended row uses exact total/divisions rather than hundredths. Example: 3
			// divisions of 1.0 give 0.333... each, which no hundredths row can match.
			if (!uniformRowIncluded) { // add uniform row to the end of the list!
				split = new double[divisions];
				for (int i = 0; i < divisions; i++)
					split[i] = total / divisions;
				result.add(split);
			}
		}

		return result;
	}

	/**
        Helper method to test if the split is in descending order
        @param  split  the split to test
        @return true if the split is in descending order
   */
	private static boolean isDescending(int[] split) {
		// Equal neighbours pass, so this tests non-increasing order. Arrays of length 0 or 1
		// always pass.
		for (int i = 0; i < split.length - 1; i++) {
			if (split[i + 1] > split[i])
				return false;
		}
		return true;
	}

	/**
        Helper method to test if the split is unique
        @param  split  the split to test
        @param  list  the list of int arrays already found
        @return true if the split is unique
   */
	private static boolean isNewSplit(int[] split, List list) {
		int[] testSplit = null;
		boolean sameFound;
		for (Iterator iterator = list.iterator(); iterator.hasNext();) {
			testSplit = (int[]) iterator.next();
			// Rows of different length never count as duplicates.
			if (testSplit.length == split.length) {
				sameFound = true;
				for (int i = 0; i < split.length; i++)
					if (split[i] != testSplit[i]) {
						sameFound = false;
						break;
					}
				if (sameFound)
					return false;
			}
		}
		return true;
	}

	/**
        Helper method to test if the split list contains the row with same values (uniform)
        @param  list  of int arrays
        @return true if list contains the row with same values (uniform)
   */
	private static boolean hasUniformRow(List list) {
		int[] testSplit;
		boolean uniform;
		for (Iterator iterator = list.iterator(); iterator.hasNext();) {
			testSplit = (int[]) iterator.next();
			uniform = true;
			// A one-element row counts as uniform. An empty list returns false.
			for (int i = 1; i < testSplit.length; i++) {
				if (testSplit[i] != testSplit[i - 1])
					uniform = false;
			}
			if (uniform)
				return true;
		}
		return false;
	}

	/**
        Generates a list of all possible splits of 1.0 between <B>divisions</B> elements, where the first element can be
        fixed to a given value
   * @param bounded true if the first element is fixed to the 'under' value
   * @param under the value of the first element when bounded; the rest of the elements split the remainder
        @param  step  the smallest allowed increment between the components
   * @param divisions number of elements
        @return a list containing possible component splits as arrays of double values
   */
	public static List generateBoundedSplits(boolean bounded, double under, double step, int divisions) {
		// Unbounded, or only one division: 1.0 is split over all elements.
		if (!(bounded && divisions > 1))
			return generateSplits(divisions, step, 1.0);
		// Bounded: the remaining divisions share 1.0 - under, and each row gets under prepended.
		// Example: under 0.4, step 0.1 and 3 divisions give {0.4, 0.5, 0.1} as the first row.
		List splits = generateSplits(divisions - 1, step, 1.0 - under);
		List result = new ArrayList();
		double[] toAdd;
		for (Iterator iterator = splits.iterator(); iterator.hasNext();) {
			double[] subSplit = (double[]) iterator.next();
			toAdd = new double[divisions];
			// The sub-split fills slots 1 onward, leaving slot 0 for under.
			System.arraycopy(subSplit, 0, toAdd, 1, subSplit.length);
			toAdd[0] = under;
			result.add(toAdd);
		}
		return result;
	}

	/**
	 * Updates points for the next iteration
	 */
	public void updatePointStates() {
		// Points are reached through getFirstPoint. With the main set selected every index hits
		// slot 0, so that point is processed firstCount times; with the alternate set, indexes
		// from 2 all hit slot 1. Every slot reached must hold a point, or this throws
		// NullPointerException.
		for (int index = 1; index <= this.firstCount; index++) {
			InductorDesign point = getFirstPoint(index);
			OptimizationMode mode = point.getOptimizationMode();
			// In KG_ENERGY and HYBRID modes an unfinished point is seeded only once. In
			// PARAMETER_VARIATION it is varied on every call. Either runs before the apply or
			// restore step below.
			if (!point.isDone()) {
				if (mode == OptimizationMode.KG_ENERGY || mode == OptimizationMode.HYBRID) {
					if (!point.hasSeed())
						point.seed();
				}
				else if (mode == OptimizationMode.PARAMETER_VARIATION)
					point.varyParameters();
			}
			// A point that is not finalized is applied, except in PARAMETER_VARIATION, where
			// usesFirst chooses between apply and restore.
			if (!point.isFinalized()) {
				if (mode == OptimizationMode.KG_ENERGY || mode == OptimizationMode.HYBRID)
					point.apply();
				else if (mode == OptimizationMode.PARAMETER_VARIATION) {
					if (point.usesFirst())
						point.apply();
					else
						point.restore();
				}
			}
		}
		// The second side follows the same steps and index mapping.
		for (int index = 1; index <= this.secondCount; index++) {
			InductorDesign point = getSecondPoint(index);
			OptimizationMode mode = point.getOptimizationMode();
			if (!point.isDone()) {
				if (mode == OptimizationMode.KG_ENERGY || mode == OptimizationMode.HYBRID) {
					if (!point.hasSeed())
						point.seed();
				}
				else if (mode == OptimizationMode.PARAMETER_VARIATION)
					point.varyParameters();
			}
			if (!point.isFinalized()) {
				if (mode == OptimizationMode.KG_ENERGY || mode == OptimizationMode.HYBRID)
					point.apply();
				else if (mode == OptimizationMode.PARAMETER_VARIATION) {
					if (point.usesFirst())
						point.apply();
					else
						point.restore();
				}
			}
		}
	}

	/**
	 * Settles points
	 */
	public void finalizePoints() {
		// Same index mapping as updatePointStates; points already settled are skipped.
		for (int index = 1; index <= this.firstCount; index++) {
			InductorDesign point = getFirstPoint(index);
			if (!point.isSettled())
				point.settle();
		}
		for (int index = 1; index <= this.secondCount; index++) {
			InductorDesign point = getSecondPoint(index);
			if (!point.isSettled())
				point.settle();
		}
	}

}
