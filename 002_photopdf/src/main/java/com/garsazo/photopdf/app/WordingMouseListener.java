/*
 * A double click on a non-empty selected wording acts like pressing a button. In load mode it
 * clicks the dialog's load button; otherwise it clicks the panel's edit button.
 */
package com.garsazo.photopdf.app;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class WordingMouseListener extends MouseAdapter {
    private WordingPanel owner;

    WordingMouseListener(WordingPanel wordingPanel) {
        this.owner = wordingPanel;
    }

    @Override
    public final void mouseClicked(final MouseEvent event) {
        if (event.getClickCount() == 2 && this.owner.context.wordings != null && this.owner.context.wordings.length > 0 && this.owner.context.wordings[0].toString().length() > 0) {
            if (this.owner.context.loadMode) {
                this.owner.context.loadButton.doClick();
            } else {
                this.owner.editButton.doClick();
            }
        }

    }
}
