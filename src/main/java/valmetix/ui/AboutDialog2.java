/*
 * Builds and shows a fixed information dialog: a welcome label, a read-only wrapping text area in
 * a scroll pane, and a white bordered panel holding a logo image and a Close button. The
 * constructor runs initComponents first, so every component field exists before the window icon is
 * set. The Close button's AboutDialogCloseListener calls back into closeDialog, which disposes the
 * window. Closing from the title bar disposes it too, through the default close operation.
 */
package valmetix.ui;

import javax.swing.ImageIcon;

public class AboutDialog2 extends javax.swing.JDialog
{
	/** Creates new form AboutDialog2 */
	public AboutDialog2(java.awt.Frame parent, boolean modal)
	{
		super(parent,modal);
		initComponents();
		// The icon must exist on the classpath at this path, because getResource returns null
		// otherwise and the ImageIcon constructor cannot take a null URL.
		this.setIconImage(new ImageIcon(getClass().getResource("/valmetix/gui/geckomagnetics.png")).getImage());
	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents() {

		placeholderLabel = new javax.swing.JLabel();
		welcomeLabel = new javax.swing.JLabel();
		logoPanel = new javax.swing.JPanel();
		logoLabel = new javax.swing.JLabel();
		closeButton = new javax.swing.JButton();
		scrollPane = new javax.swing.JScrollPane();
		descriptionArea = new javax.swing.JTextArea();

		placeholderLabel.setText("jLabel1");

		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("Gecko EMI Filter Optimizer");

		welcomeLabel.setText("Welcome to the Gecko Three-Phase EMI Filter Optimizer!");

		logoPanel.setBackground(new java.awt.Color(255, 255, 255));
		logoPanel.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));

		logoLabel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/valmetix/gui/GeckoLogo.png")));

		closeButton.setText("Close");
		closeButton.addActionListener(new AboutDialogCloseListener(this));

		// Inside the logo panel the logo sits at the left and the button at the right. The gap
		// between them may grow to Short.MAX_VALUE, so a wider dialog pushes them apart instead of
		// stretching either one.
		javax.swing.GroupLayout logoPanelLayout = new javax.swing.GroupLayout(logoPanel);
		logoPanel.setLayout(logoPanelLayout);
		logoPanelLayout.setHorizontalGroup(
			logoPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(logoPanelLayout.createSequentialGroup()
				.addContainerGap()
				.addComponent(logoLabel)
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.addComponent(closeButton)
				.addContainerGap())
		);
		// Both components are aligned to the panel's bottom edge, but only the button has a
		// container gap below it, so it sits slightly above the logo's lower edge.
		logoPanelLayout.setVerticalGroup(
			logoPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addComponent(logoLabel, javax.swing.GroupLayout.Alignment.TRAILING)
			.addGroup(javax.swing.GroupLayout.Alignment.TRAILING, logoPanelLayout.createSequentialGroup()
				.addComponent(closeButton)
				.addContainerGap())
		);

		descriptionArea.setEditable(false);
		// Columns and rows only feed the area's preferred size, and the outer layout fixes the
		// scroll pane at 385 by 440 pixels, so the text wraps to that width. Word wrapping is not
		// turned on, so a line may break inside a word.
		descriptionArea.setColumns(20);
		descriptionArea.setLineWrap(true);
		descriptionArea.setRows(5);
		descriptionArea.setText("This application is a Blue Orchid Labs feature demonstrator that \nshowcases how GeckoCIRCUITS and GeckoMAGNETICS can be \nused as well as features that will be available in future \nBlue Orchid Labs' products.\n\nThe Gecko Three-Phase EMI Filter Optimizer allows you to, using \ncircuit and magnetic simulation, produce a  three-phase EMI filter \ndesign optimized for multiple objectives (efficiency i.e. losses and \npower density i.e. volume).\n\nYou can design a filter for an arbitraty converter topology provided that you create a valid GeckoCIRCUITS model for the CM and DM noise \nsources that include the necessary waveforms. You can also define a design space for each component (filter inductor and capacitor), and \nthen have the Optimizer select the combination which results in the \noptimal design with respect to your design goal.\n\nFor more details on using the Optimizer, please consult the User's \nManual included with this distribution.\n\nThis feature demonstrator is free to use. If you are interested in a \ncustom application such as this for your filter topology, or if you have \nany feedback at all concerning this Optimizer, please contact us:\n\nBlue Orchid Labs, Sampletown\ncontact@blue-orchid-labs.example\n+00 00 000 00 00");
		scrollPane.setViewportView(descriptionArea);

		javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		// The logo panel stretches across the full width. The scroll pane's minimum and maximum
		// both equal its preferred 385 pixels, so it never resizes horizontally.
		layout.setHorizontalGroup(
			layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addComponent(logoPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
			.addComponent(welcomeLabel)
			.addComponent(scrollPane, javax.swing.GroupLayout.PREFERRED_SIZE, 385, javax.swing.GroupLayout.PREFERRED_SIZE)
		);
		// Vertically only the top gap can grow, while the scroll pane is fixed at 440 pixels and
		// the logo panel keeps its preferred height. A taller dialog therefore only adds space
		// above the welcome label.
		layout.setVerticalGroup(
			layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(layout.createSequentialGroup()
				.addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.addComponent(welcomeLabel)
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(scrollPane, javax.swing.GroupLayout.PREFERRED_SIZE, 440, javax.swing.GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(logoPanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
		);

		pack();
	}

	/**
	 * Package-private so the listener in this package can call it; the event argument is not read.
	 */
	final void closeDialog(java.awt.event.ActionEvent evt)
	{
		this.dispose();
	}

	// Variables declaration
	private javax.swing.JButton closeButton;
	private javax.swing.JTextArea descriptionArea;
	private javax.swing.JLabel placeholderLabel;
	private javax.swing.JLabel logoLabel;
	private javax.swing.JPanel logoPanel;
	private javax.swing.JScrollPane scrollPane;
	private javax.swing.JLabel welcomeLabel;
	// End of variables declaration
}
