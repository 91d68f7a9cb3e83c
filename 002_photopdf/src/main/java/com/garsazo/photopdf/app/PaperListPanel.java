package com.garsazo.photopdf.app;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;

import com.garsazo.photopdf.watermark.PaperSize;
import com.garsazo.photopdf.ui.AppException;
import com.garsazo.photopdf.ui.FastScrollPane;
import com.garsazo.photopdf.ui.IconLoader;

/**
 * This class is the panel that manages the list of paper sizes.
 * It allows the user to add new paper sizes, delete, or update
 * paper sizes.
 */
final class PaperListPanel extends JPanel {

    /**
     * Backing data for paperList. It is cleared and refilled from papers on every reload.
     */
    private Vector listModel;

    final JList paperList;

    /**
     * Taken from the constructor argument, then replaced by a fresh database load on every
     * successful reload.
     */
    ArrayList papers;

    PaperSize selectedPaper;

    /**
     * -1 means nothing is selected. PaperSelectionListener sets it, and the edit and remove
     * listeners use it as the position in papers.
     */
    int selectedIndex;

    JFrame owner;

    PaperDialog parent;

    /**
     * Creates a new PaperListPanel object.
     * @param parent PaperDialog
     * @param owner JFrame
     * @param papers ArrayList
     */
    PaperListPanel(PaperDialog parent, JFrame owner, ArrayList papers)
    {
        super();
        this.paperList = new JList();
        this.parent = parent;
        this.selectedIndex = -1;
        // This empty list is replaced by the papers argument a few lines below.
        this.papers = new ArrayList();
        this.listModel = new Vector();

        // Store some internal references.
        this.owner = owner;
        this.papers = papers;

    } // End of the constructor PaperListPanel.

    /**
     * Create the detail panel.
     * @return JPanel
     */
    final JPanel buildPanel()
    {
        // Define the container for the panel.
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.PAGE_AXIS));

        // Create the panel to hold the buttons.
        JPanel buttonBar = new JPanel(new FlowLayout(FlowLayout.TRAILING));

        // Add the button that adds new paper sizes.
        JButton addButton = new JButton(IconLoader.load("images/add24.png"));
        addButton.setToolTipText(parent.bundle.getString2("tip.add"));
        addButton.setSize(20, 20);
        addButton.setMargin(new Insets(0,0,0,0));
        addButton.addActionListener(new PaperAddListener(this));
        buttonBar.add(addButton);

        // Add the button that deletes paper sizes.
        JButton removeButton = new JButton(IconLoader.load("images/remove24.png"));
        removeButton.setToolTipText(parent.bundle.getString2("tip.remove"));
        removeButton.setSize(20, 20);
        removeButton.setMargin(new Insets(0,0,0,0));
        removeButton.addActionListener(new PaperRemoveListener(this));
        buttonBar.add(removeButton);

        // Add the button to edit a paper size.
        JButton editButton = new JButton(IconLoader.load("images/edit24.png"));
        editButton.setToolTipText(parent.bundle.getString2("tip.edit"));
        editButton.setSize(20, 20);
        editButton.setMargin(new Insets(0,0,0,0));
        editButton.addActionListener(new PaperEditListener(this));
        buttonBar.add(editButton);
        
        // Add the button bar to the panel.
        panel.add(buttonBar);
            
        // Generate the array for the list.
        for(Iterator iter = papers.iterator(); iter.hasNext(); ) {
              // Every element of papers must be a PaperSize, or this cast throws
              // ClassCastException.
              listModel.addElement((PaperSize) iter.next());
        } // End of For-statement.

        // Create at least one blank entry.
        if (listModel.size() == 0) {
            // The blank entry goes only into the display model, not into papers, so the list never
            // shows empty on first build.
            listModel.addElement(new PaperSize());
        }
            
        // Create the list that displays the options.
        paperList.setListData(listModel);
        paperList.setFixedCellWidth(250);
        paperList.setBackground(Color.WHITE);
        paperList.addListSelectionListener(new PaperSelectionListener(this));
        // The Edit button is passed in so that a double-click can trigger it.
        paperList.addMouseListener(new PaperDoubleClickListener(this, editButton));

        // Put the list in a scroll pane.
        FastScrollPane listPane = new FastScrollPane(paperList);
        listPane.setPreferredSize(new Dimension(380, 400));

        // Add the scroll pane to the panel.
        panel.add(listPane);

        // Return the value.
        return panel;

    } // End of the method buildPanel.

    /**
     * Reload the papers.  
     */
    final void reloadPapers()
    {
        // Remove all the elements currently in the paper list.
        listModel.clear();

        // If opening or loading fails, the stack trace is printed and papers keeps its previous
        // contents, so the list is rebuilt from the old entries.
        try{

            // Reload the paper.
            Connection con = PdfProcessor.openDatabase();
            papers = PaperSize.loadAll(con, false);

            // Add the paper sizes to the shared list.
            MainFrame.sharedItems.clear();
            // MainFrame.sharedItems is swapped for the same papers, keeping the main window's list
            // in step with this panel.
            MainFrame.sharedItems.addAll(papers);
            con.close();
        } catch (AppException e) {
            e.printStackTrace();
        } catch (SQLException e) {
            e.printStackTrace();
        } // End of try-catch.
      
        // Generate the array for the list.
        for(Iterator iter = papers.iterator(); iter.hasNext(); ) {
             // Unlike buildPanel, no blank entry is added here, so an empty table gives an empty
             // list.
             listModel.addElement((PaperSize) iter.next());
        } // End of For-statement.

        // Regenerate the list.
        paperList.setListData(listModel);

        // Repaint the panel.
        this.repaint();

    } // End of the method reloadPapers.

} /* End of class PaperListPanel. */
