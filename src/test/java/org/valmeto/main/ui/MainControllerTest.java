/*
 * Starts the main window on the event thread and checks its title, look and feel, first tab and
 * File menu items, then opens tools from the menu and closes every tab.
 */
package org.valmeto.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.valmeto.TestSupport.onEdt;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTabbedPane;
import javax.swing.UIManager;

import org.junit.Test;
import org.valmeto.Globals;

public class MainControllerTest {

	@Test
	public void startsWithATunnelTabAndOpensToolsFromTheFileMenu() throws Exception {
		// Runs start on the event thread, as Main does.
		onEdt(() -> { MainController.start(); return null; });
		// The controller made by start is reached through getInstance.
		final MainView view = MainController.getInstance().getView();
		final JTabbedPane tabs = view.getTabbedPane();
		final Menus menus = view.getMenus();

		assertEquals(Globals.CONFIG.getWindowTitle(), view.getFrame().getTitle());
		assertTrue(view.getFrame().isVisible());
		// start must have installed the JGoodies Plastic XP look and feel.
		assertEquals("com.jgoodies.looks.plastic.PlasticXPLookAndFeel", UIManager.getLookAndFeel().getClass().getName());
		// A new window opens with one tunnel tab and nothing else.
		assertEquals(1, tabs.getTabCount());
		assertEquals("TcpTunnel", tabs.getTitleAt(0));

		List<Component> fileItems = new ArrayList<Component>();
		for (Component c : menus.getFileMenu().getMenuComponents()) {
			fileItems.add(c);
		}
		assertTrue(fileItems.contains(menus.getAddHttpToolMenuItem()));
		assertTrue(fileItems.contains(menus.getAddHttpProxyMenuItem()));
		assertTrue(fileItems.contains(menus.getAddTunnelMonitorMenuItem()));
		assertTrue(fileItems.contains(menus.getCloseCurrentTabMenuItem()));
		assertTrue(fileItems.contains(menus.getClearTxTableMenuItem()));
		assertTrue(fileItems.contains(menus.getExitProgramMenuItem()));

		// Each tool opened from the menu is added as the last tab and selected; the HTTP tool's
		// tab is titled with its default URL.
		onEdt(() -> { menus.getAddHttpToolMenuItem().doClick(); return null; });
		assertEquals(2, tabs.getTabCount());
		assertEquals(1, tabs.getSelectedIndex());
		assertEquals("http://localhost:8000/", tabs.getTitleAt(1));

		// A second tunnel monitor becomes tab index 2 and is selected.
		onEdt(() -> { menus.getAddTunnelMonitorMenuItem().doClick(); return null; });
		assertEquals(3, tabs.getTabCount());
		assertEquals(2, tabs.getSelectedIndex());
		assertEquals("TcpTunnel", tabs.getTitleAt(2));

		// Close Current Tab closes the tab in front, and does nothing once none is open.
		for (int open = 3; open >= 0; open--) {
			// Asserts counts 3, 2, 1 and 0, clicking once after each, so the last click comes with
			// no tab open and must leave the count at 0 without throwing.
			assertEquals(open, tabs.getTabCount());
			onEdt(() -> { menus.getCloseCurrentTabMenuItem().doClick(); return null; });
		}
		assertEquals(0, tabs.getTabCount());
	}
}
