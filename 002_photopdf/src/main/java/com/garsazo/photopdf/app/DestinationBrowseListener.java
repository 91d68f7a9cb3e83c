/*
 * Lets the user pick the output folder of a FolderDialog and writes its absolute path into the
 * destination field. macOS gets the native FileDialog in directory mode; other systems get a
 * directories-only JFileChooser that opens at the field's folder when a quick check finds it
 * readable. Cancelling either dialog leaves the field unchanged.
 */
package com.garsazo.photopdf.app;

import java.awt.FileDialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import javax.swing.JFileChooser;

import com.garsazo.photopdf.ui.PlatformUtil;

/**
 * <p/>
 * Description: This class implements an action listener for button.
 */
final class DestinationBrowseListener implements ActionListener {
    private FolderDialog dialog;

    DestinationBrowseListener(final FolderDialog fd) {
	super();
	this.dialog = fd;
    }

    public final void actionPerformed(ActionEvent ae) {
	if (PlatformUtil.isMac()) {
	    // Set just before the FileDialog is built and reset after it closes, so the native dialog
	    // picks folders only for this call.
	    System.setProperty("apple.awt.fileDialogForDirectories", "true");
	    FileDialog fd = new FileDialog(dialog, dialog.messages
		    .getString2("folderFrame.destination"), FileDialog.LOAD);
	    if (dialog.destinationField.getText().length() > 0) {
		fd.setDirectory(new File(dialog.destinationField.getText())
			.getAbsolutePath());
	    }
	    fd.setVisible(true);
	    // Null means the user cancelled; a chosen folder comes back as parent directory plus name,
	    // which are joined again here.
	    if (fd.getFile() != null) {
		final File res = new File(fd.getDirectory(), fd.getFile());
		dialog.destinationField.setText(res.getAbsolutePath());
	    }
	    System.setProperty("apple.awt.fileDialogForDirectories", "false");
	} else {
	    JFileChooser fc = new JFileChooser();
	    ExecutorService executor = Executors.newSingleThreadExecutor();
	    final File file = new File(dialog.destinationField.getText());
	    // checked on a worker thread so an unreachable path cannot block the UI
	    Callable<Boolean> task = () -> (file.exists() && file.canRead());
	    Future<Boolean> future = executor.submit(task);
	    try {
		// Waits at most two seconds; a timeout or a failing check lands in the catch, and the
		// chooser then starts in the home folder.
		Boolean result = future.get(2, TimeUnit.SECONDS);
		if (result.booleanValue()) {
		    fc.setCurrentDirectory(file);
		} else {
		    fc.setCurrentDirectory(new File(System.getProperty("user.home")));
		}    
	    } catch (Exception ex) {
		fc.setCurrentDirectory(new File(System.getProperty("user.home")));
	    } finally {
		// Lets the worker thread end even if the check outlived the timeout.
		executor.shutdown();
	    }
	    fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
	    fc.setDialogTitle(dialog.messages.getString2("folderFrame.destination"));
	    fc.setApproveButtonText(dialog.messages.getString2("button.select"));
	    int returnVal = fc.showOpenDialog(dialog);
	    if (returnVal == JFileChooser.APPROVE_OPTION) {
		dialog.destinationField.setText(fc.getSelectedFile()
			.getAbsolutePath());
	    }
	}
    }
}
