package com.garsazo.photopdf.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JComboBox;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;

import com.garsazo.photopdf.ui.HighlightToggleButton;
import com.garsazo.photopdf.ui.PaddedButton;
import com.garsazo.photopdf.watermark.PaperSize;

final class LoadPresetListener
    implements ActionListener {

    private final void performAction(final ActionEvent paramActionEvent) {
	final ProfileDialog dialog = new ProfileDialog(this.frame, this.frame.messages, "BATCH_CONVERT", "PHOTO_MERGE");
	dialog.display();
	if (dialog.isConfirmed()) {
	    // The profile object itself becomes the frame's settings. Other listeners read
	    // frame.mergeSettings on each event, so their later edits go into this profile, and any
	    // that fire while the widgets are set below write into it too.
	    this.frame.mergeSettings = dialog.getChosenProfile();
	    final long paperId = this.frame.mergeSettings.getPaper().getId();

	    // Index 0 is the fallback when no entry in MainFrame.paperSizes has the profile's paper
	    // id. The loop assumes the combo lists papers in the same order as paperSizes, since it
	    // selects by position z.
	    this.typeCombo.setSelectedIndex(0);
	    for (int z = 0; z < MainFrame.paperSizes.size(); z++) {
		final PaperSize p = (PaperSize) MainFrame.paperSizes.get(z);
		if (p.getId() == paperId) {
		    this.typeCombo.setSelectedIndex(z);
		    break;
		}
	    }

	    // The comparison ignores case. Any orientation other than "Portrait" selects index 1.
	    if (this.frame.mergeSettings.getOrientation().equalsIgnoreCase("Portrait"))
		this.orientationCombo.setSelectedIndex(0);
	    else
		this.orientationCombo.setSelectedIndex(1);

	    // The resolution is stored as a String, so it must parse as an int. "300" sets the spinner
	    // to 300, while a non-numeric value throws NumberFormatException, leaving the settings
	    // replaced but the later widgets unchanged.
	    this.countSpinner.getModel().setValue(Integer.parseInt(this.frame.mergeSettings.getResolution()));

	    // The compression value goes into the combo held as fontCombo. For a non-editable combo,
	    // setSelectedItem keeps the current selection if the value is not among its items.
	    this.fontCombo.setSelectedItem(this.frame.mergeSettings.getCompression());

	    this.frame.mergeWatermarkText.setText(this.frame.mergeSettings.getText());
	    this.styleCombo.setSelectedItem(this.frame.mergeSettings.getFontFace());
	    // Appending "" turns the number into a String so it can equal a String combo item. For
	    // example, size 24 selects "24".
	    this.sizeCombo.setSelectedItem(this.frame.mergeSettings.getFontSize() + "");

	    // All three flags are reset first, so a flag that is false in the profile does not keep
	    // its previous on state.
	    this.optionOneBox.setSelected(false);
	    this.optionTwoBox.setSelected(false);
	    this.optionThreeBox.setSelected(false);
	    if (this.frame.mergeSettings.isUnderline())
		this.optionOneBox.setSelected(true);
	    if (this.frame.mergeSettings.isBold())
		this.optionTwoBox.setSelected(true);
	    if (this.frame.mergeSettings.isItalic())
		this.optionThreeBox.setSelected(true);

	    this.colorButton.setBackground(this.frame.mergeSettings.getFontColor());
	    // Effects are compared ignoring case. An effect not in the five listed selects no radio,
	    // so whichever radio was already selected stays selected.
	    if (this.frame.mergeSettings.getTextEffect().equalsIgnoreCase("none"))
		this.noneRadio.setSelected(true);
	    else if (this.frame.mergeSettings.getTextEffect().equalsIgnoreCase("shadow"))
		this.shadowRadio.setSelected(true);
	    else if (this.frame.mergeSettings.getTextEffect().equalsIgnoreCase("engrave"))
		this.engraveRadio.setSelected(true);
	    else if (this.frame.mergeSettings.getTextEffect().equalsIgnoreCase("outline"))
		this.outlineRadio.setSelected(true);
	    else if (this.frame.mergeSettings.getTextEffect().equalsIgnoreCase("segment"))
		this.segmentRadio.setSelected(true);

	    // The brightness, contrast and opacity values are converted to strings in the same way and
	    // fed to the x, y and rotation combos.
	    this.xCombo.setSelectedItem(this.frame.mergeSettings.getBrightness() + "");
	    this.yCombo.setSelectedItem(this.frame.mergeSettings.getContrast() + "");
	    this.rotationCombo.setSelectedItem(this.frame.mergeSettings.getOpacity() + "");

	    // All eight position toggles are cleared first, so only codes present in the profile end
	    // up selected.
	    this.topLeftBox.setSelected(false);
	    this.topCenterBox.setSelected(false);
	    this.topRightBox.setSelected(false);
	    this.bottomLeftBox.setSelected(false);
	    this.bottomCenterBox.setSelected(false);
	    this.bottomRightBox.setSelected(false);
	    this.centerBox.setSelected(false);
	    this.diagonalBox.setSelected(false);

	    // The cast needs getItems to return an ArrayList at runtime. Codes are compared ignoring
	    // case and unknown codes are skipped. Every matching code selects its toggle, so a profile
	    // holding "DL" with other codes selects all of them.
	    final ArrayList<String> positions = (ArrayList<String>) this.frame.mergeSettings.getItems();
	    for (final String s : positions) {
		if (s.equalsIgnoreCase("TL"))
		    this.topLeftBox.setSelected(true);
		if (s.equalsIgnoreCase("TC"))
		    this.topCenterBox.setSelected(true);
		if (s.equalsIgnoreCase("TR"))
		    this.topRightBox.setSelected(true);
		if (s.equalsIgnoreCase("BL"))
		    this.bottomLeftBox.setSelected(true);
		if (s.equalsIgnoreCase("BC"))
		    this.bottomCenterBox.setSelected(true);
		if (s.equalsIgnoreCase("BR"))
		    this.bottomRightBox.setSelected(true);
		if (s.equalsIgnoreCase("CN"))
		    this.centerBox.setSelected(true);
		if (s.equalsIgnoreCase("DL"))
		    this.diagonalBox.setSelected(true);
	    }

	    // Lays out and repaints the frame once, after all widget changes are made.
	    this.frame.validate();
	    this.frame.repaint();
	}
    }

    private MainFrame frame;

    private final JComboBox typeCombo;

    private final JComboBox orientationCombo;

    private final JSpinner countSpinner;

    private final JComboBox fontCombo;

    private final JComboBox styleCombo;

    private final JComboBox sizeCombo;

    private final HighlightToggleButton optionOneBox;

    private final HighlightToggleButton optionTwoBox;

    private final HighlightToggleButton optionThreeBox;

    private final PaddedButton colorButton;

    private final JRadioButton noneRadio;

    private final JRadioButton shadowRadio;

    private final JRadioButton engraveRadio;

    private final JRadioButton outlineRadio;

    private final JRadioButton segmentRadio;

    private final JComboBox xCombo;

    private final JComboBox yCombo;

    private final JComboBox rotationCombo;

    private final HighlightToggleButton topLeftBox;

    private final HighlightToggleButton topCenterBox;

    private final HighlightToggleButton topRightBox;

    private final HighlightToggleButton bottomLeftBox;

    private final HighlightToggleButton bottomCenterBox;

    private final HighlightToggleButton bottomRightBox;

    private final HighlightToggleButton centerBox;

    private final HighlightToggleButton diagonalBox;

    /**
     * The constructor only keeps references. Each argument must be the widget actually shown in
     * the frame, because performAction writes the loaded values into exactly these objects.
     */
    LoadPresetListener(final MainFrame frame, final JComboBox typeCombo, final JComboBox orientationCombo, final JSpinner countSpinner,
	    final JComboBox fontCombo, final JComboBox styleCombo, final JComboBox sizeCombo, final HighlightToggleButton optionOneBox,
	    final HighlightToggleButton optionTwoBox, final HighlightToggleButton optionThreeBox, final PaddedButton colorButton,
	    final JRadioButton noneRadio, final JRadioButton shadowRadio, final JRadioButton engraveRadio, final JRadioButton outlineRadio,
	    final JRadioButton segmentRadio, final JComboBox xCombo, final JComboBox yCombo, final JComboBox rotationCombo,
	    final HighlightToggleButton topLeftBox, final HighlightToggleButton topCenterBox, final HighlightToggleButton topRightBox,
	    final HighlightToggleButton bottomLeftBox, final HighlightToggleButton bottomCenterBox, final HighlightToggleButton bottomRightBox,
	    final HighlightToggleButton centerBox, final HighlightToggleButton diagonalBox) {
	this.frame = frame;
	this.typeCombo = typeCombo;
	this.orientationCombo = orientationCombo;
	this.countSpinner = countSpinner;
	this.fontCombo = fontCombo;
	this.styleCombo = styleCombo;
	this.sizeCombo = sizeCombo;
	this.optionOneBox = optionOneBox;
	this.optionTwoBox = optionTwoBox;
	this.optionThreeBox = optionThreeBox;
	this.colorButton = colorButton;
	this.noneRadio = noneRadio;
	this.shadowRadio = shadowRadio;
	this.engraveRadio = engraveRadio;
	this.outlineRadio = outlineRadio;
	this.segmentRadio = segmentRadio;
	this.xCombo = xCombo;
	this.yCombo = yCombo;
	this.rotationCombo = rotationCombo;
	this.topLeftBox = topLeftBox;
	this.topCenterBox = topCenterBox;
	this.topRightBox = topRightBox;
	this.bottomLeftBox = bottomLeftBox;
	this.bottomCenterBox = bottomCenterBox;
	this.bottomRightBox = bottomRightBox;
	this.centerBox = centerBox;
	this.diagonalBox = diagonalBox;
    }

    public final void actionPerformed(final ActionEvent paramActionEvent) {
	performAction(paramActionEvent);
    }
}
