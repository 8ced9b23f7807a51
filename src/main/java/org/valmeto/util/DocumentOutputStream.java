package org.valmeto.util;

import java.io.IOException;
import java.io.OutputStream;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

/**
 * Adapts an OutputStream onto a Swing Document so byte-writing APIs can feed a text component.
 */
public class DocumentOutputStream extends OutputStream {

    private final Document document;

    /**
     * Create a DocumentOutputStream that intercepts output and inserts all bytes into a
     * text document as they are available. This utility permits use of arbitrary
     * methods and utilities that take OutputStream parameters, while redirecting
     * the result to a Swing text document.
     *
     * @param document the document into which output bytes are to be directed
     */
    public DocumentOutputStream(Document document) {
        this.document = document;
    }

    /* (non-Javadoc)
     * @see java.io.OutputStream#write(int)
     */
    @Override
    public void write(int b) throws IOException {
        if (document == null) {
            throw new IOException("Document stream is closed.");
        }
        try {
            // Each byte is cast directly to a char, so only single-byte characters come through
            // intact; multi-byte sequences split across calls.
            document.insertString(document.getLength(), new String(new char[] {(char)b}), null);
        } catch (BadLocationException ble) {
            // Insertion failures are printed and dropped rather than reported to the writer.
            ble.printStackTrace();
        }
    }

    /* (non-Javadoc)
     * @see java.io.OutputStream#write(byte[])
     */
    @Override
    public void write(byte[] b) throws IOException {
        if (document == null) {
            throw new IOException("Document stream is closed.");
        }
        try {
            // Decodes with the platform default charset.
            document.insertString(document.getLength(), new String(b), null);
        } catch (BadLocationException ble) {
            ble.printStackTrace();
        }
    }

    /* (non-Javadoc)
     * @see java.io.OutputStream#write(byte[], int, int)
     */
    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        if (document == null) {
            throw new IOException("Document stream is closed.");
        }
        try {
            // Off and len select the slice; invalid bounds throw from the String constructor.
            document.insertString(document.getLength(), new String(b, off, len), null);
        } catch (BadLocationException ble) {
            ble.printStackTrace();
        }
    }

    /* (non-Javadoc)
     * @see java.io.OutputStream#close()
     */
    @Override
    public void close() {
        // Nothing to close
    }

    /**
     *
     * @return the document associated with this stream
     */
    public Document getDocument() {
        return document;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // Returns the whole document text, which may be large.
        if (document == null) {
            return "This DocumentOutputStream has no associated Document.";
        }
        try {
            return document.getText(0, document.getLength());
        } catch (BadLocationException ble) {
            ble.printStackTrace();
            return ble.toString();
        }
    }
}
