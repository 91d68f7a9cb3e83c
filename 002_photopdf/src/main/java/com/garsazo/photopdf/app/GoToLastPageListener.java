/*
 * Jumps the slideshow preview to the last file. It shows a wait cursor while the page renders and
 * an error dialog if the page cannot be shown.
 */
package com.garsazo.photopdf.app;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import com.garsazo.photopdf.ui.ConfigStore;

final class GoToLastPageListener implements ActionListener {
	private SlideshowFrame frame;

	GoToLastPageListener(SlideshowFrame frame) {
		this.frame = frame;
	}

	@Override
	public final void actionPerformed(ActionEvent arg0) {
		frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		try {
			// With N files the index becomes N - 2, the page at N - 1 is shown, and then the index
			// is incremented to match. With 5 files: index 3, show page 4, index 4. If showPage
			// throws, pageIndex stays one below the requested page.
			this.frame.pageIndex = ((MainFrame)this.frame.parent).getFileCount() - 2;
			this.frame.showPage(this.frame.pageIndex + 1);
			this.frame.pageIndex++;
		} catch (IOException e) {
			e.printStackTrace();
			// The cursor is restored before the modal error dialog, so it does not stay busy while
			// the message waits.
			this.frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			String[] errorMessage = new String[]{this.frame.messages.getString2("watermarkFrame.previewFail")};
			ConfigStore.showDialog(this.frame, this.frame.messages.getString2("watermarkFrame.preview"),
					this.frame.messages.getString2("watermarkFrame.preview"), errorMessage, null);
		}
		this.frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}
}
