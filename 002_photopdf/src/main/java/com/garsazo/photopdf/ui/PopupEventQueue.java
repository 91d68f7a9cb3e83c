package com.garsazo.photopdf.ui;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * Event queue that shows a cut/copy/paste/delete/select all popup menu
 * when the popup trigger is pressed over a text component.
 */
public final class PopupEventQueue extends EventQueue
{
	/**
	 * The actions read this in their constructors. It is replaced before each popup is built and
	 * stays null until the first one.
	 */
	Messages messages;

	/**
	 * The event is dispatched normally first, and only then is the popup added. isPopupTrigger
	 * fires on press on some platforms and on release on others, so every mouse event is checked.
	 */
	@Override
	protected final void dispatchEvent(final AWTEvent event)
	{
		Component component;
		JPopupMenu popup;
		JTextComponent textComponent;
		MouseEvent mouseEvent;
		Point point;

		// Let the default queue process the event first.
		super.dispatchEvent(event);
		// Only mouse events are of interest.
		if (!(event instanceof MouseEvent))
		{
			return;
		}

		// Cast the event to a mouse event.
		mouseEvent = (MouseEvent) event;

		// Only react to the popup trigger.
		if (!mouseEvent.isPopupTrigger())
		{
			return;
		}

		// Retrieve the deepest component under the mouse.
		component =
				SwingUtilities.getDeepestComponentAt(mouseEvent.getComponent(), mouseEvent.getX(),
						mouseEvent.getY());

		// If the component is not a text component.
		if (!(component instanceof JTextComponent))
		{
			// getDeepestComponentAt returns null where there is no component, and the instanceof
			// test rejects that case too.
			return;
		}

		// If the menu selection is not empty.
		if (MenuSelectionManager.defaultManager().getSelectedPath().length > 0)
		{
			// If a menu or popup is already open, no second popup is shown over it.
			return;
		}

		// Instantiate the internationalization.
		messages = new Messages();

		// Cast the component to a JTextComponent.
		textComponent = (JTextComponent) component;

		// Instantiate the popup menu with the text editing actions.
		popup = new JPopupMenu();
		// The actions are built anew for each popup, so their enabled state matches the selection
		// at the moment of the click.
		popup.add(new CutAction(this, textComponent));
		popup.add(new CopyAction(this, textComponent));
		popup.add(new PasteAction(this, textComponent));
		popup.add(new DeleteAction(this, textComponent));
		popup.addSeparator();
		popup.add(new SelectAllAction(this, textComponent));

		// Convert the mouse location into the text component's coordinates.
		point =
				SwingUtilities.convertPoint(mouseEvent.getComponent(), mouseEvent.getPoint(),
						textComponent);

		// Show the popup.
		popup.show(textComponent, point.x, point.y);
	}
}
