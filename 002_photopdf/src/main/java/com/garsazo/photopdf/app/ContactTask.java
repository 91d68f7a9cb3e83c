/*
 * Opens the contact dialog over the main frame using its messages; the menu listener queues it for
 * the CONTACT command.
 */
package com.garsazo.photopdf.app;

final class ContactTask implements Runnable {
    private MenuActionListener owner;
    ContactTask(MenuActionListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        final ContactDialog contactDialog = new ContactDialog(owner.mainFrame,
                owner.mainFrame.messages);
        contactDialog.setVisible(true);
    }
}
