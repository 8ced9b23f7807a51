/*
 * Builds and holds the shared Swing actions of the main window: exit, close tab, new HTTP tool and
 * new tunnel monitor. MainController creates one Actions once its model and view are set. It then
 * binds these fields to its menu items and window listener, so menus and the window's close button
 * share the same action objects and enabled state.
 */
package org.valmeto.main.controller;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.valmeto.main.view.MainView;

/**
 * A small class used to store the actions used by the main application.
 */
public class Actions {

    //=-========================-======================-===========================
    //=-========================- Inner ExitAction Class-===========================
    //=-========================-======================-===========================

    public static class ExitAction extends AbstractAction {

        private final Actions owner;

        public ExitAction(Actions owner) {
            super("Exit", null);
            this.owner = owner;
        }

        /**
         * Ends the whole JVM with status 0. The event is not read, so the window-closing handler
         * can pass null.
         */
        public void actionPerformed(ActionEvent e) {

            System.exit(0);
        }
    }

    //=-========================-================================-===============
    //=-========================- Member Variables for Action Class-===============
    //=-========================-================================-===============

    public AbstractAction exitAction;
    public NewHttpToolAction newHttpToolAction;
    public NewTunnelAction newTunnelAction;
    public AbstractAction closeTabAction;

    public MainView gui;
    public MainController controller;

    //=-========================-=============================-==================
    //=-========================- Constructor for Action Class-==================
    //=-========================-=============================-==================

    public Actions(MainController controller) {
        // The controller must already hold its view and model here, because each action's
        // constructor reads them and CloseTabAction registers itself as a model listener.
        this.controller = controller;
        gui = controller.getView();
        exitAction = new ExitAction(this);
        closeTabAction = new CloseTabAction(this.controller);
        newHttpToolAction = new NewHttpToolAction(this.controller);
        newTunnelAction = new NewTunnelAction(this.controller);
    }
}
