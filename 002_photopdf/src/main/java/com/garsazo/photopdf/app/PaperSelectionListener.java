package com.garsazo.photopdf.app;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import com.garsazo.photopdf.watermark.PaperSize;

/**
 * This class implements the listener when an item is selected
 * from the list.
 */
final class PaperSelectionListener implements ListSelectionListener {

    private PaperListPanel panel;

    /**
     * Creates a new PaperSelectionListener.
     */
    PaperSelectionListener(PaperListPanel panel)
    {
        this.panel = panel;
    }
    
    /**
     * This method is called when the selection is changed.
     * @param lse ListSelectionEvent
     */
     public final void valueChanged(ListSelectionEvent lse)
     {
         // Both fields are refreshed on every selection event, including ones fired while the
         // selection is still changing. With no selection they become null and -1.
         panel.selectedPaper = (PaperSize) this.panel.paperList.getSelectedValue();
         panel.selectedIndex = this.panel.paperList.getSelectedIndex();
       
     } // End of the method valueChanged.

} /* End of class PaperSelectionListener. */
