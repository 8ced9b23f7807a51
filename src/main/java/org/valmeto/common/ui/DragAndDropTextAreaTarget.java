/*
 * Replaces a text area's content with what is dropped on it: the text of the first dropped file,
 * or a dropped string. Only drop does any work; the four drag callbacks are empty.
 */
package org.valmeto.common.ui;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.List;

import javax.swing.JTextArea;

import org.valmeto.util.IOUtils;

/**
 * A dropped file's text, or dropped text, becomes the text area's text.
 */
public class DragAndDropTextAreaTarget implements DropTargetListener {

	private final JTextArea textArea;

	public DragAndDropTextAreaTarget(JTextArea textArea) {
		this.textArea = textArea;
	}

	public void drop(DropTargetDropEvent event) {
		try {
			Transferable transferable = event.getTransferable();
			// File lists are checked before plain text, so a drag that offers both loads the file.
			if (transferable.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
				event.acceptDrop(DnDConstants.ACTION_COPY);
				List files = (List) transferable.getTransferData(DataFlavor.javaFileListFlavor);
				// Only the first file is read and the rest are ignored; an empty list throws here
				// and ends in dropComplete(false).
				InputStream input = new FileInputStream((File) files.get(0));
				try {
					// readFromStream reads to end of stream and decodes the bytes with the
					// platform's default charset.
					textArea.setText(IOUtils.readFromStream(input));
				} finally {
					// Closed even when reading fails, before the catch below runs.
					input.close();
				}
				event.dropComplete(true);
			} else if (transferable.isDataFlavorSupported(DataFlavor.stringFlavor)) {
				event.acceptDrop(DnDConstants.ACTION_COPY);
				textArea.setText((String) transferable.getTransferData(DataFlavor.stringFlavor));
				event.dropComplete(true);
			} else {
				// With neither flavor the drop is refused without being accepted.
				event.rejectDrop();
			}
		} catch (Exception e) {
			// Any failure, from fetching the data to reading the file, reports the drop as failed,
			// and the text stays as it was because setText was never reached.
			event.dropComplete(false);
		}
	}

	public void dragEnter(DropTargetDragEvent event) {
	}

	public void dragOver(DropTargetDragEvent event) {
	}

	public void dropActionChanged(DropTargetDragEvent event) {
	}

	public void dragExit(DropTargetEvent event) {
	}

}
