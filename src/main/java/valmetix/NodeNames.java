/*
 * Collects string constants that name ports, signals and component nodes, along with four result
 * lists shared across the program. The class cannot be instantiated.
 */
package valmetix;

import java.util.ArrayList;
import java.util.List;

public final class NodeNames {
	public static final String PORT_U1 = "U.1";
	public static final String PORT_U2 = "U.2";
	public static final String PORT_U3 = "U.3";
	public static final String PORT_I1 = "I.1";
	public static final String PORT_I2 = "I.2";
	/**
	 * Has the same text as PORT_U3, so either constant matches the same node name.
	 */
	public static final String PORT_U3_ALT = "U.3";

	public static final String SIGNAL_1 = "SIGNAL.1";
	public static final String SIGNAL_2 = "SIGNAL.2";
	public static final String SIGNAL_3 = "SIGNAL.3";

	public static final String DM_CURRENT_1 = "iDM1";
	public static final String DM_CURRENT_2 = "iDM2";
	public static final String DM_CURRENT_3 = "iDM3";

	public static final String DM_INDUCTOR_A = "LDMna";
	public static final String DM_INDUCTOR_B = "LDMnb";
	public static final String DM_INDUCTOR_C = "LDMnc";
	public static final String DM_INDUCTOR_CURRENT = "ILDMn";
	public static final String DM_INDUCTOR_VOLTAGE = "VLDMn";

	public static final String DM_CAPACITOR_A = "CDMna";
	public static final String DM_CAPACITOR_B = "CDMnb";
	public static final String DM_CAPACITOR_C = "CDMnc";
	public static final String DM_CAPACITOR_CURRENT = "ICDMn";
	public static final String DM_CAPACITOR_VOLTAGE = "VCDMn";

	public static final String CM_INDUCTOR_A = "LsCMna";
	public static final String CM_INDUCTOR_B = "LsCMnb";
	public static final String CM_INDUCTOR_C = "LsCMnc";
	public static final String CM_INDUCTOR_CURRENT = "ILsCMn";
	public static final String CM_INDUCTOR_VOLTAGE = "VLsCMn";

	public static final String PORT_CM_U = "U.CM";
	/**
	 * Has the same text as SIGNAL_1.
	 */
	public static final String SIGNAL_1_CM = "SIGNAL.1";
	public static final String CM_VOLTAGE = "uCM";
	public static final String HALF_LO = "Lo/2";
	public static final String CM_INDUCTOR = "LCMn";
	public static final String CM_CAPACITOR = "CCMn";
	public static final String DM_INDUCTOR_THIRD = "LDMn/3";
	public static final String DM_CAPACITOR_TRIPLE = "3CDMn";
	public static final String CAP_GROUND = "C.g";
	public static final String CAP_EQUIVALENT = "C.eq";

	public static final String CM_INDUCTOR_LINE_CURRENT = "ILCMn";
	public static final String CM_INDUCTOR_LINE_VOLTAGE = "VLCMn";
	public static final String CM_CAPACITOR_CURRENT = "ICCMn";
	public static final String CM_CAPACITOR_VOLTAGE = "VCCMn";

	/**
	 * Static lists visible to all code in the process. Declaring them final fixes only the
	 * references, so their contents can change and persist between uses until something clears
	 * them. They are raw types, so every element comes out as Object and needs a cast.
	 */
	public static final List sweepResultsA = new ArrayList();
	public static final List sweepResultsB = new ArrayList();
	public static final List sweepResultsC = new ArrayList();
	public static final List sweepResultsD = new ArrayList();

	/**
	 * The private constructor blocks instantiation, so all members are used statically.
	 */
	private NodeNames() {
	}
}
