/*
 * Lets the user pick a PDF viewer program and writes its absolute path into the settings dialog's
 * viewerPathField. On a Mac it uses a native AWT FileDialog that lists only names ending in .exe.
 * Elsewhere it uses a JFileChooser limited to .exe files. That chooser starts in
 * MainFrame.lastOpenFolder when the folder can be confirmed readable within two seconds, and
 * otherwise in the user's home. Cancelling either picker leaves the field unchanged.
 */
package com.garsazo.photopdf.app;

import java.awt.FileDialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import javax.swing.JFileChooser;

import com.garsazo.photopdf.ui.ImageFileFilter;
import com.garsazo.photopdf.ui.PlatformUtil;

final class BrowseViewerListener implements ActionListener {
	private ViewerSettingsDialog dialog;

	BrowseViewerListener(ViewerSettingsDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent arg0) {
		File f;
		JFileChooser chooser;
		if(PlatformUtil.isMac()) {
			// This local named dialog shadows the field, so this.dialog below means the settings
			// dialog and plain dialog means the FileDialog.
			FileDialog dialog = new FileDialog(this.dialog, this.dialog.bundle.getString2("viewerFrame.pdfViewer"), FileDialog.LOAD);
			dialog.setFilenameFilter(new ExeFilenameFilter(this));
			if(this.dialog.viewerPathField.getText().length() > 0) {
			   f = new File(this.dialog.viewerPathField.getText());
			   dialog.setFile(f.getAbsolutePath());
			}

			dialog.setVisible(true);
			// getFile returns null when the user cancels, so only a real pick overwrites the
			// field.
			if(dialog.getFile() != null) {
			   f = new File(dialog.getDirectory(), dialog.getFile());
			   this.dialog.viewerPathField.setText(f.getAbsolutePath());
			}
		} else {
			chooser = new JFileChooser();
			// The folder check runs on its own thread so an unreachable path cannot block the dialog for long
			ExecutorService executor = Executors.newSingleThreadExecutor();
            File directoryStr = new File(MainFrame.lastOpenFolder);
            Future<Boolean> future = executor.submit(() -> {
                boolean exists = (directoryStr.exists() && directoryStr.canRead());
                return exists;
            });
			try {
                // A timeout, interruption or failure inside the check lands in the catch below,
                // which also falls back to the user's home folder.
                Boolean exists = future.get(2, TimeUnit.SECONDS);
                if(exists.booleanValue()) {
                    chooser.setCurrentDirectory(directoryStr);
                } else {
                    chooser.setCurrentDirectory(new File(System.getProperty("user.home")));
                }
            } catch(Exception e) {
                chooser.setCurrentDirectory(new File(System.getProperty("user.home")));
            } finally {
                // shutdown does not interrupt a check that is still running; it only lets the
                // worker thread end once that task finishes.
                executor.shutdown();
            }
			ArrayList<String> extensions = new ArrayList();
			extensions.add("exe");
			chooser.setFileFilter(new ImageFileFilter(extensions, "*.exe"));
			chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
			if(this.dialog.viewerPathField.getText().length() > 0) {
			   // No local shadows the field in this branch, so unqualified dialog here is the
			   // settings dialog.
			   File defaultFile = new File(dialog.viewerPathField.getText());
			   chooser.setSelectedFile(defaultFile);
			}

			// showOpenDialog blocks until the chooser closes, and only APPROVE_OPTION updates the
			// field.
			int rc = chooser.showOpenDialog(this.dialog.owner);
			if(rc == JFileChooser.APPROVE_OPTION) {
			   this.dialog.viewerPathField.setText(chooser.getSelectedFile().getAbsolutePath());
			}
		}
	}
}
