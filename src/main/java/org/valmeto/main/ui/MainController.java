/*
 * Runs the main window as a singleton: start builds it, opens one TCP tunnel tab, and makes the
 * instance reachable through getInstance. Each tool opened from the menus is kept in a list and in
 * a map keyed by its view panel, and is shown as one tab. The map lets tab events find the tool
 * behind the selected panel. Closing a tab drops the tool from both and shuts it down, while
 * exiting shuts down every tool still listed before ending the process. A static helper also
 * writes a byte array to a file the user picks.
 */
package org.valmeto.main.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.DefaultEditorKit;

import org.valmeto.Globals;
import org.valmeto.common.ILogger;
import org.valmeto.common.ui.Icons;
import org.valmeto.main.model.ToolModel;
import org.valmeto.main.model.ToolModelListener;
import org.valmeto.net.tunnel.TunnelFactory;
import org.valmeto.tools.httptool.model.HttpToolModel;
import org.valmeto.tools.tunneltool.tcptunnel.TcpTunnelController;
import org.valmeto.util.StringUtils;

public class MainController implements ToolModelListener {

	/**
	 * Set once by start and never cleared; it stays null until the constructor has returned, so
	 * getInstance returns null before then.
	 */
	private static MainController instance;
	
	/**
	 * A second call throws IllegalStateException rather than opening another window.
	 */
	public static void start() {
		if (instance != null) {
			throw new IllegalStateException("#start already called!");
		}
		
		instance = new MainController();
		
		// Opens a single TCP tunnel tab so the window is not empty at launch.
		instance.executeNewTcpTunnelAction();
	}
	
	public static MainController getInstance() {
		return instance;
	}
	
	private final MainView view;
	
	/**
	 * Tools in the order they were added; exit shuts them down in this order.
	 */
	private final List<ToolModel> tools = new ArrayList<ToolModel>();
	/**
	 * Keys are each tool's view panel, which is what the tabbed pane reports as its selected
	 * component.
	 */
	private final Map<JPanel,ToolModel> toolPanelMap = new HashMap<JPanel,ToolModel>();
	
	private MainController() {
		
		String defaultLafClass = "com.jgoodies.looks.plastic.PlasticXPLookAndFeel";
		
		// Any exception raised while applying this look and feel or refreshing the frame is
		// swallowed, and construction goes on.
		try { 
			UIManager.setLookAndFeel(defaultLafClass);
			SwingUtilities.updateComponentTreeUI(MainController.getInstance().getView().getFrame());
		} catch (Exception e) { }
		
		// Must run before initMenus, which looks up the copy action in this map.
		this.initTextActionsMap();
		
		// The view must exist before menus and listeners are wired to its components.
		view = new MainView();
		
		this.initMenus();
		this.initListeners();
		
		// pack sizes the frame from the 800 by 600 preferred size that MainView gives its content
		// pane.
		view.getFrame().pack();
		view.getFrame().setVisible(true);
	}
	
	private Map<String,Action> textActions;
	/**
	 * Collects the editing actions a JTextArea exposes, keyed by each action's NAME value, such as
	 * DefaultEditorKit.copyAction. The text area only serves as a source of actions and is not
	 * kept.
	 */
	private void initTextActionsMap() {
		JTextArea textArea = new JTextArea();
		
		textActions = new HashMap<String,Action>();
		
		Action[] acts = textArea.getActions();
		for (int x = 0; x < acts.length; ++x) {
			Action act = acts[x];
			textActions.put((String)act.getValue(Action.NAME), act);
		}
	}
	/**
	 * Returns null for a name with no matching action.
	 */
	private Action getTextActionByName(String name) {		return textActions.get(name);	}
	
	public MainView getView() { return view; }
	
	/**
	 * The tool goes into the panel map before its tab is added, because adding and selecting the
	 * tab fire the tabbed pane's change listener, which looks the tool up by panel to focus it.
	 * Tab titles are cut by StringUtils.shortenString to the configured maximum display length.
	 */
	private void addTool(ToolModel tool) {	
		tools.add(tool);
		toolPanelMap.put(tool.getView().getPanel(), tool);
		tool.addToolModelListener(this);

		// add the view and acquire focus
		view.getTabbedPane().addTab(StringUtils.shortenString(tool.getName(), Globals.CONFIG.getMaxStringDisplayLength()), tool.getIcon(), tool.getView().getPanel(), null);
		view.getTabbedPane().setSelectedComponent(tool.getView().getPanel());
		tool.acquireFocus();
	}
	
	/**
	 * Leaves the tab in place; the caller must remove the panel from the tabbed pane itself, as
	 * executeCloseTabAction does.
	 */
	private void removeTool(ToolModel tool) {
		tools.remove(tool);
		toolPanelMap.remove(tool.getView().getPanel());
		tool.shutdown();
	}
	
	/**
	 * Returns -1 when the tool's panel is not currently a tab, since indexOfComponent reports that
	 * for components it does not hold.
	 */
	public int getTabIndex(ToolModel toolModel) {
		JPanel panel = toolModel.getView().getPanel();
		return getView().getTabbedPane().indexOfComponent(panel);
	}
	
	private void initMenus() {
		/* ADD HTTP TOOL MENU ITEM ACTION/LISTENER */
		view.getMenus().getAddHttpToolMenuItem().addActionListener(new ActionListener(){	
			@Override
			public void actionPerformed(ActionEvent e) {
				executeNewHttpToolAction();
			}});
		
		/* ADD HTTP PROXY MENU ITEM ACTION/LISTENER */
		view.getMenus().getAddHttpProxyMenuItem().addActionListener(new ActionListener(){	
			@Override
			public void actionPerformed(ActionEvent e) {
				executeNewHttpProxyAction();
			}});
		
		/* ADD TUNNEL MONITOR */
		Action addTunnelMonitorAction = new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				executeNewTcpTunnelAction();
			}};
		addTunnelMonitorAction.putValue(Action.SMALL_ICON, Icons.getIcon(Icons.ICON_SYNC_HORIZONTAL));
		addTunnelMonitorAction.putValue(Action.NAME, "New TCP Tunnel");
		addTunnelMonitorAction.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_N, InputEvent.CTRL_MASK));
		// setAction makes the item take its text, icon and accelerator from the action, so it
		// shows New TCP Tunnel with Ctrl+N instead of the label Menus gave it.
		view.getMenus().getAddTunnelMonitorMenuItem().setAction(addTunnelMonitorAction);
		
		Action closeCurrentTabAction = new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				executeCloseTabAction();
			}};
		closeCurrentTabAction.putValue(Action.NAME, "Close Current Tab");
		closeCurrentTabAction.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_W, InputEvent.CTRL_MASK));
		// Ctrl+W closes the selected tab, and the item's text becomes Close Current Tab.
		view.getMenus().getCloseCurrentTabMenuItem().setAction(closeCurrentTabAction);
		
		/* EXIT */
		view.getMenus().getExitProgramMenuItem().addActionListener(new ActionListener(){	
			@Override
			public void actionPerformed(ActionEvent e) {
				executeExitAction();
			}});
		
		
		/* COPY */
		// copy/paste/etc
		Action copyAction = this.getTextActionByName(DefaultEditorKit.copyAction);
				
		// The copy action acts on whichever text component has focus, so this one menu item serves
		// the text areas of every tool.
		copyAction.putValue(Action.NAME, "Copy");
		copyAction.putValue(Action.SMALL_ICON, Icons.getIcon(Icons.ICON_EDIT_COPY));
		copyAction.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_MASK));
		view.getMenus().getCopyMenuItem().setAction(copyAction);
		
		
	}
	
	private void initListeners() {
		// Shut down all tools when the user closes the window
		view.getFrame().addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				// Closing the window follows the same path as the Exit menu item.
				executeExitAction();
			}
		});
		
		// listens for tab changes 
		view.getTabbedPane().addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent event) {
				// The selected component is null once the last tab is closed; the map lookup then
				// yields null, and no tool gets focus.
				JPanel frontPanel = (JPanel)view.getTabbedPane().getSelectedComponent();
				ToolModel tool = getToolFromPanel(frontPanel);
				if (tool != null) { 
					tool.acquireFocus(); 
				}
			}});
	}
	
	/**
	 * Tools already closed through their tab were removed from the list, so they are not shut down
	 * a second time here.
	 */
	private void executeExitAction() {
		for (ToolModel tool : tools) {
			tool.shutdown();
		}
		System.exit(0);
	}
	
	private void executeNewTcpTunnelAction() {
		TcpTunnelController tunnelController = new TcpTunnelController(this);
		addTool(tunnelController);
	}
	
	/**
	 * A tunnel tab whose tunnels go where each request's Host header says.
	 */
	private void executeNewHttpProxyAction() {
		// The same tunnel controller, with its tunnel factory hook overridden to return the
		// factory from getHttpProxyTunnelFactory.
		TcpTunnelController proxyController = new TcpTunnelController(this) {
			protected TunnelFactory getTunnelFactory() {
				return getHttpProxyTunnelFactory();
			}};
		addTool(proxyController);
	}
	
	private void executeNewHttpToolAction() {
		// create the model and create the view, controller can be managed from the model
		HttpToolModel httpToolModel = new HttpToolModel();
		addTool(httpToolModel);
	}
	
	/**
	 * Returns null for a null panel, for a panel that was never added as a tool, or for one whose
	 * tool was removed.
	 */
	ToolModel getToolFromPanel(JPanel panel) {		return toolPanelMap.get(panel);	}
	
	private void executeCloseTabAction() {
		// Null when no tab is open, in which case nothing happens.
		JPanel panel = (JPanel)view.getTabbedPane().getSelectedComponent();
		if (panel != null) {
			ToolModel tool = getToolFromPanel(panel);
			// Removing the tab first lets the change listener focus whichever tab becomes selected
			// before the closed tool is shut down.
			view.getTabbedPane().remove(panel);
			// removeTool shuts the tool down.
			removeTool(tool);
		}
	}

	/**
	 * Tools report their changes here, but the controller takes no action on them.
	 */
	@Override
	public void toolUpdated(ToolModel tool) {
	}
	
	/**
	 * This is utility static method - there is no need for this to reside in MainController.
	 */
	public static void saveFile(String fileName, byte[] data, ILogger logger) {
		// initial directory file.
		JFileChooser fc = new JFileChooser(Globals.CONFIG.getLastDirectoryLocation());
		// the default filename for saving
		File targetFile =  new File(Globals.CONFIG.getLastDirectoryLocation(), fileName);

		fc.setSelectedFile(targetFile);
		
		// The main frame is the dialog's parent, so start must have completed before this is
		// called.
		int returnVal =  fc.showSaveDialog(MainController.getInstance().getView().getFrame());
		FileOutputStream outputStream = null;

		// Only an approved dialog leads to a write; a cancel or a dialog error both log Cancelled
		// Saving File.
		if(returnVal == JFileChooser.APPROVE_OPTION) {
		    try {
				File file = fc.getSelectedFile();
				logger.append("Attempting to save to file: " + file.getCanonicalPath());
				outputStream = new FileOutputStream(file);
			    outputStream.write(data);
			    outputStream.flush();
				logger.append("Successfully saved to file: " + file.getCanonicalPath());
				// The chosen folder becomes the next default only after the write succeeded; an
				// exception above skips this line.
				Globals.CONFIG.setLastDirectoryLocation(file.getParentFile());
			} catch (Exception ex) {
				logger.append("Error while saving file: " + ex.getMessage());
			} finally {
				// Closing is attempted even after a write failure, and a failure to close is
				// logged like a write error.
				try {
					if (outputStream != null) {
						outputStream.close();
					}
				} catch (Exception ex) {
					logger.append("Error while saving file: " + ex.getMessage());
				}
			}
		} else { 
			logger.append("Cancelled Saving File.");
		}
	}
	
}
