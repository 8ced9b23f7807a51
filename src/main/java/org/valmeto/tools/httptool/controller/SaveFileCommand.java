/*
 * Writes the full text of the target text area to a file chosen in a save dialog, logging each
 * attempt, success, failure and cancellation to the model's logger. The dialog opens in the
 * directory shared by all file commands through AbstractFileCommand, and that directory is updated
 * only after a successful write.
 */
package org.valmeto.tools.httptool.controller;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileOutputStream;

import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JTextArea;

import org.valmeto.tools.httptool.model.HttpToolModel;
import org.valmeto.tools.httptool.view.HttpToolView;

/**
 * Saves the contents of the textarea to a specified file.
 */
public class SaveFileCommand extends AbstractFileCommand
{

    /** 
     * The SaveFileCommand constructor.
     * 
     * @param model The model associated with the application.
     * @param gui The GUI associated with the application.
     * @param textArea The associated JTextArea.
     */
    public SaveFileCommand(HttpToolModel model, HttpToolView gui, 
        JTextArea textArea)
    {
        super("Save File...", new ImageIcon(SaveFileCommand.class.getResource("/images/save-n.gif"), 
            "Save File..."), model, gui, textArea);
    }
    
    /**
     * @see javax.swing.AbstractAction
     */
    public void actionPerformed(ActionEvent e)
    {
        // lastDirectoryLocation is static, so a save opens where the last successful load or save
        // left off.
        JFileChooser fc = new JFileChooser(lastDirectoryLocation);
        int returnVal = fc.showSaveDialog(view.getPanel());
        
        //save the content to file
        if (returnVal == JFileChooser.APPROVE_OPTION)
        {
            // Kept null until the stream is opened, so the finally block can tell whether there is
            // anything to close.
            FileOutputStream outputStream = null;
            
            try
            {
                File file = fc.getSelectedFile();

                model.getLogger().append(new StringBuffer()
                    .append("Attempting to save to file: ")
                    .append(file.getCanonicalPath())
                    .toString());
            
                // FileOutputStream creates the file or truncates an existing one; the text
                // replaces any earlier content.
                outputStream = new FileOutputStream(file);
                // getBytes with no argument encodes using the platform's default charset.
                outputStream.write(textArea.getText().getBytes());
                outputStream.flush();

                model.getLogger().append(new StringBuffer()
                    .append("Successfully saved to file: ")
                    .append(file.getCanonicalPath())
                    .toString());

                // Reached only if writing and flushing succeeded, so a failed save leaves the
                // remembered directory unchanged.
                lastDirectoryLocation = file.getParentFile();
            }
            catch (Exception ex)
            {
                model.getLogger().append(new StringBuffer()
                    .append("Error while saving file: ")
                    .append(ex.getMessage()).toString());
            }
            finally
            {
                try
                {
                    // A failure while closing is logged with the same message as a write failure.
                    if (outputStream != null)
                        outputStream.close();
                }
                catch (Exception ex)
                {
                    model.getLogger().append(new StringBuffer()
                        .append("Error while saving file: ")
                        .append(ex.getMessage()).toString());
                }
            }
        }
        else
        {
            // showSaveDialog also returns a non-approve value when the dialog fails, so that case
            // is logged as a cancellation too.
            model.getLogger().append("Cancelled Saving File.");
        }
    }

}
