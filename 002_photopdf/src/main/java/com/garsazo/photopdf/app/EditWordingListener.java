/*
 * Handles the edit-wording action. When the dialog's first selected wording is non-empty, it opens
 * a CategoryNameDialog prefilled with that name. Once confirmed, it renames the wording through
 * WordingDao unless a wording with a different id already has the new name. The panel's entry at
 * selectedIndex is replaced and the panel reloads from the database. SQL and application errors
 * are shown in a system-error dialog, and the connection is closed in the finally block whenever
 * it was opened.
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
import java.util.Iterator;

final class EditWordingListener implements ActionListener {
	private WordingPanel owner;

	EditWordingListener(WordingPanel wordingPanel) {
		this.owner = wordingPanel;
	}

	@Override
	public final void actionPerformed(final ActionEvent event) {
		// Only the first of possibly several selected wordings is edited; a first entry whose text
		// is empty means there is nothing to edit.
		if (this.owner.context.wordings != null && this.owner.context.wordings.length > 0 && this.owner.context.wordings[0] != null && this.owner.context.wordings[0].toString().length() > 0) {
			final CategoryNameDialog dialog;
			(dialog = new CategoryNameDialog(this.owner.context, this.owner.frame, this.owner.context.bundle, this.owner.context.wordings[0].toString())).buildDialog();
			if (dialog.isConfirmed()) {
				Connection connection = null;
				try {
					connection = PdfProcessor.openDatabase();
					boolean isUnique = true;
					Template wording;
					if (this.owner.wordings != null) {
						Iterator iterator = this.owner.wordings.iterator();

						while(iterator.hasNext()) {
							wording = (Template)iterator.next();
							// A matching name counts as a duplicate only on a different id, so
							// confirming the unchanged name of the same wording is allowed.
							if (wording.getName().equals(dialog.getCategory()) && wording.getId() != this.owner.context.wordings[0].getId()) {
								isUnique = false;
							}
						}
					}

					if (isUnique) {
						this.owner.context.wordings[0].setName(dialog.getCategory());
						wording = this.owner.context.wordings[0];
						(new WordingDao()).updateWord(connection, wording);
					} else {
						String[] messages = new String[]{this.owner.context.bundle.getString2("ccFrame.duplicateRecord2")};
						ConfigStore.showDialog(this.owner.frame, this.owner.context.bundle.getString2("wordingFrame.wording"), this.owner.context.bundle.getString2("wordingFrame.wording"), messages, null);
					}

					// Commit and the in-memory replacement happen on both branches; on the
					// duplicate branch the wording object was not renamed.
					connection.commit();
					// selectedIndex is the lowest selected row, which is the row of
					// context.wordings[0], so this replaces the matching entry.
					this.owner.wordings.set(this.owner.selectedIndex, this.owner.context.wordings[0]);
				} catch (SQLException | AppException e) {
					e.printStackTrace();
					String[] messages = new String[]{e.getMessage()};
					ConfigStore.showDialog(this.owner.frame, this.owner.context.bundle.getString2("wordingFrame.wording"), this.owner.context.bundle.getString2("ccFrame.systemError"), messages, null);
				} finally {
					try { if (connection != null) connection.close(); } catch (SQLException e) {}
				}

				// Also runs after an error, rebuilding the list from the stored rows.
				this.owner.reload();
			}
		}
	}
}
