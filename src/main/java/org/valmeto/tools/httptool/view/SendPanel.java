package org.valmeto.tools.httptool.view;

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
 * SendPanel provides a UI for composing http requests.
 */
public class SendPanel 
{
	/**
	 * <code>textArea</code> displays the input area.
	 */
	public JTextArea 	textArea;
	/**
	 * <code>sendButton</code> dispatches the textArea data.
	 */
	public 	JButton 	sendButton;
	/**
	 * <code>clearButton</code> clears the textArea data.
	 */
	public 	JButton 	clearButton;
	/**
	 * <code>loadFileButton</code> opens a file and loads it as the textArea data.
	 */
	public 	JButton 	loadFileButton;
	
	/**
	 * <code>hostTextField</code> contains the host name to send the request to.
	 */
	public	JTextField 	hostTextField;
	/**
	 * <code>portNumberField</code> contains the port number to send the request to.
	 */
	public 	WholeNumberField 	portNumberField;

	/**
	 * The main top panel of this component.
	 */
	public 	JPanel 		topPanel;

	/**
	 * The list box containing the target URL.
	 */
	public 	JComboBox 	urlComboBox;
	/**
	 * The combobox containing the target HTTP method.
	 */
	public JComboBox 	methodComboBox;

	/**
	 * The view for this panel.
	 */
	public 	HttpToolView view;

	/**
	 * The main panel this component.
	 */
	public	JPanel		panel = new JPanel();

	/**
	 * Header Table
	 */
	public	HeaderTable 	headerTable;

	/**
	 * Model for httptool.
	 */
	public	HttpToolModel 	httpToolModel;

	public 	JButton 		createHeaderButton;
	
	public 	HeaderListTableModelAdapter headerListTableModelAdapter;
	
	static Class sendPanelClass;

	/**
	 * Initializes a SendPanel for the specified model
	 * and view.
	 * 
	 * @param httpTool the model to attach to.
	 * @param gui the view to attach.
	 */
	public SendPanel(HttpToolModel httpTool, HttpToolView gui) {
		httpToolModel = httpTool;
		view = gui;
	
		// Layout this panel.
		panel.setLayout(new BorderLayout());

		// Create and add the components in this panel.
		panel.add(createTopPanel(),BorderLayout.NORTH);
		panel.add(createTextPanel(),BorderLayout.CENTER);
		panel.add(createControlPanel(),BorderLayout.SOUTH);
		
		// Add listeners to  the components in this panel.
		addListeners();
		
		// Initialize the drag and drop system.
		initDragAndDrop();
		
		doFinalInit();
	}
	
	/**
	 * @return the panel for this component.
	 */
	public JPanel getPanel() {
		return panel;
	}
	
	/**
	 * Handle the final initialization stages.
	 */
	protected void doFinalInit() {
		
		// Writes through to the model's request document, so any request text it held is cleared.
		textArea.setText("");
			
	}
	
	/**
	 * Returns the target URL as a string. This includes the "http://" prefix.
	 * 
	 * @return the target url as a string.
	 */
	public String getTargetURL() {
		String currentURL = "http://"+(String)urlComboBox.getSelectedItem();
		return currentURL;
	}

	/**
	 * Sets the text in the main text area of this component.
	 * 
	 * @param text the text to show
	 */
	public void setPanelText(String text) {
		
		// A null argument is shown as an empty area.
		if (text == null) {
			text = "";
		}
		
		textArea.setText(text);
		
	}
	
	/**
	 * Hook for registering listeners; does nothing here.
	 */
	protected void addListeners() {
	}

	/**
	 * Sets this up as a drag and drop target.
	 */
	protected void initDragAndDrop() {
		// Dropped data is handled by DragAndDropTextAreaTarget for this text area.
		textArea.setDropTarget(new DropTarget(textArea, new DragAndDropTextAreaTarget(textArea)));
	}
	
	/**
	 * Creates the top main panel.
	 * @return the top main panel.
	 */
	protected 	JPanel createTopPanel() {

		topPanel = new JPanel();
		topPanel.setLayout(new BorderLayout());
		
		// The header table edits the model's header list through this adapter.
		headerListTableModelAdapter = new HeaderListTableModelAdapter(httpToolModel.getHeaderList());
		headerTable = new HeaderTable(headerListTableModelAdapter);
		
		topPanel.add(createTargetPanel(),BorderLayout.NORTH);
		topPanel.add(headerTable.getPanel(),BorderLayout.CENTER);
		
		return topPanel;
		
	}

	/**
	 * Creates the target panel.
	 * @return the target panel.
	 */
	protected JPanel createTargetPanel() {
	        JPanel targetPanel = new JPanel();
	        targetPanel.setLayout(new BorderLayout() );
	        String  urls[]  =  {   "localhost:8000/", "localhost:7000/","localhost:8080/","localhost:8000/ccx/", "demo.example:80/ccx", "www.yahoo.com:80/" };
    
	        JLabel urlLabel = new JLabel("http://");
	        urlLabel.setBorder(BorderFactory.createEmptyBorder(0,5,0,5));
	        
	        urlComboBox = new JComboBox(urls);
	        urlComboBox.setEditable(true);
	        urlComboBox.setAlignmentX(0.0f);
	        
	        urlLabel.setLabelFor(urlComboBox);
	        
	        targetPanel.add(urlLabel,   BorderLayout.WEST);
	        targetPanel.add(urlComboBox,   BorderLayout.CENTER);
	        targetPanel.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
	    	
	        // Created empty; no methods are added here.
	        methodComboBox = new JComboBox();
            methodComboBox.setRenderer(new ExtendedComboBoxRenderer());

            methodComboBox.addActionListener(new ExtendedComboBoxRenderer.ComboListener(methodComboBox));
    		
	    	JPanel methodComboPanel = new JPanel();
	    	methodComboPanel.setLayout(new BorderLayout());
	    	methodComboPanel.add(methodComboBox,BorderLayout.EAST);
			methodComboPanel.setBorder(BorderFactory.createEmptyBorder(0,10,0,5));
			targetPanel.add(methodComboPanel,BorderLayout.EAST);

			return targetPanel;

	}

	/**
	 * Creates the main Panel.
	 * @return the main Panel.
	 */
	protected JPanel createTextPanel() {
		JPanel thePanel = new JPanel();
		thePanel.setLayout(new BorderLayout());

		textArea = new ExtendedTextArea("",20,60);
		// Typing here edits the model's request document directly.
		textArea.setDocument(httpToolModel.getRequestDocument());

		JScrollPane theScrollPane = new JScrollPane(textArea);

		// add some margin (top,left,bottom,right)
		textArea.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));

		thePanel.add(theScrollPane,BorderLayout.CENTER);

		return thePanel;
	}

	/**
	 * Creates the control Panel.
	 * @return the control Panel.
	 */
	protected JPanel createControlPanel() {
		// Create the buttons
		sendButton = new JButton("Send");
		clearButton = new JButton("Clear");

		if (sendPanelClass == null)
			sendPanelClass = loadClass("org.valmeto.tools.httptool.view.SendPanel");
		ImageIcon openIcon = new ImageIcon(sendPanelClass.getResource("/images/open.gif"), "Load File...");
		loadFileButton = new JButton("Load File...",openIcon);

		// Setup the layout and add the components to the Panel.
		JPanel theControlPanel = new JPanel();
		theControlPanel.setLayout(new FlowLayout());

		theControlPanel.add(clearButton);
		theControlPanel.add(loadFileButton);
		theControlPanel.add(sendButton);

		return theControlPanel;
	}
	
    /**
     * Same as ReceivePanel.loadClass: a missing class is rethrown as NoClassDefFoundError.
     */
    static Class loadClass(String className) 
        {
        try
            {
            return Class.forName(className);
            }
        catch (ClassNotFoundException e)
            {
            throw new NoClassDefFoundError(e.getMessage());
            }
        }

}
