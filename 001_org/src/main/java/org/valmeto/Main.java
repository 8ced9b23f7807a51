package org.valmeto;

import org.valmeto.main.ui.MainController;

public class Main {

	public static void main(String[] args) {
		MainController.start();
	}

}
