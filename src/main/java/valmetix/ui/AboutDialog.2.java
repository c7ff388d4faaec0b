package valmetix.ui;

import javax.swing.GroupLayout;
import javax.swing.LayoutStyle;

/**
 * AboutDialog - shows help on defining a filter design space.
 * 
*/
public class AboutDialog extends javax.swing.JDialog
{

	// Variables declaration - do not modify
	private javax.swing.JButton closeButton;
	/**
	 * Only the help pane's content is HTML; the label, scroll pane and button keep the fixed
	 * values set in initComponents.
	 */
	private javax.swing.JLabel placeholderLabel;
	private javax.swing.JScrollPane helpScroll;
	private javax.swing.JTextPane helpText;
	// End of variables declaration

	/** Creates new form AboutDialog.
	 * 
	 * @param parent The parent of this dialog
	 * @param modal Whether it should be a modal or non-modal dialog.
	*/
	public AboutDialog(java.awt.Frame parent, boolean modal)
	{
		super(parent, modal);
		// All child components are created here, so the fields stay null until this call returns.
		initComponents();
	}

	// <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
	private void initComponents()
	{
		placeholderLabel = new javax.swing.JLabel();
		helpScroll = new javax.swing.JScrollPane();
		helpText = new javax.swing.JTextPane();
		closeButton = new javax.swing.JButton();

		// Disposing on close makes the window close box act like the Close button, which also
		// calls dispose.
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("Help");

		placeholderLabel.setText("Defining a Filter Design Space");

		// The content type must be set before setText, or the markup would be shown as literal
		// text.
		helpText.setContentType("text/html");
		// Style 0 is Font.PLAIN.
		helpText.setFont(new java.awt.Font("Dialog", 0, 10));
		helpText.setText("<html>\r\n  <head>\r\n\r\n  </head>\r\n  <body>\r\n    <p style=\"margin-top: 0\">\r\n      \r"
			+ "In this tab, you must define the <b>design space</b> for your three-phase EMI filter. In th"
			+ "e various subtabs, you first define the global parameters of the filter (e.g. design frequ"
			+ "ency, required attenuation) and then the design spaces for the components themselves.\n    "
			+ "</p>\n\n<p>For each stage, you must define a design space for each inductor and capacitor c"
			+ "omponent to be designed. A design space consists of all the possible subcomponents that ca"
			+ "n be used as well as the design constraints.</p>\n\n<p>For details, please refer to the Us"
			+ "er's Manual\r where every aspect and option is explained.</p>\n  </body>\r\n</html>\r\n");
		helpScroll.setViewportView(helpText);

		closeButton.setText("Close");
		closeButton.addActionListener(new AboutCloseListener(this));

		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		// The label row and help pane stretch with the width, and the pane may shrink to zero. The
		// Close button stays 79 pixels wide at a 101-pixel offset.
		layout.setHorizontalGroup(
			layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(layout.createSequentialGroup()
				.addContainerGap()
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addGroup(layout.createSequentialGroup()
						.addComponent(placeholderLabel)
						.addGap(0, 101, Short.MAX_VALUE))
					.addComponent(helpScroll, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE))
				.addContainerGap())
			.addGroup(layout.createSequentialGroup()
				.addGap(101, 101, 101)
				.addComponent(closeButton, GroupLayout.PREFERRED_SIZE, 79, GroupLayout.PREFERRED_SIZE)
				.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);
		// The help pane is fixed at 278 pixels high, so extra height goes only to the bottom gap.
		layout.setVerticalGroup(
			layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(layout.createSequentialGroup()
				.addContainerGap()
				.addComponent(placeholderLabel)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(helpScroll, GroupLayout.PREFERRED_SIZE, 278, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(closeButton)
				.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);

		// Sizes the dialog from the preferred sizes above; it is not made visible here.
		pack();
	}// </editor-fold>//GEN-END:initComponents

	/**
	 * Handle the Close button by closing the window.
	 * 
	 * @param evt The event being handled.
	 */
	final void closeDialog(java.awt.event.ActionEvent evt)
	{//GEN-FIRST:event_closeDialog
		// For a modal dialog, this is where setVisible(true) returns to its caller.
		this.dispose();
	}//GEN-LAST:event_closeDialog

}
