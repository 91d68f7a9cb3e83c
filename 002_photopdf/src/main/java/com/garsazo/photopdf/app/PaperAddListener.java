package com.garsazo.photopdf.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.SQLException;

import com.garsazo.photopdf.watermark.PaperSize;
import com.garsazo.photopdf.ui.AppException;
import com.garsazo.photopdf.ui.ConfigStore;

/**
 * This class represents the listener that listens for the add
 * button event.
 */
final class PaperAddListener implements ActionListener {

    private PaperListPanel panel;

    /**
     * Creates a new PaperAddListener. 
     * @param panel the panel.
     */
    PaperAddListener(PaperListPanel panel)
    {
        this.panel = panel;
    }

    /**
     * This method is executed when the event is triggered.
     *
     * @param e ActionEvent
     */
    public final void actionPerformed(ActionEvent e)
    {
        // Display the paper size dialog box.
        PaperSizeEditDialog dialog = new PaperSizeEditDialog(
                panel.parent,
                panel.owner,
                panel.parent.bundle,
                new PaperSize());
        // isConfirmed is read straight after this call, so the flag must already hold the user's
        // choice by the time buildUi returns.
        dialog.buildUi();

        // Only create the new paper size if they confirmed it. 
        if (dialog.isConfirmed()) {
            Connection con = null;
            try {

                con = PdfProcessor.openDatabase();

                // Create the new paper size.
                PaperSize newPaper = dialog.getPaper();
                // The new id is the current number of rows in PAPER; for example, 3 existing rows
                // give the new paper id 3.
                newPaper.setId(PdfProcessor.countRecords(con, "PAPER"));
                newPaper.insert(con);
                this.panel.papers.add(newPaper);
                // Nothing is committed if the insert fails; the error is shown instead, and the
                // list is reloaded from the database either way.
                con.commit();
            }catch (SQLException | AppException se) {
                ConfigStore.showDialog(panel.owner, panel.parent.bundle.getString2("paperFrame.paper"),
                        panel.parent.bundle.getString2("ccFrame.systemError"), new String[] {se.getMessage()}, null);
            }finally {
                // Close errors are ignored so they cannot hide the outcome of the insert.
                try { if (con != null) con.close(); } catch (SQLException se) {}
            }
  
            // Reload the papers.
            panel.reloadPapers();

        } // Confirmed?

    } // End of method actionPerformed.

} /* End of class PaperAddListener. */
