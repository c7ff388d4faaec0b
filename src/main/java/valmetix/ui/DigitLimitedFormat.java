package valmetix.ui;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.FieldPosition;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.Arrays;
import java.util.Locale;

/**
 * This class allows for plain formatting with a given number of digits. However,
 * if a non-zero value is either at least 1000 or at most 0.001 (in absolute
 * value), then it uses scientific notation.
 * 
*/
public class DigitLimitedFormat extends NumberFormat
{

	private DecimalFormat plainFormat;
	private DecimalFormat scientificFormat;

	/**
	 * This creates a new digit limited format for the given number of allowed
	 * digits.
	 * 
	 * @param nDigits the maximum number of fractional digits after the decimal point.
	 */
	public DigitLimitedFormat(int nDigits)
	{
		// With nDigits 3 the patterns are 0.### and 0.###E0, so trailing fractional zeros are
		// dropped. A negative count throws.
		char[] digits = new char[nDigits];
		Arrays.fill(digits, '#');
		String fractional = new String(digits);
		// English symbols fix '.' as the separator, which is what Double.parseDouble in parse
		// expects.
		plainFormat = new DecimalFormat("0." + fractional,
			DecimalFormatSymbols.getInstance(Locale.ENGLISH));
		scientificFormat = new DecimalFormat("0." + fractional + "E0",
			DecimalFormatSymbols.getInstance(Locale.ENGLISH));
	}

	@Override
	public StringBuffer format(double number, StringBuffer toAppendTo, FieldPosition fp)
	{
		double abs = Math.abs(number);
		// Zero is tested first because it would otherwise pass abs <= 0.001 and print as 0E0.
		if (number == 0)
		{
			return plainFormat.format(number, toAppendTo, fp);
		}
		else if (abs >= 1000 || abs <= 0.001)
		{
			// With 3 digits, 2500 prints as 2.5E3 and 0.001 as 1E-3.
			return scientificFormat.format(number, toAppendTo, fp);
		}
		else
		{
			return plainFormat.format(number, toAppendTo, fp);
		}
	}

	@Override
	public StringBuffer format(long number, StringBuffer toAppendTo, FieldPosition pos)
	{
		// Longs beyond 2^53 lose precision in this conversion.
		return format((double)number, toAppendTo, pos);
	}

	@Override
	public Number parse(String source, ParsePosition parsePosition)
	{
		int start = parsePosition.getIndex();
		try
		{
			// The whole remainder must form one number, so trailing text fails the parse.
			String sub = source.substring(start);
			double number = Double.parseDouble(sub);

			parsePosition.setIndex(start + sub.length());
			return number;
		}
		catch (NumberFormatException nex)
		{
			parsePosition.setErrorIndex(start);
			return null;
		}
	}

}
