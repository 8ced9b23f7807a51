package org.valmeto.main.model;

import javax.swing.JPanel;

/**
 * Defines what a Tool View is and ought to do.
 *
 */
public interface IToolView {

    /**
     * Its identity is the key in the main model's panel-to-controller map.
     */
    public JPanel getPanel();
}
