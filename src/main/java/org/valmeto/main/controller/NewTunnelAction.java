/*
 * Creates a new tunnel monitor from its model, view and controller, then hands it to the main
 * model, which fires ToolAddedEvent so the window adds and selects its tab.
 */
package org.valmeto.main.controller;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.valmeto.main.model.MainModel;
import org.valmeto.main.view.MainView;
import org.valmeto.tools.tunnel.controller.TunnelController;
import org.valmeto.tools.tunnel.model.TunnelModel;
import org.valmeto.tools.tunnel.view.TunnelView;

public class NewTunnelAction extends AbstractAction {

    MainView mainView;
    MainController mainController;
    MainModel mainModel;

    public NewTunnelAction(MainController controller) {
        super("New Tunnel Monitor", null);
        this.mainController = controller;
        this.mainView = controller.getView();
        this.mainModel = controller.getModel();
    }

    /**
     * The event is not read, so MainController can call this with null at startup.
     */
    public void actionPerformed(ActionEvent e) {
        TunnelModel model = new TunnelModel();
        TunnelView view = new TunnelView(model);
        new TunnelController(model, view);

        mainModel.addTool(model);
    }
}
