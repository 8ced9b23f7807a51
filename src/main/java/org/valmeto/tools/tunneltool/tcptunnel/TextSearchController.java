package org.valmeto.tools.tunneltool.tcptunnel;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Element;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

import org.valmeto.common.ui.Icons;
import org.valmeto.common.ui.UIResources;

public class TextSearchController {
	private static final SimpleAttributeSet searchMatchAttributes = new SimpleAttributeSet();
	private static final SimpleAttributeSet defaultAttributes = new SimpleAttributeSet();
	private static final SimpleAttributeSet emptyAttributes = new SimpleAttributeSet();
	private static final SimpleAttributeSet selectedSearchMatchRowAttributes = new SimpleAttributeSet();

	private final RelayViewController controller;
	private final RelayView view;
	private final List<SearchMarker> searchMarkers;
	private int currentSearchCookie;
	private int searchMarkerCursor;

	private String previousSearchTerm;
	private int previousSearchDocumentLength;

	private final ExecutorService searchExecutor;
	private final ExecutorService delayedPaintExecutor;
	private final List<Runnable> activeDelayedPaintRunnables;
	private final List<SearchRunnable> activeSearchRunnables;
	
	
	TextSearchController(RelayViewController controller) {
		StyleConstants.setBackground(searchMatchAttributes, Color.ORANGE);
		StyleConstants.setBackground(selectedSearchMatchRowAttributes, UIResources.COLOR_RED_PALE);
		StyleConstants.setBackground(defaultAttributes, Color.WHITE);
		this.controller = controller;
		this.view = controller.getRelayView();
		// -1 means no marker is currently selected for Find Next or Find Previous.
		this.searchMarkerCursor = -1;
		// Markers and active runnables are read from worker threads as well as the EDT, so these
		// lists are synchronized.
		this.searchMarkers = Collections.synchronizedList(new ArrayList<SearchMarker>());
		this.currentSearchCookie = 0;
		this.searchExecutor = Executors.newCachedThreadPool();
		this.delayedPaintExecutor = Executors.newCachedThreadPool();
		this.activeSearchRunnables = Collections.synchronizedList(new ArrayList<SearchRunnable>());
		this.activeDelayedPaintRunnables = Collections.synchronizedList(new ArrayList<Runnable>());
	}

	/**
	 * Updates the search label and two search traversal buttons to account for number of matching search matches and the current state of the asynchronous search operations.
	 * This should always be called from the EDT thread.
	 */
	synchronized void updateSearchResultDependentUIElements() {
		if (getSearchTerm().length() == 0) {
			view.getFindResultsLabel().setIcon(null);
			view.getFindResultsLabel().setText(null);
			view.getFindNextButton().setEnabled(false);
			view.getFindPreviousButton().setEnabled(false);
			return;
		}

		// A blank label is shown while both a search and its debounce are pending. This holds the
		// label back for up to 500 ms, so a search that finishes fast never flashes
		// "Searching...".
		if (!activeDelayedPaintRunnables.isEmpty() && !activeSearchRunnables.isEmpty() && !"Searching...".equals(view.getFindResultsLabel().getText())) {
			//
			// If delayed paint runnables are active and search runnables are active, and the results label hasn't already been updated, then 
			// replace the results label with a basic label with no images or text.  Each delayed paint runnable calls this method again
			// once it finishes, to support the scenario where the search finishes quickly, and the delayed
			// paint runnable finishes after the search
			view.getFindResultsLabel().setIcon(null);
			view.getFindResultsLabel().setText(null);
			view.getFindNextButton().setEnabled(false);
			view.getFindPreviousButton().setEnabled(false);
			return;
		}
		
		if (!activeSearchRunnables.isEmpty()) {
			view.getFindResultsLabel().setIcon(Icons.getIcon(Icons.ICON_THREAD_RUN));
			view.getFindResultsLabel().setText("Searching...");
			view.getFindNextButton().setEnabled(false);
			view.getFindPreviousButton().setEnabled(false);
		} else if (searchMarkers.isEmpty()) {
			view.getFindResultsLabel().setIcon(Icons.getIcon(Icons.ICON_BULB_ERROR));
			view.getFindResultsLabel().setText("Not found");
			view.getFindNextButton().setEnabled(false);
			view.getFindPreviousButton().setEnabled(false);
		} else {				
			view.getFindResultsLabel().setIcon(Icons.getIcon(Icons.ICON_BULB_SUCCESS));
			view.getFindResultsLabel().setText("Found " + searchMarkers.size());
			view.getFindNextButton().setEnabled(true);
			view.getFindPreviousButton().setEnabled(true);
		}
	}

	/**
	 * Updates the search result label and actions according to the current search marker that has been selected.
	 * This should always be called from the EDT thread.
	 */
	private void updateResultsLabelForSearchMarkerTraversal() {
		view.getFindResultsLabel().setIcon(Icons.getIcon(Icons.ICON_BULB_SUCCESS));
		// The cursor is zero-based, so the first match is shown as "Item 1".
		view.getFindResultsLabel().setText("Item " + (searchMarkerCursor + 1) + " of " + searchMarkers.size());
	}
	

	DefaultStyledDocument getDocument() {
		return (DefaultStyledDocument)view.getTextPane().getStyledDocument();
	}
	

	/**
	 * Removes all search markers from the document and de-emphasizes the current find next paragraph.
	 * This should always be called from the EDT thread.
	 * 
	 */
	void removeSearchMarkersFromDocument() {
		if (searchMarkerCursor != -1) {
			deemphasizeSearchMarkerParagraph(); // de-emphasize any active find next marker
		}
		for (SearchMarker searchMarker : searchMarkers) {
			getDocument().setCharacterAttributes(searchMarker.getOffset(), searchMarker.getLength(), emptyAttributes, true);
		}
	}
	
	
	/**
	 * Adds document styling to all search markers.  This results in each and every search match in the document
	 * being highlighted.
	 * This should always be called from the EDT thread.
	 * 
	 */
	void updateDocumentWithSearchMarkers() {
		for (SearchMarker searchMarker : searchMarkers) {
			getDocument().setCharacterAttributes(searchMarker.getOffset(), searchMarker.getLength(), searchMatchAttributes, false);
		}
	}
	/**
	 * Execute the Text Search.  Performs a case sensitive search.  Only the most recent search
	 * will have material effects on search matches and styling or tint.  This is achieved by
	 * incrementing the currentSearchCookie value and passing the current search cookie
	 * value to the async search thread's runnable objects.  If a completed search finds that
	 * its search cookie equals the current search cookie, its results are applied.  If the cookie
	 * does not match, the search thread did not have the latest search term - the results of its
	 * search are discarded and the runnable operation completed quietly.
	 * This should always be called from the EDT thread.
	 */
	synchronized void executeSearch() {
		currentSearchCookie ++;
		
		String searchTerm = getSearchTerm();

		if (searchTerm.length() == 0) {
			previousSearchTerm = "";
			if (!searchMarkers.isEmpty()) {
				removeSearchMarkersFromDocument();
				searchMarkerCursor = -1;
				searchMarkers.clear();
			}
			setSearchUIEnabled(true);
			updateSearchResultDependentUIElements();
			return;
		} else if (getDocument().getLength() == 0) {
			if (!searchMarkers.isEmpty()) {
				removeSearchMarkersFromDocument();
				searchMarkerCursor = -1;
				searchMarkers.clear();
			}			
			setSearchUIEnabled(true);
			updateSearchResultDependentUIElements();
			return;
		} else if (searchTerm.equals(previousSearchTerm) && getDocument().getLength() == previousSearchDocumentLength) {
			setSearchUIEnabled(true);
			return; // no action
		}

		// The old highlights must be cleared and the cursor reset before the list is emptied,
		// because both steps read the current markers.
		if (!searchMarkers.isEmpty()) {
			deemphasizeSearchMarkerParagraph();
			removeSearchMarkersFromDocument();
			searchMarkerCursor = -1;
			searchMarkers.clear();
		}
		
		// Recording the term and the document length before the search finishes means an immediate
		// repeat of the same term on the same text is treated as already searched.
		previousSearchTerm = searchTerm;
		previousSearchDocumentLength = getDocument().getLength();
		SearchRunnable searchRunnable = new SearchRunnable(searchTerm, currentSearchCookie);
		activeSearchRunnables.add(searchRunnable);
		searchExecutor.execute(searchRunnable);
		DelayedPaintRunnable delayedPaintRunnable = new DelayedPaintRunnable();
		activeDelayedPaintRunnables.add(delayedPaintRunnable);
		delayedPaintExecutor.execute(delayedPaintRunnable);
		updateSearchResultDependentUIElements();
	}

	class SearchRunnable implements Runnable {
		private final String searchTerm;
		private final int searchCookie;
		
		SearchRunnable(String searchTerm, int searchCookie) {
			this.searchTerm = searchTerm;
			this.searchCookie = searchCookie;
		}
		
		private boolean checkIsCurrentSearch() {
			return searchCookie == getCurrentSearchCookie();
		}
		
		public void run() {
			String searchDocumentText = getDocumentAsString();
			final List<SearchMarker> results = findAllInstances(searchTerm, searchDocumentText);
			// The runnable is removed on the EDT just before its results are applied, so a delayed
			// paint never sees the search ended with its matches still missing, and the later call
			// to updateSearchResultDependentUIElements shows the final count instead of
			// "Searching...".
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					activeSearchRunnables.remove(SearchRunnable.this);
					searchCompleted(SearchRunnable.this, searchCookie, results);
				}				
			});
		}
		
		List<SearchMarker> findAllInstances(String searchTerm, String document) {
			List<SearchMarker> searchMarkers = null;
			int index = 0;
			int lastCheckPoint = 0;
			while(true) {
				// occasionally check if this search is stale
				if (index > lastCheckPoint + 10000) {
					if (!checkIsCurrentSearch()) {
						break;
					}
					lastCheckPoint = index;
				}
				index = document.indexOf(searchTerm, index);
				if (index == -1) {
					break;
				}
				if (searchMarkers == null) {
					searchMarkers = new ArrayList<SearchMarker>();
				}
				searchMarkers.add(new SearchMarker(index, searchTerm.length()));
				// Skipping past the whole match makes matches non-overlapping. For example, "aa"
				// in "aaaa" yields offsets 0 and 2, not 0, 1 and 2. An empty term never reaches
				// this loop, because executeSearch returns first when the term is empty.
				index += searchTerm.length();
			}
			if (searchMarkers == null) {
				return Collections.emptyList();
			} else {
				return searchMarkers;
			}
		}			
	}
	
	/**
	 * The DelayedPaintRunnable is rudimentary debounce implementation to avoid the search results 'flickering' caused
	 * by successive rapid paints on the UI - the search result functionality works without this debounce mechanism,
	 * but with the debounce the UI is more readable.
	 */
	class DelayedPaintRunnable implements Runnable {
		private static final int TOTAL_SLEEP_MAX_MS = 500;
		private static final int SLEEP_INCREMENT_MS = 100;
		
		public void run() {
			long endSleepTime = System.currentTimeMillis() + TOTAL_SLEEP_MAX_MS;
			// The loop ends at most 500 ms after it starts. It sleeps in 100 ms steps only while a
			// search is still running, so a slow search is painted by searchCompleted, not here.
			while (System.currentTimeMillis() < endSleepTime) {
				if (!activeSearchRunnables.isEmpty()) {
					try {
						Thread.sleep(SLEEP_INCREMENT_MS);
					} catch (InterruptedException e) {}
				}
			}
			// This runnable is removed before the UI refresh is queued, so the refresh sees the
			// list without it and can leave the blank-label state.
			activeDelayedPaintRunnables.remove(this);
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					updateSearchResultDependentUIElements();
				}				
			});
		}
	}
	
	private synchronized void searchCompleted(SearchRunnable searchRunnable, int searchCookie, List<SearchMarker> searchMarkers) {
		// The cookie is bumped on every executeSearch call, so results from any search started
		// before the latest one are dropped here rather than mixed into the markers.
		if (searchCookie != this.currentSearchCookie) { 
			return; // ignore results of old search
		}
		// Matches are appended to the shared marker list only on the EDT, under this object's
		// lock. Stale results never reach this line.
		this.searchMarkers.addAll(searchMarkers);
		updateDocumentWithSearchMarkers();
		updateSearchResultDependentUIElements();
		setSearchUIEnabled(true);
	}	

	private String getDocumentAsString() {
		DefaultStyledDocument doc = getDocument();
		try {
			return doc.getText(0, doc.getLength());
		} catch (BadLocationException e) {
			e.printStackTrace();
		}
		// Returns null only if reading the whole document fails.
		return null;
	}

	void executeFindNext() {
		if (searchMarkerCursor >= 0) {
			deemphasizeSearchMarkerParagraph();
		}
		// From the last marker this wraps to the first. From -1 (no current marker) it increments
		// to 0.
		if (searchMarkerCursor == searchMarkers.size() - 1) {
			searchMarkerCursor = 0;
		} else {
			searchMarkerCursor ++;
		}
		emphasizeSearchMarkerParagraph();
		// Emphasizing the paragraph tints its whole range, which covers the match highlights
		// inside it. Reapplying the markers here restores their orange background on top of the
		// tint.
		updateDocumentWithSearchMarkers();
		updateResultsLabelForSearchMarkerTraversal();
		scrollToSearchMarker();
	}

	private void scrollToSearchMarker() {
		int offset = getCurrentSearchMarkerOffset();
		if (offset == -1) {
			return;
		}
		view.getTextPane().setCaretPosition(offset);
	}

	/**
	 * Returns -1 when no marker is selected, which scrollToSearchMarker treats as "do not move the
	 * caret".
	 */
	int getCurrentSearchMarkerOffset() {
		if (searchMarkerCursor == -1) {
			return -1;
		}
		SearchMarker marker = searchMarkers.get(searchMarkerCursor);
		return marker.getOffset();
	}
	
	void executeFindPrevious() {
		if (this.searchMarkerCursor >= 0) {
			this.deemphasizeSearchMarkerParagraph();
		}
		// From -1 or the first marker this wraps to the last marker.
		if (this.searchMarkerCursor <= 0) {
			this.searchMarkerCursor = this.searchMarkers.size() - 1;
		} else {
			this.searchMarkerCursor --;
		}
		this.emphasizeSearchMarkerParagraph();
		this.updateDocumentWithSearchMarkers();
		this.updateResultsLabelForSearchMarkerTraversal();
		this.scrollToSearchMarker();
	}

	/**
	 * Emphasizes the paragraph where the current selected 'Find Next' marker lies.
	 * This should always be called from the EDT thread.
	 * 
	 */
	void emphasizeSearchMarkerParagraph() {
		// emphasize the current marker...
		SearchMarker marker = this.searchMarkers.get(searchMarkerCursor);
		Element paragraphElement = this.getDocument().getParagraphElement(marker.getOffset());
		if (paragraphElement != null) {
			int length = paragraphElement.getEndOffset() -  paragraphElement.getStartOffset();
			this.getDocument().setCharacterAttributes(paragraphElement.getStartOffset (), length, selectedSearchMatchRowAttributes, false);
		}
	}
	

	/**
	 * De-emphasizes the paragraph where the current 'Find Next' marker lies.
	 * This should always be called from the EDT thread.
	 * 
	 */
	void deemphasizeSearchMarkerParagraph() {
		if (searchMarkerCursor == -1) {
			return;
		}
		// de-emphasize the current marker...
		SearchMarker marker = this.searchMarkers.get(searchMarkerCursor);
		Element paragraphElement = this.getDocument().getParagraphElement(marker.getOffset());
		if (paragraphElement != null) {
			int length = paragraphElement.getEndOffset() -  paragraphElement.getStartOffset();
			// Replacing with empty attributes strips every style in the paragraph, including match
			// highlights. Callers reapply the markers afterwards where they need them.
			this.getDocument().setCharacterAttributes(paragraphElement.getStartOffset(), length, emptyAttributes, true);
		}
	}
	
	void setSearchUIEnabled(boolean enabled) {
		// With no document content, the search controls are always disabled, whatever the caller
		// asked for.
		if (!controller.currentDocumentHasContent()) {
			enabled = false;
		}
		view.getFindLabel().setEnabled(enabled);
		view.getFindResultsLabel().setEnabled(enabled);
		view.getFindTextField().setEnabled(enabled);
		// The traversal buttons stay disabled whenever there are no markers, even when enabled is
		// true.
		if (searchMarkers.isEmpty()) {
			view.getFindPreviousButton().setEnabled(false);
			view.getFindNextButton().setEnabled(false);
		} else {
			view.getFindPreviousButton().setEnabled(enabled);
			view.getFindNextButton().setEnabled(enabled);			
		}
	}
	
	private String getSearchTerm() {
		return view.getFindTextField().getText();
	}

	static class SearchMarker {
		private final int offset;
		private final int length;
		SearchMarker(int offset, int length) {
			this.offset = offset;
			this.length = length;
		}
		int getLength() {
			return length;
		}
		int getOffset() {
			return offset;
		}
		public String toString() {
			// The range is inclusive, so offset 5 with length 3 prints "5->7".
			return offset + "->" + (offset + length - 1);
		}
		public int hashCode() {
			return offset ^ length;
		}
		public boolean equals(Object o) {
			if (!(o instanceof SearchMarker)) {
				return false;
			}
			SearchMarker other = (SearchMarker)o;
			return (offset == other.offset) && (length == other.length);
		}
	}	
	
	synchronized int getCurrentSearchCookie() {
		return currentSearchCookie;
	}
}
