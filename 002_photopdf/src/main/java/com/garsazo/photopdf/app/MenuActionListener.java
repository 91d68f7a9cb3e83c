/*
 * Dispatches menu and toolbar commands for the main frame by their action command string. Before
 * dispatch it looks up the list view and list model for the frame's current mode; the remove
 * commands change that model directly and the add tasks receive it. Most commands become a small
 * Runnable task queued with SwingUtilities.invokeLater, so they run after the current event
 * finishes, while PASSWORD, GARSAZO_HOME and QSG run inline. Each task gets this listener and
 * reaches the frame through its mainFrame field. Exceptions thrown during dispatch are printed and
 * swallowed.
 */
package com.garsazo.photopdf.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.SwingUtilities;

import com.garsazo.photopdf.ui.PreviewWindow;

public final class MenuActionListener implements ActionListener {

    /**
     * Shared with every task, which uses it as dialog parent and message source; it is set once in
     * the constructor.
     */
    MainFrame mainFrame;

    @Override
    public final void actionPerformed(ActionEvent e) {

        String actionCmd = e.getActionCommand();
        // Both maps are keyed by mainFrame.mode, and the casts require the stored values to be a
        // JList and a DefaultListModel.
        final JList currentList = (JList) mainFrame.listsByMode
                .get(mainFrame.mode);
        final DefaultListModel listModel = (DefaultListModel) mainFrame.modelsByMode
                .get(mainFrame.mode);

        try {
            // Commands are matched exactly and case-sensitively; an unknown command does nothing.
            if (actionCmd.equals("WORDING")) {
                WordingTask task = new WordingTask(this);
                SwingUtilities.invokeLater(task);
            } else if (actionCmd.equals("REMOVE_SELECTED")) {
                final int[] removeIndex = currentList.getSelectedIndices();
                // With indices [1, 3] selected, removing 3 first leaves index 1 pointing at the
                // same element; going forward would remove 1 and then the element that used to sit
                // at 4.
                for (int i = removeIndex.length - 1; i >= 0; i--) {
                    // clear multiple selections by removing the indexes from
                    // the end to the start
                    if (removeIndex[i] < listModel.size()) {
                        // Indices at or beyond the model size are skipped.
                        listModel.removeElementAt(removeIndex[i]);
                    }
                }
            } else if (actionCmd.equals("REMOVE_ALL")) {
                listModel.removeAllElements();
            } else if (actionCmd.equals("ADD_FILE")) {
                // display a file dialog and let user select one or multiple
                // files
                AddFileTask addFileTask = new AddFileTask(this, listModel,
                        currentList);
                SwingUtilities.invokeLater(addFileTask);
            } else if (actionCmd.equals("BACKUP")) {
                BackupTask backupTask = new BackupTask(this);
                SwingUtilities.invokeLater(backupTask);
            } else if (actionCmd.equals("RESTORE")) {
                RestoreTask restoreTask = new RestoreTask(this);
                SwingUtilities.invokeLater(restoreTask);
            } else if (actionCmd.equals("USER_INTERFACE")) {
                UserInterfaceTask userInterfaceTask = new UserInterfaceTask(
                        this);
                SwingUtilities.invokeLater(userInterfaceTask);
            } else if (actionCmd.equals("VIEWER")) {
                ViewerTask viewerTask = new ViewerTask(this);
                SwingUtilities.invokeLater(viewerTask);
            } else if (actionCmd.equals("ADD_FOLDER")) {
                FolderImportTask addFolderTask = new FolderImportTask(this,
                        listModel, currentList);
                SwingUtilities.invokeLater(addFolderTask);
            } else if (actionCmd.equals("FOLDER")) {
                FolderTask folderTask = new FolderTask(this);
                SwingUtilities.invokeLater(folderTask);
            } else if (actionCmd.equals("ABOUT")) {
                AboutTask aboutDialogTask = new AboutTask(
                        this);
                SwingUtilities.invokeLater(aboutDialogTask);
            } else if (actionCmd.equals("PDF")) {
                final PdfTask pdfTask = new PdfTask(this);
                SwingUtilities.invokeLater(pdfTask);
            } else if (actionCmd.equals("PAPER")) {
                PaperTask paperTask = new PaperTask(this);
                SwingUtilities.invokeLater(paperTask);
            } else if (actionCmd.equals("HELP")) {
                final HelpTask helpTask = new HelpTask(this);
                SwingUtilities.invokeLater(helpTask);
            } else if (actionCmd.equals("ONLINE_DOC")) {
                final OnlineDocTask docTask = new OnlineDocTask(this);
                SwingUtilities.invokeLater(docTask);
            } else if (actionCmd.equals("ORDER")) {
                OrderTask orderTask = new OrderTask(this);
                SwingUtilities.invokeLater(orderTask);
            } else if (actionCmd.equals("CONTACT")) {
                ContactTask contactTask = new ContactTask(this);
                SwingUtilities.invokeLater(contactTask);
            } else if (actionCmd.equals("UPDATE")) {
                UpdateTask updateTask = new UpdateTask(this);
                SwingUtilities.invokeLater(updateTask);
            } else if (actionCmd.equals("TRIAL_LICENSE")) {
                TrialLicenseTask trialLicenseTask = new TrialLicenseTask(this);
                SwingUtilities.invokeLater(trialLicenseTask);
            } else if (actionCmd.equals("REGISTER")) {
                RegisterTask registerTask = new RegisterTask(this);
                SwingUtilities.invokeLater(registerTask);
            } else if (actionCmd.indexOf("CHANGE_LANG") >= 0) {
                LanguageChangeTask languageTask = new LanguageChangeTask(this,
                        actionCmd, (JRadioButtonMenuItem) e.getSource());
                SwingUtilities.invokeLater(languageTask);
            } else if (actionCmd.equals("PASSWORD")) {
                // Built on the current event thread rather than queued like the other dialogs.
                new PasswordDialog(mainFrame, mainFrame.messages).buildForm();
            } else if (actionCmd.equals("QUIT")) {
                QuitTask quitTask = new QuitTask(this);
                SwingUtilities.invokeLater(quitTask);
            } else if (actionCmd.equals("GARSAZO_HOME")) {
                PdfProcessor.openInBrowser("https://www.photo-vendor.example");
            } else if (actionCmd.equals("QSG")) {
                // The quick start card is built inline on the current thread.
                final PreviewWindow qsgCard = new PreviewWindow(
                        mainFrame.messages);
                qsgCard.buildUi();
            }

        } catch (Exception e1) {
            // Only exceptions from the dispatch itself land here; queued tasks run later, outside
            // this try block.
            e1.printStackTrace();
        }
    }

    /**
     * The frame given here is the one every task created by this listener works on.
     */
    public MenuActionListener(MainFrame mainFrame) {
        this.mainFrame = mainFrame;
    }

}
