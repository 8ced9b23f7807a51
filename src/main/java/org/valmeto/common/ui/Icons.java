/*
 * Loads icons by file name and caches each ImageIcon in a static map, so ButtonFactory and other
 * callers asking for the same name share one instance. The ICON_ constants are the names callers
 * pass.
 */
package org.valmeto.common.ui;

import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;

/**
 * The program's icons, each loaded once from its own image resource under /icons.
 */
public class Icons {

	/**
	 * Each name is a file name under /icons on the classpath.
	 */
	public static final String ICON_BULB_ERROR = "bulb_error.png";
	public static final String ICON_BULB_SUCCESS = "bulb_success.png";
	public static final String ICON_EDIT_COPY = "edit_copy.png";
	public static final String ICON_NEXT_DOWN = "next_down.png";
	public static final String ICON_PERSPECTIVE = "perspective.png";
	public static final String ICON_PREVIOUS_UP = "previous_up.png";
	public static final String ICON_REFRESH = "refresh.png";
	public static final String ICON_REMOVE = "remove.png";
	public static final String ICON_REMOVE_ALL = "remove_all.png";
	public static final String ICON_RESUME = "resume.png";
	public static final String ICON_RUN = "run.png";
	public static final String ICON_RUN_DEBUG = "run_debug.png";
	public static final String ICON_SAVE_AS = "save_as.png";
	public static final String ICON_STOP = "stop.png";
	public static final String ICON_SYNC_HORIZONTAL = "sync_horizontal.png";
	public static final String ICON_THREAD_RUN = "thread_run.png";

	/**
	 * Keyed by file name; nothing is removed, so it holds at most one entry per distinct name
	 * asked for.
	 */
	private static final Map<String, ImageIcon> icons = new HashMap<String, ImageIcon>();

	/**
	 * Synchronized so that two threads asking for an uncached name do not both load it or race on
	 * the HashMap.
	 */
	public static synchronized ImageIcon getIcon(String name) {
		ImageIcon icon = icons.get(name);
		if (icon == null) {
			// The leading slash makes the path absolute, so it is found from the classpath root
			// and not from Icons' package.
			icon = new ImageIcon(Icons.class.getResource("/icons/" + name));
			icons.put(name, icon);
		}
		return icon;
	}

}
