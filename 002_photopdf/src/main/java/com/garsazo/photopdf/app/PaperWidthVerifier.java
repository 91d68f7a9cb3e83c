package com.garsazo.photopdf.app;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;

/**
 * The verifier class that verifies the value of the width.
 */
final class PaperWidthVerifier extends InputVerifier {

    private PaperSizeEditDialog dialog;

    /**
     * Creates a new PaperWidthVerifier object.
     */
    PaperWidthVerifier(PaperSizeEditDialog dialog)
    {
        super();
        this.dialog = dialog;
    }

    /**
     * This method verifies the input component.
     * @param component JComponent
     */
    public final boolean verify(JComponent component)
    {
        // Assume the parsing succeeds.
        boolean retValue = true;

        JTextField textField = (JTextField) component;
        String contents = textField.getText();

        // If the value is not specified, leave the paper size value unchanged.
        if (contents.length() != 0) {
            try {
                int parsedValue = Integer.parseInt(textField.getText());
                this.dialog.paper.setWidth(parsedValue);
            } catch (NumberFormatException nfe) {
                retValue = false;
                this.dialog.widthField.setText(String.valueOf(this.dialog.paper.getWidth()));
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
        boolean retValue = super.shouldYieldFocus(startComponent, endComponent);
        if (retValue == false) {
            this.dialog.widthField.setSelectionStart(0);
            this.dialog.widthField.setSelectionEnd(this.dialog.widthField.getText().length());
            this.dialog.getToolkit().beep();
        }
        
        // Return the value.
        return retValue;

    } // End of the method shouldYieldFocus.

} /* End of class PaperWidthVerifier. */
