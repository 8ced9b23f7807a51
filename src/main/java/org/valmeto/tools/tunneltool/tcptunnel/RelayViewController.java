/*
 * Drives one RelayView for a single relay direction, switching which document its text pane shows
 * as tunnel sessions are focused. The pane, save button and search UI stay enabled only while that
 * document has text. One DocumentListener is moved from document to document, so edits to the
 * shown document re-run that enable check. Typing in the find field runs a search through
 * TextSearchController, which is also where getCurrentDocument reads the current document from.
 */
package org.valmeto.tools.tunneltool.tcptunnel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Document;

import org.valmeto.net.tunnel.Tunnel;

public class RelayViewController
{

    private final RelayView relayView;
    private final TextSearchController textSearchController;
    /**
     * Not final because it is assigned in initListeners; one instance is shared by every document
     * so removeDocumentListener can find and detach it.
     */
    private DocumentListener docListener;
    private final Tunnel.RelayDirection relayDirection;

    RelayViewController(Tunnel.RelayDirection relayDirection)
    {
        this.relayDirection = relayDirection;
        this.relayView = new RelayView();

        // Must be created before setUIEnabled below, which calls getCurrentDocument and
        // setSearchUIEnabled on it.
        this.textSearchController = new TextSearchController(this);

        this.initListeners();

        // With an empty current document, setUIEnabled would force false anyway, so the view
        // starts fully disabled.
        this.setUIEnabled(false);
    }

    private void initListeners()
    {
        // All three callbacks funnel into one check, so any insert, removal or attribute change
        // re-decides whether the UI is enabled.
        this.docListener = new DocumentListener()
        {
            public void changedUpdate(DocumentEvent e)
            {
                handleDocumentUpdate();
            }

            public void removeUpdate(DocumentEvent e)
            {
                handleDocumentUpdate();
            }

            public void insertUpdate(DocumentEvent e)
            {
                handleDocumentUpdate();
            }
        };

        this.relayView.getFindNextButton().addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                textSearchController.executeFindNext();
            }
        });

        this.relayView.getFindPreviousButton().addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                textSearchController.executeFindPrevious();

            }
        });

        this.relayView.getFindTextField().addKeyListener(new KeyListener()
        {
            public void keyReleased(KeyEvent e)
            {
            }

            public void keyPressed(KeyEvent e)
            {
            }

            public void keyTyped(KeyEvent e)
            {
                // Need to run this in the EventQueue so that it
                // executes AFTER Swing has processed the characterTyped event.
                SwingUtilities.invokeLater(new Runnable()
                {
                    public void run()
                    {
                        textSearchController.executeSearch();
                        // Focus is handed back to the find field after each search, so later
                        // keystrokes keep going into it.
                        relayView.getFindTextField().requestFocusInWindow();
                    }
                });
            }
        });
    }

    RelayView getRelayView()
    {
        return this.relayView;
    }

    Tunnel.RelayDirection getRelayDirection()
    {
        return this.relayDirection;
    }

    /**
     * If doc differs from the current one, the old document is detached first (listener and search
     * markers), then doc is shown and given the listener. The caret goes to 0 either way, so the
     * view starts at the top. setUIEnabled(true) still ends up false when doc is empty.
     */
    void focusTunnelSession(Document doc)
    {
        assert doc != this.getCurrentDocument();

        if (doc != this.getCurrentDocument())
        {
            this.unfocusTunnelSession();
            relayView.getTextPane().setDocument(doc);
            doc.addDocumentListener(docListener);
        }

        relayView.getTextPane().setCaretPosition(0);

        // The pane, the save button and the search UI are enabled only when doc has content.
        this.setUIEnabled(true);
    }

    DefaultStyledDocument getCurrentDocument()
    {
        return this.textSearchController.getDocument();
    }

    /**
     * Because setUIEnabled also forces false on an empty document, the UI ends up enabled exactly
     * when there is text. For example, the first insert into an empty document turns it on, and
     * deleting the last character turns it off.
     */
    void handleDocumentUpdate()
    {
        if (! this.currentDocumentHasContent())
        {
            this.setUIEnabled(false);
        }
        else
        {
            this.setUIEnabled(true);
        }
    }

    void unfocusTunnelSession()
    {
        //If we already have a document we need to remove its listener so it can be GC.
        this.getCurrentDocument().removeDocumentListener(this.docListener);

        // Clearing the markers keeps search highlights from staying in a document that is no
        // longer focused.
        this.textSearchController.removeSearchMarkersFromDocument();
    }

    /**
     * Detaches the current document before installing a fresh empty one, so the setUIEnabled call
     * that follows sees length 0 and disables everything.
     */
    void resetRelayViewController()
    {
        this.unfocusTunnelSession();
        this.relayView.getTextPane().setDocument(getEmptyDocument());

        this.setUIEnabled(false);
    }

    /**
     * Returns a new instance on each call, so no two views share an empty document.
     */
    static DefaultStyledDocument getEmptyDocument()
    {
        return new DefaultStyledDocument();
    }

    boolean currentDocumentHasContent()
    {
        return this.getCurrentDocument().getLength() > 0;
    }

    /**
     * The flag can only be narrowed: at length 0 a true becomes false, and a false always stays
     * false.
     */
    void setUIEnabled(boolean enabled)
    {
        enabled = this.currentDocumentHasContent() ? enabled : false;

        this.relayView.getTextPane().setEnabled(enabled);

        this.relayView.getSaveDataButton().setEnabled(enabled);

        this.textSearchController.setSearchUIEnabled(enabled);
    }
}
