/*
 * Starts a full MainFrame over a fresh data folder, opens settings screens through menu commands
 * and tab buttons, fills them on the event thread, and checks both the controls and what the
 * conversions later read. Stored values are read and written straight in the database through
 * config. Buttons and commands are fired with invokeLater, so a modal dialog they open does not
 * block the test thread; waitFor then polls showing or showingWith until a window appears or goes
 * away. convert runs a one-photo batch to see the settings reach the PDF.
 */
package com.garsazo.photopdf.app;

import static com.garsazo.photopdf.app.StartupTest.find;
import static com.garsazo.photopdf.app.StartupTest.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.encryption.AccessPermission;
import org.apache.pdfbox.pdmodel.encryption.InvalidPasswordException;
import org.junit.jupiter.api.Test;

import com.garsazo.photopdf.TestData;
import com.garsazo.photopdf.ui.HighlightToggleButton;
import com.garsazo.photopdf.ui.SettingsDao;
import com.garsazo.photopdf.watermark.SettingEntry;
import com.garsazo.photopdf.watermark.TextSettings;

/** The settings screens as the menus and the tabs' buttons open them, and what their stored values do. */
class SettingsScreensTest
{
  /**
   * Set by start; the last test replaces frame with a second instance to check the next startup.
   */
  private File data;
  private MainFrame frame;

  private void start() throws Exception
  {
    data = TestData.newDataFolder();
    // Written before the frame is built, so startup reads SHOW_WIZARD as "false" and opens no
    // wizard.
    config("SHOW_WIZARD", "false");
    frame = new MainFrame();
    // Running StartupLoader with invokeAndWait leaves the frame fully loaded before any test step.
    SwingUtilities.invokeAndWait(new StartupLoader(frame));
  }

  @Test
  void savedProfileLoadsBackIntoEveryControlOfEachTab() throws Exception
  {
    start();
    JTabbedPane tabs = find(frame, JTabbedPane.class).get(0);
    // For each of the three tabs: apply variant 1, snapshot, save a profile, apply variant 2, load
    // the profile back, and expect the snapshot and the described settings to match again.
    for (int tab = 0; tab < 3; tab++)
    {
      Container panel = (Container) tabs.getComponentAt(tab);
      change(panel, tab, 1);
      List<String> saved = state(panel);
      click(panel, frame.messages.getString2("settingFrame.save"));
      SaveProfileDialog save = waitFor(() -> showing(SaveProfileDialog.class));
      // Adding the template to the profile name keeps the three saved profiles apart.
      SwingUtilities.invokeAndWait(() -> save.profileNameField.setText("Profile " + save.textSettings.getTemplate()));
      click(save, frame.messages.getString2("button.save"));
      waitFor(() -> save.isShowing() ? null : save);
      String output = describe(save.textSettings);

      change(panel, tab, 2);
      // Shows that variant 2 really changed the controls, so restoring them proves the load
      // worked.
      assertNotEquals(saved, state(panel));
      click(panel, frame.messages.getString2("settingFrame.load"));
      ProfileDialog load = waitFor(() -> showing(ProfileDialog.class));
      SwingUtilities.invokeAndWait(() -> {
        JList list = find(load, JList.class).get(0);
        for (int i = 0; i < list.getModel().getSize(); i++)
        {
          if (list.getModel().getElementAt(i).toString().equals(save.textSettings.getName()))
          {
            list.setSelectedIndex(i);
          }
        }
      });
      click(load, frame.messages.getString2("button.load"));
      waitFor(() -> load.isShowing() ? null : load);
      // An empty invokeAndWait lets event-thread work queued before it run, so the controls show
      // the loaded profile before they are read.
      SwingUtilities.invokeAndWait(() -> { });
      assertEquals(saved, state(panel), "tab " + tab);
      // Tab 0 maps to batchSettings, tab 1 to mergeSettings and tab 2 to thumbnailSettings.
      assertEquals(output, describe(tab == 0 ? frame.batchSettings : tab == 1 ? frame.mergeSettings : frame.thumbnailSettings));
    }
  }

  @Test
  void everyProfileOfALongListCanBeReached() throws Exception
  {
    start();
    Connection con = PdfProcessor.openDatabase();
    // Thirty profiles with ids 100 to 129 are inserted straight into the database and committed
    // before the Load dialog lists them.
    for (int i = 0; i < 30; i++)
    {
      TextSettings profile = new TextSettings("BATCH_CONVERT");
      profile.setId(100 + i);
      profile.setName("Profile " + (100 + i));
      new SettingsDao().insertSettings(con, profile);
    }
    con.commit();
    con.close();
    click((Container) find(frame, JTabbedPane.class).get(0).getComponentAt(0), frame.messages.getString2("settingFrame.load"));
    ProfileDialog load = waitFor(() -> showing(ProfileDialog.class));
    JList list = find(load, JList.class).get(0);
    SwingUtilities.invokeAndWait(() -> list.ensureIndexIsVisible(29));
    // Entry 29, the last of the thirty added, must really scroll into view.
    assertTrue(list.getVisibleRect().intersects(list.getCellBounds(29, 29)));
    click(load, frame.messages.getString2("button.close"));
  }

  /** Sets every stored control of a tab through the control itself: two different settings per variant. */
  private void change(Container panel, int tab, int variant) throws Exception
  {
    SwingUtilities.invokeAndWait(() -> {
      for (JComboBox combo : find(panel, JComboBox.class))
      {
        // Each combo moves to its next item and wraps: with 3 items, index 2 becomes 0.
        combo.setSelectedIndex((combo.getSelectedIndex() + 1) % combo.getItemCount());
      }
      for (JSpinner spinner : find(panel, JSpinner.class))
      {
        // Spinner values are cast to Integer and raised by one.
        spinner.setValue((Integer) spinner.getValue() + 1);
      }
      List<HighlightToggleButton> toggles = find(panel, HighlightToggleButton.class);
      if (toggles.isEmpty())
      {
        // A tab without toggle buttons gets only its combo and spinner changes.
        return;
      }
      // bold, italic, underline, then the positions TL TC TR BL BC BR CN DL
      for (int i : variant == 1 ? new int[] {0, 3} : new int[] {0, 1, 2, 3, 8, 9})
      {
        toggles.get(i).doClick();
      }
      // background (2), then the effects none, shadow, engrave, outline, striped
      find(panel, JRadioButton.class).get(variant == 1 ? 3 : 5).doClick();
      (tab == 0 ? frame.batchWatermarkText : frame.mergeWatermarkText).setText("Text " + variant);
    });
  }

  /**
   * Snapshot order is combos, then every button's selected flag, then field texts; it matches only
   * because find returns the components in the same order each time.
   */
  private static List<String> state(Container panel)
  {
    List<String> state = new ArrayList<String>();
    for (JComboBox combo : find(panel, JComboBox.class))
    {
      state.add(String.valueOf(combo.getSelectedItem()));
    }
    for (AbstractButton button : find(panel, AbstractButton.class))
    {
      state.add(String.valueOf(button.isSelected()));
    }
    // the text fields include the spinners' editors
    for (JTextField field : find(panel, JTextField.class))
    {
      state.add(field.getText());
    }
    return state;
  }

  /** What the conversions read from the settings. */
  private static String describe(TextSettings s)
  {
    // Joining the values into one list string lets two settings be compared with a single equals.
    return Arrays.asList(s.getPaper().getId(), s.getOrientation(), s.getResolution(), s.getCompression(), s.getBrightness(), s.getContrast(),
        s.getFontFace(), s.getFontStyle(), s.getFontSize(), s.isUnderline(), s.getFontColor(), s.getTextEffect(),
        s.getOpacity(), s.getText(), s.getItems(), s.getColumnCount(), s.getRowCount(), s.getMargin(),
        s.getBorderColor()).toString();
  }

  @Test
  void paperSizeAddedInTheDialogIsOfferedByTheTabsAndSizesThePdf() throws Exception
  {
    start();
    // The default is stored as "2" first, so the later check shows that adding a paper leaves it
    // unchanged.
    config("DEFAULT_PAPER", "2");
    command("PAPER");
    PaperDialog papers = waitFor(() -> showing(PaperDialog.class));
    // Fired later because the first button of the paper dialog opens the modal edit dialog.
    SwingUtilities.invokeLater(() -> find(papers, AbstractButton.class).get(0).doClick());
    PaperSizeEditDialog paper = waitFor(() -> showing(PaperSizeEditDialog.class));

    // Saving the empty form must show the paper-required message, which is dismissed before the
    // fields are filled.
    click(paper, frame.messages.getString2("button.save"));
    Window message = waitFor(() -> showingWith(frame.messages.getString2("paperFrame.paperRequired")));
    click(message, frame.messages.getString2("button.ok"));
    SwingUtilities.invokeAndWait(() -> {
      paper.nameField.setText("Card");
      paper.widthField.setText("abc");
      // The verifier rejects "abc" and puts "1" back into the field; "15O" ends in a capital
      // letter O and is rejected too.
      assertFalse(paper.widthField.getInputVerifier().verify(paper.widthField));
      assertEquals("1", paper.widthField.getText());
      paper.heightField.setText("15O");
      assertFalse(paper.heightField.getInputVerifier().verify(paper.heightField));
      paper.widthField.setText("100");
      paper.heightField.setText("150");
      assertTrue(paper.widthField.getInputVerifier().verify(paper.widthField));
      assertTrue(paper.heightField.getInputVerifier().verify(paper.heightField));
    });
    click(paper, frame.messages.getString2("button.save"));
    waitFor(() -> paper.isShowing() ? null : paper);
    click(papers, frame.messages.getString2("button.close"));
    waitFor(() -> papers.isShowing() ? null : papers);

    JComboBox sizes = find((Container) find(frame, JTabbedPane.class).get(0).getComponentAt(0), JComboBox.class).get(0);
    SwingUtilities.invokeAndWait(() -> {
      for (int i = 0; i < sizes.getItemCount(); i++)
      {
        if (sizes.getItemAt(i).toString().startsWith("Card"))
        {
          sizes.setSelectedIndex(i);
        }
      }
    });
    // Choosing the new entry by its "Card" prefix gives a label in the form name (width mm x
    // height mm).
    assertEquals("Card (100mm x 150mm)", sizes.getSelectedItem().toString());
    assertEquals("2", config("DEFAULT_PAPER", null));
    try (PDDocument pdf = PDDocument.load(convert()))
    {
      // 100 mm is 100 / 25.4 * 72 = 283.46 points, so 283; 150 mm is 425.2 points, so 425.
      assertEquals(283, Math.round(pdf.getPage(0).getMediaBox().getWidth()));
      assertEquals(425, Math.round(pdf.getPage(0).getMediaBox().getHeight()));
    }
  }

  @Test
  void pdfPropertiesAreStoredAndWrittenIntoEachPdf() throws Exception
  {
    start();
    command("PDF");
    PdfPropertiesDialog dialog = waitFor(() -> showing(PdfPropertiesDialog.class));
    SwingUtilities.invokeAndWait(() -> {
      List<JTextField> fields = find(dialog, JTextField.class);
      // Given in field order; the checks below find the first four in the XMP metadata and use the
      // fifth as the open password.
      String[] values = {"Holiday", "Ann Lee", "Beach", "sea, sand", "secret"};
      for (int i = 0; i < values.length; i++)
      {
        fields.get(i).setText(values[i]);
      }
      List<JCheckBox> boxes = find(dialog, JCheckBox.class);
      // The permission checks below expect box 0 to control printing and box 2 to control content
      // extraction.
      boxes.get(0).setSelected(false);
      boxes.get(2).setSelected(false);
    });
    click(dialog, frame.messages.getString2("button.save"));
    waitFor(() -> dialog.isShowing() ? null : dialog);
    assertEquals("Ann Lee", config("PDF_AUTHOR", null));
    // A cleared checkbox is stored as the string "FALSE".
    assertEquals("FALSE", config("PDF_ALLOW_PRINT", null));

    File pdf = convert();
    assertThrows(InvalidPasswordException.class, () -> PDDocument.load(pdf).close());
    try (PDDocument doc = PDDocument.load(pdf, "secret"))
    {
      String xmp = new String(doc.getDocumentCatalog().getMetadata().toByteArray(), StandardCharsets.UTF_8);
      for (String value : new String[] {"Holiday", "Ann Lee", "Beach", "sea, sand"})
      {
        assertTrue(xmp.contains(value), value);
      }
      // The permissions are read from the PDF's encryption dictionary; modifying stays allowed
      // because its box was left ticked.
      AccessPermission allowed = new AccessPermission(doc.getEncryption().getPermissions());
      assertFalse(allowed.canPrint());
      assertTrue(allowed.canModify());
      assertFalse(allowed.canExtractContent());
    }
  }

  @Test
  void startupPasswordIsNotConfirmedWhenTheNewPasswordsDiffer() throws Exception
  {
    start();
    command("PASSWORD");
    PasswordDialog dialog = waitFor(() -> showing(PasswordDialog.class));
    SwingUtilities.invokeAndWait(() -> {
      List<JPasswordField> fields = find(dialog, JPasswordField.class);
      // Fields 1 and 2 get different new passwords, and field 0 is left empty.
      fields.get(1).setText("pw1");
      fields.get(2).setText("pw2");
    });
    click(dialog, frame.messages.getString2("button.save"));
    Window message = waitFor(() -> showingWith(frame.messages.getString2("documentFrame.pwdMisMatch")));
    click(message, frame.messages.getString2("button.ok"));
    waitFor(() -> message.isShowing() ? null : message);
    // Flushes the event queue so the dialog has handled the dismissed message before isConfirmed
    // is read.
    SwingUtilities.invokeAndWait(() -> { });
    assertFalse(dialog.isConfirmed());
    // No password was stored.
    assertEquals("", config("PASSWORD", null));
    click(dialog, frame.messages.getString2("button.cancel"));
  }

  @Test
  void defaultFoldersAreUsedAtTheNextStart() throws Exception
  {
    start();
    command("FOLDER");
    FolderDialog dialog = waitFor(() -> showing(FolderDialog.class));
    SwingUtilities.invokeAndWait(() -> {
      dialog.sourceField.setText(data.getPath() + "/photos");
      dialog.destinationField.setText(data.getPath() + "/out");
    });
    click(dialog, frame.messages.getString2("button.save"));
    waitFor(() -> dialog.isShowing() ? null : dialog);
    // Cleared so the second start has to load them again from stored settings rather than keep the
    // old static values.
    MainFrame.sourceFolder = "";
    MainFrame.outputFolder = "";

    frame = new MainFrame();
    SwingUtilities.invokeAndWait(new StartupLoader(frame));
    assertEquals(data.getPath() + "/photos", MainFrame.sourceFolder);
    // The stored destination folder shows up in the batch tab's output field.
    assertEquals(data.getPath() + "/out", frame.batchOutputField.getText());
  }

  private void command(String name)
  {
    // The command name travels as the ActionEvent's action command; invokeLater keeps a modal
    // dialog from blocking the test thread.
    SwingUtilities.invokeLater(() -> frame.menuModel.actionPerformed(new ActionEvent(frame, 0, name)));
  }

  /** Runs the batch convert of the first tab's settings on one photo, as its Convert button does. */
  private File convert() throws Exception
  {
    File out = new File(data, "out");
    out.mkdirs();
    ArrayList<File> files = new ArrayList<File>(Arrays.asList(TestData.photo(data, "beach.jpg", 300, 200)));
    new BatchRunner(new PdfProcessor(files, out, frame.batchSettings));
    return new File(out, "beach.pdf");
  }

  /**
   * With value null the entry is only loaded; otherwise it is saved and committed first. Either
   * way the stored value is read back, so config("DEFAULT_PAPER", "2") returns "2" from the
   * database.
   */
  private static String config(String key, String value) throws Exception
  {
    Connection con = PdfProcessor.openDatabase();
    SettingEntry entry = new SettingEntry();
    entry.setKey(key);
    if (value != null)
    {
      entry.setValue(value);
      entry.save(con);
      con.commit();
    }
    entry.load(con);
    con.close();
    return entry.getValue();
  }

  /**
   * Clicks the first button whose text matches exactly, later on the event thread; it fails the
   * test when no button matches.
   */
  private static void click(Container root, String text)
  {
    for (AbstractButton button : find(root, AbstractButton.class))
    {
      if (text.equals(button.getText()))
      {
        SwingUtilities.invokeLater(button::doClick);
        return;
      }
    }
    throw new AssertionError("no button " + text);
  }

  /**
   * Returns the first showing window of the given type, or null so that waitFor keeps polling.
   */
  private static <T extends Window> T showing(Class<T> type)
  {
    for (Window w : Window.getWindows())
    {
      if (type.isInstance(w) && w.isShowing())
      {
        return type.cast(w);
      }
    }
    return null;
  }

  /**
   * Finds a showing window, such as a message box, that holds a label with exactly this text.
   */
  private static Window showingWith(String label)
  {
    for (Window w : Window.getWindows())
    {
      if (w.isShowing() && find(w, JLabel.class).stream().anyMatch(l -> label.equals(l.getText())))
      {
        return w;
      }
    }
    return null;
  }
}
