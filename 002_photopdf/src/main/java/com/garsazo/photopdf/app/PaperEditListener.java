package com.garsazo.photopdf.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.SQLException;

import com.garsazo.photopdf.ui.AppException;
import com.garsazo.photopdf.ui.ConfigStore;

/**
 * This class represents the action event when the user hit the edit button.
 */
final class PaperEditListener implements ActionListener {

    private PaperListPanel panel;

    /**
     * Creates a new PaperEditListener object.
     * @param panel the panel.
     */
    PaperEditListener(PaperListPanel panel)
    {
        this.panel = panel;
    }

    /**
     * This method is executed when the event is triggered.
     * @param e ActionEvent
     */
    public final void actionPerformed(ActionEvent e)
    {
        // Is there anything selected ?
        if (panel.selectedPaper != null && panel.selectedPaper.toString().length() > 0) {
            // Display the paper size dialog box.
            PaperSizeEditDialog dialog = new PaperSizeEditDialog(
                    panel.parent,
                    panel.owner,
                    panel.parent.bundle,
                    panel.selectedPaper);
            // isConfirmed is read straight after this call, so the flag must already hold the
            // user's choice by the time buildUi returns.
            dialog.buildUi();

            // Only update the paper size if they confirmed it. 
            if (dialog.isConfirmed()) {
                Connection con = null;
                try {

                    // Get the connection.
                    con = PdfProcessor.openDatabase();

                    // Update the paper.
                    panel.selectedPaper = dialog.getPaper();
                    // The selection is replaced by the dialog's paper before the update, so the
                    // panel holds the edited values even if the database write fails.
                    panel.selectedPaper.update(con);

                    // Nothing is committed if the update throws; the error dialog is shown
                    // instead.
                    con.commit();

                }catch (SQLException | AppException se) {
                    ConfigStore.showDialog(panel.owner, panel.parent.bundle.getString2("paperFrame.paper"),
                            panel.parent.bundle.getString2("ccFrame.systemError"), new String[] {se.getMessage()}, null);
                }finally {
                    // After the close, the edited paper replaces the entry at selectedIndex and
                    // the list is reloaded, whether or not the update succeeded.
                    try { if (con != null) con.close(); } catch (SQLException se) {}
                }

                // Replace item in array list.  
                panel.papers.set(panel.selectedIndex, panel.selectedPaper);
                
                // Reload the papers.
                panel.reloadPapers();

            } // Confirmed?
        } // End of If-statement for the null-check.

    } // End of the method actionPerformed.

} /* End of class PaperEditListener. */
