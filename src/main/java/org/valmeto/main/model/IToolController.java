/*
 * Pairs one tool's view with its model and listens to that model's events.
 */
package org.valmeto.main.model;

public interface IToolController extends IToolModelListener {

    public abstract IToolView getView();

    public abstract IToolModel getModel();
}
