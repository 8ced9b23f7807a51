/*
 * Creates a new HTTP tool from its model, view and controller, then adds it to the main model,
 * which announces it so the window gives it a tab.
 */
package org.valmeto.main.controller;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.valmeto.main.model.MainModel;
import org.valmeto.main.view.MainView;
import org.valmeto.tools.httptool.controller.HttpToolController;
import org.valmeto.tools.httptool.model.HttpToolModel;
import org.valmeto.tools.httptool.view.HttpToolView;

public class NewHttpToolAction extends AbstractAction {

    MainView mainView;
    MainController mainController;
    MainModel mainModel;

    public NewHttpToolAction(MainController controller) {
        super("New HTTP Tool", null);
        this.mainController = controller;
        this.mainView = controller.getView();
        this.mainModel = controller.getModel();
    }

    public void actionPerformed(ActionEvent e) {
        HttpToolModel model = new HttpToolModel();
        HttpToolView view = new HttpToolView(model);
        // The controller is not kept here. addTool finds it through the model's
        // getToolControllers, and a model that reports none gets no tab.
        new HttpToolController(model, view);

        mainModel.addTool(model);

    }
}
