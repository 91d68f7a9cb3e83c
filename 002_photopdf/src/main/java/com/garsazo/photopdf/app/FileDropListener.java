/*
 * Receives dropped files and folders and appends supported images to the main file list. Folders
 * are expanded with PdfProcessor.collectFiles and every candidate goes through addFile. Afterwards
 * the selection is cleared and, if anything was added, a short notification reports how many,
 * using singular or plural wording.
 */
package com.garsazo.photopdf.app;

import com.garsazo.photopdf.ui.FileDropHandler;
import com.garsazo.photopdf.ui.NotificationWindow;
import com.garsazo.photopdf.ui.PlatformUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.DefaultListModel;
import javax.swing.JList;

final class FileDropListener implements FileDropHandler {
	/**
	 * Number of files added by the current drop; reset at the start of each handleFiles call.
	 */
	private int count;
	private MainFrame owner;
	private final JList list;
	private final DefaultListModel model;

	FileDropListener(final MainFrame owner, final JList list, final DefaultListModel model) {
		this.owner = owner;
		this.list = list;
		this.model = model;
		this.count = 0;
	}

	@Override
	public final void handleFiles(final File[] files) {
		this.count = 0;

		for(int i = 0; i < files.length; ++i) {
			if (files[i].isDirectory()) {
				final ArrayList dirFiles = new ArrayList();
				PdfProcessor.collectFiles(files[i], dirFiles);
				Iterator iterator = dirFiles.iterator();

				while(iterator.hasNext()) {
					final File file = (File)iterator.next();
					this.addFile(file);
				}
			} else {
				this.addFile(files[i]);
			}
		}

		this.list.setSelectedIndex(-1);
		// No notification appears when every dropped file was already listed or unsupported, for
		// example when the same three images are dropped again.
		if (this.count > 0) {
			String message = this.owner.messages.getString2("ccFrame.filesAdd1") + " ";
			if (this.count == 1) {
				message = message + this.count + " " + this.owner.messages.getString2("ccFrame.filesAdd21");
			} else {
				message = message + this.count + " " + this.owner.messages.getString2("ccFrame.filesAdd22");
			}

			(new NotificationWindow(this.owner, message, 1200, true, 800, "SMALL")).start();
		}

	}

	// adds the file unless already listed or of an unsupported type
	private void addFile(final File file) {
		// The duplicate check uses the model's contains, so a file dropped both on its own and
		// inside a dropped folder is added only once.
		if (!this.model.contains(file) && this.owner.imageExtensions.contains(PlatformUtil.getExtension(file))) {
			++this.count;
			this.model.addElement(file);
		}

	}
}
