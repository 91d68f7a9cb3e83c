/*
 * Moves every selected entry of the file list one place up and keeps the same items selected.
 * Nothing happens when nothing is selected or the first row is part of the selection.
 */
package com.garsazo.photopdf.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.DefaultListModel;
import javax.swing.JList;

final class MoveUpListener implements ActionListener {
	private final JList list;
	private final DefaultListModel model;

	MoveUpListener(final MainFrame owner, final JList list, final DefaultListModel model) {
		this.list = list;
		this.model = model;
	}

	@Override
	public final void actionPerformed(final ActionEvent event) {
		final int[] indices;
		if ((indices = this.list.getSelectedIndices()).length == 0 || indices[0] == 0) {
			return;
		} else {
			// Swaps from the top selection downward so a contiguous block moves intact. With rows
			// 2 and 3 selected, row 2 swaps with 1, then row 3 swaps with the new row 2.
			for(int i = 0; i < indices.length; ++i) {
				File selected = (File)this.model.getElementAt(indices[i]);
				this.model.setElementAt(this.model.getElementAt(indices[i] - 1), indices[i]);
				this.model.setElementAt(selected, indices[i] - 1);
			}

			final int[] newIndices = indices;

			for(int i = 0; i < indices.length; ++i) {
				newIndices[i] = indices[i] - 1;
			}

			this.list.setSelectedIndices(newIndices);
		}
	}
}
