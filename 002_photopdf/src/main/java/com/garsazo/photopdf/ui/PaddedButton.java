/*
 * Builds an opaque button framed by a thin white line, with 12 pixels of padding above and below
 * its content and 13 pixels left and right.
 */
package com.garsazo.photopdf.ui;

import java.awt.Color;

import javax.swing.JButton;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

/**
 * Opaque button with a white line border and inner padding.
 */
public final class PaddedButton extends JButton
{
	public PaddedButton()
	{
		LineBorder lineBorder;
		EmptyBorder emptyBorder;
		CompoundBorder compoundBorder;

		lineBorder = new LineBorder(Color.WHITE);
		emptyBorder = new EmptyBorder(12, 13, 12, 13);
		// The line border is the outer part, so the padding sits inside the white frame.
		compoundBorder = new CompoundBorder(lineBorder, emptyBorder);
		setBorder(compoundBorder);
		setOpaque(true);
	}
}
