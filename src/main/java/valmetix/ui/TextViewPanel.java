/*
 * Shows a string in a monospaced, scrollable text area; the constructor builds the components,
 * loads the text, then moves to its start.
 */
package valmetix.ui;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * 透過 JTextArea 呈現文字內容
 */
public class TextViewPanel extends JPanel {

  /**
   * 建構式呼叫 initComponents(), 然後將文字放入
   * JScrollPane 中, 指定最初顯示之第 0 列
   *
   * @param text 欲顯示之文字內容
   */
  public TextViewPanel(String text) {
    // Must come first: textArea is null until initComponents creates it.
    initComponents();
    textArea.setText(text);
    // Caret at offset 0 makes the scroll pane show the first line, not wherever setText left the
    // caret.
    textArea.setCaretPosition(0);
  }

  /** 版面設計程式碼. */
  private void initComponents() {

    scrollPane = new javax.swing.JScrollPane();
    textArea = new javax.swing.JTextArea();

    textArea.setColumns(20);
    // Style 0 is Font.PLAIN; a fixed-width font keeps column-aligned text lined up.
    textArea.setFont(new java.awt.Font("Monospaced", 0, 12));
    textArea.setRows(5);
    scrollPane.setViewportView(textArea);

    javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
    this.setLayout(layout);
    // Preferred size 465 by 473 with a Short.MAX_VALUE maximum lets the scroll pane stretch to
    // fill the panel both ways.
    layout.setHorizontalGroup(
        layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
          .addComponent(scrollPane, javax.swing.GroupLayout.DEFAULT_SIZE, 465,
                        Short.MAX_VALUE)
    );
    layout.setVerticalGroup(
        layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
          .addComponent(scrollPane, javax.swing.GroupLayout.DEFAULT_SIZE, 473,
                        Short.MAX_VALUE)
    );
  }

  // 介面元件
  private JScrollPane scrollPane;
  private JTextArea   textArea;
}
