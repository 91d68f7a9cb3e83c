package com.garsazo.photopdf.app;

import java.awt.FileDialog;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.DefaultListModel;
import javax.swing.JFileChooser;
import javax.swing.JList;

import com.garsazo.photopdf.ui.NotificationWindow;
import com.garsazo.photopdf.ui.PlatformUtil;

/** Lets the user pick a folder and adds the images in it (and its sub-folders) to the current file list. */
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
        int count = 0;
        File folder = null;

        if (PlatformUtil.isMac()) {
            System.setProperty("apple.awt.fileDialogForDirectories", "true");
            final FileDialog fd = new FileDialog(
                    owner.mainFrame, owner.mainFrame.messages.getString2("ccFrame.addFolder"),
                    FileDialog.LOAD);
            fd.setDirectory(new File(MainFrame.defaultOpacity).getAbsolutePath());
            fd.setVisible(true);
            if (fd.getFile() != null) {
                folder = new File(fd.getDirectory(), fd.getFile());
            }
            System.setProperty("apple.awt.fileDialogForDirectories", "false");
        } else {
            final JFileChooser fc = new JFileChooser();
            fc.setCurrentDirectory(new File(MainFrame.defaultOpacity).getAbsoluteFile());
            fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
            fc.setDialogTitle(owner.mainFrame.messages.getString2("ccFrame.addFolder"));
            fc.setApproveButtonText(owner.mainFrame.messages.getString2("button.select"));
            if (fc.showOpenDialog(owner.mainFrame) == JFileChooser.APPROVE_OPTION) {
                folder = fc.getSelectedFile();
            }
        }
        if (folder != null) {
            final ArrayList dirFiles = new ArrayList();
            PdfProcessor.collectFiles(folder, dirFiles);
            final Iterator iterator = dirFiles.iterator();
            while (iterator.hasNext()) {
                final File file = (File) iterator.next();
                if (!fileList.contains(file) && owner.mainFrame.imageExtensions
                        .contains(PlatformUtil.getExtension(file).toLowerCase())) {
                    fileList.addElement(file);
                    count++;
                }
            }
            listView.setSelectedIndex(-1);
        }
        if (count > 0) {
            String message = owner.mainFrame.messages.getString2("ccFrame.filesAdd1") + " ";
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
