/*
 * Keeps a save dialog's settings in step with its name field. Every insert, removal or attribute
 * change copies the field's whole current text into the settings name, so the name always matches
 * what is typed.
 */
package com.garsazo.photopdf.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class ProfileNameListener implements DocumentListener {


    private SaveProfileDialog dialog;

    ProfileNameListener(SaveProfileDialog dialog) {
        this.dialog = dialog;
    }


    @Override
    public final void insertUpdate(DocumentEvent e) {
        dialog.textSettings.setName(dialog.profileNameField.getText());
    }

    @Override
    public final void removeUpdate(DocumentEvent e) {
        dialog.textSettings.setName(dialog.profileNameField.getText());
    }

    @Override
    public final void changedUpdate(DocumentEvent e) {
        dialog.textSettings.setName(dialog.profileNameField.getText());
    }
}
