/*
 * Replaces the batch conversion settings with a profile picked in ProfileDialog, then pushes each
 * value of that profile back into the batch tab's widgets. The constructor only keeps references
 * to the frame and widgets, and actionPerformed does all the work. Nothing changes if the dialog
 * is not confirmed. The toggle buttons and position checks are cleared before being set, so a
 * loaded profile does not inherit one left on from the previous settings.
 */
package com.garsazo.photopdf.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JComboBox;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;

import com.garsazo.photopdf.watermark.PaperSize;
import com.garsazo.photopdf.ui.HighlightToggleButton;
import com.garsazo.photopdf.ui.PaddedButton;

/**
 * This class represents an {@link java.awt.event.ActionListener} that will open up
 * a dialog to browse a saved preset record to load its contents, replacing
 * the current settings with its data.
 */
final class PresetLoadListener implements ActionListener {

    private MainFrame mainFrame;
    /**
     * References to the batch tab's widgets are kept so that the loaded profile can be written
     * into them; actionPerformed fixes which setting each one receives.
     */
    private final JComboBox sizeCombo;
    private final JComboBox orientationCombo;
    private final JSpinner sizeSpinner;
    private final JComboBox fontCombo;
    private final JComboBox alignCombo;
    private final JComboBox fontSizeCombo;
    private final HighlightToggleButton fitToPageCheck;
    private final HighlightToggleButton keepRatioCheck;
    private final HighlightToggleButton autoRotateCheck;
    private final PaddedButton colorButton;
    private final JRadioButton noneRadio;
    private final JRadioButton shadowRadio;
    private final JRadioButton engraveRadio;
    private final JRadioButton outlineRadio;
    private final JRadioButton segmentRadio;
    private final JComboBox xCombo;
    private final JComboBox yCombo;
    private final JComboBox spacingCombo;
    private final HighlightToggleButton topLeftCheck;
    private final HighlightToggleButton topCenterCheck;
    private final HighlightToggleButton topRightCheck;
    private final HighlightToggleButton bottomLeftCheck;
    private final HighlightToggleButton bottomCenterCheck;
    private final HighlightToggleButton bottomRightCheck;
    private final HighlightToggleButton centerCheck;
    private final HighlightToggleButton diagonalLowerLeftCheck;

    /**
     * Argument order matters: each argument is stored in the matching field. The last eight map in
     * order to the position codes TL, TC, TR, BL, BC, BR, CN and DL checked in actionPerformed.
     */
    PresetLoadListener(MainFrame frame, JComboBox paperCombo, JComboBox orCombo, JSpinner spinBy,
                       JComboBox font, JComboBox align, JComboBox fontSize,
                       HighlightToggleButton fitToPageCheck, HighlightToggleButton keepRatioCheck,
                       HighlightToggleButton autoRotateCheck, PaddedButton colorButton,
                       JRadioButton noneRadio, JRadioButton shadowRadio, JRadioButton engraveRadio,
                       JRadioButton outlineRadio, JRadioButton segmentRadio, JComboBox xCombo,
                       JComboBox yCombo, JComboBox spacingCombo, HighlightToggleButton leftTopSide,
                       HighlightToggleButton topMiddleSide, HighlightToggleButton rightTopSide,
                       HighlightToggleButton bottomLeftSide, HighlightToggleButton bottomMiddleSide,
                       HighlightToggleButton bottomRightSide, HighlightToggleButton middleSide,
                       HighlightToggleButton diagonal) {
        mainFrame = frame;
        sizeCombo = paperCombo;
        orientationCombo = orCombo;
        sizeSpinner = spinBy;
        fontCombo = font;
        alignCombo = align;
        fontSizeCombo = fontSize;
        this.fitToPageCheck = fitToPageCheck;
        this.keepRatioCheck = keepRatioCheck;
        this.autoRotateCheck = autoRotateCheck;
        this.colorButton = colorButton;
        this.noneRadio = noneRadio;
        this.shadowRadio = shadowRadio;
        this.engraveRadio = engraveRadio;
        this.outlineRadio = outlineRadio;
        this.segmentRadio = segmentRadio;
        this.xCombo = xCombo;
        this.yCombo = yCombo;
        this.spacingCombo = spacingCombo;
        this.topLeftCheck = leftTopSide;
        this.topCenterCheck = topMiddleSide;
        this.topRightCheck = rightTopSide;
        this.bottomLeftCheck = bottomLeftSide;
        this.bottomCenterCheck = bottomMiddleSide;
        this.bottomRightCheck = bottomRightSide;
        this.centerCheck = middleSide;
        this.diagonalLowerLeftCheck = diagonal;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        // The two string constants go to ProfileDialog as given, and the outcome is read from
        // isConfirmed as soon as display returns.
        ProfileDialog dialog = new ProfileDialog(mainFrame, mainFrame.messages,
                                                 "BATCH_CONVERT", "PHOTO_MERGE");
        dialog.display();

        if (dialog.isConfirmed()) {
            // The profile is installed before any widget changes, so any widget listener that
            // writes into mainFrame.batchSettings writes into the loaded profile.
            mainFrame.batchSettings = dialog.getChosenProfile();
            final long paperId = mainFrame.batchSettings.getPaper().getId();
            // Index 0 is the fallback when no entry of MainFrame.paperSizes has the profile's
            // paper id. The loop stops at the first match, e.g. id 7 stored at position 3 selects
            // index 3. This relies on the combo listing sizes in the same order as that list.
            sizeCombo.setSelectedIndex(0);
            PaperSize size;
            for (int i = 0; i < MainFrame.paperSizes.size(); i++) {
                size = (PaperSize) MainFrame.paperSizes.get(i);
                if (size.getId() == paperId) {
                    sizeCombo.setSelectedIndex(i);
                    break;
                }
            }
            // Portrait in any letter case selects index 0; every other value selects index 1.
            if (mainFrame.batchSettings.getOrientation().equalsIgnoreCase("Portrait")) {
                orientationCombo.setSelectedIndex(0);
            } else {
                orientationCombo.setSelectedIndex(1);
            }
            // The resolution is stored as text and must parse as an int, otherwise
            // NumberFormatException stops the remaining widget updates; e.g. 144 sets the spinner
            // to 144.
            sizeSpinner.getModel().setValue(Integer.parseInt(mainFrame.batchSettings.getResolution()));
            // fontCombo receives the compression value and, two lines down, alignCombo receives
            // the font face.
            fontCombo.setSelectedItem(mainFrame.batchSettings.getCompression());
            mainFrame.batchWatermarkText.setText(mainFrame.batchSettings.getText());
            alignCombo.setSelectedItem(mainFrame.batchSettings.getFontFace());
            // Numbers are turned into strings with + "", e.g. font size 60 becomes "60". On a
            // non-editable JComboBox, a value absent from its list leaves the selection as it was.
            fontSizeCombo.setSelectedItem(mainFrame.batchSettings.getFontSize() + "");
            // All three toggles are cleared, then set only for true flags: underline drives
            // fitToPageCheck, bold drives keepRatioCheck and italic drives autoRotateCheck.
            fitToPageCheck.setSelected(false);
            keepRatioCheck.setSelected(false);
            autoRotateCheck.setSelected(false);
            if (mainFrame.batchSettings.isUnderline()) fitToPageCheck.setSelected(true);
            if (mainFrame.batchSettings.isBold()) keepRatioCheck.setSelected(true);
            if (mainFrame.batchSettings.isItalic()) autoRotateCheck.setSelected(true);
            colorButton.setBackground(mainFrame.batchSettings.getFontColor());

            // Text effects are matched ignoring case; a value outside the five names leaves
            // whichever radio was selected before.
            if (mainFrame.batchSettings.getTextEffect().equalsIgnoreCase("none")) {
                noneRadio.setSelected(true);
            } else if (mainFrame.batchSettings.getTextEffect().equalsIgnoreCase("shadow")) {
                shadowRadio.setSelected(true);
            } else if (mainFrame.batchSettings.getTextEffect().equalsIgnoreCase("engrave")) {
                engraveRadio.setSelected(true);
            } else if (mainFrame.batchSettings.getTextEffect().equalsIgnoreCase("outline")) {
                outlineRadio.setSelected(true);
            } else if (mainFrame.batchSettings.getTextEffect().equalsIgnoreCase("segment")) {
                segmentRadio.setSelected(true);
            }

            xCombo.setSelectedItem(mainFrame.batchSettings.getBrightness() + "");
            yCombo.setSelectedItem(mainFrame.batchSettings.getContrast() + "");
            spacingCombo.setSelectedItem(mainFrame.batchSettings.getOpacity() + "");
            // Clearing all eight position toggles first means only the codes in the profile's item
            // list end up selected.
            topLeftCheck.setSelected(false);
            topCenterCheck.setSelected(false);
            topRightCheck.setSelected(false);
            bottomLeftCheck.setSelected(false);
            bottomCenterCheck.setSelected(false);
            bottomRightCheck.setSelected(false);
            centerCheck.setSelected(false);
            diagonalLowerLeftCheck.setSelected(false);

            // The cast requires getItems to return an ArrayList. An empty list leaves every
            // position off, and a repeated code only sets the same toggle again.
            ArrayList<String> list = (ArrayList<String>) mainFrame.batchSettings.getItems();

            // Each code is compared with all eight names, ignoring case, so tl and TL both select
            // the top-left toggle; unknown codes are ignored.
            for (String text : list) {
                if (text.equalsIgnoreCase("TL")) topLeftCheck.setSelected(true);
                if (text.equalsIgnoreCase("TC")) topCenterCheck.setSelected(true);
                if (text.equalsIgnoreCase("TR")) topRightCheck.setSelected(true);
                if (text.equalsIgnoreCase("BL")) bottomLeftCheck.setSelected(true);
                if (text.equalsIgnoreCase("BC")) bottomCenterCheck.setSelected(true);
                if (text.equalsIgnoreCase("BR")) bottomRightCheck.setSelected(true);
                if (text.equalsIgnoreCase("CN")) centerCheck.setSelected(true);
                if (text.equalsIgnoreCase("DL")) diagonalLowerLeftCheck.setSelected(true);
            }

            // Validating and repainting refreshes the frame once after the whole batch of widget
            // changes.
            mainFrame.validate();
            mainFrame.repaint();
        }
    }
}
