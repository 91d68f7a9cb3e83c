/*
 * Keeps the welcome dialog's showOnStartup flag as the inverse of the don't-show checkbox: ticking
 * the box sets the flag to false, and clearing it sets the flag to true. The flag is written to
 * the database only later, by closeWizard.
 */
package com.garsazo.photopdf.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

final class WelcomeCheckListener implements ActionListener {

	private WelcomeDialog dialog;
	private final JCheckBox checkBox;

	WelcomeCheckListener(WelcomeDialog dialog, JCheckBox checkBox) {
		this.dialog = dialog;
		this.checkBox = checkBox;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		if (checkBox.isSelected()) {
			dialog.showOnStartup = false;
		} else {
			dialog.showOnStartup = true;
		}
	}
}
