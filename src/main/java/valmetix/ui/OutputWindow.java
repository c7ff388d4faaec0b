package valmetix.ui;

import java.io.PrintStream;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.LayoutStyle;
import javax.swing.SwingUtilities;

/**
 * A form window which redirects the Java System.out and System.err streams to
 * a text box within the window.
 */
public class OutputWindow extends JFrame {

        /**
         * Creates new form OutputWindow
         */
        public OutputWindow() {
            // Building this window redirects System.out and System.err for the whole process, so
            // later output from any class lands here.
            initComponents();
            
            //Replace generic java icon with program icon
            setIconImage(new ImageIcon(getClass().getResource("/valmetix/gui/3phCMchokeIcon.png")).getImage());
            
            //Redirect the System streams to the output text field.
            redirectStreams();
        }

        /**
         * This method is called from within the constructor to initialize the form.
         */
        @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
        private void initComponents() {

                progressLabel = new JLabel();
                scrollPane = new JScrollPane();
                outputArea = new JTextArea();

                setTitle("Output Window");

                progressLabel.setText("Optimizer Progress:");

                outputArea.setColumns(75);
                outputArea.setRows(5);
                scrollPane.setViewportView(outputArea);

                GroupLayout layout = new GroupLayout(getContentPane());
                getContentPane().setLayout(layout);
                layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addGroup(layout.createSequentialGroup()
                                                .addComponent(progressLabel)
                                                .addGap(0, 0, Short.MAX_VALUE))
                                        .addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 855, Short.MAX_VALUE))
                                .addContainerGap())
                );
                layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(progressLabel)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 356, Short.MAX_VALUE)
                                .addContainerGap())
                );

                pack();
        }// </editor-fold>//GEN-END:initComponents

        /**
         * Clears any text currently present in the output window.
         */
        public void clearOutput() {
            // Runs immediately rather than through invokeLater, so appends that are already queued
            // can still land after the area is cleared.
            outputArea.setText("");
        }
        
        /**
         * Appends the given string to the existing text in this window.
         * 
         * @param text The String to append to the current contents of this 
         * window.
         */
        final void appendOutput(String text) {
            // May be called from any thread. The text area is changed only on the event dispatch
            // thread, and queued appends run in call order.
            SwingUtilities.invokeLater(new AppendOutputTask(this, text));
            System.out.flush();
            System.err.flush();
        }
        
        /**
         * Redirects the system's standard output and error streams to this
         * window's output text area.
         */
        private void redirectStreams() {
            OutputWindowStream out = new OutputWindowStream(this);
            // Both streams share one target, so standard output and standard error interleave in
            // the same text area.
            System.setOut(new PrintStream(out, true));
            System.setErr(new PrintStream(out, true));
        }

        // Variables declaration//GEN-BEGIN:variables
        private JLabel progressLabel;
        private JScrollPane scrollPane;
        
        /**
         * The Text field displaying output from the system output and error streams.
         */
        JTextArea outputArea;
        // End of variables declaration//GEN-END:variables
}
