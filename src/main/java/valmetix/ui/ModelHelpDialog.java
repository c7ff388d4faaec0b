/*
 * Shows a read-only HTML help page on how the differential-mode and common-mode filter model files
 * must be laid out and named, with an OK button below it. The constructor runs initComponents,
 * then moves the caret to the start of the text and sets the window icon. The OK button's
 * ModelHelpDialogOkListener calls closeDialog, which disposes the window. Closing from the title
 * bar disposes it too, through the default close operation.
 */
package valmetix.ui;

import javax.swing.ImageIcon;

public class ModelHelpDialog extends javax.swing.JDialog {

	/** Creates new form ModelHelpDialog */
	public ModelHelpDialog(java.awt.Frame parent, boolean modal) {
		super(parent, modal);
		initComponents();
		// Moving the caret to 0 after the text is loaded makes the scroll pane open at the top of
		// the help rather than wherever setText left the caret.
		helpTextPane.setCaretPosition(0);
		// The icon must exist on the classpath, because getResource returns null otherwise and the
		// ImageIcon constructor cannot accept a null URL.
		this.setIconImage(new ImageIcon(getClass().getResource("/valmetix/gui/3phCMchokeIcon.png")).getImage());
	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	@SuppressWarnings("unchecked")
	private void initComponents() {

		titleLabel = new javax.swing.JLabel();
		scrollPane = new javax.swing.JScrollPane();
		helpTextPane = new javax.swing.JTextPane();
		okButton = new javax.swing.JButton();

		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("Filter Circuit Models Help");

		titleLabel.setText("Specifying filter model files");

		scrollPane.setBorder(null);

		helpTextPane.setEditable(false);
		helpTextPane.setBackground(new java.awt.Color(238, 238, 238));
		// The content type must be set before setText so that the string is parsed as HTML rather
		// than shown as literal markup.
		helpTextPane.setContentType("text/html");
		helpTextPane.setFont(new java.awt.Font("Dialog", 0, 10));
		helpTextPane.setText("<html>\r\n  <head>\r\n\r\n  </head>\r\n  <body>\n    <font face=\"Dialog\" size=2>\r\n    <p style=\"margin-top: 0\">\r\n      \rThe optimizer program requires the differential mode and common mode parts of the EMI filter to be modelled in separate simulation files. Note however that these files are interdependent - the differential filter model contains the leakage inductance\n      of the common mode chokes and the common mode filters contain the equivalent three-phase differential mode capacitances and inductances. Furthermore, for each different topology of the filter (meaning different number of filter stages,\n      there must be a separate model file. Therefore, if it is desired to select between a single-stage, two-stage, and three-stage design, six simulation models are needed - one each for each number of stages for both common mode and differential mode.\n      The default supplied model files show how the models should be structured.\n    </p>\n\n<p>Apart from the number of stages, the filter topology is fixed, and must be defined in the model files. Other than changing the values of components (inductors, capacitors, resistors) the optimizer program does not modify the models. The\n     default models do not contain damping elements, and their noise models are based on that of the three-phase \"Swiss\" Rectifier (buck-type). If extra elements (either in the filter itself or the noise model) are added, and if the optimizer should\n    control the values of these elements, their names must be defined in the \"Additional Components\" tab of the circuit component names pane at the bottom of the \"Model Set-Up\" window. All other circuit components in the models - those defined \n    in the default files - <i>must</i> have the names given in the other tabs of this pane. If the names do not match, the simulation and optimization will not be performed properly.</p>\n\n</font>  \n</body>\r\n</html>\r");
		scrollPane.setViewportView(helpTextPane);

		okButton.setText("OK");
		okButton.addActionListener(new ModelHelpDialogOkListener(this));

		javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		// The scroll pane's preferred width is 0 and it may grow without bound, so the packed
		// width comes from the other rows. That is chiefly the OK row at 127 + 95 + 135 = 357
		// pixels, unless the title plus its container gaps is wider. The OK button keeps a fixed
		// 95-pixel width.
		layout.setHorizontalGroup(
			layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(layout.createSequentialGroup()
				.addContainerGap()
				.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
					.addGroup(layout.createSequentialGroup()
						.addComponent(titleLabel)
						.addGap(0, 0, Short.MAX_VALUE))
					.addComponent(scrollPane, javax.swing.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE))
				.addContainerGap())
			.addGroup(layout.createSequentialGroup()
				.addGap(127, 127, 127)
				.addComponent(okButton, javax.swing.GroupLayout.PREFERRED_SIZE, 95, javax.swing.GroupLayout.PREFERRED_SIZE)
				.addContainerGap(135, Short.MAX_VALUE))
		);
		// Vertically the help text is fixed at 240 pixels, and only the gap above OK can grow,
		// starting from 13. A taller dialog therefore adds space above the button.
		layout.setVerticalGroup(
			layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(layout.createSequentialGroup()
				.addContainerGap()
				.addComponent(titleLabel)
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(scrollPane, javax.swing.GroupLayout.PREFERRED_SIZE, 240, javax.swing.GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 13, Short.MAX_VALUE)
				.addComponent(okButton)
				.addContainerGap())
		);

		pack();
	}

	/**
	 * Package-private so the OK listener can call it; the event argument is not read.
	 */
	final void closeDialog(java.awt.event.ActionEvent evt)
	{
		this.dispose();
	}

	// Variables declaration
	private javax.swing.JTextPane helpTextPane;
	private javax.swing.JButton okButton;
	private javax.swing.JScrollPane scrollPane;
	private javax.swing.JLabel titleLabel;
	// End of variables declaration

}
