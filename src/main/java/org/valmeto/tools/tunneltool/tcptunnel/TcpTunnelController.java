/*
 * Runs one TCP tunnel tool tab. It starts and stops a TunnelServer on the chosen listen port and
 * turns each tunnel that server creates into a TcpTunnelSession row in a transaction table. The
 * selected session's origin and endpoint documents are shown through two RelayViewControllers. The
 * tunnelServer field doubles as the running flag: null means stopped, and the listen button,
 * restart and tab title all read it. Server and tunnel callbacks are posted to the Swing event
 * thread with invokeLater before they touch the table or show dialogs. Table events drive the
 * relay views: adding or selecting a row focuses that session, and clearing or emptying the table
 * resets both views.
 */
package org.valmeto.tools.tunneltool.tcptunnel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

import org.valmeto.common.ui.Icons;
import org.valmeto.main.model.ToolModel;
import org.valmeto.main.model.ToolModelListener;
import org.valmeto.main.model.ToolView;
import org.valmeto.main.ui.MainController;
import org.valmeto.net.tunnel.Tunnel;
import org.valmeto.net.tunnel.TunnelFactory;
import org.valmeto.net.tunnel.TunnelListenerAdapter;
import org.valmeto.net.tunnel.TunnelServer;
import org.valmeto.net.tunnel.TunnelServerListener;
import org.valmeto.net.tunnel.httpproxy.HttpProxyTunnelFactory;
import org.valmeto.net.tunnel.tcptunnel.TcpTunnelConfig;
import org.valmeto.net.tunnel.tcptunnel.TcpTunnelFactory;
import org.valmeto.tools.tunneltool.TunnelSession;
import org.valmeto.txtable.TxTableController;
import org.valmeto.txtable.TxTableDataModel;
import org.valmeto.txtable.TxTableListener;
import org.valmeto.txtable.TxTableRow;
import org.valmeto.util.DateTimeUtils;

public class TcpTunnelController implements ToolModel
{

    private final TcpTunnelView view;
    private final MainController mainController;

    private final TxTableController txTableController;

    private final Action clearTxTableAction;

    /**
     * Null while stopped and replaced on each start; callbacks compare their own server against it
     * to tell whether they are stale.
     */
    private TunnelServer tunnelServer;
    /**
     * One listener instance is reused for every server this controller starts.
     */
    private TunnelServerListenerImpl tunnelServerListener;

    private final RelayViewController originRelayViewController;
    private final RelayViewController endpointRelayViewController;

    public TcpTunnelController(MainController mainController)
    {
        super();

        this.mainController = mainController;

        // The table's columns come from the field classes and field list that TcpTunnelSession
        // declares.
        this.txTableController = new TxTableController(TcpTunnelSession.getAllFieldClasses(),
                                                       TcpTunnelSession.getAllFields());

        // One relay controller per direction: origin-to-endpoint data and endpoint-to-origin data.
        this.originRelayViewController = new RelayViewController(Tunnel.RelayDirection.originToEndpoint);
        this.endpointRelayViewController = new RelayViewController(Tunnel.RelayDirection.endpointToOrigin);

        this.view = new TcpTunnelView(this);

        // Initialize listeners ...

        this.initTxTableListener();

        this.tunnelServerListener = new TunnelServerListenerImpl();

        this.view.getActionPanel().getListenButton().addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // The button toggles on the field: null starts a new server, otherwise the running
                // one is stopped.
                if (tunnelServer == null)
                {
                    executeStartTcpTunnelServer();
                }
                else
                {
                    executeStopTunnelServer();
                }
            }
        });

        // Action Listeners...
        this.clearTxTableAction = new AbstractAction("Clear All Txs",
                                                     Icons.getIcon(Icons.ICON_REMOVE_ALL))
        {
            public void actionPerformed(ActionEvent e)
            {
                executeClearTxTable();
            }
        };
        this.txTableController.getClearTxTableButton().setAction(this.clearTxTableAction);

        this.txTableController.getClearTxButton().addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                executeClearTx();
            }
        });

        this.view.getRestartTunnelButton().addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                executeRestartTunnel();
            }
        });

        this.originRelayViewController.getRelayView().getSaveDataButton().addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                executeSaveOriginData();
            }
        });
        this.endpointRelayViewController.getRelayView().getSaveDataButton().addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                executeSaveEndpointData();
            }
        });
        this.view.getActionPanel().getSwitchOrientationButton().addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                executeSwitchOrientation();
            }
        });

        // The table starts empty, so the save and clear controls start disabled.
        this.setTxTableElementsEnabled(false);
    }

    private void initTxTableListener()
    {
        this.txTableController.getTableModel().addListener(new TxTableListener()
        {
            public void txTableCleared(TxTableDataModel table)
            {
                setTxTableElementsEnabled(false);
                getOriginRelayViewController().resetRelayViewController();
                getEndpointRelayViewController().resetRelayViewController();
            }

            public void txSelected(TxTableDataModel table, TxTableRow item)
            {
                focusTunnelSession((TunnelSession)item);
            }

            // When the last row goes, both views are reset to empty documents. Otherwise only
            // listeners and search markers are detached, and the panes keep showing the old
            // documents until another row is focused.
            public void txRemoved(TxTableDataModel table,
                                  TxTableRow item)
            {
                if (table.getRowCount() == 0)
                {
                    setTxTableElementsEnabled(false);
                    getOriginRelayViewController().resetRelayViewController();
                    getEndpointRelayViewController().resetRelayViewController();
                }
                else
                {
                    unfocusCurrentTunnelSession();
                }
            }

            // Each new row is focused at once, so the most recently created tunnel is the one
            // shown.
            public void txAdded(TxTableDataModel table, TxTableRow item)
            {
                focusTunnelSession((TunnelSession)item);

                setTxTableElementsEnabled(true);
            }
        });
    }

    /**
     * The save buttons are also switched by each RelayViewController's setUIEnabled, so whichever
     * runs last decides their state.
     */
    private void setTxTableElementsEnabled(boolean enabled)
    {
        originRelayViewController.getRelayView().getSaveDataButton()
                .setEnabled(enabled);

        endpointRelayViewController.getRelayView()
                .getSaveDataButton().setEnabled(enabled);

        this.txTableController.getClearTxTableButton().setEnabled(enabled);
        this.txTableController.getClearTxButton().setEnabled(enabled);
    }

    private void executeClearTxTable()
    {
        this.txTableController.getTableModel().clear();
    }

    private void executeClearTx()
    {
        int selection = this.txTableController.getTableModel().getSelectedIndex();

        this.txTableController.getTableModel().remove(selection);
    }

    private void executeSwitchOrientation()
    {
        // switch orientation...
        int currentOrientation = this.view.getTextAreaSplitPane().getOrientation();
        // Flips between the two split orientations and puts the divider back at half; for example,
        // side by side becomes top and bottom at 50/50.
        int newOrientation = (currentOrientation == JSplitPane.HORIZONTAL_SPLIT) ?
                             JSplitPane.VERTICAL_SPLIT : JSplitPane.HORIZONTAL_SPLIT;

        this.view.getTextAreaSplitPane().setOrientation(newOrientation);
        this.view.getTextAreaSplitPane().setDividerLocation(0.5);
    }


    private void unfocusCurrentTunnelSession()
    {
        this.originRelayViewController.unfocusTunnelSession();
        this.endpointRelayViewController.unfocusTunnelSession();
    }

    private void executeStopTunnelServer()
    {
        // Grab current tunnel server reference, so we can make
        // our local reference null, and then stop the server.
        TunnelServer tunnelServer = this.tunnelServer;

        // Clearing the field before shutdown means an exception callback from this server sees
        // server != tunnelServer and does not stop it a second time; updateToolName then reads
        // null and shows the stopped marker.
        this.tunnelServer = null;
        tunnelServer.shutdown();

        this.updateToolName();

        // Update View State.
        this.activateWaitingViewState();

    }

    private void executeStartTcpTunnelServer()
    {
        // Update View State
        this.activateTunnelingViewState();

        // The port is read after the view's fields are locked, and the config is rebuilt from the
        // view by getTunnelFactory, so edits made while stopped take effect on each start.
        int listenPort = this.view.getListenPortValue();

        TunnelFactory tunnelFactory = this.getTunnelFactory();

        // The listener is registered before the server starts, so no event is missed.
        this.tunnelServer = new TunnelServer(listenPort, tunnelFactory);

        // Runs after the assignment, so the tab title gets the running marker rather than the
        // stopped one.
        this.updateToolName();

        this.tunnelServer.addListener(this.tunnelServerListener);
        this.tunnelServer.start();
    }

    private boolean isTunnelServerRunning()
    {
        return this.tunnelServer != null;
    }

    private void executeRestartTunnel()
    {
        this.view.getRestartTunnelButton().setEnabled(false);

        // Stop only when running, because executeStopTunnelServer calls shutdown on the current
        // reference without a null check.
        if (isTunnelServerRunning())
        {
            this.executeStopTunnelServer();
        }

        this.executeClearTxTable();
        this.executeStartTcpTunnelServer();
        this.executeClearTxTable();

        this.view.getRestartTunnelButton().setEnabled(true);
    }

    protected TunnelFactory getTunnelFactory()
    {
        TcpTunnelConfig config = this.view.getTunnelConfig();

        return new TcpTunnelFactory(config);
    }

    protected TunnelFactory getHttpProxyTunnelFactory()
    {
        int listenPort = this.view.getListenPortValue();
        return new HttpProxyTunnelFactory(listenPort);
    }

    /**
     * Locks the port and host inputs while a server runs, and turns the listen button into a stop
     * button; activateWaitingViewState reverses each of these changes.
     */
    private void activateTunnelingViewState()
    {
        view.getActionPanel().getTunnelToPortField().setEnabled(false);
        view.getActionPanel().getListenOnPortField().setEnabled(false);
        view.getActionPanel().getHostnameCombo().setEnabled(false);

        view.getActionPanel().getListenButton().setIcon(Icons.getIcon(Icons.ICON_STOP));
        view.getActionPanel().getListenButton().setText(TcpTunnelView.STOP_LISTENING);
    }

    private void activateWaitingViewState()
    {
        view.getActionPanel().getTunnelToPortField().setEnabled(true);
        view.getActionPanel().getListenOnPortField().setEnabled(true);
        view.getActionPanel().getHostnameCombo().setEnabled(true);

        view.getActionPanel().getListenButton().setIcon(Icons.getIcon(Icons.ICON_RUN));
        view.getActionPanel().getListenButton().setText(TcpTunnelView.START_LISTENING);
    }

    public ToolView getView()
    {
        return this.view;
    }

    class TunnelServerListenerImpl implements TunnelServerListener
    {

        public void tunnelServerException(TunnelServer server, final Exception ex)
        {
            // The dialog and any stop run on the event thread; if the server was already stopped
            // or replaced, only the message is shown.
            Runnable r = new Runnable()
            {
                public void run()
                {
                    JOptionPane.showMessageDialog(view.getPanel(),
                                                  ex.getMessage(),
                                                  "An Exception Occurred!",
                                                  JOptionPane.ERROR_MESSAGE);

                    // Stop the tunnel server, which will update the UI, unless it is already
                    // stopped or replaced.
                    if (server == tunnelServer)
                    {
                        executeStopTunnelServer();
                    }
                }
            };

            SwingUtilities.invokeLater(r);

        }

        public void tunnelCreated(final TunnelServer server, final Tunnel tunnel)
        {
            // One session per tunnel, made here before the tunnel runs so it hears all of its
            // data. It is added to the table on the event thread.
            final TcpTunnelSession session = new TcpTunnelSession(tunnel);
            Runnable r = new Runnable()
            {
                public void run()
                {
                    txTableController.getTableModel().addItem(session);

                    // Attached on the event thread after the row is added; every tunnel event
                    // takes the same path to refresh this session's row.
                    tunnel.addListener(new TunnelListenerAdapter()
                    {

                        @Override
                        public void tunnelStarted(Tunnel tunnel)
                        {
                            this.updateTxTable();
                        }

                        @Override
                        public void tunnelOriginDataReceived(Tunnel tunnel,
                                                    byte[] data)
                        {
                            this.updateTxTable();
                        }

                        @Override
                        public void tunnelEnded(Tunnel tunnel)
                        {
                            this.updateTxTable();
                        }

                        @Override
                        public void tunnelEndpointDataReceived(Tunnel tunnel,
                                                      byte[] data)
                        {
                            this.updateTxTable();
                        }

                        @Override
                        public void tunnelException(Tunnel tunnel,
                                           Exception exception)
                        {
                            this.updateTxTable();
                        }

                        // Holds this listener's own lock, so events from one tunnel enter the
                        // check one at a time; the table work itself is posted to the event
                        // thread.
                        private synchronized void updateTxTable()
                        {
                            // Ignore events from tunnels of a server that has been replaced.
                            if (tunnelServer != null && tunnelServer != server)
                            {
                                return;
                            }

                            Runnable updater = new Runnable()
                            {
                                public void run()
                                {
                                    // If the row is no longer in the table, for example after the
                                    // user cleared it, the next event from a live tunnel adds it
                                    // back.
                                    if (!txTableController.getTableModel().contains(session))
                                    {
                                        txTableController.getTableModel().addItem(session);
                                    }
                                    else
                                    {
                                        txTableController.getTableModel().updateTxTableRow(session);
                                    }
                                }
                            };

                            SwingUtilities.invokeLater(updater);
                        }

                    });
                }
            };

            SwingUtilities.invokeLater(r);
        }
    }

    /**
     * Focuses the origin document in one view and the endpoint document in the other; synchronized
     * on this controller.
     */
    private synchronized void focusTunnelSession(TunnelSession session)
    {
        this.originRelayViewController.focusTunnelSession(session.getOriginDocument());
        this.endpointRelayViewController.focusTunnelSession(session.getEndpointDocument());
    }

    public String getName()
    {
        return "TcpTunnel";
    }

    public String getDescription()
    {
        return "TcpTunnel Description";
    }

    /**
     * Stops the server if one is running, but leaves the field and the view state as they are.
     */
    public void shutdown()
    {
        if (this.tunnelServer != null)
        {
            this.tunnelServer.shutdown();
        }
    }

    /**
     * A no-op: registered listeners are not stored or notified.
     */
    public void addToolModelListener(ToolModelListener listener)
    {
    }

    // Getters/Setters
    TxTableController getTxTableController()
    {
        return this.txTableController;
    }

    // Utility Methods
    private void updateToolName()
    {
        // For example, while stopped the title reads "Tunnel from: " plus the config's text and "
        // [stopped]". The tab index is looked up on each call, so the title follows the tab if its
        // position changes.
        String name = "Tunnel from: " + view.getTunnelConfig().toString();

        if (this.tunnelServer != null)
        {
            name += " ...";
        }
        else
        {
            name += " [stopped]";
        }
        
        int index = mainController.getTabIndex(this);

        mainController.getView().getTabbedPane().setTitleAt(index, name);

        view.getPanel().setName(name);
    }

    /**
     * Points the shared menu item at this tab's clear action, so the menu clears this tab's table
     * while it has focus.
     */
    public void acquireFocus()
    {
        JMenuItem clearTxTableMenuItem = mainController.getView()
                .getMenus().getClearTxTableMenuItem();

        clearTxTableMenuItem.setName("Clear Tx Table");
        clearTxTableMenuItem.setAction(this.clearTxTableAction);
    }

    private void executeSaveOriginData()
    {
        // Needs a selected row and throws IllegalStateException without one.
        TcpTunnelSession session = (TcpTunnelSession) this.txTableController.getTableModel().getSelectedTxTableRow();
        if (session == null)
        {
            throw new IllegalStateException();
        }

        Tunnel tunnel = session.getTunnel();
        long timestamp = tunnel.getStartTimestamp();

        // The name is the formatted tunnel start time, then "_tunnel-", listen port, endpoint
        // host, endpoint port and "_request.txt". For example, port 8080 to localhost:80 gives
        // "<time>_tunnel-8080-localhost-80_request.txt".
        StringBuilder fileName = new StringBuilder(DateTimeUtils.fileFormat.format(new Date(timestamp)));
        fileName.append("_tunnel-");
        fileName.append(tunnel.getListenPort()).append('-').append(tunnel.getEndpointHostname());
        fileName.append('-').append(tunnel.getEndpointPort()).append("_request.txt");

        MainController.saveFile(fileName.toString(), session.getOriginBytes(), this.view.getStatusBar());
    }
    /**
     * Mirrors executeSaveOriginData, but writes the endpoint bytes under a "_response.txt" name,
     * and also throws IllegalStateException when no row is selected.
     */
    private void executeSaveEndpointData()
    {
        TcpTunnelSession session = (TcpTunnelSession) this.txTableController.getTableModel().getSelectedTxTableRow();
        if (session == null)
        {
            throw new IllegalStateException();
        }

        Tunnel tunnel = session.getTunnel();
        long timestamp = tunnel.getStartTimestamp();

        StringBuilder fileName = new StringBuilder(DateTimeUtils.fileFormat.format(new Date(timestamp)));
        fileName.append("_tunnel-");
        fileName.append(tunnel.getListenPort()).append('-').append(tunnel.getEndpointHostname());
        fileName.append('-').append(tunnel.getEndpointPort()).append("_response.txt");

        MainController.saveFile(fileName.toString(), session.getEndpointBytes(), this.view.getStatusBar());
    }

    RelayViewController getEndpointRelayViewController()
    {
        return this.endpointRelayViewController;
    }

    RelayViewController getOriginRelayViewController()
    {
        return this.originRelayViewController;
    }

    public ImageIcon getIcon()
    {
        return Icons.getIcon(Icons.ICON_SYNC_HORIZONTAL);
    }

}
