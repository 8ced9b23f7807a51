package org.valmeto.main.model;

import org.jdom.Element;

/**
 * Defines what a Tool Model is and ought to do.
 *
 */
public interface IToolModel {

    public String getName();

    // controller attaches itself to here, so that it can get fired things.
    public void registerToolController(IToolController tabController);

    /**
     * Each controller's panel becomes one tab and one entry in the main model's panel map.
     */
    public IToolController[] getToolControllers();

    /**
     * Called by MainModel only after the tool's panels have been unmapped.
     */
    public void terminate();

    public void registerListener(IToolModelListener listener);

    // marshalls the contents into a jdom element
    public Element marshall();

    // unmarshalls the data in the element
    public void unmarshall(Element element);
}
