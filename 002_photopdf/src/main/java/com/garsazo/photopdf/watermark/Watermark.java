/*
 * Stamps a configurable watermark onto a BufferedImage, drawing directly into the image it is
 * given. The settings arrive through the constructor: text, font, colours, opacity, style and two
 * lists of placement codes. applyWatermark runs up to three passes in order: an optional overlay
 * image, the text through drawText, and a fixed trial notice when MainLauncher.licensed is false
 * and version is 0. drawText reads the instance fields, so the trial pass temporarily overwrites
 * them, draws, then restores them, mutating the shared placement list in place. The copy
 * constructor shares that list and the other object references with the source.
 */
package com.garsazo.photopdf.watermark;

import com.garsazo.photopdf.app.MainLauncher;
import com.garsazo.photopdf.ui.PlatformUtil;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.font.FontRenderContext;
import java.awt.font.TextAttribute;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.text.AttributedString;
import java.util.ArrayList;

/**
 * This class represents a watermark specification that contains the
 * attributes of the watermark to be applied to an image. It also
 * holds the watermark image at hand.
 */
public final class Watermark {
	
	/**
	 * Built once from name, style and size in the constructor; the trial-notice pass swaps it out
	 * temporarily.
	 */
	private Font font;
    private Color color;
	/**
	 * May hold "<br>" separators, which drawText splits into separate lines for corner and centre
	 * placements.
	 */
	private String text;
    /**
     * Alpha for the SRC_OVER composite used by drawText; a value of 0 makes applyWatermark skip
     * the text pass entirely.
     */
    private float opacity;
    private boolean underline;
    /**
     * Compared case-insensitively against "shadow", "engrave", "outline" and "segment"; any other
     * value draws plain text only.
     */
    private String style;
    /**
     * When null, no BACKGROUND attribute is added, so text is drawn without a highlight box.
     */
    private Color background;
    /**
     * Holds String placement codes; drawText processes every entry in list order, so one watermark
     * can be drawn at several positions.
     */
    private ArrayList textPlacements;
    private ArrayList imagePlacements;

    /**
     * The overlay pass in applyWatermark requires this to be non-null and imageOpacity to be
     * non-zero.
     */
    private BufferedImage image;
    private float imageOpacity;

    /**
     * Constructs a new watermark object based on the
     * specified parameters
     * 
     * @param 	text the watermark text
     * @param 	image ignored; the watermark image is left unset
     * @param 	textPlacement the placement of the watermark text 
     * @param 	opacity watermark text opacity
     * @param   fontName the watermark font name
     * @param   fontStyle the watermark font style
     * @param   fontSize the watermark font size
     * @param   underline the flag specifying underling of the text
     * @param   fontColor the color of the watermark font
     * @param 	imagePlacement the placement of the watermark image
     * @param 	imageOpacity ignored; the image opacity is set to 0
     * @param 	style the watermark text style
     * @param 	backgroundColor the coloring for the watermark
     */
    public Watermark(String text,
    		BufferedImage image,
    		ArrayList textPlacement,
    		float opacity,
    		String fontName, int fontStyle, int fontSize,
    		boolean underline,
    		Color fontColor,
    		ArrayList imagePlacement,
    		float imageOpacity,
    		String style,
    		Color backgroundColor) {

    	// Trims the text, then replaces every Unicode category C character (control, format and
    	// similar) with a space; a null text throws NullPointerException here.
    	this.text = text.trim().replaceAll("\\p{C}", " ");
    	this.image = null;
    	// The list reference itself is kept, so the caller's list is the one applyWatermark later
    	// clears and refills during the trial pass.
    	this.textPlacements = textPlacement;
    	this.background = backgroundColor; 
    	this.opacity = opacity;
    	this.underline = underline;
    	this.color = fontColor;
    	// A name the platform cannot resolve still yields a Font, which falls back to a default
    	// family.
    	this.font = new Font(fontName, fontStyle, fontSize);
    	this.imagePlacements = imagePlacement;
    	this.imageOpacity = 0;
    	this.style = style;
    }
    
    /**
     * Constructs a new watermark object by copying
     * the specified one
     * 
     * @param 	other the other watermark to be copied
     */
    public Watermark(Watermark other) {
    	this.text = other.text;
    	this.image = other.image;
    	this.background = other.background;
    	// Reference assignment means this copy and other share the same placement lists, Font,
    	// Colors and image.
    	this.textPlacements = other.textPlacements;
    	this.opacity = other.opacity;
    	this.font = other.font;
    	this.underline = other.underline;
    	this.color = other.color;
    	this.imagePlacements = other.imagePlacements;
    	this.imageOpacity = other.imageOpacity;
    	this.style = other.style;
    }
    
    @Override
    public final String toString() {
        return this.text;
    }
    
    /**
     * Draws the watermark text on top of the specified image
     * 
     * @param image the BufferedImage to draw the watermark text
     * @return the watermarked BufferedImage
     */
    private BufferedImage drawText(BufferedImage image) {
    	
    	// Draws into the given image and returns that same object; every placement code in
    	// textPlacements adds another rendering of the text.
    	int outputWidth = image.getWidth();
        int outputHeight = image.getHeight();
        
        Graphics2D bufferedGraphics = image.createGraphics();
        // Every drawString below inherits this alpha, including the shadow, engrave and outline
        // offset copies.
        bufferedGraphics.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, this.opacity));
        bufferedGraphics.setPaint(this.color);
        
        // Measured on the whole text, "<br>" markers included; its ascent is used as the
        // first-line offset for top and centre placements.
        TextLayout textlayout = new TextLayout(this.text, this.font, new FontRenderContext(null, true, true));
        float ascentHeight = textlayout.getAscent();
        
        float textX = 0;
        float textY = 0;
        
        // The unchecked cast means a non-String element fails with ClassCastException when the
        // loop reaches it.
        for(String position : (ArrayList<String>) this.textPlacements) {
        	if(position.equalsIgnoreCase("DL")) {
            	// this.text is overwritten for the diagonal pass, so the original is saved and
            	// restored after drawing.
            	String originalText = this.text;
            	String targetText = PlatformUtil.replace(this.text, "<br>", " ");
            	this.text = targetText;
            	
            	ArrayList startIndexes = new ArrayList();
            	ArrayList endIndexes = new ArrayList();
            	
            	// Serves as the extra gap added to each row height and as the x offset where every
            	// diagonal row starts.
            	int separationSpacing = 30;
            	TextLayout newTextLayout = new TextLayout(targetText, this.font, new FontRenderContext(null, true, true));
            	float textWidthSum = newTextLayout.getAdvance();
            	float textHeight = newTextLayout.getAscent()+separationSpacing;
            	// Length of the image diagonal, for example sqrt(300*300 + 400*400) = 500 for a
            	// 300x400 image; the repeated text must be at least this wide to cross the rotated
            	// image.
            	float diagonal = (float) Math.sqrt(outputWidth*outputWidth+outputHeight*outputHeight);
                int index = 0;
                int size = this.text.length(); 
    			// Start and end offsets of each copy of the text are kept as Strings and parsed
    			// back when underlining.
    			startIndexes.add(String.valueOf(index));
    			endIndexes.add(String.valueOf(size));
    			
                // Appends copies separated by three spaces until the advance reaches the diagonal;
                // for "ABC" the ranges recorded are 0-3, then 6-9, then 12-15.
                while(textWidthSum < diagonal) {
                	targetText = targetText + "   " + this.text;
                	newTextLayout = new TextLayout(targetText, this.font, new FontRenderContext(null, true, true));
                	textWidthSum = newTextLayout.getAdvance();
                	index = size + 3;
                	size = index + this.text.length();
                	startIndexes.add(String.valueOf(index));
        			endIndexes.add(String.valueOf(size));
                }
                // Rotates 30 degrees counter-clockwise about the bottom-left corner, so the
                // horizontal rows drawn below slant up across the image.
                bufferedGraphics.rotate(-Math.PI/6d,0,outputHeight);
                // Rows start one diagonal above the top and end one diagonal below the bottom,
                // stepping twice the row height, so the rotated rows cover the whole image.
                for (float rotatedHeight = -diagonal; rotatedHeight < outputHeight+diagonal; rotatedHeight += textHeight*2) {
                	AttributedString attributedString = new AttributedString(targetText);
                	attributedString.addAttribute(TextAttribute.FONT, this.font);
                	if(this.background != null) {
                		attributedString.addAttribute(TextAttribute.BACKGROUND, this.background);
                	}
                	if(this.underline) {
    					// Underlines only the recorded ranges, leaving the three-space gaps
    					// between copies plain.
    					for (int idx = 0; idx < startIndexes.size(); idx++) {
    						int start = Integer.parseInt((String) startIndexes.get(idx));
    						int end = Integer.parseInt((String) endIndexes.get(idx));
    						attributedString.addAttribute(TextAttribute.UNDERLINE,
    							TextAttribute.UNDERLINE_ON,
    							start, end);
    					}
    				}
                	// The shadow copy is drawn 2 px down-right in a darker tint before the main
                	// text falls through to the draw after this chain.
                	if(style.equalsIgnoreCase("shadow")) {
                		// Each RGB component is reduced by 170 and floored at 0, e.g. (200, 100,
                		// 50) becomes (30, 0, 0).
                		final int shadowColor = -170; //darker shadow color
                		Color paintColor = bufferedGraphics.getColor();
                		int colorRed = paintColor.getRed();
                		int colorGreen = paintColor.getGreen();
                		int colorBlue = paintColor.getBlue();
                		bufferedGraphics.setColor(new Color(Math.max(0, colorRed+shadowColor),
                				  Math.max(0, colorGreen+shadowColor),
                				  Math.max(0, colorBlue+shadowColor)));
                		bufferedGraphics.drawString(attributedString.getIterator(),
                				separationSpacing+2,
                				rotatedHeight+2);
                		// Restores the main colour so the normal draw after this chain uses the
                		// configured colour.
                		bufferedGraphics.setColor(paintColor);
                	}
                	else if(style.equalsIgnoreCase("engrave")) {
                		// Each component gains 170, capped at 255, e.g. (50, 60, 70) becomes (220,
                		// 230, 240); the copy sits 1 px down-right.
                		final int engraveColor = 170; //lighter color (embossing)
                		Color paintColor = bufferedGraphics.getColor();
                		int colorRed = paintColor.getRed();
                		int colorGreen = paintColor.getGreen();
                		int colorBlue = paintColor.getBlue();
                		bufferedGraphics.setColor(new Color(Math.min(255, colorRed+engraveColor),
                				  Math.min(255, colorGreen+engraveColor),
                				  Math.min(255, colorBlue+engraveColor)));
                		bufferedGraphics.drawString(attributedString.getIterator(),
                				separationSpacing+1,
                				rotatedHeight+1);
                		bufferedGraphics.setColor(paintColor);
                	}
                	else if(style.equalsIgnoreCase("outline")) {
                		// Components gain 120, capped at 255; the lighter copy is drawn at the
                		// four diagonal 2 px offsets to form an outline.
                		final int darkColor = 120; //lighter outline color
                		Color paintColor = bufferedGraphics.getColor();
                		int colorRed = paintColor.getRed();
                		int colorGreen = paintColor.getGreen();
                		int colorBlue = paintColor.getBlue();
                		bufferedGraphics.setColor(new Color(Math.min(255, colorRed+darkColor),
                				  Math.min(255, colorGreen+darkColor),
                				  Math.min(255, colorBlue+darkColor)));
            	        bufferedGraphics.drawString(attributedString.getIterator(),
            	        		separationSpacing-2, rotatedHeight-2);
            			bufferedGraphics.drawString(attributedString.getIterator(),
            					separationSpacing-2, rotatedHeight+2);
            	        bufferedGraphics.drawString(attributedString.getIterator(),
            	        		separationSpacing+2, rotatedHeight-2);
            	        bufferedGraphics.drawString(attributedString.getIterator(),
            	        		separationSpacing+2, rotatedHeight+2);
            	        bufferedGraphics.setColor(paintColor);
                	}
                	else if(style.equalsIgnoreCase("segment")) {
                		
                		// The font is set on the graphics so getFontMetrics below measures this
                		// watermark's font.
                		bufferedGraphics.setFont(this.font);
                		int width = bufferedGraphics.getFontMetrics().stringWidth(
                				targetText);
                		int height = bufferedGraphics.getFontMetrics().getHeight();
                		int ypos = (int)rotatedHeight;
                		int dx = 3;
                		int descent = bufferedGraphics.getFontMetrics().getDescent();
                		bufferedGraphics.drawString(attributedString.getIterator(), separationSpacing, rotatedHeight);
                		 		
                		for (int i = 0; i < height; i+=dx) {
                			bufferedGraphics.drawLine(0, ypos+descent-i, separationSpacing+width, ypos+descent-i);
                		}
                		
                		// Skips the shared draw below, because the segment style has already drawn
                		// its text.
                		continue;
                	}
                	// Reached by every style except segment, drawing the main text on top of any
                	// offset copy.
                	bufferedGraphics.drawString(attributedString.getIterator(),
                			separationSpacing,
                			rotatedHeight);
                }
                // Undoes the rotation so later placement codes draw on an unrotated graphics
                // context.
                bufferedGraphics.rotate(Math.PI/6d,0,outputHeight);
                this.text = originalText;
            }
            else {
            	// Each "<br>" segment becomes its own line, laid out one ascent apart.
            	String[] originalArray = this.text.split("<br>");
                String[] newArray = new String[originalArray.length];
                int arrayIndex = 0;
                // Only TL and TR keep source order; every other code, TC included, walks the lines
                // in reverse, which suits bottom placements that stack upward.
                if (position.equalsIgnoreCase("TL")
                		|| position.equalsIgnoreCase("TR")) {
                	for (int idx = 0; idx < originalArray.length; idx++) {
                		newArray[arrayIndex++] = originalArray[idx];
                	}
                }
                else {
                	for (int idx2 = originalArray.length-1; 
                	idx2 >=0; idx2--) {
                		newArray[arrayIndex++] = originalArray[idx2];
                	}
                }
                for (int idx4 = 0; idx4 < newArray.length; idx4++) {
                	// TextLayout rejects empty strings, so empty segments are skipped; idx4 still
                	// advances, so a blank line leaves a gap.
                	if (newArray[idx4].length() == 0)
                		continue;
                	textlayout = new TextLayout(newArray[idx4], this.font,
                			new FontRenderContext(null, true, true));
                	// Per-line width and ascent drive horizontal alignment and the vertical line
                	// step.
                	float width = textlayout.getAdvance();
                	float height = textlayout.getAscent();
                	
                	// Top placements use a 30 px margin and push each later line one line-ascent
                	// lower.
                	if (position.equalsIgnoreCase("TL")) {
                		textX = 30;
                		textY = 30 + ascentHeight+height*idx4;
                	}
                	else if (position.equalsIgnoreCase("TC")) {
                		// Centred horizontally, clamped at 0 when the line is wider than the
                		// image.
                		textX = (outputWidth - width) / 2;
                		if (textX < 0)
                			textX = 0;
                		textY = 30 + ascentHeight+height*idx4;
                	}
                	else if (position.equalsIgnoreCase("TR")) {
                		// Right-aligned with a 30 px margin, e.g. an 800 px image and a 200 px
                		// line give x = 570; lines too wide clamp to x = 30.
                		textX = outputWidth - width - 30;
                		if (textX < 30)
                			textX = 30;
                		textY = 30 + ascentHeight+height*idx4;
                	}
                	else if (position.equalsIgnoreCase("BL")) {
                		textX = 30;
                		// Baseline sits 30 px above the bottom edge; images under 60 px tall fall
                		// back to 30 plus the full-text ascent.
                		textY = outputHeight - 30;
                		if (textY < 30)
                			textY = 30 + ascentHeight;
                		// Later lines move up, so reversed order puts the first source line
                		// highest.
                		textY = textY - height*idx4;
                	}

                	else if (position.equalsIgnoreCase("BC")) {
                		textX = (outputWidth - width) / 2;
                		if (textX < 0)
                			textX = 0;
                		textY = outputHeight - 30;
                		if (textY < 30)
                			textY = 30 + ascentHeight;
                		textY = textY - height*idx4;
                	}
                	else if (position.equalsIgnoreCase("BR")) {
                		textX = outputWidth - width - 30;
                		if (textX < 30)
                			textX = 30;
                		textY = outputHeight - 30;
                		if (textY < 30)
                			textY = 30 + ascentHeight;
                		textY = textY - height*idx4;
                	}
                	else if(position.equalsIgnoreCase("CN")) {
                		// Centred horizontally with a 30 px minimum x.
                		textX =outputWidth/2-width/2;
                		if (textX < 30)
                			textX = 30;
                		// Puts the first baseline half an ascent below the vertical centre.
                		textY = outputHeight/2-ascentHeight/2+ascentHeight;
                		if (textY < 30)
                			textY = 30 + ascentHeight;
                		// Integer division spreads lines around centre: with 3 lines of height 20
                		// the offsets are +20, 0, -20; with 2 lines they are +20 and 0, then
                		// shifted by -10 to +10 and -10.
                		textY += (newArray.length/2*height - height*idx4);
                		if(newArray.length % 2 == 0) {
                			textY -= (height/2);
                		}
                	}
                	AttributedString attributedString = new AttributedString(
                			newArray[idx4]);
                	attributedString.addAttribute(TextAttribute.FONT, this.font);
                	if (this.background != null) {
                		attributedString.addAttribute (TextAttribute.BACKGROUND, this.background);
                	}
                	// No range is given, so the whole line is underlined, unlike the per-copy
                	// ranges in the diagonal pass.
                	if (this.underline) {
                		attributedString.addAttribute(TextAttribute.UNDERLINE,
                				TextAttribute.UNDERLINE_ON);
                	}
                	// Same colour shifts and pixel offsets as the diagonal pass, applied at this
                	// line's computed position.
                	if(style.equalsIgnoreCase("shadow")) {
                		final int shadowColor = -170; //darker shadow color
                		Color paintColor = bufferedGraphics.getColor();
                		int colorRed = paintColor.getRed();
                		int colorGreen = paintColor.getGreen();
                		int colorBlue = paintColor.getBlue();
                		bufferedGraphics.setColor(new Color(Math.max(0, colorRed+shadowColor),
                				  Math.max(0, colorGreen+shadowColor),
                				  Math.max(0, colorBlue+shadowColor)));
                		bufferedGraphics.drawString(attributedString.getIterator(),
                				textX+2, textY+2);
                		bufferedGraphics.setColor(paintColor);
                	}
                	else if(style.equalsIgnoreCase("engrave")) {
                		final int engraveColor = 170; //lighter color (embossing)
                		Color paintColor = bufferedGraphics.getColor();
                		int colorRed = paintColor.getRed();
                		int colorGreen = paintColor.getGreen();
                		int colorBlue = paintColor.getBlue();
                		bufferedGraphics.setColor(new Color(Math.min(255, colorRed+engraveColor),
                				  Math.min(255, colorGreen+engraveColor),
                				  Math.min(255, colorBlue+engraveColor)));
                		bufferedGraphics.drawString(attributedString.getIterator(),
                				textX+1, textY+1);
                		bufferedGraphics.setColor(paintColor);
                	}
                	else if(style.equalsIgnoreCase("outline")) {
                		final int darkColor = 120; //lighter outline color
                		Color paintColor = bufferedGraphics.getColor();
                		int colorRed = paintColor.getRed();
                		int colorGreen = paintColor.getGreen();
                		int colorBlue = paintColor.getBlue();
                		bufferedGraphics.setColor(new Color(Math.min(255, colorRed+darkColor),
                				  Math.min(255, colorGreen+darkColor),
                				  Math.min(255, colorBlue+darkColor)));
            	        bufferedGraphics.drawString(attributedString.getIterator(),
            	        		textX-2, textY-2);
            			bufferedGraphics.drawString(attributedString.getIterator(),
            					textX-2, textY+2);
            	        bufferedGraphics.drawString(attributedString.getIterator(),
            	        		textX+2, textY-2);
            	        bufferedGraphics.drawString(attributedString.getIterator(),
            	        		textX+2, textY+2);
            	        bufferedGraphics.setColor(paintColor);
                	}
                	else if(style.equalsIgnoreCase("segment")) {
                		// Width and height come from the font metrics of this line only, so the
                		// stripes span just the text.
                		bufferedGraphics.setFont(this.font);
                		int width2 = bufferedGraphics.getFontMetrics().stringWidth(
                				newArray[idx4]);
                		int height2 = bufferedGraphics.getFontMetrics().getHeight();
                		int ypos = (int)textY;
                		int dx = 3;
                		int descent = bufferedGraphics.getFontMetrics().getDescent();
                		bufferedGraphics.drawString(attributedString.getIterator(), textX, textY);
                		
                		// Stripes run from textX to the line's right end, 3 px apart, upward from
                		// the descent line.
                		for (int i = 0; i < height2; i+=dx) {
                			bufferedGraphics.drawLine((int)textX, ypos+descent-i, (int)textX+width2, ypos+descent-i);
                		}
                		
                		// Skips the plain draw below, since the line is already drawn.
                		continue;
                	}
                	bufferedGraphics.drawString(attributedString.getIterator(),
                			textX,
                			textY);
                }
            }
        }
        
        /* Applying anti aliasing for text */
        
        bufferedGraphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        bufferedGraphics.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
        bufferedGraphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        bufferedGraphics.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
        bufferedGraphics.setBackground(Color.WHITE);
        
        return image;
    }
    
    /**
     * Watermarks the specified image as indicated
     * 
     * @param  image the image to be watermarked
     * @param  version 0 adds the trial notice when the application is not licensed
     * @return the watermarked image
     */
    public final BufferedImage applyWatermark(BufferedImage image, int version) {
    	
    	// The overlay image is composited first, so the text pass later draws over it.
    	if(this.image != null && this.imageOpacity != 0) {
    		
    		final BufferedImage markImage = this.image;
            final BufferedImage destinationImage = image;
            final Watermark watermark = this;
            
            int outputWidth = destinationImage.getWidth();
            int outputHeight = destinationImage.getHeight();
            
            Graphics2D bufferedGraphics = destinationImage.createGraphics();
            bufferedGraphics.drawImage(destinationImage, 0, 0, Color.WHITE, null);
            // Every overlay drawn below inherits this alpha.
            bufferedGraphics.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, watermark.imageOpacity));
            
            int markWidth = markImage.getWidth();
            int markHeight = markImage.getHeight();
            
            float markWidth2 = (float)markWidth;
            float markHeight2 = (float)markHeight;
            float xpos = 0, ypos = 0;
            
            // Each code draws the overlay once, except DL, which tiles it over the whole image.
            for (String position : (ArrayList<String>) watermark.imagePlacements) {
            	
            	if(position.equalsIgnoreCase("DL")) {
		        	 
	                // Rotates by -0.8 radians about the image centre before tiling.
	                bufferedGraphics.rotate(-0.8,
	                		outputWidth/2d, outputHeight/2d);
	                 
	                // Rows run from ten overlay heights above the image to ten below it, so the
	                // rotated grid still covers the corners.
	                float py = -1*markHeight*10;
	                int count = 0;
	                while (py < outputHeight + markHeight*10) {
	                   float px = 0;
	                   // Odd rows start one overlay width further left, so tiles in adjacent rows
	                   // are staggered.
	                   if(count % 2 == 0) {
	                	   px = -1*markWidth*9;
	                   }
	                   else {
	                	   px = -1*markWidth*10;
	                   }
	                   while (px < outputWidth + markWidth*10) {
	                      bufferedGraphics.drawImage(markImage,
	                         new AffineTransform(1f,0f,0f,1f,px,py), null);
	                      // Tiles in a row are two overlay widths apart, leaving one width of
	                      // space between them; rows are three heights apart.
	                      px = px+markWidth*2;
	                   }
	                   py = py+markHeight*3;
	                   count ++;
	                }
		        }
		        else {
		        	// Overlay placements use a 5 px margin instead of the 30 px used for text.
		        	if (position.equalsIgnoreCase("TL")) {
	                    xpos = 5;
	                    ypos = 5;
	                }
	                else if (position.equalsIgnoreCase("TC")) {
	                    // Centred horizontally, clamped at 0 when the overlay is wider than the
	                    // image.
	                    xpos = (outputWidth - markWidth2) / (float)2;
	                    if (xpos < 0)
	                        xpos = 0;
	                    ypos = 5;
	                }
	                else if (position.equalsIgnoreCase("TR")) {
	                    xpos = outputWidth - markWidth2 - 5;
	                    if (xpos < 5)
	                        xpos = 5;
	                    ypos = 5;
	                }
	                else if (position.equalsIgnoreCase("BL")) {
	                    xpos = 5;
	                    // Clamped to 5 when the overlay is taller than the image minus its
	                    // margins.
	                    ypos = outputHeight - markHeight2 - 5;
	                    if (ypos < 5)
	                        ypos = 5;
	                }
	                else if (position.equalsIgnoreCase("BC")) {
	                    xpos = (outputWidth - markWidth2) / (float)2;
	                    if (xpos < 0)
	                        xpos = 0;
	                    ypos = outputHeight - markHeight2 - 5;
	                    if (ypos < 5)
	                        ypos = 5;
	                }
	                else if (position.equalsIgnoreCase("BR")) {
	                    xpos = outputWidth - markWidth2 - 5;
	                    if (xpos < 5)
	                        xpos = 5;
	                    ypos = outputHeight - markHeight2 - 5;
	                    if (ypos < 5)
	                        ypos = 5;
	                }
	                else if (position.equalsIgnoreCase("CN")) {
	                	// Centres the overlay on both axes, clamped at 5 px from the top-left.
	                	xpos =  outputWidth/2-markWidth2/2;
	                	if (xpos < 5)
	                        xpos = 5;
	                	ypos =  outputHeight/2-markHeight2/2;
	                	if (ypos < 5)
	                        ypos = 5;
	                }
	             
	                // A translation-only transform places the overlay at xpos, ypos at its own
	                // size.
	                bufferedGraphics.drawImage(markImage,
	                        new AffineTransform(1f,0f,0f,1f,xpos,ypos), null);
		        }
            }
            
            /* Applying anti aliasing hints */
            
            bufferedGraphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            bufferedGraphics.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
            bufferedGraphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            bufferedGraphics.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
            bufferedGraphics.setBackground(Color.WHITE);
           
            image = destinationImage;
    	}
    	// Skips the text pass for blank text or zero opacity.
    	if(text.trim().length() > 0 && this.opacity != 0) {
    		image = drawText(image);
    	}
    	// The trial notice is drawn only when the application is unlicensed and the caller passes
    	// version 0.
    	if(!MainLauncher.licensed && version == 0) {
    		
    		// drawText reads only instance fields, so the current settings are saved here and
    		// restored after the notice is drawn.
    		String targetStyle = this.style;
    		String targetText = this.text;
    		float targetOpacity = this.opacity;
    		// The contents are copied because the live list is cleared next; keeping the reference
    		// alone would lose the placements.
    		ArrayList targetPlacement = new ArrayList();
    		targetPlacement.addAll(this.textPlacements);
    		Font targetFont = this.font;
    		Color targetColor = this.color;
    		Color targetBackground = this.background;
    		
    		this.text = "Trial Version by PhotoPDF"; 
        	this.opacity = 0.4f;
        	// Clears the list in place, which copies made with the copy constructor also see until
        	// it is refilled.
        	this.textPlacements.clear();
        	this.textPlacements.add("CN");
        	this.font = new Font("SansSerif", Font.BOLD, 48);
        	this.color = Color.RED;
        	this.style = "none";
        	this.background = null;
        	
        	// The underline flag is not overridden, so the notice follows this watermark's
        	// underline setting.
        	image = drawText(image);
        	
        	this.text = targetText; 
        	this.opacity = targetOpacity;
        	// The same list object is refilled rather than replaced, so the caller's reference
        	// keeps the original placements.
        	this.textPlacements.clear();
        	this.textPlacements.addAll(targetPlacement);
        	this.font = targetFont;
        	this.color = targetColor;
        	this.background = targetBackground;
        	this.style = targetStyle;
    	}
    	return image;
    }
    
    /**
     * Returns the text as stored, including any "<br>" markers.
     */
    public final String getText() {
		return this.text;
	}

	/**
	 * Stores the value as given, without the trimming and character replacement the constructor
	 * applies.
	 */
	public final void setText(String text) {
		this.text = text;
	}
}
