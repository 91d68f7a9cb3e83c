package com.garsazo.photopdf.app;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.ActionMap;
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

import com.garsazo.photopdf.watermark.PaperSize;
import com.garsazo.photopdf.ui.ConfigStore;
import com.garsazo.photopdf.ui.FormLayout;
import com.garsazo.photopdf.ui.IconLoader;
import com.garsazo.photopdf.ui.Messages;
import com.garsazo.photopdf.ui.SettingsDao;

/**
 * The dialog box for a paper size.
 * It allows the user to edit the name, width and height of the paper.
 */
final class PaperSizeEditDialog extends JDialog {

    // Private members.
    private JFrame owner;
    
    /**
     * Starts false. validateAndConfirm sets it to true only when the name is not blank.
     */
    boolean confirmed;
    
    /**
     * The paper being edited; buildUi copies its name, width and height into the text fields.
     */
    PaperSize paper;
    
    JTextField heightField;

    JTextField widthField;

    private Messages bundle;

    JTextField nameField;

    /**
     * Created during field initialization, before the constructor body runs, so the listeners get
     * this dialog before owner, bundle and paper are set.
     */
    private ActionListener saveListener = new PaperSaveListener(this);

    private ActionListener cancelListener = new PaperCancelListener(this);

    /**
     * This method creates the User Interface.
     */
    final void buildUi()
    {
        setTitle(bundle.getString2("paperFrame.paper"));
        JPanel panel = new JPanel(new FormLayout());

        JLabel nameLabel = new JLabel(bundle.getString2("paperFrame.paper") + " : ");
        panel.add(nameLabel);
        nameField = new JTextField(20);
        nameField.setText(paper.getName());
        // The listener is attached after setText, so filling in the current name fires no document
        // event.
        nameField.getDocument().addDocumentListener(new PaperNameListener(this));
        panel.add(nameField);
        
        panel.add(new JLabel(" "));
        
        // This heading precedes the size rows, so the width and height entered are the portrait
        // dimensions.
        panel.add(new JLabel(bundle.getString2("paperFrame.portraitMode")));

        // width
        JLabel widthLabel = new JLabel(bundle.getString2("paperFrame.width") + " : ");
        panel.add(widthLabel);
        widthField = new JTextField(5);
        widthField.setText(String.valueOf(paper.getWidth()));
        // The verifier checks the width text whenever focus tries to leave the field.
        widthField.setInputVerifier(new PaperWidthVerifier(this));
        panel.add(widthField);

        // height
        JLabel heightLabel = new JLabel(bundle.getString2("paperFrame.height") + " : ");
        panel.add(heightLabel);
        heightField = new JTextField(5);
        heightField.setText(String.valueOf(paper.getHeight()));
        // The verifier checks the height text whenever focus tries to leave the field.
        heightField.setInputVerifier(new PaperHeightVerifier(this));
        panel.add(heightField);

        // Add the components to the dialog box.
        getContentPane().add(SettingsDao.createBorderedPanel(panel), BorderLayout.CENTER);
        Container contentPane = getContentPane();
        JButton saveButton = new JButton(bundle.getString2("button.save"));
        saveButton.setIcon(IconLoader.load("images/ok24.png"));
        saveButton.addActionListener(this.saveListener);
        JButton cancelButton = new JButton(bundle.getString2("button.cancel"));
        cancelButton.setIcon(IconLoader.load("images/cancel24.png"));
        cancelButton.addActionListener(this.cancelListener);
        contentPane.add(SettingsDao.createButtonBar(saveButton, cancelButton), BorderLayout.SOUTH);

        // Display the dialog box.
        pack();
        setLocation(owner.getToolkit().getScreenSize().width / 2 - owner.getWidth() / 2,
                owner.getToolkit().getScreenSize().height / 2 - owner.getHeight() / 2);
        setLocationRelativeTo(owner);
        // The dialog is modal, so this call blocks until the dialog is disposed. Callers read
        // isConfirmed and getPaper after buildUi returns.
        setVisible(true);

    } // End of the method buildUi.

    /**
     * Returns false if the user clicked the Cancel button to dismiss the
     * dialog.
     * Returns true if the user clicked the Save button to dismiss the dialog.
     * @return boolean
     */
    public final boolean isConfirmed()
    {
        return confirmed;
    }

    /**
     * Validate what they entered.
     */
    final void validateAndConfirm()
    {
        // Does he have a name ?
        if (nameField.getText().trim().length() == 0) {
            // A name made only of spaces counts as empty. The dialog then stays open so the user
            // can correct it.
            String message[] = {bundle.getString2("paperFrame.paperRequired") };
            ConfigStore.showDialog(
                    owner, 
                    bundle.getString2("paperFrame.paper"),
                    bundle.getString2("paperFrame.paper"),
                    message, 
                    null);

            // Set the flag to false.
            confirmed = false;
        } else { 
            confirmed = true;
            // Disposing ends the modal wait in buildUi.
            dispose();
        } 

    } // End of method validateAndConfirm.

    /**
     * Returns the paper.
     * @return PaperSize the paper.
     */
    public final PaperSize getPaper()
    {
        return paper;

    } // End of method getPaper.

    /**
     * Creates a new PaperSizeEditDialog object.
     * @param paperDialog PaperDialog
     * @param owner JFrame
     * @param bundle Messages
     * @param paper PaperSize
     */
    PaperSizeEditDialog(PaperDialog paperDialog, JFrame owner, Messages bundle, PaperSize paper)
    {
        // Call the super class.
        super(owner, "", true);

        JRootPane rootPane = getRootPane();

        // Binding on the root pane with WHEN_ANCESTOR_OF_FOCUSED_COMPONENT makes Escape work from
        // whichever field has focus.
        InputMap inputMap = rootPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,0), "escape");

        ActionMap actionMap = rootPane.getActionMap();

        actionMap.put("escape",new PaperEscapeAction(this));

        confirmed = false;

        // Store some internal references.
        this.owner = owner;
        this.bundle = bundle;
        // buildUi reads bundle, owner and paper, so it must only be called after this constructor
        // has stored them.
        this.paper = paper;

    } // End of the constructor PaperSizeEditDialog.

} /* End of class PaperSizeEditDialog. */
