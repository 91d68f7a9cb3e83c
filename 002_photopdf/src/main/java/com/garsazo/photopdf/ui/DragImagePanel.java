/*
 * Hosts the given component in a transparent scroll pane and paints an instruction image, chosen
 * by language, centred behind it on white. The constructor loads that image once and keeps it as a
 * BufferedImage for every repaint.
 */
package com.garsazo.photopdf.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Drag images panel showing instructions when empty.
 */
@SuppressWarnings("serial")
public final class DragImagePanel extends JPanel {

	private BufferedImage background;

	/**
	 * Constructor to create the Drag images panel.
	 * @param comp is the main draggable scrollable panel to host.
	 */
	public DragImagePanel(JComponent comp) {
		this.setLayout(new BorderLayout());
		Messages msg = new Messages();
		// The name embeds the upper-cased language, e.g. "fr" gives images/dragImageHere-FR.png.
		ImageIcon imgDrag = IconLoader.getIcon("images/dragImageHere-" + msg.getLanguage().toUpperCase() + ".png");
		if (imgDrag == null) {
			//Get English if not defined
			imgDrag = IconLoader.getIcon("images/dragImageHere-EN.png");
		}
		
		Image src = imgDrag.getImage();
		if (src instanceof BufferedImage) {
			background = (BufferedImage) src;
		} else {
			background = new BufferedImage(src.getWidth(null), src.getHeight(null), BufferedImage.TYPE_INT_ARGB);
			Graphics2D g = background.createGraphics();
			g.drawImage(src, 0, 0, null);
			g.dispose();
		}

		JScrollPane scrollPane = new JScrollPane(comp);
		// Both scroll pane and viewport must be non-opaque or they would cover the image.
		scrollPane.setOpaque(false);
		scrollPane.getViewport().setOpaque(false);
		this.add(scrollPane);
		this.setBackground(Color.white);
	}

	@Override
	protected final void paintComponent(Graphics g) {
		super.paintComponent(g);

		if (background != null) {
			Graphics2D g2d = (Graphics2D)g.create();
			// Centring: a 300 px image in a 500 px panel gives x = 100. A smaller panel gives a
			// negative offset, clipping both sides evenly.
			int x = (getWidth() - background.getWidth()) / 2;
			int y = (getHeight() - background.getHeight()) / 2;
			g2d.drawImage(background, x, y, this);
			g2d.dispose();
		}
	}
}
