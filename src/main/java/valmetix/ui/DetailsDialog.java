/*
 * Builds a window whose tabbed pane holds two inductor Pareto panels per filter stage, CM then DM,
 * plus a text tab of additional components when the design has a base design. The panels are also
 * kept in an array, so the stage-numbered getters and repaintAll can reach them without going
 * through the tabs. initComponents has to run first in the constructor, because it creates the
 * tabbed pane that the loop adds to.
 */
package valmetix.ui;

import valmetix.FilterDesign;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

public class DetailsDialog extends JFrame
{

	public DetailsDialog(FilterDesign filterdesign)
	{
		initComponents();
		setIconImage(new ImageIcon(
				getClass().getResource("/valmetix/gui/3phCMchokeIcon.png")).getImage());
		design = filterdesign;
		stageCount = design.getStageCount();
		// Two slots per stage, so a 3-stage design gets an array of 6.
		panels = new InductorParetoPanel[stageCount * 2];
		double output = design.getOutputPower();
		// CM panels sit at even indices, DM panels at odd indices
		for(int i = 1; i <= stageCount; i++)
		{
			InductorParetoPanel cmPanel = new InductorParetoPanel(design.getCmInductor(i),
					design.getCmStageData(i), design.getCmCapacitor(i), output, false);
			// DM panels get a third of the design's output power, CM panels the full value.
			InductorParetoPanel dmPanel = new InductorParetoPanel(design.getDmInductor(i),
					design.getDmStageData(i), design.getDmCapacitor(i), output / 3D, true);
			tabbedPane.add("CM Stage " + i, cmPanel);
			tabbedPane.add("DM Stage " + i, dmPanel);
			// Stage i fills slots 2i-2 and 2i-1: stage 1 fills 0 and 1, stage 3 fills 4 and 5.
			panels[i * 2 - 2] = cmPanel;
			panels[i * 2 - 1] = dmPanel;
		}
		if(filterdesign.hasBaseDesign())
		{
			TextViewPanel textviewpanel = new TextViewPanel(filterdesign.describeAdditionalComponents());
			tabbedPane.add("Additional Components", textviewpanel);
		}
	}

	/**
	 * Stage numbers start at 1: an i of 2 returns slot 3. An i of 0 or above stageCount throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public final InductorParetoPanel getDmPanel(int i)
	{
		return panels[i * 2 - 1];
	}

	public final InductorParetoPanel getCmPanel(int i)
	{
		return panels[i * 2 - 2];
	}

	/**
	 * Selects each panel's tab before updating, validating and painting it at once with
	 * paintImmediately, so each panel is on screen while it paints. Tab index i matches slot i
	 * because the panel tabs were added first and in slot order; the additional-components tab,
	 * when present, comes last and is not visited.
	 */
	public void repaintAll()
	{
		for(int i = 0; i < panels.length; i++)
		{
			tabbedPane.setSelectedIndex(i);
			panels[i].updatePlotView();
			panels[i].validate();
			panels[i].paintImmediately(panels[i].getBounds());
		}

	}

	private void initComponents()
	{

		scrollPane = new JScrollPane();
		tabbedPane = new JTabbedPane();
		// Closing the dialog disposes only this window.
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setTitle("EMI Filter Design By Stage");
		scrollPane.setViewportView(tabbedPane);
		GroupLayout grouplayout = new GroupLayout(getContentPane());
		getContentPane().setLayout(grouplayout);
		// The preferred 657 by 650 can grow freely.
		grouplayout.setHorizontalGroup(grouplayout.createParallelGroup(
				GroupLayout.Alignment.LEADING).addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 657, Short.MAX_VALUE));
		grouplayout.setVerticalGroup(grouplayout.createParallelGroup(
				GroupLayout.Alignment.LEADING).addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 650, Short.MAX_VALUE));
		pack();
	}

	private JScrollPane scrollPane;
	private JTabbedPane tabbedPane;
	private final FilterDesign design;
	private final int stageCount;
	private final InductorParetoPanel panels[];
}
