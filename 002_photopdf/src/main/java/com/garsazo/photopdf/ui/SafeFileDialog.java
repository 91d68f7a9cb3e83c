/*
 * A load-only file dialog whose multiple mode and getFiles work only where PlatformUtil reports
 * support; otherwise getFiles returns an empty array.
 */
package com.garsazo.photopdf.ui;

import java.awt.FileDialog;
import java.io.File;

import javax.swing.JFrame;

/**
 * FileDialog that only enables multiple selection where the platform
 * supports it.
 */
@SuppressWarnings("serial")
public final class SafeFileDialog extends FileDialog {

	public SafeFileDialog(JFrame frame, String str, int type) {
		// The type argument is unused; the dialog is always LOAD.
		super(frame, str, FileDialog.LOAD);
	}

	@Override
	public final void setMultipleMode(boolean b) {
		if (PlatformUtil.isMultipleSelectionSupported()) {
			super.setMultipleMode(b);
		}
	}

	@Override
	public final File[] getFiles() {
		if (PlatformUtil.isMultipleSelectionSupported()) {
			return super.getFiles();
		} else {
			return new File[0];
		}
	}
}
