/*
 * Builds the main application window: a File menu bar and a tabbed pane that fills the center,
 * with the title taken from Config. The menu items get no listeners here; other code must attach
 * actions through the public fields of menus and add tabs to tabbedPane.
 */
package org.valmeto.main.view;

import java.awt.BorderLayout;
import java.awt.event.KeyEvent;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;

import org.valmeto.config.Config;

public class MainView extends JFrame{
	
	public class Menus {
		/**
		 * The field initializers below run before this body, so menuBar and fileMenu already exist
		 * when they are used here.
		 */
		public Menus() {
			fileMenu.setMnemonic(KeyEvent.VK_F);
			menuBar.add(fileMenu);

			addHttpTool = new JMenuItem("New Http Tool", KeyEvent.VK_H);
			addTunnelMonitor = new JMenuItem("New Tunnel Monitor", KeyEvent.VK_T);
			
			closeCurrentTab = new JMenuItem("Close Tab", KeyEvent.VK_W);
			exitProgram = new JMenuItem("Exit", KeyEvent.VK_Q);

			fileMenu.add(addHttpTool);
			fileMenu.add(addTunnelMonitor);

			fileMenu.addSeparator();
			fileMenu.add(closeCurrentTab);

			fileMenu.addSeparator();
			fileMenu.add(exitProgram);
		}
		public JMenuBar menuBar = new JMenuBar();

		public JMenu fileMenu = new JMenu("File");
		public JMenu HistoryMenu ;

		public JMenuItem addHttpTool;
		public JMenuItem addTunnelMonitor;

		public JMenuItem closeCurrentTab;

		public JMenuItem exitProgram;
	}
	
	public Menus menus;
	public JTabbedPane tabbedPane;
	
	public MainView() {
		this.setTitle(Config.getWindowTitle());
		menus = new Menus();
		setJMenuBar(menus.menuBar);
		
		tabbedPane = new JTabbedPane();
		
		getContentPane().add(tabbedPane, BorderLayout.CENTER);
		getContentPane().setSize(640,400);
	}

}
