package valmetix.ui;

import java.awt.Font;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.LayoutStyle;
import javax.swing.WindowConstants;

/**
 * The window shown while an optimization runs (ShowProgressTask shows it, DialogHideTask hides
 * it). Its Cancel button stops the run.
 */
public class ProgressWindow extends JDialog {

    /**
     * The main window that runs the optimization; the window is placed over it.
     */
    final MainFrame owner;

    /**
     * Creates the window for a run of the given main window.
     *
     * @param owner the main window
     */
    public ProgressWindow(MainFrame owner) {
        super(owner, false);
        this.owner = owner;
        initComponents();
        setIconImage(new ImageIcon(getClass().getResource("/valmetix/gui/3phCMchokeIcon.png")).getImage());
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        messageLabel = new JLabel();
        hintLabel = new JLabel();
        progressBar = new JProgressBar();
        cancelButton = new JButton();

        // The run goes on whatever the window does, so the close box does nothing; Cancel stops it.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle("Optimization Running");
        setResizable(false);

        messageLabel.setText("Searching the design space for EMI filter designs...");

        hintLabel.setFont(new Font("Dialog", Font.PLAIN, 10)); // NOI18N
        hintLabel.setText("The Output Window (View menu) shows the progress.");

        progressBar.setIndeterminate(true);

        cancelButton.setText("Cancel");
        cancelButton.addActionListener(new CancelListener(owner));

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(messageLabel)
                    .addComponent(hintLabel)
                    .addComponent(progressBar, GroupLayout.DEFAULT_SIZE, 340, Short.MAX_VALUE)
                    .addComponent(cancelButton, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 91, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(messageLabel)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(progressBar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(hintLabel)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(cancelButton)
                .addContainerGap())
        );

        pack();
    }// </editor-fold>//GEN-END:initComponents

    // Variables declaration - do not modify//GEN-BEGIN:variables
    /** Stops the run. */
    private JButton cancelButton;
    /** Points at the Output Window. */
    private JLabel hintLabel;
    /** Says what runs. */
    private JLabel messageLabel;
    /** Shows that the run goes on. */
    private JProgressBar progressBar;
    // End of variables declaration//GEN-END:variables
}
