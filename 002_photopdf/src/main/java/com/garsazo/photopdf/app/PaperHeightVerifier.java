package com.garsazo.photopdf.app;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;

/**
 * This verifier validates that the supplied height is numeric.
 */
final class PaperHeightVerifier extends InputVerifier {

    private PaperSizeEditDialog dialog;

    /**
     * Creates a new PaperHeightVerifier object.
     * @param dialog PaperSizeEditDialog.
     */
    PaperHeightVerifier(PaperSizeEditDialog dialog)
    {
        super();
        this.dialog = dialog;
    }

    /**
     * This method verifies the input component.
     * @param jc JComponent
     */
    public final boolean verify(JComponent jc)
    {
        // Assume the parsing succeeds.
        boolean retValue = true;

        // The cast assumes this verifier is installed only on a JTextField.
        JTextField textField = (JTextField) jc;
        String contents = textField.getText();

        // If the value is not specified, leave the paper size value unchanged.
        if (contents.length() != 0) {
            try {
                // Any int is accepted, including 0 and negatives. Text such as "12.5" or "abc"
                // throws, the field is reset to the paper's current height and verification fails.
                int parsedValue = Integer.parseInt(textField.getText());
                // The height goes into the dialog's paper as soon as the field verifies, not when
                // Save is clicked.
                this.dialog.paper.setHeight(parsedValue);
            } catch (NumberFormatException nfe) {
                retValue = false;
                this.dialog.heightField.setText(String.valueOf(this.dialog.paper.getHeight()));
            }
        }

        // Return the value.
        return retValue;

    } // End of the method verify.

    /**
     * This method should yield focus if the text in the field is valid.
     * If not then update the selected entries.
     * @param startComponent JComponent
     * @param endComponent JComponent
     * @return boolean
     */
    public final boolean shouldYieldFocus(JComponent startComponent, JComponent endComponent)
    {
        // On a failed check the whole text is selected and a beep sounds, so the user can type
        // straight over the bad value.
        boolean retValue = super.shouldYieldFocus(startComponent, endComponent);
        if (retValue == false) {
            this.dialog.heightField.setSelectionStart(0);
            this.dialog.heightField.setSelectionEnd(this.dialog.heightField.getText().length());
            this.dialog.getToolkit().beep();
        }
        
        // Return the value.
        return retValue;

    } // End of the method shouldYieldFocus.

} /* End of class PaperHeightVerifier. */
