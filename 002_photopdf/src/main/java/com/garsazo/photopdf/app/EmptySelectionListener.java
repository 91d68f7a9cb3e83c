package com.garsazo.photopdf.app;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * This class represents a {@link javax.swing.event.ListSelectionListener} that ignores
 * all selection changes.
 */
final class EmptySelectionListener implements ListSelectionListener {

    /**
     * Registering this listener has no effect; every selection event is ignored.
     */
    EmptySelectionListener(MainFrame frame) {
    }

    @Override
    public final void valueChanged(ListSelectionEvent e) {
    }
}
