package com.garsazo.photopdf.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.SQLException;

import javax.swing.JOptionPane;

import com.garsazo.photopdf.watermark.PaperSize;
import com.garsazo.photopdf.ui.AppException;
import com.garsazo.photopdf.ui.ConfigStore;
import com.garsazo.photopdf.ui.ImageUtil;

/**
 * This class represents the action event that is executed when the remove
 * button is clicked.
 */
final class PaperRemoveListener implements ActionListener {

    private PaperListPanel panel;

    /**
     * Creates a new PaperRemoveListener object.
     * @param panel the panel.
     */
    PaperRemoveListener(PaperListPanel panel)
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

            // Confirm the user's action.
            ConfirmDialog dialog = new ConfirmDialog(panel.owner,
                    panel.parent.bundle,
                    panel.parent.bundle.getString2("paperFrame.deletePaperConfirmation"),
                    panel.parent.bundle.getString2("paperFrame.confirmation"));
            // Only YES_OPTION goes on to delete; any other result leaves both the database and the
            // list untouched.
            int result = dialog.showChoice();

            if (result == JOptionPane.YES_OPTION) {
                Connection con = null;
                try {  

                    // Delete the paper size.
                    con = PdfProcessor.openDatabase();
                    PaperSize paper = panel.selectedPaper;
                    // The row is removed through ImageUtil.deletePaper on this connection and only
                    // becomes permanent at the commit below.
                    ImageUtil iutil = new ImageUtil();
                    iutil.deletePaper(con, paper);
                    con.commit();
                } catch(SQLException | AppException ex) {
                    // Tell the user and keep the paper size in the list.
                    String[] messages = { ex.getMessage() };
                    ConfigStore.showDialog(panel.owner, panel.parent.bundle.getString2("paperFrame.paper"),
                            panel.parent.bundle.getString2("ccFrame.systemError"), messages, null);
                    // The early return skips the list removal and the reload, so a failed delete
                    // leaves the list as it was; finally still closes the connection.
                    return;
                } finally {
                    try { if (con != null) con.close(); } catch (SQLException se) {}
                } // Catch
   
                // Remove from the array list.
                panel.papers.remove(panel.selectedIndex);
                if (this.panel.papers.size() == 0) {
                    // reloadPapers then replaces papers from the database, so this placeholder
                    // lasts only if that reload fails.
                    this.panel.papers.add(new PaperSize());
                }
                
                // Reload the papers.
                panel.reloadPapers();

            } // End of If-statement for the result check.
        } // End of If-statement for the null-check.

    } // End of the method actionPerformed.

} /* End of class PaperRemoveListener. */
