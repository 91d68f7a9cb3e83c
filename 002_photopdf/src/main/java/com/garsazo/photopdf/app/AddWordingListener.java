/*
 * Handles the add-wording button by asking for a name in a CategoryNameDialog. Once the dialog is
 * confirmed, it inserts a new Template through WordingDao unless the panel's list already holds
 * one with exactly that name; in that case a duplicate-record dialog is shown instead. Either way
 * the panel then reloads from the database, so the list reflects what was stored.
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

final class AddWordingListener implements ActionListener {
	private WordingPanel owner;

	AddWordingListener(final WordingPanel wordingPanel) {
		this.owner = wordingPanel;
	}

	@Override
	public final void actionPerformed(final ActionEvent event) {
		final CategoryNameDialog dialog;
		(dialog = new CategoryNameDialog(this.owner.context, this.owner.frame, this.owner.context.bundle)).buildDialog();
		if (dialog.isConfirmed()) {
			try {
				final Connection connection = PdfProcessor.openDatabase();
				// Stays true only if no existing wording has a name equal to the entered one; the
				// comparison is exact and the scan does not stop at a match.
				boolean isUnique = true;
				Template wording;
				if (this.owner.wordings != null) {
					final Iterator iterator = this.owner.wordings.iterator();

					while(iterator.hasNext()) {
						wording = (Template)iterator.next();
						if (wording.getName().equals(dialog.getCategory())) {
							isUnique = false;
						}
					}
				}

				if (isUnique) {
					wording = new Template();
					wording.setName(dialog.getCategory());
					// The id comes from PdfProcessor.countRecords on the WORDING table, read on
					// the same connection before the insert.
					wording.setId(PdfProcessor.countRecords(connection, "WORDING"));
					new WordingDao().insertWord(connection, wording);
					this.owner.wordings.add(wording);
				} else {
					final String[] messages = new String[]{this.owner.context.bundle.getString2("ccFrame.duplicateRecord1")};
					ConfigStore.showDialog(this.owner.frame, this.owner.context.bundle.getString2("categoryFrame.iCategory"), this.owner.context.bundle.getString2("categoryFrame.iCategory"), messages, null);
				}

				// Commit runs on both branches; the duplicate branch has written nothing.
				connection.commit();
				connection.close();
			} catch (AppException | SQLException e) {
				;
			}

			// Runs even after a database error, replacing the panel's list with the stored rows.
			this.owner.reload();
		}
	}
}
