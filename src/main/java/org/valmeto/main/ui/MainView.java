/*
 * Builds the main window: a frame titled and iconed from the global config and icon set, with the
 * Menus bar on top and a tabbed pane filling the centre, which MainController fills with one tab
 * per tool.
 */
package org.valmeto.main.ui;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JFrame;
import javax.swing.JTabbedPane;

import org.valmeto.Globals;
import org.valmeto.common.ui.Icons;

public class MainView {

	private Menus menus;
	private JTabbedPane tabbedPane;

	private final JFrame frame = new JFrame();
	
	MainView() {
		
		frame.setTitle(Globals.CONFIG.getWindowTitle());
		frame.setIconImage(Icons.getIcon(Icons.ICON_RUN_DEBUG).getImage());
		menus =new Menus();
		//associate menus to frame
		frame.setJMenuBar(menus.getMenuBar());
		//create tabbed pane
		tabbedPane = new JTabbedPane();
		frame.getContentPane().add(tabbedPane,BorderLayout.CENTER);
		
		// This is the content pane's preferred size, which pack uses to size the frame; the menu
		// bar and the frame borders add to it.
		Dimension d = new Dimension(800, 600);
		frame.getContentPane().setPreferredSize(d);
	}
	public Menus getMenus() {
		return menus;
	}
	/**
	 * 
	 * @return  tabbed pane holding the tools
	 */
	public JTabbedPane getTabbedPane() {
		return tabbedPane;
	}
	JFrame getFrame() {
		return frame;
	}
	
}
