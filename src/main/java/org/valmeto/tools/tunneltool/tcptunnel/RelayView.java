/*
 * Builds the Swing panel for one relay's text: an editable styled text pane in a scroll pane, with
 * an action bar beneath it holding a save button, a find field, find-next and find-previous
 * buttons and a right-aligned results label. The constructor builds every component once, and the
 * getters hand them out. Listener wiring and enabling are left to the holder of the view, and the
 * class itself has no behaviour.
 */
package org.valmeto.tools.tunneltool.tcptunnel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

import org.cyvedex.swing.text.TextEditorPane;
import org.valmeto.common.ui.ButtonFactory;
import org.valmeto.common.ui.Icons;
import org.valmeto.common.ui.MiscSwingUtils;

/**
 * Every field is final and set only in the constructor, so each getter returns the same component
 * for the whole life of the view.
 */
public class RelayView
{

    private final JButton saveDataButton;
    private final JLabel findLabel;
    private final JTextField findTextField;

    private final JButton findNextButton;
    private final JButton findPreviousButton;

    private final JLabel findResultsLabel;

    private final JPanel actionPanel;

    private final JTextPane textPane;
    private final JPanel contentPanel;
    private final JScrollPane scrollPane;

    RelayView()
    {

        // The pane is kept under its JTextPane type, so callers use only that API; the 5-pixel
        // empty border keeps text off the scroll pane's edges.
        this.textPane = new TextEditorPane();
        this.textPane.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
        this.textPane.setEditable(true);
        this.textPane.setEnabled(true);

        this.contentPanel = new JPanel();
        this.contentPanel.setLayout(new BorderLayout());

        // Each scrollbar appears only when the text overflows in that direction, so long unwrapped
        // lines get a horizontal bar.
        this.scrollPane = new JScrollPane(textPane,
                                          JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                                          JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

        // Action Buttons...
        this.saveDataButton = ButtonFactory.getIconButton(Icons.ICON_SAVE_AS, "Save Data...");

        // Find...
        this.findLabel = new JLabel("Find:");
        this.findTextField = new JTextField();

        this.findNextButton = ButtonFactory.getIconButton(Icons.ICON_NEXT_DOWN, "Find Next");
        this.findPreviousButton = ButtonFactory.getIconButton(Icons.ICON_PREVIOUS_UP, "Find Previous");
        this.findResultsLabel = new JLabel("", SwingConstants.RIGHT);
        MiscSwingUtils.setComponentDimensions(this.findResultsLabel, 100, 24);

        // The flow gaps are zero, so the struts alone set the spacing: 10 pixels after the save
        // button and 5 pixels between "Find:" and the text field.
        JPanel leftPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));

        leftPanel.add(this.saveDataButton);
        leftPanel.add(Box.createHorizontalStrut(10));
        leftPanel.add(this.findLabel);
        leftPanel.add(Box.createHorizontalStrut(5));


        // A 4-pixel strut sits before each find button, and 10-pixel struts sit on both sides of
        // the results label.
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0,0));

        buttonPanel.add(Box.createHorizontalStrut(4));
        buttonPanel.add(this.findNextButton);
        buttonPanel.add(Box.createHorizontalStrut(4));
        buttonPanel.add(this.findPreviousButton);

        buttonPanel.add(Box.createHorizontalStrut(10));
        buttonPanel.add(this.findResultsLabel);
        buttonPanel.add(Box.createHorizontalStrut(10));


        // In this BorderLayout the left and right panels keep their preferred widths, and the find
        // field in CENTER takes whatever width is left, so it stretches as the window widens.
        this.actionPanel = new JPanel(new BorderLayout());
        this.actionPanel.setBorder(new EmptyBorder(4,4,4,4));
        this.actionPanel.add(buttonPanel, BorderLayout.EAST);
        this.actionPanel.add(this.findTextField, BorderLayout.CENTER);
        this.actionPanel.add(leftPanel, BorderLayout.WEST);

        // The scroll pane fills the centre and the action bar is docked along the bottom;
        // getContentPanel returns this root for embedding.
        this.contentPanel.add(this.scrollPane, BorderLayout.CENTER);
        this.contentPanel.add(this.actionPanel, BorderLayout.SOUTH);
    }

    JButton getSaveDataButton()
    {
        return this.saveDataButton;
    }

    JButton getFindNextButton()
    {
        return this.findNextButton;
    }

    JTextField getFindTextField()
    {
        return this.findTextField;
    }

    JButton getFindPreviousButton()
    {
        return this.findPreviousButton;
    }

    JLabel getFindLabel()
    {
        return this.findLabel;
    }

    JLabel getFindResultsLabel()
    {
        return this.findResultsLabel;
    }

    JTextPane getTextPane()
    {
        return this.textPane;
    }

    JPanel getContentPanel()
    {
        return this.contentPanel;
    }

    JScrollPane getScrollPane()
    {
        return this.scrollPane;
    }
}
