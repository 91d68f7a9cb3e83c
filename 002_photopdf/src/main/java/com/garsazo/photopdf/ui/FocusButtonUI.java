/*
 * Paints a button as a flat rectangle in its background colour with its text centred, and adds a
 * two-pixel dark blue outline while the button has focus.
 */
package com.garsazo.photopdf.ui;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicButtonUI;

//=====================================================================================
final class FocusButtonUI extends BasicButtonUI {
	
	
	//======================================================================
	public final void paint (Graphics graphics, JComponent component) {
		AbstractButton button = (AbstractButton)component;
		
		// turns on anti-aliasing
		Graphics2D g = (Graphics2D) graphics.create();
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

		g.setColor(button.getBackground());
		g.fillRect(0, 0, button.getWidth(), button.getHeight());
		
		// draws focus
		if (button.hasFocus()) {
		    g.setColor(Color.BLUE.darker());
		    g.setStroke(new BasicStroke(2f));
		    // Inset by one pixel and shrunk by three, so the 2-pixel stroke, which is centred on
		    // the path, stays inside the button bounds.
		    g.drawRect(1,  1, button.getWidth()-3, button.getHeight()-3);
		}
		
		FontMetrics metric = g.getFontMetrics(button.getFont());
		String string = button.getText();
		button.getIcon();
		
		// fetches center
	    int x = (button.getWidth() - metric.stringWidth(string)) / 2;
	    // Puts the baseline so the text line is centred vertically: height 30, font height 16 and
	    // ascent 12 give y = 7 + 12 = 19.
	    int y =  (button.getHeight() - metric.getHeight()) / 2 + metric.getAscent();
	    
		g.setColor(button.getForeground());
		g.setFont(button.getFont());
		g.drawString(string, x, y);
	    
		// Releases the copy made by graphics.create(), so the rendering hint, stroke and colour
		// set here stay out of the caller's context.
		g.dispose();
	}
}
//=====================================================================================
