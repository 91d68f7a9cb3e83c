/*
 * Opens the LicenseDetailsDialog over the main frame with its messages; queued by the menu
 * listener for the TRIAL_LICENSE command.
 */
package com.garsazo.photopdf.app;

final class TrialLicenseTask implements Runnable {
    private MenuActionListener owner;
    TrialLicenseTask(MenuActionListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        final LicenseDetailsDialog trialDialog = new LicenseDetailsDialog(
                owner.mainFrame, owner.mainFrame.messages);
        trialDialog.setVisible(true);
    }
}
