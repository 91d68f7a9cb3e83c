package com.garsazo.photopdf.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.garsazo.photopdf.ui.HighlightToggleButton;

final class DiagonalToggleListener implements ActionListener {
	
	private MainFrame frame;
	private final HighlightToggleButton styleBox1;
	private final HighlightToggleButton styleBox2;
	private final HighlightToggleButton styleBox3;
	private final HighlightToggleButton styleBox4;
	private final HighlightToggleButton styleBox5;
	private final HighlightToggleButton styleBox6;
	private final HighlightToggleButton styleBox7;
	private final HighlightToggleButton styleBox8;
	
	DiagonalToggleListener (
		MainFrame frame, 
		HighlightToggleButton styleBox1, 
		HighlightToggleButton styleBox2, 
		HighlightToggleButton styleBox3, 
		HighlightToggleButton styleBox4, 
		HighlightToggleButton styleBox5, 
		HighlightToggleButton styleBox6, 
		HighlightToggleButton styleBox7, 
		HighlightToggleButton styleBox8) {
		this.frame = frame;
		this.styleBox1 = styleBox1;
		this.styleBox2 = styleBox2;
		this.styleBox3 = styleBox3;
		this.styleBox4 = styleBox4;
		this.styleBox5 = styleBox5;
		this.styleBox6 = styleBox6;
		this.styleBox7 = styleBox7;
		this.styleBox8 = styleBox8;
	}
	
	@Override
	public final void actionPerformed (ActionEvent e) {
		if (styleBox1.isSelected()) {
			styleBox2.setSelected(false);
			styleBox3.setSelected(false);
			styleBox4.setSelected(false);
			styleBox5.setSelected(false);
			styleBox6.setSelected(false);
			styleBox7.setSelected(false);
			styleBox8.setSelected(false);
			frame.batchSettings.getItems().clear();
			frame.batchSettings.getItems().add("DL");
		}
		else {
			frame.batchSettings.getItems().remove("DL");
		}
	}

}
