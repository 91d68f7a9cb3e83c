/*
 * Mirrors the list's selection into the dialog. On each change it rebuilds the dialog's wordings
 * array from the selected Templates in ascending row order and stores the lowest selected row as
 * selectedIndex, which the edit, remove and double-click handlers read. An empty selection leaves
 * an empty array and -1.
 */
package com.garsazo.photopdf.app;

import com.garsazo.photopdf.watermark.Template;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class WordingSelectionListener implements ListSelectionListener {
	private WordingPanel owner;

	WordingSelectionListener(WordingPanel wordingPanel) {
		this.owner = wordingPanel;
	}

	@Override
	public final void valueChanged(final ListSelectionEvent event) {
		this.owner.context.wordings = new Template[this.owner.wordingList.getSelectedValuesList().toArray().length];

		for(int i = 0; i < this.owner.wordingList.getSelectedValuesList().toArray().length; ++i) {
			this.owner.context.wordings[i] = (Template)this.owner.wordingList.getSelectedValuesList().toArray()[i];
		}

		this.owner.selectedIndex = this.owner.wordingList.getSelectedIndex();
	}
}
