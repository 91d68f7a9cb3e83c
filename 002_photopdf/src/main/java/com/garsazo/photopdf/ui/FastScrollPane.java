package com.garsazo.photopdf.ui;

import java.awt.Component;

import javax.swing.JScrollPane;

import com.garsazo.photopdf.app.MainFrame;

/**
 * Scroll pane with a larger vertical scroll unit increment.
 */
public final class FastScrollPane extends JScrollPane
{
	/**
	 * Constructor creates a fast scrolling scroll pane which uses the
	 * MainFrame.scrollingSpeed as its increment unit.
	 */
	public FastScrollPane()
	{
		// The speed is read once here, so later changes to MainFrame.scrollingSpeed do not affect
		// panes that already exist.
		getVerticalScrollBar().setUnitIncrement(MainFrame.scrollingSpeed);
	}

	public FastScrollPane(Component view)
	{
		super(view);
		getVerticalScrollBar().setUnitIncrement(MainFrame.scrollingSpeed);
	}
}
