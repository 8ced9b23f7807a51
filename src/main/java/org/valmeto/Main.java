package org.valmeto;

import javax.swing.SwingUtilities;

import org.valmeto.main.ui.MainController;

public class Main {

	public static void main(String[] args) {
		// The window is built and shown on the event thread.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// start throws IllegalStateException if it is ever reached a second time.
				MainController.start();
			}
		});
	}

}
