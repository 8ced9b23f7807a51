/*
 * Records both directions of a Tunnel's traffic: an anonymous listener, registered in the
 * constructor, appends each received chunk to a full byte buffer and also copies it into a styled
 * document while that buffer is still under maxDocumentSize. The documents are for display and
 * strip CR characters, while the byte buffers keep the exact traffic with no size limit. The most
 * recent exception the tunnel reports is kept for getException. dispose removes the listener first
 * and then clears and closes everything.
 */
package org.valmeto.tools.tunneltool;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Document;

import org.valmeto.common.ui.MiscSwingUtils;
import org.valmeto.common.ui.StripCRLFDocumentFilter;
import org.valmeto.net.tunnel.Tunnel;
import org.valmeto.net.tunnel.TunnelListener;
import org.valmeto.net.tunnel.TunnelListenerAdapter;
import org.valmeto.util.DocumentOutputStream;
import org.valmeto.util.SwingOutputStream;

/**
 * <h3>Description</h3>
 *
 * <p>Holds data from and to the Tunnel in memory.</p>
 *
 */
public abstract class TunnelSession
{
    private final DefaultStyledDocument originDocument;
    private final DefaultStyledDocument endpointDocument;
    private final OutputStream originDocumentStream;
    private final OutputStream endpointDocumentStream;

    private final ByteArrayOutputStream originBytes;
    private final ByteArrayOutputStream endpointBytes;

    private final Tunnel tunnel;

    private Exception exception;

    private final TunnelListener tunnelListener;

    public TunnelSession(final Tunnel tunnel, final int maxDocumentSize)
    {
        this.tunnel = tunnel;
        this.originDocument = new DefaultStyledDocument();
        // Both documents drop CR through the filter, so the document text can differ from the raw
        // bytes.
        this.originDocument.setDocumentFilter(new StripCRLFDocumentFilter());
        this.endpointDocument = new DefaultStyledDocument();
        this.endpointDocument.setDocumentFilter(new StripCRLFDocumentFilter());
        this.originBytes = new ByteArrayOutputStream();
        this.endpointBytes = new ByteArrayOutputStream();

        this.originDocumentStream = new SwingOutputStream(new DocumentOutputStream(originDocument));
        this.endpointDocumentStream = new SwingOutputStream(new DocumentOutputStream(endpointDocument));

        tunnelListener = new TunnelListenerAdapter() {
            public void tunnelOriginDataReceived(final Tunnel tunnel, final byte[] data)
            {
                try
                {
                    originBytes.write(data);
                    // The buffer is checked after the write, so its size includes this chunk; with
                    // a limit of 100 and 90 bytes stored, a 20-byte chunk makes 110 and is not
                    // shown, and no later chunk is shown either. The document therefore holds only
                    // a prefix of the traffic.
                    if(originBytes.size() < maxDocumentSize)
                    {
                        originDocumentStream.write(data);
                    }
                } catch (IOException e)
                {
                    e.printStackTrace();
                }
            }

            public void tunnelException(final Tunnel tunnel, final Exception exception)
            {
                // Each new exception replaces the previous one, so only the latest is kept.
                TunnelSession.this.exception = exception;
            }

            public void tunnelEndpointDataReceived(final Tunnel tunnel, final byte[] data)
            {
                try
                {
                    endpointBytes.write(data);
                    if(endpointBytes.size() < maxDocumentSize)
                    {
                        endpointDocumentStream.write(data);
                    }
                } catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        };

        this.tunnel.addListener(tunnelListener);
    }

    public void dispose()
    {
        try
        {
            // Removing the listener first stops new data from reaching the documents and buffers
            // while they are being cleared and closed.
            tunnel.removeListener(tunnelListener);
            endpointDocument.remove(0, endpointDocument.getLength());
            originDocument.remove(0, originDocument.getLength());
            originDocumentStream.close();
            endpointDocumentStream.close();
            originBytes.close();
            endpointBytes.close();
        } catch (Exception e)
        {
            // The first failure skips every cleanup step after it.
            e.printStackTrace();
        }
    }

    public Document getEndpointDocument()
    {
        return endpointDocument;
    }

    public Document getOriginDocument()
    {
        return originDocument;
    }

    public String getOriginDocumentAsString()
    {
        return MiscSwingUtils.documentToString(getOriginDocument());
    }

    public String getEndpointDocumentAsString()
    {
        return MiscSwingUtils.documentToString(getEndpointDocument());
    }


    public byte[] getOriginBytes()
    {
        // Returns every byte received, including those past the document limit and any CR the
        // document dropped.
        return originBytes.toByteArray();
    }

    public byte[] getEndpointBytes()
    {
        return endpointBytes.toByteArray();
    }

    public Tunnel getTunnel()
    {
        return tunnel;
    }

    public Exception getException()
    {
        return exception;
    }
}
