package org.valmeto.tools.httptool.controller;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileInputStream;

import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JTextArea;

import org.valmeto.tools.httptool.model.HttpToolModel;
import org.valmeto.tools.httptool.view.HttpToolView;
import org.valmeto.util.IOUtils;

/**
 * Loads the contents of a file into a textarea.
 */
public class LoadFileCommand extends AbstractFileCommand
{

    /** 
     * The LoadFileCommand constructor.
     * 
     * @param model The model associated with the application.
     * @param gui The GUI associated with the application.
     * @param textArea The associated JTextArea.
     */
    public LoadFileCommand(HttpToolModel model, HttpToolView gui, 
        JTextArea textArea)
    {
        super("Load File...", new ImageIcon(LoadFileCommand.class.getResource("/images/open-n.gif"), 
            "Load File..."), model, gui, textArea);
    }
    
    /**
     * @see javax.swing.AbstractAction
     */
    public void actionPerformed(ActionEvent e)
    {
        // The chooser opens at the directory last used by any file command.
        JFileChooser fc = new JFileChooser(lastDirectoryLocation);
        int returnVal = fc.showOpenDialog(view.getPanel());

        //load the file
        if (returnVal == JFileChooser.APPROVE_OPTION)
        {
            // The stream is closed however the read ends.
            try (FileInputStream input = new FileInputStream(fc.getSelectedFile()))
            {
                File file = fc.getSelectedFile();
                String fileText = IOUtils.readFromStream(input);
                
                // A failed read clears the text area in the catch below instead of leaving partial
                // text.
                textArea.setText(fileText);
                // The byte count comes from the platform default encoding of the decoded text and
                // may differ from the size of the file.
                model.getLogger().append(new StringBuffer()
                    .append("Loaded ").append(fileText.getBytes().length)
                    .append(" bytes from: ").append(file.getCanonicalPath())
                    .toString());

                // The directory is remembered only after a successful load.
                lastDirectoryLocation = file.getParentFile();
            }
            catch (Exception ex)
            {
                textArea.setText("");
                model.getLogger().append(new StringBuffer()
                    .append("Error loading file: ")
                    .append(ex.getMessage()).toString());
            }
        }
        else
        {
            model.getLogger().append("Load File Cancelled.");
        }
    }

}
