package com.garsazo.photopdf.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.text.JTextComponent;

/**
 * The JTextComponent "Action" to copy the text.
 */
final class CopyAction extends AbstractAction
{
	/** Text component. */
	private JTextComponent textComponent;

	/**
	 * Constructor which stores the text component and sets the localized action name.
	 *
	 * @param queue event queue holding the messages.
	 * @param textComponent text component the action works on.
	 */
	public CopyAction(PopupEventQueue queue, final JTextComponent textComponent)
	{
		// Get the user interface text "menu.copy" value.
		super(queue.messages.getString2("menu.copy"));

		// Assign the textComponent reference to the parameter indicated textComponent.
		this.textComponent = textComponent;
	}

	@Override
	public final void actionPerformed(final ActionEvent ae)
	{
		// Places the current selection on the system clipboard and leaves the document unchanged.
		textComponent.copy();
	}

	/**
	 * Copy, unlike cut and delete, does not check isEditable, so read-only text can still be
	 * copied. getSelectedText() is null when nothing is selected, which greys out the item.
	 */
	@Override
	public final boolean isEnabled()
	{
		// If the textComponent is enabled and there is selected text within the textComponent,
		// then return true.
		if (textComponent.isEnabled() && textComponent.getSelectedText() != null)
		{
			return true;
		}

		return false;
	}
}
