/*
 * Asks the user for a folder and, if one is chosen, hands it to a new FileDropListener's
 * handleFiles together with the list view and its model. On macOS a native FileDialog is switched
 * to folder selection through a system property while it is open; elsewhere a JFileChooser limited
 * to directories is used. Both dialogs start in MainFrame.sourceFolder and use the localized
 * add-folder title.
 */
package com.garsazo.photopdf.app;

import java.awt.FileDialog;
import java.io.File;

import javax.swing.DefaultListModel;
import javax.swing.JFileChooser;
import javax.swing.JList;

import com.garsazo.photopdf.ui.PlatformUtil;

/** Lets the user pick a folder and adds the images in it (and its sub-folders) to the current file list, as a dropped folder is. */
final class FolderImportTask implements Runnable {
    private MenuActionListener owner;
    private final DefaultListModel fileList;
    private final JList listView;

    FolderImportTask(MenuActionListener owner, DefaultListModel listModel,
            JList currentList) {
        this.owner = owner;
        fileList = listModel;
        listView = currentList;
    }

    @Override
    public final void run() {
        File folder = null;

        if (PlatformUtil.isMac()) {
            // The property is reset to false after the dialog closes, so later FileDialogs select
            // files again.
            System.setProperty("apple.awt.fileDialogForDirectories", "true");
            final FileDialog fd = new FileDialog(
                    owner.mainFrame, owner.mainFrame.messages.getString2("ccFrame.addFolder"),
                    FileDialog.LOAD);
            fd.setDirectory(new File(MainFrame.sourceFolder).getAbsolutePath());
            fd.setVisible(true);
            // getFile is null on cancel; otherwise the chosen folder is rebuilt from its parent
            // directory and name.
            if (fd.getFile() != null) {
                folder = new File(fd.getDirectory(), fd.getFile());
            }
            System.setProperty("apple.awt.fileDialogForDirectories", "false");
        } else {
            final JFileChooser fc = new JFileChooser();
            fc.setCurrentDirectory(new File(MainFrame.sourceFolder).getAbsoluteFile());
            fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
            fc.setDialogTitle(owner.mainFrame.messages.getString2("ccFrame.addFolder"));
            fc.setApproveButtonText(owner.mainFrame.messages.getString2("button.select"));
            if (fc.showOpenDialog(owner.mainFrame) == JFileChooser.APPROVE_OPTION) {
                folder = fc.getSelectedFile();
            }
        }
        // When the user cancels either dialog, folder stays null and nothing is added.
        if (folder != null) {
            new FileDropListener(owner.mainFrame, listView, fileList).handleFiles(new File[] {folder});
        }
    }
}
