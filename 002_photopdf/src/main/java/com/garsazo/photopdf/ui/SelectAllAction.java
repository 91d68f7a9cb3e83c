package com.garsazo.photopdf.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.text.JTextComponent;

//=====================================================================================
final class SelectAllAction extends AbstractAction {
	/**
	 * Enabled only for an enabled editor with text in it. Unlike PasteAction, a read-only editor
	 * still allows Select All.
	 */
	private JTextComponent editor;
	   
	
	//=====================================================================================
	/**
	* Constructor.
	* 
	* @param global PopupEventQueue - source of the localized menu text
	* @param comp JTextComponent - text component the action works on
	*/
	public SelectAllAction (PopupEventQueue global, JTextComponent comp) {
		
		// extends abstract class Action
		super (global.messages.getString2("menu.selectAll"));	
		editor = comp;					
	}	
	
	
	//=====================================================================================
	/**
	* Selects all text in the editor.
	* 
	* @param event	- passed into the ActionListener when its actionPerformed() method is invoked.identifies the component
	* 				  that generated the event and additionally provides a String that may be used to further identify 
	* 			      the source event.
	*/
	public final void actionPerformed (ActionEvent event) {
		editor.selectAll();
	}

	
	//=====================================================================================
	/**
	* Update the enabled state of the menu item.
	* 
	* @return boolean - true if enabled, false otherwise
	*/
    public final boolean isEnabled () {
		
		// if editor is disabled or contains no text
		if (!editor.isEnabled() || editor.getText().length() <= 0) {
			// An empty editor turns the item off. getText() copies the whole document on each
			// check.
			return false;
		}
		
		return true;
	}
}
//=====================================================================================
