package com.garsazo.photopdf.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Close button and escape key of the contact dialog. */
final class ContactCloseListener implements ActionListener {
    private ContactDialog dialog;

    ContactCloseListener(ContactDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        // Shared by the close button and the Escape binding, so both simply dispose the dialog.
        dialog.dispose();
    }
}
