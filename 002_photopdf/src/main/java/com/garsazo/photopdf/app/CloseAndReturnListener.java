package com.garsazo.photopdf.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;

final class CloseAndReturnListener
    implements ActionListener {

    private final void performAction(final ActionEvent paramActionEvent) {
	// The dialog is disposed first. The parent is stored as a JFrame but cast to MainFrame here,
	// so it must really be a MainFrame, or the cast fails.
	this.owner.dispose();
	((MainFrame) this.parentFrame).checkUpdate();
    }

    private AboutDialog owner;

    private final JFrame parentFrame;

    CloseAndReturnListener(final AboutDialog owner, final JFrame parentFrame) {
	this.owner = owner;
	this.parentFrame = parentFrame;
    }

    public final void actionPerformed(final ActionEvent paramActionEvent) {
	performAction(paramActionEvent);
    }
}
