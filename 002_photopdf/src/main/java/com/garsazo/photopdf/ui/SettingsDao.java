/*
 * Builds panels and maps saved text settings to and from the SETTINGS table. The static helpers
 * wrap a component in a padded BorderLayout holder, optionally inside a scroll pane, and build a
 * right-aligned OK/Cancel bar. The instance methods bind TextSettings fields to JDBC prepared
 * statements or read them back from result sets. The item list is stored in a single column,
 * joined with ":_:_:" on insert and update and split on the same token when listing, so these
 * formats must stay in step. Each query method wraps SQLException in AppException and leaves the
 * connection open for the caller.
 */
package com.garsazo.photopdf.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

import com.garsazo.photopdf.watermark.PaperSize;
import com.garsazo.photopdf.watermark.TextSettings;

//=====================================================================================
public class SettingsDao {
	
	/**
	 * Matches rows whose SET_TYPE equals either bound value, sorted by name. listSettings reads
	 * every column back by name, so a column renamed here must also be renamed there.
	 */
	private String selectSql = " SELECT SET_ID, SET_NAME, SET_TYPE, SET_PAP_ID, SET_RESOLUTION, SET_ORIENTATION, " +
			"SET_COMPRESSION,  SET_FONTFACE,\tSET_FONTSTYLE, SET_FONTSIZE, SET_UNDERLINE, SET_FONTCOLOR, " +
			"SET_TEXTEFFECT,  SET_TEXTOPACITY, SET_TXTTEXT, SET_ALIGNMENTS,\tSET_NUMCOL, SET_NUMROW, " +
			"SET_SPACING,  SET_BRIGHTNESS, SET_CONTRAST, SET_BORDER_COLOR  " +
			"FROM SETTINGS WHERE SET_TYPE = ? OR SET_TYPE = ? ORDER BY SET_NAME ASC";	
	
	
	/**
	 * The 22 placeholders are bound in this column order by insertSettings, starting with SET_ID,
	 * so the caller supplies the id.
	 */
	private String insertSql = " INSERT INTO SETTINGS (SET_ID, SET_NAME, SET_TYPE, SET_PAP_ID, SET_RESOLUTION, SET_ORIENTATION, " +
			" SET_COMPRESSION, SET_FONTFACE, SET_FONTSTYLE, SET_FONTSIZE, SET_UNDERLINE, SET_FONTCOLOR, " +
			" SET_TEXTEFFECT, SET_TEXTOPACITY, SET_TXTTEXT, SET_ALIGNMENTS,\tSET_NUMCOL, SET_NUMROW, " +
			" SET_SPACING, SET_BRIGHTNESS, SET_CONTRAST, SET_BORDER_COLOR)" +
			" VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?) ";	
	
	
	/**
	 * SET_ID is the 22nd and last parameter, so updateSettings binds the data columns at positions
	 * one to twenty-one, one lower than the insert does.
	 */
	private String updateSql = " UPDATE SETTINGS SET SET_NAME = ?, SET_TYPE = ?, SET_PAP_ID = ?, SET_RESOLUTION = ?, SET_ORIENTATION = ?, " +
			" SET_COMPRESSION = ?, SET_FONTFACE = ?, SET_FONTSTYLE = ?, SET_FONTSIZE = ?, SET_UNDERLINE = ?, " +
			" SET_FONTCOLOR = ?, SET_TEXTEFFECT = ?, SET_TEXTOPACITY = ?, SET_TXTTEXT = ?, SET_ALIGNMENTS = ?, " +
			" SET_NUMCOL = ?, SET_NUMROW = ?, SET_SPACING = ?, SET_BRIGHTNESS = ?, SET_CONTRAST = ?, SET_BORDER_COLOR = ? WHERE SET_ID = ? ";	
	
	private String deleteSql = " DELETE FROM SETTINGS WHERE SET_ID = ? ";	
	
	
	//===========================================================	
	public static FastScrollPane createBorderedPanel (JComponent component) {

		// Uses the non-stretched panel, so the component keeps its preferred height at the top of
		// the viewport; the scroll pane's own border is then removed.
		FastScrollPane scroll = new FastScrollPane(createPanel(component, false));		
		scroll.setBorder(null);
		
		return scroll;
	}		
	
	
	//===========================================================	
	public static JPanel createButtonBar (JButton okButton) {
		// Passing null makes the two-button version leave the cancel button out.
		return createButtonBar(okButton, null);
	}	
	
	
	//===========================================================	
	public static JPanel createButtonBar (JButton okButton, JButton cancelButton) {
		JPanel flow = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		// One row of equal-width cells with 5-pixel gaps gives both buttons the same width, while
		// the right-aligned FlowLayout keeps the row at its preferred size.
		JPanel grid = new JPanel(new GridLayout(1, 2, 5, 5));
	
		// if buttons do not paint focus
		if (! okButton.isFocusPainted()) {
			// Buttons that don't paint focus get FocusButtonUI, which draws its own focus outline.
			okButton.setUI(new FocusButtonUI());			
		}
		
		if ((cancelButton != null) && (! cancelButton.isFocusPainted())) {
			cancelButton.setUI(new FocusButtonUI());			
		}
		
		// if localization is right-to-left language
		if (PlatformUtil.isRightToLeft()) {
			
			// Right-to-left locales add cancel before OK, the reverse of the left-to-right order
			// below.
			if (cancelButton != null) {
				grid.add(cancelButton);				
			}
			
			grid.add(okButton);
			
		} else {
			grid.add(okButton);
			
			if (cancelButton != null) {
				grid.add(cancelButton);				
			}
		}
		
		flow.add(grid);
		return createPanel(flow, false);
	}
	
	
	//===========================================================	
	public static JPanel createPanel (JComponent component, boolean stretch) {

		JPanel panel = new JPanel(new BorderLayout());
		panel.setBorder(BorderFactory.createEmptyBorder(10, 15, 10, 15));
		panel.add(component, BorderLayout.CENTER);

		JPanel holder = new JPanel(new BorderLayout());

		// In NORTH the panel keeps its preferred height and the spare space stays empty below it,
		// while CENTER lets it fill the whole holder.
		if (stretch) {
			holder.add(panel, BorderLayout.CENTER);			
		} else {
			holder.add(panel, BorderLayout.NORTH);
		}
		
		return holder;
	}		
	
	
	//===========================================================	
	public ArrayList listSettings (Connection connect, String type, String set) throws AppException {
		// Holds one TextSettings per row, in the query's name order; it is empty when no row
		// matches.
		ArrayList settingsList = new ArrayList();
				
		try {			
			PreparedStatement pstmt = connect.prepareStatement(selectSql);
			
			// Both placeholders test SET_TYPE, so passing the same value twice selects a single
			// type.
			pstmt.setString(1, type);
			pstmt.setString(2, set);
			
			// executes the select query
			ResultSet rset = pstmt.executeQuery();
			
			while (rset.next()) {
				// SET_TYPE goes to the constructor, and insert and update write it back from
				// getTemplate().
				TextSettings settings = new TextSettings(rset.getString("SET_TYPE"));				
				settings.setId(rset.getInt("SET_ID"));
				settings.setName(rset.getString("SET_NAME"));
				
				PaperSize paper = new PaperSize();
				paper.setId(rset.getLong("SET_PAP_ID"));
				
				// Loads the paper by its id on the same connection while this result set is still
				// open, which costs one extra query per settings row.
				paper.load(connect);
				settings.setPaper(paper);		
				
				settings.setResolution(rset.getString("SET_RESOLUTION"));
				settings.setOrientation(rset.getString("SET_ORIENTATION"));
				settings.setCompression(rset.getString("SET_COMPRESSION"));
				settings.setFontFace(rset.getString("SET_FONTFACE"));
				settings.setFontStyle(rset.getInt("SET_FONTSTYLE"));
				settings.setFontSize(rset.getInt("SET_FONTSIZE"));
				
				// if underline value is true
				if (rset.getString("SET_UNDERLINE").equalsIgnoreCase("true")) {
					// Underline is stored as text, so any value other than "true" (case ignored)
					// reads as false, matching the "true"/"false" strings written on save.
					settings.setUnderline(true);					
				} else {
					settings.setUnderline(false);					
				}
				
				// Colours are stored as strings made by PlatformUtil.formatColor on save and
				// parsed back here.
				Color color1 = PlatformUtil.parseColor(rset.getString("SET_FONTCOLOR"));				
				settings.setFontColor(color1);
				settings.setTextEffect(rset.getString("SET_TEXTEFFECT"));
				settings.setOpacity(rset.getInt("SET_TEXTOPACITY"));				
				settings.setText(rset.getString("SET_TXTTEXT"));		
				
				String alignments = rset.getString("SET_ALIGNMENTS");
				// Splits on the same token that insert and update join with, so "Left:_:_:Center"
				// becomes [Left, Center]; an empty column yields a single empty item.
				String[] words = alignments.split(":_:_:");
				ArrayList values = new ArrayList ();
				
				// adds each item to list				
				for (int i=0; i<words.length; i++) {
					values.add(words[i]);
				}
				
				settings.setItems(values);				
				settings.setColumnCount(rset.getInt("SET_NUMCOL"));
				settings.setRowCount(rset.getInt("SET_NUMROW"));
				settings.setMargin(rset.getInt("SET_SPACING"));
				
				settings.setBrightness(rset.getInt("SET_BRIGHTNESS"));	
				settings.setContrast(rset.getInt("SET_CONTRAST"));
				
				Color color2 = PlatformUtil.parseColor(rset.getString("SET_BORDER_COLOR"));				
				settings.setBorderColor(color2);
				
				// add settings to list
				settingsList.add(settings);
			}		
			
			// Only the statement is closed here; the connection stays open for the caller.
			pstmt.close();		
			
		} catch (SQLException e) {
			throw new AppException (e);
		}	
		
		return settingsList;
	}
	
	
	//======================================================================
	public void insertSettings (Connection connect, TextSettings settings) throws AppException {
		
		try {
			PreparedStatement pstmt = connect.prepareStatement(insertSql);
			
			pstmt.setInt(1, settings.getId());
			pstmt.setString(2, settings.getName());
			// getTemplate() fills SET_TYPE, the value listSettings later passes to the
			// TextSettings constructor.
			pstmt.setString(3, settings.getTemplate());
			pstmt.setLong(4, settings.getPaper().getId());
			
			pstmt.setString(5, settings.getResolution());
			pstmt.setString(6, settings.getOrientation());
			pstmt.setString(7, settings.getCompression());
			
			pstmt.setString(8, settings.getFontFace());
			pstmt.setInt(9, settings.getFontStyle());
			pstmt.setInt(10, settings.getFontSize());
			
			// if user wants a line on bottom of text
			if (settings.isUnderline()) {
				// Stored as the text "true" or "false", which listSettings compares with case
				// ignored.
				pstmt.setString(11, "true");				
			} else {
				pstmt.setString(11, "false");
			}
			
			// formats color as hex string
			String hexColor = PlatformUtil.formatColor(settings.getFontColor());
			
			pstmt.setString(12, hexColor);
			pstmt.setString(13, settings.getTextEffect());
			pstmt.setInt(14, settings.getOpacity());
			
			pstmt.setString(15, settings.getText());
			
			String string = "";

			// fetches the list of items
			Iterator iterator = settings.getItems().iterator();
			
			// loops through the list of items
			while (iterator.hasNext()) {
				
				// if there is more than one item
				if (string.length() != 0) {
					// The separator goes before every item but the first, so [A, B, C] becomes
					// "A:_:_:B:_:_:C" and an empty list is stored as an empty string.
					string += ":_:_:";
				}
				
				// The cast needs every item to be a String, or a ClassCastException is thrown.
				string += (String) iterator.next();				
			}

			pstmt.setString(16, string);
			pstmt.setInt(17, settings.getColumnCount());
			pstmt.setInt(18, settings.getRowCount());
			pstmt.setInt(19, settings.getMargin());
			
			pstmt.setInt(20, settings.getBrightness());
			pstmt.setInt(21, settings.getContrast());						
			
			String hexColor2 = PlatformUtil.formatColor(settings.getBorderColor());			
			pstmt.setString(22, hexColor2);
			
			// executes insert query
			pstmt.executeUpdate();			
			pstmt.close();			
			
		} catch (SQLException e) {
			throw new AppException (e);
		}
	}
	
	
	//======================================================================
	public void updateSettings (Connection connect, TextSettings settings) throws AppException {
		
		try {
			PreparedStatement pstmt = connect.prepareStatement(updateSql);
			
			// Same values as insertSettings, each one position lower, because SET_ID moves to the
			// WHERE clause at position 22.
			pstmt.setString(1, settings.getName());	
			pstmt.setString(2, settings.getTemplate());	
			pstmt.setLong(3, settings.getPaper().getId());
			
			pstmt.setString(4, settings.getResolution());
			pstmt.setString(5, settings.getOrientation());
			pstmt.setString(6, settings.getCompression());
			
			pstmt.setString(7, settings.getFontFace());
			pstmt.setInt(8, settings.getFontStyle());
			pstmt.setInt(9, settings.getFontSize());
			
			// if user wants a line on bottom of text
			if (settings.isUnderline()) {
				pstmt.setString(10, "true");				
			} else {
				pstmt.setString(10, "false");				
			}
			
			String hexColor = PlatformUtil.formatColor(settings.getFontColor());			
			pstmt.setString(11, hexColor);
			
			pstmt.setString(12, settings.getTextEffect());
			pstmt.setInt(13, settings.getOpacity());
			
			pstmt.setString(14, settings.getText());	
			
			String string = "";
			
			// fetches list of items
			Iterator iterator = settings.getItems().iterator();
			
			// loops through the list of items
			while (iterator.hasNext()) {
				
				// if there is more than one item
				if (string.length() != 0) {
					// Uses the same separator as insertSettings so that listSettings can split the
					// column back into items.
					string += ":_:_:";
				}
				
				string += (String) iterator.next();				
			}
			
			pstmt.setString(15, string);
			pstmt.setInt (16, settings.getColumnCount());
			pstmt.setInt (17, settings.getRowCount());
			pstmt.setInt (18, settings.getMargin());
			
			pstmt.setInt(19, settings.getBrightness());
			pstmt.setInt(20, settings.getContrast());						
			
			String hexColor2 = PlatformUtil.formatColor(settings.getBorderColor());			
			pstmt.setString(21, hexColor2);
			// Only the row with this id changes; if no row matches, executeUpdate affects nothing
			// and raises no error.
			pstmt.setInt(22, settings.getId());
			
			// executes update query
			pstmt.executeUpdate();			
			pstmt.close();			
			
		} catch (SQLException e) {
			throw new AppException (e);
		}
	}	
	
	
	//======================================================================
	public void deleteSettings (Connection connect, TextSettings settings) throws AppException {
		
		try {
			PreparedStatement pstmt = connect.prepareStatement(deleteSql);
			// The int id is widened to long for the bind; if no row has this id, nothing is
			// deleted and no error is raised.
			pstmt.setLong(1, settings.getId());
			
			// executes delete query
			pstmt.executeUpdate();			
			pstmt.close();			
			
		} catch (SQLException e) {
			throw new AppException (e);
		}
	}	
}
//=====================================================================================
