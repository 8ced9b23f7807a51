package org.valmeto.tools.httptool.controller;

import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JTextArea;

import org.valmeto.tools.httptool.model.HttpToolModel;
import org.valmeto.tools.httptool.view.HttpToolView;

/**
 * An abstract super class for generic file commands that
 * is used to eliminate common functionality for multi-file
 * operations such as loading and saving of files.
 */
public abstract class AbstractFileCommand extends AbstractAction
{

    /**
     * The HttpToolModel associated with this object.
     */
    protected HttpToolModel model;
    
    /**
     * The HttpToolView associated with this object.
     */
    protected HttpToolView view;
    
    /**
     * The last known file directory
     */
    protected static File lastDirectoryLocation;
    
    /**
     * The static field is shared by every file command, so a directory picked in Load is also
     * where Save opens.
     */
    static
    {
        //default location is the 'examples' folder under user.dir
        lastDirectoryLocation = new File(System.getProperty("user.dir"));
        // The "examples" subfolder is used only if it exists as a directory; otherwise the working
        // directory stays as the default.
        File examplesDirectory = 
            new File(new StringBuffer().append(lastDirectoryLocation.toString())
                                       .append("/examples").toString());
        if (examplesDirectory.isDirectory()) 
            lastDirectoryLocation = examplesDirectory;
    }
    
    /**
     * Returns the last known directory location of the File Chooser for
     * session's loading/saving.
     *
     * @return the last known directory location
     */
    public File getLastDirectoryLocation()
    {
        // This returns the shared static value, not a per-instance one.
        return lastDirectoryLocation;
    }
    
    /**
     * The target textarea.
     */
    protected JTextArea textArea;    

    /**
     * The AbstractFileCommand constructor.
     * 
     * @param name The name of the command.
     * @param icon The icon associated with the command.
     * @param model The model associated with the application.
     * @param gui The GUI associated with the application.
     * @param textArea The associated JTextArea.
     */
    public AbstractFileCommand(String name, ImageIcon icon, 
        HttpToolModel model, HttpToolView gui, JTextArea textArea)
    {
        // The name becomes the action's label and the icon its image.
        super(name, icon);
        
        this.model = model;
        this.view = gui;
        this.textArea = textArea;
    }
    
}
