package com.garsazo.photopdf.ui;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.text.JTextComponent;

//=====================================================================================
final class PasteAction extends AbstractAction {
	/**
	 * The menu item is enabled only when the editor is enabled, editable, and the system clipboard
	 * holds text.
	 */
	private JTextComponent editor;
	    
	//=====================================================================================
	/**
	 * Constructor.
	 * 
	 * @param global PopupEventQueue - source of the localized menu text
	 * @param comp JTextComponent - text component the action works on
	 */
	public PasteAction (PopupEventQueue global, JTextComponent comp) {
		
		// extends abstract class Action
		super (global.messages.getString2("menu.paste"));		
		editor = comp;					
	}	
	
	//=====================================================================================
	/**
	 * Pastes the clipboard contents into the editor.
	 * 
	 * @param event	- passed into the ActionListener when its actionPerformed() method is invoked.identifies the component
	 * 				  that generated the event and additionally provides a String that may be used to further identify 
	 * 			      the source event.
	 */
	public final void actionPerformed (ActionEvent event) {
		// JTextComponent.paste() replaces the current selection with the clipboard text.
		editor.paste();
	}

	//=====================================================================================
	/**
	 * Update the enabled state of the menu item.
	 * 
	 * @return boolean - true if pastable, false otherwise
	 */
	public final boolean isEnabled () {
		// A read-only or disabled editor turns the item off even when the clipboard holds text.
		if (!editor.isEditable() || !editor.isEnabled()) {
			return false;
		}

		// The clipboard is read on every call, so the state follows changes made in other
		// applications. Contents may be null when the clipboard is empty.
		Transferable contents = Toolkit.getDefaultToolkit().getSystemClipboard().getContents(this);
		return contents != null && contents.isDataFlavorSupported(DataFlavor.stringFlavor);
	}
}
//=====================================================================================
