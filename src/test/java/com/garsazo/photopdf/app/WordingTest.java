/*
 * Drives the wording dialogs and the buttons that put a wording or a symbol into the batch
 * watermark text. All the tests share one main frame, started once and kept in a static field.
 * They work from the test thread: clicks are posted to the event thread, and waits poll for
 * windows or values. The helpers frame, showing, click, button and closeMessage are also used by
 * other test classes in this package. Stored wordings are counted straight from the database, so
 * each test can check that a refused or cancelled entry adds no row.
 */
package com.garsazo.photopdf.app;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import com.garsazo.photopdf.watermark.Template;

/** Settings > Wordings (WordingSelectionDialog, CategoryNameDialog, WORDING table) and inserting a wording or a symbol into the watermark text. */
class WordingTest
{
  /**
   * Holds the main frame shared by every test here and by other classes that call frame(); it
   * stays null until the first call.
   */
  private static MainFrame frame;

  @Test
  void wordingAddedInTheDialogIsStoredAndAnEmptyOneIsRefused() throws Exception
  {
    MainFrame frame = frame();
    // Taken before the dialog opens, so a successful add must raise the count by exactly one.
    int before = wordings().size();
    frame.menuModel.actionPerformed(new ActionEvent(frame, 0, "WORDING"));
    WordingSelectionDialog dialog = showing(WordingSelectionDialog.class);
    // edit and remove (second and third buttons) with the selection cleared do nothing
    JList shown = StartupTest.find(dialog, JList.class).get(0);
    List<JButton> tools = StartupTest.find(dialog, JButton.class);
    // Selecting and then clearing leaves no selection; edit and remove must then do nothing, so no
    // dialog appears to block this invokeAndWait.
    SwingUtilities.invokeAndWait(() -> {
      shown.setSelectedIndex(0);
      shown.clearSelection();
      tools.get(1).doClick();
      tools.get(2).doClick();
    });
    // the first button above the list adds a wording
    click(StartupTest.find(dialog, JButton.class).get(0));
    CategoryNameDialog empty = showing(CategoryNameDialog.class);
    // Saving with the name left empty must be refused with the "required" message, and nothing is
    // stored.
    click(button(empty, frame.messages.getString2("button.save")));
    closeMessage(frame.messages.getString2("categoryFrame.categoryRequired"));
    // Runs the root pane's escape action directly, closing the empty dialog without saving.
    SwingUtilities.invokeAndWait(() -> empty.getRootPane().getActionMap().get("escape").actionPerformed(null));

    click(StartupTest.find(dialog, JButton.class).get(0));
    CategoryNameDialog name = showing(CategoryNameDialog.class);
    // The text includes a placeholder in braces, which must be stored exactly as typed.
    SwingUtilities.invokeAndWait(() -> StartupTest.find(name, JTextField.class).get(0).setText("PROOF {$filename}"));
    click(button(name, frame.messages.getString2("button.save")));
    JList list = StartupTest.find(dialog, JList.class).get(0);
    // The list must show the new entry before the table is read.
    StartupTest.waitFor(() -> list.getModel().getSize() == before + 1 ? list : null);
    List<String> stored = wordings();
    assertEquals(before + 1, stored.size());
    assertTrue(stored.contains("PROOF {$filename}"), stored.toString());
    SwingUtilities.invokeAndWait(() -> button(dialog, frame.messages.getString2("button.close")).doClick());
  }

  @Test
  void storedWordingAndSymbolAreInsertedIntoTheWatermarkText() throws Exception
  {
    MainFrame frame = frame();
    // The button is found by the class of its action listener rather than by its text.
    click(listening(frame.getContentPane(), InsertSymbolAction.class));
    WordingSelectionDialog dialog = showing(WordingSelectionDialog.class);
    // Selects the stored wording named SAMPLE, if the list holds one; with no selection the load
    // below has nothing to insert.
    SwingUtilities.invokeAndWait(() -> {
      JList list = StartupTest.find(dialog, JList.class).get(0);
      for (int i = 0; i < list.getModel().getSize(); i++)
      {
        if (list.getModel().getElementAt(i).toString().equals("SAMPLE"))
        {
          list.setSelectedIndex(i);
        }
      }
    });
    click(button(dialog, frame.messages.getString2("button.loadToDoc")));
    // The watermark text must become exactly SAMPLE, not SAMPLE added to earlier text.
    StartupTest.waitFor(() -> frame.batchWatermarkText.getText().equals("SAMPLE") ? frame : null);

    click(listening(frame.getContentPane(), InsertSpecialCharAction.class));
    // The © button in the symbol dialog appends the sign to the current text.
    click(button(showing(SymbolDialog.class), "\u00a9"));
    StartupTest.waitFor(() -> frame.batchWatermarkText.getText().equals("SAMPLE\u00a9") ? frame : null);
    // The batch settings must hold the same text as the field.
    assertEquals("SAMPLE\u00a9", frame.batchSettings.getText());
  }

  @Test
  void olderWordingDialogIgnoresAnEmptySelectionAndAnUnsavedWording() throws Exception
  {
    MainFrame frame = frame();
    int before = wordings().size();
    // This dialog is built directly; showWordings is posted later because it can block while the
    // dialog is open.
    WordingDialog dialog = new WordingDialog(frame, frame.messages);
    SwingUtilities.invokeLater(dialog::showWordings);
    showing(WordingDialog.class);
    JList list = StartupTest.find(dialog, JList.class).get(0);
    // add, edit and remove above the list
    List<JButton> tools = StartupTest.find(dialog, JButton.class);
    SwingUtilities.invokeAndWait(() -> {
      list.setSelectedIndex(0);
      list.clearSelection();
      tools.get(1).doClick();
      tools.get(2).doClick();
    });

    click(tools.get(0));
    // The add button opens the nested edit dialog; saving it empty must bring up the same
    // "required" message.
    WordingDialog.WordingEditDialog empty = showing(WordingDialog.WordingEditDialog.class);
    click(button(empty, frame.messages.getString2("button.save")));
    closeMessage(frame.messages.getString2("categoryFrame.categoryRequired"));
    // A window-closing event cancels the edit dialog without saving.
    SwingUtilities.invokeAndWait(() -> empty.dispatchEvent(new WindowEvent(empty, WindowEvent.WINDOW_CLOSING)));
    StartupTest.waitFor(() -> empty.isShowing() ? null : empty);
    // An empty task runs only after all earlier events, so pending handlers have finished before
    // the rows are counted.
    SwingUtilities.invokeAndWait(() -> { });
    assertEquals(before, wordings().size());
    SwingUtilities.invokeAndWait(() -> button(dialog, frame.messages.getString2("button.close")).doClick());
  }

  /** The main window of the program's own start on a fresh data folder, started once. */
  static MainFrame frame() throws Exception
  {
    // Starts the program only on the first call; later calls return the same frame.
    if (frame == null)
    {
      frame = BackupRestoreTest.startProgram();
    }
    return frame;
  }

  /**
   * Polls until a showing window of the given type exists and returns it typed, or fails on the
   * waitFor timeout.
   */
  static <T extends Window> T showing(Class<T> type) throws Exception
  {
    return StartupTest.waitFor(() -> {
      for (Window w : Window.getWindows())
      {
        if (type.isInstance(w) && w.isShowing())
        {
          return type.cast(w);
        }
      }
      return null;
    });
  }

  /** Clicks later on the event thread: the button may open a modal dialog. */
  static void click(AbstractButton button)
  {
    SwingUtilities.invokeLater(button::doClick);
  }

  /**
   * Returns the first button, depth first, whose text equals text exactly, or null; text must not
   * be null.
   */
  static JButton button(Container root, String text)
  {
    for (JButton b : StartupTest.find(root, JButton.class))
    {
      if (text.equals(b.getText()))
      {
        return b;
      }
    }
    return null;
  }

  /**
   * Returns the first button with an action listener of the given class, or null when none has
   * one.
   */
  static JButton listening(Container root, Class<? extends ActionListener> type)
  {
    for (JButton b : StartupTest.find(root, JButton.class))
    {
      for (ActionListener l : b.getActionListeners())
      {
        if (type.isInstance(l))
        {
          return b;
        }
      }
    }
    return null;
  }

  /** Waits for the message box that says the text, then clicks its OK button. */
  static void closeMessage(String text) throws Exception
  {
    // Searches every showing dialog for a label whose text matches exactly, so a box showing the
    // same text as part of a longer label is not found.
    JDialog box = StartupTest.waitFor(() -> {
      for (Window w : Window.getWindows())
      {
        if (w instanceof JDialog && w.isShowing())
        {
          for (JLabel label : StartupTest.find((JDialog) w, JLabel.class))
          {
            if (text.equals(label.getText()))
            {
              return (JDialog) w;
            }
          }
        }
      }
      return null;
    });
    // The first button found depth first is taken as OK.
    SwingUtilities.invokeAndWait(() -> StartupTest.find(box, JButton.class).get(0).doClick());
  }

  /**
   * Reads the names of every stored wording row through its own connection, closed before
   * returning.
   */
  private static List<String> wordings() throws Exception
  {
    Connection con = PdfProcessor.openDatabase();
    List<String> names = new ArrayList<String>();
    for (Object t : Template.loadAll(con))
    {
      names.add(((Template) t).getName());
    }
    con.close();
    return names;
  }
}
