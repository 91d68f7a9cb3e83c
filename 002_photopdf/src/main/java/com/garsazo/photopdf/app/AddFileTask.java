/*
 * Lets the user pick one or more image files in a load dialog and appends each new file to the
 * list model of the current mode, then shows a short notice with how many were added. On Mac it
 * uses the SafeFileDialog wrapper with ImageFileFilter; elsewhere it uses a plain AWT FileDialog
 * with a ListedExtensionFilter and a wildcard pattern preset as the file name. Both paths open in
 * MainFrame.sourceFolder, skip files already in the model and clear the list selection afterwards.
 * The menu listener queues it as a Runnable with SwingUtilities.invokeLater.
 */
package com.garsazo.photopdf.app;

import java.awt.FileDialog;
import java.io.File;
import java.util.ArrayList;

import javax.swing.DefaultListModel;
import javax.swing.JList;

import com.garsazo.photopdf.ui.NotificationWindow;
import com.garsazo.photopdf.ui.PlatformUtil;
import com.garsazo.photopdf.ui.SafeFileDialog;

final class AddFileTask implements Runnable {
    /**
     * Gives access to the main frame, which is the dialog parent and the source of localized text.
     */
    private MenuActionListener owner;
    /**
     * The model that receives the chosen File objects; it belongs to the list view of the current
     * mode.
     */
    private final DefaultListModel fileList;
    private final JList listView;

    AddFileTask(MenuActionListener owner, DefaultListModel listModel,
            JList currentList) {
        this.owner = owner;
        fileList = listModel;
        listView = currentList;
    }

    @Override
    public final void run() {
        // Counts only files actually appended, so duplicates are left out of the notice.
        int count = 0;

        if (PlatformUtil.isMac()) {
            final SafeFileDialog fd = new SafeFileDialog(
                    owner.mainFrame, owner.mainFrame.messages.getString2("ccFrame.addFile"),
                    FileDialog.LOAD);
            fd.setMultipleMode(true);
            fd.setFilenameFilter(new ImageFileFilter());
            fd.setDirectory(new File(MainFrame.sourceFolder).getAbsolutePath());
            fd.setVisible(true);
            // getFile returns null when the user cancels, and then the model is left untouched.
            if (fd.getFile() != null) {
                File[] files = fd.getFiles();
                for (int i = 0; i < files.length; i++) {
                    // contains compares with File.equals, so a path already in the list is not
                    // added a second time.
                    if (!fileList.contains(files[i])) {
                        fileList.addElement(files[i]);
                        count++;
                    }
                }
                // An index of -1 clears the selection, so no old entry stays highlighted after the
                // list grows.
                listView.setSelectedIndex(-1);
            }

        } else {
            try {

                // Lower-case extensions feed both the wildcard pattern and the filter, which
                // matches them against PlatformUtil.getExtension.
                ArrayList<String> imageExtensions = new ArrayList<String>();
                imageExtensions.add("bmp");
                imageExtensions.add("jpg");
                imageExtensions.add("png");
                imageExtensions.add("pnm");
                imageExtensions.add("raw");
                imageExtensions.add("tif");
                imageExtensions.add("wbmp");
                // Puts the separator only between entries; the first two give "*.bmp; *.jpg".
                String exts = "";
                for (int i = 0; i < imageExtensions.size(); i++) {
                    if (exts.length() > 0) {
                        exts = exts + "; ";
                    }
                    exts = exts + "*." + imageExtensions.get(i);
                }
                FileDialog fileChooser = new FileDialog(
                        owner.mainFrame, owner.mainFrame.messages.getString2("ccFrame.addFile"),
                        FileDialog.LOAD);
                // Presets the file name field with the pattern, for dialogs that do not apply the
                // FilenameFilter.
                fileChooser.setFile(exts);
                fileChooser
                        .setFilenameFilter(new ListedExtensionFilter(
                                imageExtensions));

                fileChooser.setDirectory(new File(MainFrame.sourceFolder).getAbsolutePath());
                fileChooser.setMultipleMode(true);
                fileChooser.setVisible(true);
                // Checks for both null and empty, because a cancelled dialog can return an empty
                // array.
                if (fileChooser.getFiles() != null
                        && fileChooser.getFiles().length > 0) {
                    File[] files = fileChooser.getFiles();
                    for (int i = 0; i < files.length; i++) {
                        if (!fileList.contains(files[i])) {
                            fileList.addElement(files[i]);
                            count++;
                        }
                    }
                    listView.setSelectedIndex(-1);
                }
            } catch (ArrayIndexOutOfBoundsException ae) {

                // The stack trace is printed and the method still reaches the notice step with the
                // count so far.
                ae.printStackTrace();
            }
        }
        // No notice when nothing was added, either on cancel or when every pick was a duplicate.
        if (count > 0) {
            String message = owner.mainFrame.messages.getString2("ccFrame.filesAdd1") + " ";
            // One file uses the singular key "filesAdd21" and any other count uses "filesAdd22",
            // so three files give the filesAdd1 text, then " 3 ", then the filesAdd22 text.
            if (count == 1) {
                message = message + count + " "
                        + owner.mainFrame.messages.getString2("ccFrame.filesAdd21");
            } else {
                message = message + count + " "
                        + owner.mainFrame.messages.getString2("ccFrame.filesAdd22");
            }
            NotificationWindow notification = new NotificationWindow(
                    owner.mainFrame, message, 1200, true, 800, "SMALL");
            notification.start();
        }
    }
}
