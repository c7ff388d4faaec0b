package valmetix;

import java.io.IOException;
import java.text.DecimalFormat;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Class that implements a container for single parameter sweep data.
 * 
 */
public class SweepParameter {
	/**
	 * Public final variable assigned the argument from constructor
	 */
	public final String name;
	/**
	 * Public final variable assigned the argument from constructor
	 */
	public final double minimum;
	/**
	 * Public final variable assigned the argument from constructor or equal to minimum depending on method signature
	 */
	public final double maximum;
	/**
	 * Public final variable assigned the argument from constructor
	 */
	public final double increment;
	/**
	 * Public final variable assigned the argument from constructor
	 */
	public final boolean fixed;
	/**
	 * Final, static instance of DecimalFormat object
	 */
	private final static DecimalFormat plainFormat = new DecimalFormat("###0.0###");
	/**
	 * Final, static instance of DecimalFormat object
	 */
	private final static DecimalFormat scientificFormat = new DecimalFormat("0.0##E0#");

	/**
	 * Constructs a SweepParameter object with the given arguments
	 * @param name parameter label
	 * @param min minimum value of parameter
	 * @param max maximum value of parameter
	 * @param delta increment step between parameter values
	 * @param fixed true if the parameter value is fixed over the entire search space, otherwise false
	 */
	public SweepParameter(String name, double min, double max, double delta, boolean fixed) {
		this.name = name;
		this.minimum = min;
		this.fixed = fixed;
		// A fixed parameter ignores the max argument, so maximum always equals minimum.
		if (fixed)
			this.maximum = min;
		else
			this.maximum = max;
		this.increment = delta;
	}

	/**
	 * Returns the number of steps in the search space
	 * @return an int representing the number of steps
	 */
	public int getStepCount(){
		// The cast truncates: 0 to 1 by 0.3 gives 4 steps, and 0 to 1 by 0.25 gives 5. An
		// increment of 0 gives Integer.MAX_VALUE, or 0 when maximum equals minimum.
		if (fixed)
			return 1;
		else
			return (int)((maximum - minimum)/increment + 1);
	}

	/**
	 * Returns the integer bounds of the parameter scaled by the inverse of the increment
	 * @return an array of {scaled minimum, scaled maximum, scale}
	 */
	public int[] getIndexBounds(){
		int[] indexes = new int[3];
		// The scale is 1/increment truncated, clamped to 1 for increments above 1. Example:
		// increment 0.25, min 0.3 and max 1.1 give {1, 5, 4}.
		int limiter = (int) (1 / increment);
		if (limiter == 0) {
			limiter = 1;
		}
		indexes[0] = (int) Math.round(Math.floor(limiter * minimum)); // minimum
		// A nonzero bound that floors to 0 is rounded to nearest instead. Example: limiter 1 and
		// min 0.7 give 1, not 0.
		if (indexes[0] == 0 && minimum != 0.0)
			indexes[0] = (int) Math.round(limiter * minimum);
		indexes[1] = (int) Math.round(Math.ceil(limiter * maximum)); // maximum
		// Same fallback for the maximum when its ceiling is 0.
		if (indexes[1] == 0 && maximum != 0.0)
			indexes[1] = (int) Math.round(limiter * maximum);
		indexes[2] = limiter;
		return indexes;
	}

    /**
     * Routine to help save parameter settings in a file
     * @param doc A Document object associated with one of the SweepPanels
     * @param parent The parent parameter's XML Element
     */
    public void appendXml(Document doc, Element parent){
        // Child order is name, fixed, min, max, delta. The fixed text must be exactly "yes" or
        // "no" to match the test in fromXml.
        Element name = doc.createElement("name");
        Element fixed = doc.createElement("fixed");
        Element minimum = doc.createElement("min");
        Element maximum = doc.createElement("max");
        Element delta = doc.createElement("delta");
        name.appendChild(doc.createTextNode(this.name));
        if (this.fixed)
        {	fixed.appendChild(doc.createTextNode("yes"));
            // A fixed parameter stores its minimum as max, matching the constructor.
            maximum.appendChild(doc.createTextNode(Double.toString(this.minimum)));
        }
        else
        {	fixed.appendChild(doc.createTextNode("no"));
            maximum.appendChild(doc.createTextNode(Double.toString(this.maximum)));
        }
        minimum.appendChild(doc.createTextNode(Double.toString(this.minimum)));
        delta.appendChild(doc.createTextNode(Double.toString(this.increment)));

        parent.appendChild(name);
        parent.appendChild(fixed);
        parent.appendChild(minimum);
        parent.appendChild(maximum);
        parent.appendChild(delta);
    }

    /**
     * Routine to help load parameter settings from a file
     * @param element An XML element object from the structure
     * @return a SweepParameter object
     * @throws IOException if cannot parse element data
     */
    public static SweepParameter fromXml(Element element) throws IOException{
        NodeList nodes;
        Element el_element;
        String string;
        String paramName;
        double min = 0.0,max = 0.0, delta = 0.0;
        boolean fixed = false;

        // getElementsByTagName searches all descendants, and only the first match is used. A
        // missing name, min or delta throws IOException. A missing max is accepted only for fixed
        // parameters, which then take max = min.
        nodes = element.getElementsByTagName("name");
        if(nodes.getLength() < 1)
            throw new IOException("Cannot find parameter name in saved settings file!");
        
        el_element = (Element)nodes.item(0);
        string = el_element.getTextContent();
        //Parsing name: fix for Omega, and Times symbols corruption
        if (string.contains("Î©"))
        	string = string.replaceAll("Î©", "Ω");
        if (string.contains("Ã—"))
        	string = string.replaceAll("Ã—", "×");
        paramName = string;

        nodes = element.getElementsByTagName("fixed");
        if(nodes.getLength() > 0)
        {	el_element = (Element)nodes.item(0);
            string = el_element.getTextContent();
        	// Only the exact text "yes" means fixed. "Yes", surrounding spaces or a missing
        	// element all read as not fixed.
        	if ("yes".equals(string))
        		fixed = true;
        	else
        		fixed = false;
        }
        else
        {	string = "no";
        	fixed = false;
        }

        nodes = element.getElementsByTagName("min");
        if(nodes.getLength() < 1)
            throw new IOException("Cannot find optimization parameter minimum in saved settings file!");

        el_element = (Element)nodes.item(0);
        string = el_element.getTextContent();
        // Parse failures become IOException, so callers handle one checked type; the parser
        // message is kept.
        try {	min = Double.parseDouble(string); }
        catch (NumberFormatException exc) {
        	throw new IOException("Invalid data format for optimization parameter minimum:\n" + exc.getMessage());
        }

        nodes = element.getElementsByTagName("max");

       if(nodes.getLength() < 1)
       {
	        if (!fixed)
	        	throw new IOException("Cannot find optimization parameter maximum in saved settings file!");
	        else
	        	max = min;
       }
       else
       {
		   el_element = (Element)nodes.item(0);
		   string = el_element.getTextContent();
		   try {	max = Double.parseDouble(string); }
		   catch (NumberFormatException exc) {
			   throw new IOException("Invalid data format for optimization parameter maximum:\n" + exc.getMessage());
		   }
       }

        nodes = element.getElementsByTagName("delta");
        if(nodes.getLength() < 1)
            throw new IOException("Cannot find optimization parameter increment in saved settings file!");

        el_element = (Element)nodes.item(0);
        string = el_element.getTextContent();
        try {	delta = Double.parseDouble(string); }
        catch (NumberFormatException exc) {
        	throw new IOException("Invalid data format for optimization parameter increment:\n" + exc.getMessage());
        }
        // The constructor again sets maximum to minimum for fixed parameters, so a stored max is
        // ignored for them.
        return new SweepParameter(paramName, min, max, delta, fixed);
    }

    /**
     * Returns the parameter name (ASCII) without any weird symbols
     * @return A String of the ASCII parameter name
     */
    public String getAsciiName(){
    	// Only the ohm sign is replaced; other non-ASCII characters are returned unchanged.
    	if(name.contains("Ω"))					//parse Ω to ohm
    		return name.replaceAll("Ω", "ohm");
    	else
    		return name;
    }

    /**
     * Role: formats minimum to text label value
     * @return String with minimum value, formatted either regular or scientific
     */
    public String formatMinimum(){
    	// The plain pattern keeps at most four decimals, so a nonzero value such as 0.00002 prints
    	// as "0.0". Such values switch to scientific notation, while an exact zero stays "0.0".
    	String string = plainFormat.format(this.minimum);
    	if (("0.0".equals(string.replace("-", ""))) && (this.minimum != 0.0))
    		string = scientificFormat.format(this.minimum);
    	return string;
    }

    /**
     * Role: formats maximum to text label value
     * @return String with maximum value, formatted either regular or scientific
     */
    public String formatMaximum(){
    	// Same rule as formatMinimum.
    	String string = plainFormat.format(this.maximum);
    	if (("0.0".equals(string.replace("-", ""))) && (this.maximum != 0.0))
    		string = scientificFormat.format(this.maximum);
    	return string;
    }

    /**
     * Role: formats increment to text label value
     * @return String with increment value, formatted either regular or scientific
     */
    public String formatIncrement(){
    	// Same rule as formatMinimum.
    	String string = plainFormat.format(this.increment);
    	if (("0.0".equals(string.replace("-", ""))) && (this.increment != 0.0))
    		string = scientificFormat.format(this.increment);
    	return string;
    }

    /**
     * Role: formats any value to text label value
     * @return String with the value, formatted either regular or scientific
     */
    public static String formatValue(double value){
        // Same rule as formatMinimum, for any value.
        String string = SweepParameter.plainFormat.format(value);
        if(("0.0".equals(string.replace("-", ""))) && (value != 0.0))
            string = scientificFormat.format(value);
        return string;
    }
}
