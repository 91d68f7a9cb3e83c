/*
 * Opens the order page through LicenseManager with three fixed strings; owner is ignored.
 */
package com.garsazo.photopdf.app;

final class OrderTask implements Runnable {
    OrderTask(MenuActionListener owner) {
    }

    @Override
    public final void run() {
        LicenseManager.openOrderPage("software", "menubar", "inhouse");
    }
}
