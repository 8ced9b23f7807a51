/*
 * Builds the response pane: a status label on top, a scrolling text area in the middle, and Clear
 * and Save buttons below. The text area shows the model's response document, so whatever writes to
 * that document appears here. The controller wires the buttons, sets the label and toggles the
 * controls.
 */
package org.valmeto.tools.httptool.controller;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.valmeto.tools.httptool.model.HttpToolModel;

class ReceivePanel {
    private JTextArea textArea;

    private JScrollPane scrollPane;

    private JButton clearButton;

    private JLabel infoLabel;

    private JButton saveFileButton;

    private JPanel panel = new JPanel();

    ReceivePanel(HttpToolModel httpToolModel, HttpToolView gui) {
        panel.setLayout(new BorderLayout());

        clearButton = new JButton("Clear");

        textArea = new JTextArea("", 10, 60);
        // The area edits the model's response document directly, so the clear below and the
        // controller's setText calls also empty that document.
        textArea.setDocument(httpToolModel.getResponseDocument());
        scrollPane = new JScrollPane(textArea);
        this.textArea.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

        // Shows this text until the controller sets a summary after a successful request.
        infoLabel = new JLabel("No Data Received.");
        infoLabel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

        JPanel theTopArea = new JPanel();
        theTopArea.setLayout(new BorderLayout());
        theTopArea.add(infoLabel, BorderLayout.WEST);

        panel.add(theTopArea, BorderLayout.NORTH);
        panel.add(scrollPane, BorderLayout.CENTER);

        JPanel controlsPanel = new JPanel();
        controlsPanel.setLayout(new FlowLayout());
        controlsPanel.add(clearButton);

        ImageIcon icon = new ImageIcon(getClass().getResource(
                "/com/jgoodies/looks/plastic/icons/FloppyDrive.gif"));
        saveFileButton = new JButton("Save File...", icon);
        controlsPanel.add(saveFileButton);
        panel.add(controlsPanel, BorderLayout.SOUTH);

        // Read-only for the user, though code can still replace its text.
        textArea.setEditable(false);
        textArea.setForeground(Color.darkGray);
        textArea.setBackground(Color.white);
        textArea.setText("");
    }

    JPanel getPanel() {
        return panel;
    }

    JTextArea getTextArea() {
        return textArea;
    }

    void setLabelText(String text) {
        infoLabel.setText(text);
    }

    JButton getSaveFileButton() {
        return saveFileButton;
    }


    JButton getClearButton() {
        return clearButton;
    }
}
