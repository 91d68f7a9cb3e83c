/*
 * Persists whether the main frame is maximized. A WINDOW_STATE setting is saved as MAX when the
 * state gains a maximized bit and as ORIGINAL when it loses them. Each change opens its own
 * connection through PdfProcessor.openDatabase, saves the entry and closes the connection. SQL and
 * application exceptions are caught and ignored, so a failed save has no visible effect.
 */
package com.garsazo.photopdf.app;

import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.Connection;
import java.sql.SQLException;

import com.garsazo.photopdf.ui.AppException;
import com.garsazo.photopdf.watermark.SettingEntry;

final class MainWindowStateListener
    extends WindowAdapter {

    // Stores whether the window was maximized or restored, so it can be reopened that way.
    public final void windowStateChanged(final WindowEvent windowevent) {
	final int oldState = windowevent.getOldState();
	final int newState = windowevent.getNewState();
	// Only transitions into or out of maximization save anything. For example, going from
	// ICONIFIED to NORMAL sets no maximized bit in either state, so nothing is written.
	if ((oldState & Frame.MAXIMIZED_BOTH) == 0 && (newState & Frame.MAXIMIZED_BOTH) != 0)
	    try {
		final Connection connection = PdfProcessor.openDatabase();
		final SettingEntry xSettingEntry = new SettingEntry();
		xSettingEntry.setKey("WINDOW_STATE");
		xSettingEntry.setValue("MAX");
		xSettingEntry.save(connection);
		connection.close();
	    } catch (SQLException sqlexception) {
	    } catch (AppException databaseexception) {
	    }
	else if ((oldState & Frame.MAXIMIZED_BOTH) != 0 && (newState & Frame.MAXIMIZED_BOTH) == 0)
	    try {
		final Connection connection = PdfProcessor.openDatabase();
		final SettingEntry xSettingEntry = new SettingEntry();
		xSettingEntry.setKey("WINDOW_STATE");
		xSettingEntry.setValue("ORIGINAL");
		xSettingEntry.save(connection);
		connection.close();
	    } catch (SQLException sqlexception) {
	    } catch (AppException databaseexception) {
	    }
    }

    MainWindowStateListener(final MainFrame frame) {
    }
}
