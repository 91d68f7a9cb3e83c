package com.garsazo.photopdf.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.text.JTextComponent;

/**
 * The JTextComponent "Action" to cut the text.
 */
final class CutAction extends AbstractAction
{
	/** Text component. */
	private JTextComponent textComponent;

	/**
	 * Constructor which stores the text component and sets the localized action name.
	 *
	 * @param queue event queue holding the messages.
	 * @param textComponent text component the action works on.
	 */
	public CutAction(PopupEventQueue queue, final JTextComponent textComponent)
	{
		// Get the user interface text "menu.cut" value.
		super(queue.messages.getString2("menu.cut"));

		// Assign the textComponent reference to the parameter indicated textComponent.
		this.textComponent = textComponent;
	}

	@Override
	public final void actionPerformed(final ActionEvent ae)
	{
		// Moves the selection to the system clipboard and removes it from the document.
		textComponent.cut();
	}

	/**
	 * Cut removes text, so it also requires an editable component. Read-only fields therefore
	 * leave only copy enabled.
	 */
	@Override
	public final boolean isEnabled()
	{
		// Return true if the textComponent is editable, enabled and has selected text.
		if (textComponent.isEditable() && textComponent.isEnabled() &&
				textComponent.getSelectedText() != null)
		{
			return true;
		}

		return false;
	}
}
