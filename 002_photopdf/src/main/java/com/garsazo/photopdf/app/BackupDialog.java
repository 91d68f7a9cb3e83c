/*
 * Modal dialog that asks for a backup destination and records whether the user confirmed it. The
 * caller builds it and calls showDialog, which lays out the form and blocks while the dialog is
 * visible; afterwards the caller reads isConfirmed and getPath. The path field is read-only, so it
 * is filled through the browse button listener, and checkFile turns its text into confirmed and
 * path. The OK button, the cancel button and the Escape key go to separate listener and action
 * objects that are each given this dialog.
 */
package com.garsazo.photopdf.app;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.ActionMap;
import javax.swing.BoxLayout;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import com.garsazo.photopdf.ui.ConfigStore;
import com.garsazo.photopdf.ui.FormLayout;
import com.garsazo.photopdf.ui.IconLoader;
import com.garsazo.photopdf.ui.Messages;
import com.garsazo.photopdf.ui.SettingsDao;

public final class BackupDialog extends JDialog {
    /**
     * Owner window, used as parent of the error message and for positioning.
     */
    JFrame parentFrame;
    /**
     * Starts false; checkFile sets it true only when the path field is not blank.
     */
    boolean confirmed;
    /**
     * Set only by a successful checkFile, so it stays null until then.
     */
    private String path;

    // GUI components
    JTextField fileField;

    /**
     * Localized text source for every label, title and message in the dialog.
     */
    Messages bundle;

    /**
     * Created in the constructor and attached to the buttons in showDialog.
     */
    private ActionListener okListener, cancelListener;

    public BackupDialog(JFrame dad, Messages messages) {
        // Passing true makes the dialog modal; the title stays empty until showDialog sets it.
        super(dad, "", true);
        final JRootPane rootPane = getRootPane();
        final InputMap inputMap = rootPane
                .getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        // Binding at the root pane with WHEN_ANCESTOR_OF_FOCUSED_COMPONENT makes Escape work
        // wherever focus sits inside the dialog.
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");
        final ActionMap actionMap = rootPane.getActionMap();
        actionMap.put("escape", new DismissAction(this));
        okListener = new CloseDialogListener(this);
        cancelListener = new FlagCancelListener(this);
        parentFrame = dad;
        bundle = messages;
    }

    /**
     * Because the dialog is modal, the final setVisible(true) returns only once the dialog is
     * hidden, so callers can read the result right after this call.
     */
    public final void showDialog() {
        setTitle(bundle.getString2("ccFrame.backup"));
        final JPanel middlePanel = new JPanel();
        middlePanel.setLayout(new BoxLayout(middlePanel, BoxLayout.PAGE_AXIS));
        middlePanel.add(PdfProcessor.createMessagePanel("textMesg.backup"));

        final JPanel fileParamPanel = new JPanel(new FormLayout());
        JLabel fileLabel = new JLabel(bundle.getString2("ccFrame.backupTo")
                + " : ");
        fileParamPanel.add(fileLabel);

        final JPanel valueFilePanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
        fileField = new JTextField(20);
        // Not editable, so the text can only come from the browse button.
        fileField.setEditable(false);
        valueFilePanel.add(fileField);

        final JButton toolbarButton = new JButton(
                IconLoader.loadIcon("images/folder24.png"));
        toolbarButton.setToolTipText(bundle.getString2("ccFrame.clickToOpen"));
        toolbarButton.setText(bundle.getString2("button.browse"));
        toolbarButton.setSize(20, 20);
        toolbarButton.setMargin(new Insets(0, 5, 0, 5));
        toolbarButton.setBorderPainted(true);

        // make the button clickable
        toolbarButton.addActionListener(new BackupBrowseListener(this));
        valueFilePanel.add(toolbarButton);
        fileParamPanel.add(valueFilePanel);
        middlePanel.add(fileParamPanel);

        getContentPane().add(
                SettingsDao.createBorderedPanel(middlePanel),
                BorderLayout.CENTER);

        final JButton okProcessButton = new JButton(
                bundle.getString2("button.backup"));
        okProcessButton.setIcon(IconLoader.loadIcon("images/ok24.png"));
        okProcessButton.addActionListener(okListener);
        final JButton cancelButton = new JButton(
                bundle.getString2("button.cancel"));
        cancelButton.setIcon(IconLoader.loadIcon("images/cancel24.png"));
        cancelButton.addActionListener(cancelListener);
        getContentPane().add(
                SettingsDao.createButtonBar(okProcessButton, cancelButton),
                BorderLayout.SOUTH);

        // pack runs first so the dialog has its size before it is positioned.
        pack();
        // Computes a point from screen and parent sizes; setLocationRelativeTo on the next line
        // then sets the final position relative to the parent.
        setLocation(parentFrame.getToolkit().getScreenSize().width / 2
                - parentFrame.getWidth() / 2, parentFrame.getToolkit()
                .getScreenSize().height
                / 2 - parentFrame.getHeight() / 2);
        setLocationRelativeTo(parentFrame);
        setVisible(true);
    }

    public final boolean isConfirmed() {
        return confirmed;
    }

    /**
     * A blank or whitespace-only field shows a file-required message and leaves confirmed false;
     * otherwise the trimmed text is stored, so "  backup.zip " becomes "backup.zip".
     */
    final void checkFile() {
        if (fileField.getText().trim().length() == 0) {
            final String[] message = { bundle.getString2("fileFrame.fileRequired") };
            ConfigStore.showDialog(parentFrame,
                    bundle.getString2("fileFrame.file"),
                    bundle.getString2("fileFrame.file"), message, null);
            confirmed = false;
            return;
        }

        confirmed = true;
        path = fileField.getText().trim();
    }

    /**
     * Returns null unless checkFile accepted a path.
     */
    public final String getPath() {
        return path;
    }
}
