/*
 * Builds the response side of the HTTP tool: a read-only text area bound to the model's response
 * document, a status label above it, and Clear and Save File buttons below. The text area shares
 * its Document with the model, so text the model writes there shows up here without any call to
 * setText. The save icon is loaded through the SendPanel class, which is looked up by name once
 * and cached in a static field.
 */
package org.valmeto.tools.httptool.view;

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

public class ReceivePanel {
	/**
	 * <code>textArea</code> displays the result area.
	 */
	public  	JTextArea 	textArea;
	
	JScrollPane scrollPane;
	
	/**
	 * <code>clearButton</code> clears the text area data.
	 */
	public 	JButton 	clearButton = new JButton("Clear");

	HttpToolView gui;
	
	private	JLabel 		infoLabel;
	public 	JButton 	saveFileButton;
	
	public JPanel panel;

	HttpToolModel httpToolModel;
	
	static Class sendPanelClass;
	
	public ReceivePanel(HttpToolModel httpToolModel, HttpToolView gui) {
		this.httpToolModel = httpToolModel;
		
		panel = new JPanel();
		
		this.gui = gui;
		
		panel.setLayout(new BorderLayout());
		
		textArea = new JTextArea("",10,60);
		// Replacing the document means the text area shows the model's response document rather
		// than the empty one it was built with.
		textArea.setDocument(this.httpToolModel.getResponseDocument());

		scrollPane = new JScrollPane(textArea);

		textArea.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
		
		infoLabel = new JLabel("No Data Received.");		

		infoLabel.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));

		JPanel theTopArea = new JPanel();
		theTopArea.setLayout(new BorderLayout());
		theTopArea.add(infoLabel,BorderLayout.WEST);
		
		panel.add(theTopArea,BorderLayout.NORTH);
		panel.add(scrollPane,BorderLayout.CENTER);
		
        JPanel controlsPanel = new JPanel();
		controlsPanel.setLayout(new FlowLayout());
		
		controlsPanel.add(clearButton);
		
		ImageIcon saveIcon = null;
		// The lookup by name runs only while the static field is null, so later panels reuse the
		// cached class.
		if(sendPanelClass == null)
		        sendPanelClass = loadClass("org.valmeto.tools.httptool.view.SendPanel");
		saveIcon = new ImageIcon(sendPanelClass.getResource("/images/save.gif"), "Save File...");
		
		saveFileButton = new JButton("Save File...",saveIcon);
	
		controlsPanel.add(saveFileButton);

		panel.add(controlsPanel,BorderLayout.SOUTH);
	
		textArea.setEditable(false);
		
		textArea.setForeground(Color.darkGray);
		textArea.setBackground(Color.white);
		
		// The document belongs to the model, so this also empties the model's response document.
		textArea.setText("");
		
		initListeners();
	
	}

	public JPanel getPanel() {
		return panel;
	}

	public JTextArea getTextArea() {
	    return textArea;
	}
	
	/**
	 * Empty hook that subclasses can override; it runs last in the constructor, once every
	 * component exists.
	 */
	protected void initListeners() {
	}


	/**
	 * Sets the text for this components main text area.
	 * @param text The text to display.
	 */
	public void setText(String text) {
		textArea.setText(text);		
	}

	public void setLabelText(String text) {
		infoLabel.setText(text);		
	}
	
	
	/**
	 * Returns the Class for the specified name.
	 * In the case of failure, an <code>NoClassDefFoundError</code>
	 * is thrown.
	 */
	static Class loadClass(String className) {
	    try {
	        return Class.forName(className);
	    } catch (ClassNotFoundException ex) {
	        // A missing class becomes an error, so construction fails instead of going on with a
	        // null class.
	        throw new NoClassDefFoundError(ex.getMessage());
	    }
	}

}
