/*
 * Shows one FilterDesign in its own window. The constructor first builds an empty, sized content
 * panel, then sets the window icon from a classpath resource. It then fills a new ResultsPanel
 * with the design and swaps that panel into the content panel. initComponents must run first
 * because everything after it uses contentPanel, which only initComponents creates.
 */
package valmetix.ui;

import java.awt.Image;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

import valmetix.FilterDesign;

public class ResultsFrame extends JFrame {

    private JPanel contentPanel;

    public ResultsFrame(FilterDesign design) {
        initComponents();

        // Set the frame icon.
        Image image = new ImageIcon(getClass().getResource("/valmetix/gui/3phCMchokeIcon.png")).getImage();
        this.setIconImage(image);

        ResultsPanel panel = new ResultsPanel();
        panel.updateDesign(design);

        // Add the results panel.
        panel.setSize(contentPanel.getSize());
        // Removing whatever the content panel held leaves only the new results panel. Revalidate
        // and the paint calls then lay it out and draw it at once.
        contentPanel.removeAll();
        contentPanel.add(panel);
        contentPanel.revalidate();
        contentPanel.paintImmediately(contentPanel.getBounds());
        contentPanel.repaint();
        contentPanel.validate();
    }

    private void initComponents() {
        contentPanel = new JPanel();
        // Closing disposes only this window, so the program's other windows stay open.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("EMI Filter Design Results");
        GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
        contentPanel.setLayout(contentPanelLayout);
        // The content panel asks for 778 by 612 pixels and may grow without limit.
        contentPanelLayout.setHorizontalGroup(
                contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0, 778, Short.MAX_VALUE));
        contentPanelLayout.setVerticalGroup(
                contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0, 612, Short.MAX_VALUE));
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // A leading gap that can grow pushes the content panel to the trailing edge, and the panel
        // keeps its preferred size on both axes.
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup().addGap(0, 0, Short.MAX_VALUE).addComponent(contentPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)));
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup().addGap(0, 0, Short.MAX_VALUE).addComponent(contentPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)));
        // pack sizes the frame to the preferred size, so the constructor's contentPanel.getSize()
        // returns the laid-out size rather than zero.
        pack();
    }
}
