/*
 * Runnable that creates the folder dialog for the main frame with its messages and then calls
 * buildContent on it.
 */
package com.garsazo.photopdf.app;

/** Opens the default source / destination folder dialog. */
final class FolderTask implements Runnable {
    private MenuActionListener owner;
    FolderTask(MenuActionListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        final FolderDialog folderDialog = new FolderDialog(owner.mainFrame,
                owner.mainFrame.messages);
        folderDialog.buildContent();
    }
}
