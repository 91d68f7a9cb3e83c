/*
 * Lets the user choose an output folder and writes its absolute path into the frame's batch output
 * field. On macOS it uses the native FileDialog switched into directory mode. Elsewhere it uses a
 * JFileChooser that accepts directories only. That chooser opens on the current field path when
 * the path can be checked and read within two seconds, and on the user's home folder otherwise.
 */
package com.garsazo.photopdf.app;

import java.awt.FileDialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import javax.swing.JFileChooser;

import com.garsazo.photopdf.ui.PlatformUtil;

final class BrowseFolderAction implements ActionListener {

	private MainFrame				frame;

	BrowseFolderAction (MainFrame frame) {
		this.frame = frame;
	}

	@Override
	public final void actionPerformed (ActionEvent e) {
		if (PlatformUtil.isMac ()) {
			// On macOS, use the native dialog in directory mode
			System.setProperty ("apple.awt.fileDialogForDirectories", "true"); //$NON-NLS-1$ //$NON-NLS-2$
			FileDialog fileOpen = new FileDialog (frame, frame.messages.getString2 ("ccFrame.outputFolder"), FileDialog.LOAD); //$NON-NLS-1$
			// With an empty field the dialog opens at its default place. Otherwise the current
			// output path is offered as the starting selection.
			if (frame.batchOutputField.getText ().length () > 0) {
				fileOpen.setFile (new File (frame.batchOutputField.getText ()).getAbsolutePath ());
			}
			fileOpen.setVisible (true);
			if (fileOpen.getFile () != null) {
				// In directory mode the folder comes back split into its parent directory and its
				// name, so the two are joined to rebuild the full path.
				File pickedFile = new File (fileOpen.getDirectory (), fileOpen.getFile ());
				frame.batchOutputField.setText (pickedFile.getAbsolutePath ());
			}
			// The property is set back to false so that later FileDialogs pick files again.
			System.setProperty ("apple.awt.fileDialogForDirectories", "false"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		else {
			JFileChooser fileChooser = new JFileChooser ();
			ExecutorService executor = Executors.newSingleThreadExecutor ();
			File targetFolder = new File (frame.batchOutputField.getText ());

			// Check the folder off the UI thread so an unreachable path cannot block for long
			Future<Boolean> future = executor.submit (() -> targetFolder.exists () && targetFolder.canRead ());

			try {
				// Waits at most two seconds. A timeout, interruption or failed check goes to the
				// catch below. There, as for a missing or unreadable folder, the chooser opens on
				// the user's home folder.
				Boolean isReadable = future.get (2, TimeUnit.SECONDS);
				fileChooser.setCurrentDirectory (isReadable ? targetFolder : new File (System.getProperty ("user.home")));
			}
			catch (Exception ex) {
				fileChooser.setCurrentDirectory (new File (System.getProperty ("user.home")));
			}
			finally {
				// Shutting down lets a check that is still running finish. Once it does, the
				// single worker thread is released and does not linger after each click.
				executor.shutdown ();
			}
			fileChooser.setFileSelectionMode (JFileChooser.DIRECTORIES_ONLY);
			fileChooser.setDialogTitle (frame.messages.getString2 ("ccFrame.outputFolder")); //$NON-NLS-1$
			fileChooser.setApproveButtonText (frame.messages.getString2 ("button.select"));
			int pickedOption = fileChooser.showOpenDialog (frame);
			// Only an approved choice replaces the field text. Cancelling leaves the previous path
			// in place.
			if (pickedOption == JFileChooser.APPROVE_OPTION) {
				frame.batchOutputField.setText (fileChooser.getSelectedFile ().getAbsolutePath ());
			}
		}
	}
}
