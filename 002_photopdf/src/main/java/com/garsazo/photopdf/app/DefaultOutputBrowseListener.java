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

/**
 * An event listener to handle the click events of the output button.
 */
final class DefaultOutputBrowseListener implements ActionListener {
	/** A handle to the application. */
	private MainFrame frame;

	/**
	 * @param frame A handle to the application.
	 */
	DefaultOutputBrowseListener(
			final MainFrame frame) {
		this.frame = frame;
	}

	/**
	 * Displays a native macOS file browse window to select the output file to save.
	 * Otherwise, selects a Java-based file browse window.
	 *
	 * @param evt optional Java action listener parameter
	 */
	public final void actionPerformed(
			final ActionEvent evt) {
		// On macOS the native AWT save dialog is used; every other platform gets the Swing chooser
		// below.
		if (PlatformUtil.isMac()) {
			final File f;
			final FileDialog fdOpen;

			// Only one file, frame context, and file save action
			fdOpen = new FileDialog(
					frame,
					frame.messages.getString2("ccFrame.outputFile"),
					FileDialog
							.SAVE);
			fdOpen.setFilenameFilter(new DefaultPdfFilenameFilter(this));

			// An existing thumbnail output path preselects that file; when the field is empty, the
			// dialog opens in the batch output folder instead.
			if (frame.thumbnailOutputField.getText().length() > 0) {
				fdOpen.setFile(new File(frame.thumbnailOutputField.getText())
						.getAbsolutePath());
			} else {
				fdOpen.setDirectory(new File(frame.batchOutputField.getText())
						.getAbsolutePath());
			}

			// Requests the dialog
			fdOpen.setVisible(true);

			// If the user enters a new file name
			if (fdOpen.getFile() != null) {
				// Reached only when the dialog was not cancelled, because getFile() is null on
				// cancel and the field then keeps its old value.
				f = new File(fdOpen.getDirectory(), fdOpen.getFile());

				// Adds .pdf when the chosen name lacks it, so "report" becomes "report.pdf".
				if (f.toString().endsWith(".pdf")) {
					frame.thumbnailOutputField.setText(f.getAbsolutePath());
				} else {
					frame.thumbnailOutputField.setText(f.getAbsolutePath() + ".pdf");
				}
			}
		} else {
			// Creates a new file chooser
			final JFileChooser fc;
			final ExecutorService executor;

			fc = new JFileChooser();
			// A new single-thread executor is made on each click and shut down below.
			executor = Executors.newSingleThreadExecutor();

			final File outputFolder = new File(frame.batchOutputField.getText());

			// The folder check runs off the event thread, so a slow file system can stall the
			// dialog for at most the two-second wait below.
			final Future<Boolean> future = executor.submit(()
					-> outputFolder.exists() && outputFolder.canRead());

			// Set the current directory, giving up on the folder check after two seconds
			try {
				// On timeout, interruption or any failure of the check, the chooser starts in the
				// user's home folder.
				fc.setCurrentDirectory(future.get(2, TimeUnit.SECONDS) ? outputFolder : new File(System.getProperty("user.home")));
			} catch (Exception e) {
				fc.setCurrentDirectory(new File(System.getProperty("user.home")));
			} finally {
				// shutdown accepts no new tasks but lets a check that is still running finish,
				// after which the thread ends.
				executor.shutdown(); // Ensure the executor is shut down
			}


			final ArrayList<String> filter;

			filter = new ArrayList<>();
			filter.add("pdf");

			// Sets the file filter
			fc.setFileFilter(new ImageFileFilter(filter, "*.pdf"));

			// Only allows files to be selected
			fc.setFileSelectionMode(JFileChooser.FILES_ONLY);

			// If the output field has something in it, use that value
			if (frame.thumbnailOutputField.getText().length() > 0) {
				fc.setSelectedFile(new File(frame.thumbnailOutputField.getText()));
			}

			// Sets the frame title
			fc.setDialogTitle(frame.messages.getString2("ccFrame.outputFile"));

			// Sets the approve button text
			fc.setApproveButtonText(frame.messages.getString2("button.select"));

			// If successful
			if (fc.showSaveDialog(frame) == JFileChooser.APPROVE_OPTION) {
				// If the user entered the extension
				if (fc.getSelectedFile().toString().endsWith(".pdf")) {
					// Sets the field to the selected file path
					frame.thumbnailOutputField.setText(fc.getSelectedFile().getAbsolutePath());
				} else {
					// Sets the field to the selected file path
					frame.thumbnailOutputField.setText(fc.getSelectedFile().getAbsolutePath() + ".pdf");
				}
			}
		}
	}
}
