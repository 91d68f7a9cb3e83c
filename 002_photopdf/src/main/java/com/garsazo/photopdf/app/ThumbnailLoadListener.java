package com.garsazo.photopdf.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JSpinner;

import com.garsazo.photopdf.ui.PaddedButton;
import com.garsazo.photopdf.watermark.PaperSize;

/**
 * An event listener to handle the click events of the thumbnail settings load button
 * to load settings from a list of profiles.
 */
final class ThumbnailLoadListener implements ActionListener {
	/** A handle to the application. */
	private MainFrame frame;
	private final JComboBox comboBox;

	private final JComboBox orientationCombo;

	private final JComboBox widthCombo;

	private final JComboBox heightCombo;

	private final JSpinner spinner;
	private final JComboBox qualityCombo;

	private final JSpinner spinner2;
	private final JSpinner spinner3;
	private final JSpinner spinner4;

	private final JCheckBox checkBox;

	private final PaddedButton p;

	ThumbnailLoadListener(
			final MainFrame frame,
			final JComboBox comboBox1,
			final JComboBox comboBox2,
			final JComboBox comboBox3,
			final JComboBox comboBox4,
			final JSpinner spinner,
			final JComboBox qualityCombo,
			final JSpinner spinner2,
			final JSpinner spinner3,
			final JSpinner spinner4,
			final JCheckBox checkBox1,
			final PaddedButton createdButton) {
		this.frame = frame;
		comboBox = comboBox1;
		this.orientationCombo = comboBox2;
		this.widthCombo = comboBox3;
		this.heightCombo = comboBox4;
		this.spinner = spinner;
		this.qualityCombo = qualityCombo;
		this.spinner2 = spinner2;
		this.spinner3 = spinner3;
		this.spinner4 = spinner4;
		checkBox = checkBox1;
		p = createdButton;
	}

	/**
	 * Opens the profile selection window. If a profile is confirmed, the matching
	 * values are loaded into the interface and the settings object is refreshed.
	 *
	 * @param evt optional Java action listener parameter
	 */
	public final void actionPerformed(
			final ActionEvent evt) {
		final ProfileDialog profileDialog;

		profileDialog = new ProfileDialog(frame, frame.messages, "THUMBNAIL",
				"THUMBNAIL");
		profileDialog.display();

		// Cancelling leaves the current settings object and every control untouched.
		if (profileDialog.isConfirmed()) {
			// Loads the working profile
			frame.thumbnailSettings = profileDialog.getChosenProfile();
			// The chosen profile replaces the settings object itself, so code that reads
			// frame.thumbnailSettings afterwards sees the loaded profile.
			final long paperId = frame.thumbnailSettings.getPaper().getId();

			// Sets the default to the first option
			comboBox.setSelectedIndex(0);

			// Sizes are matched by id. When no id matches, the first option chosen above stays
			// selected.
			for (int count = 0; count < MainFrame.thumbnailSizes.size(); count++) {
				final PaperSize size = (PaperSize) MainFrame.thumbnailSizes.get(count);

				if (size.getId() == paperId) {
					comboBox.setSelectedIndex(count);

					break;
				}
			}

			// Any orientation other than "Portrait", in any letter case, selects the second entry.
			if (frame.thumbnailSettings.getOrientation()
					.equalsIgnoreCase("Portrait")) {
				orientationCombo.setSelectedIndex(0);
			} else {
				orientationCombo.setSelectedIndex(1);
			}

			// Loads the width and height values
			widthCombo.setSelectedItem(String.valueOf(frame.thumbnailSettings.getBrightness()));
			// Values are matched as strings, so 50 selects the item "50". A value that is not in a
			// non-editable list leaves the selection unchanged.
			heightCombo.setSelectedItem(String.valueOf(frame.thumbnailSettings
					.getContrast()));

			// The stored resolution must parse as a whole number. Otherwise NumberFormatException
			// stops the remaining controls from loading.
			spinner.getModel()
					.setValue(Integer.parseInt(frame.thumbnailSettings
							.getResolution()));
			qualityCombo.setSelectedItem(frame.thumbnailSettings
					.getCompression());
			spinner2.getModel()
					.setValue(frame.thumbnailSettings.getColumnCount());
			spinner3.getModel()
					.setValue(frame.thumbnailSettings.getRowCount());
			spinner4.getModel()
					.setValue(frame.thumbnailSettings.getMargin());
			checkBox.setSelected(frame.thumbnailSettings.isVisible());
			// Sets the text color button
			p.setBackground(frame.thumbnailSettings.getBorderColor());

			// Forces a redraw
			frame.validate();
			// validate lays out the changed controls before repaint draws them.
			frame.repaint();
		}
	}
}
