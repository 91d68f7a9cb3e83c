package com.garsazo.photopdf.ui;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.ImageIcon;
import javax.swing.JToggleButton;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

/**
 * Toggle button drawn with a light blue background and a blue border while selected.
 */
public final class HighlightToggleButton extends JToggleButton
{
	public HighlightToggleButton(final ImageIcon imageIcon)
	{
		super(imageIcon);
		initialize();
	}

	public HighlightToggleButton()
	{
		initialize();
	}

	@Override
	public final void paintComponent(final Graphics g)
	{
		Color color;
		CompoundBorder compoundBorder;
		EmptyBorder emptyBorder;
		LineBorder lineBorder;

		// Default border and color.
		color = null;
		lineBorder = new LineBorder(Color.WHITE);
		emptyBorder = new EmptyBorder(3, 5, 3, 5);
		compoundBorder = new CompoundBorder(lineBorder, emptyBorder);

		// If the toggle button is selected, then change the colors.
		if (isSelected())
		{
			// Background will be lightblue.
			color = PlatformUtil.parseColor("#8FBFF3");
			// Border will be blue.
			lineBorder = new LineBorder(Color.BLUE);
			// The padding is the same in both states, so toggling does not change the button's
			// size or shift the layout.
			emptyBorder = new EmptyBorder(3, 5, 3, 5);
			compoundBorder = new CompoundBorder(lineBorder, emptyBorder);
		}

		// Set the background and border according to the state.
		setBackground(color);
		// Any border set from outside is overwritten on every paint.
		setBorder(compoundBorder);
		// Paint the toggle button.
		super.paintComponent(g);
	}

	private void initialize()
	{
		// Without the look-and-feel fill, the opaque background painted here is what shows the
		// selected color.
		setContentAreaFilled(false);
		setOpaque(true);
	}
}
