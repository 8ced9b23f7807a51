/*
 * Builds the request-editing panel of the HTTP tool. It holds a target row with an editable URL
 * combo box and a method combo box, and a header table over the model's header list. Below that
 * are a text area bound to the model's request document and Clear, Load File and Send buttons.
 * Every component is created once in the constructor, and package-private getters hand the
 * components to other classes in the package for wiring listeners and reading input.
 */
package org.valmeto.tools.httptool.controller;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.dnd.DropTarget;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.valmeto.common.ui.DragAndDropTextAreaTarget;
import org.valmeto.common.ui.ExtendedComboBoxRenderer;
import org.valmeto.common.ui.ExtendedTextArea;
import org.valmeto.common.ui.WholeNumberField;
import org.valmeto.tools.httptool.model.HttpToolModel;
import org.valmeto.tools.httptool.view.headertable.HeaderListTableModelAdapter;
import org.valmeto.tools.httptool.view.headertable.HeaderTable;

/**
 * Panel that shows the HTTP targets, methods, and headers for an HTTP Request.
 * It comprises the <code>headerTable</code> from the class <code>HeaderTable</code>
 * and some other fields.
 */
class SendPanel
{
	private JTextArea				textArea;
	private JButton					sendButton;
	private JButton					clearButton;
	private JButton					loadFileButton;
	private JButton					createHeaderButton;
	private JTextField				hostTextField;
	private WholeNumberField		portNumberField;
    private JPanel					topPanel;
    private JComboBox				urlComboBox;
    private JComboBox				methodComboBox;
    private HttpToolView			view;
    private HeaderTable				headerTable;
    private HttpToolModel			httpToolModel;
    private HeaderListTableModelAdapter	headerListTableModelAdapter;
    /**
     * Root panel, created at field initialisation so the constructor can lay the three sub-panels
     * into it.
     */
    private JPanel					panel = new JPanel();
    
    SendPanel(HttpToolModel httpTool, HttpToolView gui)
    {
        httpToolModel = httpTool;
        view = gui;
		
		// Order matters here: createTextPanel creates textArea, and both initDragAndDrop and
		// doFinalInit dereference it, so those two calls must stay after these adds.
		panel.setLayout(new BorderLayout());
		panel.add(createTopPanel(),BorderLayout.NORTH);
		panel.add(createTextPanel(),BorderLayout.CENTER);
		panel.add(createControlPanel(),BorderLayout.SOUTH);

        initDragAndDrop();
		
        doFinalInit();
    }

    JPanel getPanel()
    {
        return panel;
    }

    private void doFinalInit()
    {
        // The text area uses the model's request document, so this also empties that shared
        // document.
        textArea.setText("");               
    }

    String getTargetURL()
    {
        String urlText = (String)urlComboBox.getSelectedItem();
        if (urlText.startsWith("http://"))
            urlComboBox.setSelectedItem(urlText.substring(7));
        return "http://" + urlComboBox.getSelectedItem();
    }

    private void initDragAndDrop()
    {
        textArea.setDropTarget(new DropTarget(textArea, new DragAndDropTextAreaTarget(textArea)));
    }

    private JPanel createTopPanel()
    {
        topPanel = new JPanel();
        topPanel.setLayout(new BorderLayout());
        
        // The adapter wraps the model's notifying header list itself, so the table shows and edits
        // the same headers the model holds.
        headerListTableModelAdapter = new HeaderListTableModelAdapter(httpToolModel.getHeaderList());
        headerTable = new HeaderTable(headerListTableModelAdapter);
        
        topPanel.add(createTargetPanel(),BorderLayout.NORTH);
        topPanel.add(headerTable.getPanel(),BorderLayout.CENTER);
        
        return topPanel;
    }
    
    private JPanel createTargetPanel()
    {
        JPanel targetPanel = new JPanel();

		targetPanel.setLayout(new BorderLayout());

		// Initial host:port/path choices; the combo is made editable below, so any other target
		// can be typed.
		String lexicon[] = { "localhost:80/", "localhost:8080/", "localhost:7000/", "localhost:7001/" };
		JLabel urlLabel = new JLabel("http://");
		urlLabel.setBorder(BorderFactory.createEmptyBorder(0,5,0,5));
		urlComboBox = new JComboBox(lexicon);
		urlComboBox.setEditable(true);
		urlComboBox.setAlignmentX(0.0f);
		urlLabel.setLabelFor(urlComboBox);
		targetPanel.add(urlLabel, BorderLayout.WEST);
		targetPanel.add(urlComboBox, BorderLayout.CENTER);

		targetPanel.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));

		// Created empty; its items are not added in this class.
		methodComboBox = new JComboBox();
		methodComboBox.setRenderer(new ExtendedComboBoxRenderer());
		methodComboBox.addActionListener(new ExtendedComboBoxRenderer.ComboListener(methodComboBox));
		
		JPanel methodComboPanel = new JPanel();
		methodComboPanel.setLayout(new BorderLayout());
		methodComboPanel.add(methodComboBox,BorderLayout.EAST);
		methodComboPanel.setBorder(BorderFactory.createEmptyBorder(0,10,0,5));
        targetPanel.add(methodComboPanel, BorderLayout.EAST);
        
        return targetPanel;
    }

	private JPanel createTextPanel()
	{
		JPanel thePanel = new JPanel();
		thePanel.setLayout(new BorderLayout());
		textArea = new ExtendedTextArea("",20,60);
		// Replaces the area's own document with the model's, so text typed here is the model's
		// request text.
		textArea.setDocument(httpToolModel.getRequestDocument());
		JScrollPane theScrollPane = new JScrollPane(textArea);
		textArea.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
		thePanel.add(theScrollPane,BorderLayout.CENTER);
		return thePanel;
	}

	private JPanel createControlPanel()
	{
		sendButton = new JButton("Send");
		clearButton = new JButton("Clear");
		ImageIcon icon = new ImageIcon(getClass().getResource("/com/jgoodies/looks/plastic/icons/TreeOpen.gif"));
		loadFileButton = new JButton("Load File...",icon);

		JPanel controlPanel = new JPanel();
		// FlowLayout keeps insertion order, so the buttons appear as Clear, Load File, Send.
		controlPanel.setLayout(new FlowLayout());
		controlPanel.add(clearButton);
		controlPanel.add(loadFileButton);
		controlPanel.add(sendButton);

		return controlPanel;
	}
    
    JButton getClearButton()
    {
        return clearButton;
    }
    
    JButton getCreateHeaderButton()
    {
        return createHeaderButton;
    }
    
    JButton getLoadFileButton()
    {
        return loadFileButton;
    }
    
    JButton getSendButton()
    {
        return sendButton;
    }
    
    JTextArea getTextArea()
    {
        return textArea;
    }

	HeaderListTableModelAdapter getHeaderListTableModelAdapter()
	{
		return headerListTableModelAdapter;
	}

	JComboBox getMethodComboBox()
	{
		return methodComboBox;
	}

	JComboBox getUrlComboBox()
	{
		return urlComboBox;
	}

	HeaderTable getHeaderTable()
	{
		return headerTable;
	}

}
