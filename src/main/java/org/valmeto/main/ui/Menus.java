/*
 * Builds the menu bar with File, Edit and Look & Feel menus, and exposes the items through getters
 * so MainController can attach behaviour. The File and Edit items get only labels and mnemonics
 * here; an item that is later given an Action takes its text from that action. The Look & Feel
 * menu registers four JGoodies look and feels with UIManager. It then lists every installed look
 * and feel as a radio item that restyles the whole main frame when clicked.
 */
package org.valmeto.main.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class Menus {
	private JMenuBar menuBar;
	private JMenu    fileMenu;
	private JMenu editMenu;
	private JMenuItem addHttpToolMenuItem, addHttpProxyMenuItem, addTunnelMonitorMenuItem, closeCurrentTabMenuItem, clearTxTableMenuItem, exitProgramMenuItem, copyMenuItem;
	
	/**
	 * These menu items represent various PLAF that can be selected in a JRadioButtonMenuItem
	 */
	private JMenu lafMenu;
	/**
	 * The radio item for the look and feel in use. The items share no ButtonGroup, so this
	 * reference is how the previous choice gets unchecked.
	 */
	private JRadioButtonMenuItem selectedLafMenuItem;
	
	Menus() {
		menuBar = new JMenuBar();
		
		// File Menu
		fileMenu = new JMenu("File");
		fileMenu.setMnemonic(KeyEvent.VK_F);
		
		// Edit Menu
		editMenu = new JMenu("Edit");
		editMenu.setMnemonic(KeyEvent.VK_E);
		
		menuBar.add(fileMenu);
		menuBar.add(editMenu);
		
		// File menu items
		addHttpToolMenuItem = new JMenuItem("New HTTP Tool", KeyEvent.VK_H);
		// The second constructor argument is the item's mnemonic key inside the open menu; Clear
		// History and Copy get none.
		addHttpProxyMenuItem = new JMenuItem("New HTTP Proxy", KeyEvent.VK_P);
		addTunnelMonitorMenuItem = new JMenuItem("New Tunnel Monitor", KeyEvent.VK_T);
		closeCurrentTabMenuItem = new JMenuItem("Close Tab", KeyEvent.VK_W);
		
		// the Clear button for the Transaction table
		clearTxTableMenuItem = new JMenuItem("Clear History");
	
		// Exit menu item
		exitProgramMenuItem = new JMenuItem("Exit", KeyEvent.VK_Q);
		
		// Edit menu items
		copyMenuItem = new JMenuItem("Copy");
		
		editMenu.add(copyMenuItem);
		
		// populate the File menu with items
		fileMenu.add(addHttpToolMenuItem);
		fileMenu.add(addHttpProxyMenuItem);
		fileMenu.add(addTunnelMonitorMenuItem);
		fileMenu.addSeparator();
		fileMenu.add(closeCurrentTabMenuItem);
		fileMenu.addSeparator();
		fileMenu.add(clearTxTableMenuItem);
		fileMenu.addSeparator();
		fileMenu.add(exitProgramMenuItem);
		
		/* Add the Pluggable Look and Feels to the Look And Feel Menu */
		lafMenu = new JMenu("Look & Feel");
		lafMenu.setMnemonic(KeyEvent.VK_L);
		menuBar.add(lafMenu);
		
		final String[][] lafClasses = {
				{"JGoodies Windows", "com.jgoodies.looks.windows.WindowsLookAndFeel"},
				{"JGoodies Plastic", "com.jgoodies.looks.plastic.PlasticLookAndFeel"},
				{"JGoodies 3D", "com.jgoodies.looks.plastic.Plastic3DLookAndFeel"},
				{"JGoodies XP", "com.jgoodies.looks.plastic.PlasticXPLookAndFeel"}
		};
		
		for (String[] laf : lafClasses) {
			// Appends to UIManager's installed list, so the loop below shows these four alongside
			// the platform's own look and feels.
			UIManager.installLookAndFeel(laf[0], laf[1]);
		}
		
		UIManager.LookAndFeelInfo[] lafis = UIManager.getInstalledLookAndFeels();
		for (final UIManager.LookAndFeelInfo lafi : lafis) {
			final JRadioButtonMenuItem menuItem = new JRadioButtonMenuItem(lafi.getName());
			final String lafClass = lafi.getClassName();
			
			lafMenu.add(menuItem);
			// MainController sets the look and feel before it builds the view, so the item whose
			// class matches that setting starts checked.
			if (lafClass.equals(UIManager.getLookAndFeel().getClass().getName())) {
				menuItem.setSelected(true);
				selectedLafMenuItem = menuItem;
			}
			
			menuItem.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					try {
						// Unchecks the old item only when a different one was clicked. The next
						// lines re-check the clicked item, since a click on an ungrouped radio
						// item can also clear it.
						if (selectedLafMenuItem != menuItem) {
							selectedLafMenuItem.setSelected(false);
						}
						selectedLafMenuItem = menuItem;
						selectedLafMenuItem.setSelected(true);
						
						// A new look and feel is not applied to existing components on its own, so
						// the whole frame tree is refreshed. Any exception is printed, and the
						// clicked item stays checked.
						UIManager.setLookAndFeel(lafClass);
						SwingUtilities.updateComponentTreeUI(MainController.getInstance().getView().getFrame());
					} catch (Exception ex) { ex.printStackTrace(); }
				}});
		}
	}
	/* Simple Getters */
	public JMenuItem getAddHttpProxyMenuItem() { return addHttpProxyMenuItem; }
	public JMenuItem getAddHttpToolMenuItem() { return addHttpToolMenuItem; }
	public JMenuItem getAddTunnelMonitorMenuItem() { return addTunnelMonitorMenuItem; }
	public JMenuItem getClearTxTableMenuItem() { return clearTxTableMenuItem; }
	public JMenuItem getCloseCurrentTabMenuItem() { return closeCurrentTabMenuItem; }
	public JMenuItem getExitProgramMenuItem() { return exitProgramMenuItem; }
	public JMenu getFileMenu() { return fileMenu; }
	public JMenuBar getMenuBar() { return menuBar; }
	public JMenuItem getCopyMenuItem() { return copyMenuItem; }
}
