package com.garsazo.photopdf.app;

import java.awt.Cursor;
import java.io.File;
import java.io.IOException;

import javax.swing.DefaultListModel;
import javax.swing.JList;

import com.garsazo.photopdf.ui.ConfigStore;
import com.garsazo.photopdf.watermark.SettingEntry;

final class PhotoPreviewTask
    implements Runnable {

    private MainFrame frame;

    PhotoPreviewTask(final MainFrame frame) {
	this.frame = frame;
    }

    public final void run() {
	this.frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	try {
	    // The list and its model are looked up by frame.mode when the task runs, so the preview
	    // follows whichever mode is active then.
	    final JList selector = (JList) this.frame.listsByMode.get(this.frame.mode);
	    final DefaultListModel listModel = (DefaultListModel) this.frame.modelsByMode.get(this.frame.mode);
	    // With no selection but a non-empty list, the first entry is chosen. For three files and
	    // no selection, index 0 is previewed.
	    if (selector.getSelectedIndex() == -1 && listModel.size() > 0)
		selector.setSelectedIndex(0);
	    // This branch is reached for an empty list or an index past the model's end. The cursor is
	    // reset here because the early return skips the reset at the bottom.
	    if (selector.getSelectedIndex() == -1 || selector.getSelectedIndex() >= listModel.size()) {
		this.frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		final String[] msgs = { this.frame.messages.getString2("ccFrame.selectImagePreview") };
		ConfigStore.showDialog(this.frame, this.frame.messages.getString2("ccFrame.photoPreview"),
			this.frame.messages.getString2("ccFrame.photoPreview"), msgs, null);
		return;
	    }
	    // The model's entries must be File objects, or the cast fails.
	    final File target = (File) listModel.get(selector.getSelectedIndex());
	    // A null or missing file ends the task quietly, with no message and no preview.
	    if (target != null && target.exists()) {
		// The temp directory is cleared before the preview window is built.
		PdfProcessor.clearDirectory(new File(SettingEntry.getPath("temp")));
		final SlideshowFrame dialog = new SlideshowFrame(this.frame, this.frame.messages, selector.getSelectedIndex(), target.getName(),
			target);
		dialog.initComponents();
	    }
	} catch (final IOException ioexception) {
	    // The stack trace is printed, then the user gets a localised failure dialog. The cursor is
	    // reset before that dialog appears.
	    ioexception.printStackTrace();
	    this.frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	    final String[] msgs = { this.frame.messages.getString2("watermarkFrame.previewFail") };
	    ConfigStore.showDialog(this.frame, this.frame.messages.getString2("watermarkFrame.preview"),
		    this.frame.messages.getString2("watermarkFrame.preview"), msgs, null);
	}
	this.frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }
}
