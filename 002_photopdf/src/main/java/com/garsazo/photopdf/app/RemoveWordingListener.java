/*
 * Deletes the selected wordings after a confirmation dialog. Every selected Template is deleted
 * through WordingDao on one connection and committed together. Then the entry at the panel's
 * selectedIndex is dropped from the in-memory list and the panel reloads from the database. On an
 * SQL or application error a system-error dialog is shown and the method returns without touching
 * the list.
 */
package com.garsazo.photopdf.app;

import com.garsazo.photopdf.dao.WordingDao;
import com.garsazo.photopdf.watermark.Template;
import com.garsazo.photopdf.ui.AppException;
import com.garsazo.photopdf.ui.ConfigStore;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.SQLException;

final class RemoveWordingListener implements ActionListener {
	private WordingPanel owner;

	RemoveWordingListener(WordingPanel wordingPanel) {
		this.owner = wordingPanel;
	}

	@Override
	public final void actionPerformed(final ActionEvent event) {
		// Database work starts only if the first selection has text and the confirm dialog returns
		// choice 0.
		if (this.owner.context.wordings != null && this.owner.context.wordings.length > 0 && this.owner.context.wordings[0].toString().length() > 0 && (new ConfirmDialog(this.owner.frame, this.owner.context.bundle, this.owner.context.bundle.getString2("wordingFrame.deleteWordingConfirmation"), this.owner.context.bundle.getString2("wordingFrame.confirmation"))).showChoice() == 0) {
			Connection connection = null;
			try {
				connection = PdfProcessor.openDatabase();

				for(int i = 0; i < this.owner.context.wordings.length; ++i) {
					Template wording = this.owner.context.wordings[i];
					(new WordingDao()).deleteWord(connection, wording);
				}

				connection.commit();
			} catch (AppException | SQLException e) {
				ConfigStore.showDialog(this.owner.frame, this.owner.context.bundle.getString2("wordingFrame.wording"), this.owner.context.bundle.getString2("ccFrame.systemError"), new String[]{e.getMessage()}, null);
				return;
			} finally {
				try { if (connection != null) connection.close(); } catch (SQLException e) {}
			}

			// Removes the entry at the lowest selected row; the reload below then replaces the
			// list with the stored rows.
			this.owner.wordings.remove(this.owner.selectedIndex);
			// Keeps at least one entry in the list before reloading.
			if (this.owner.wordings.size() == 0) {
				this.owner.wordings.add(new Template());
			}

			this.owner.reload();
		}
	}
}
