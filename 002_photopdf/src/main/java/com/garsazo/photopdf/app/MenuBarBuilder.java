/*
 * Builds the main window's menu bar with file, settings, language and help menus. Every label is
 * looked up in the main frame's messages, and every item gets a fixed action command string plus
 * the single listener passed in. Language items form one radio group whose commands carry the
 * language code. The help menu's licensing items depend on MainLauncher.licensed at the moment the
 * bar is built.
 */
package com.garsazo.photopdf.app;

import javax.swing.ButtonGroup;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;

/** Builds the menu bar of the main window; every item sends its action command to the MenuActionListener. */
final class MenuBarBuilder {
    private MainFrame mainFrame;

    MenuBarBuilder(MainFrame mainFrame) {
        this.mainFrame = mainFrame;
    }

    /**
     * The same listener instance is attached to every item, so it must handle every command used
     * below.
     */
    final JMenuBar createMenuBar(MenuActionListener listener) {
        final JMenuBar menuBar = new JMenuBar();

        final JMenu fileMenu = new JMenu(mainFrame.messages.getString2("menu.file"));
        fileMenu.add(createItem("menu.addFile", "ADD_FILE", listener));
        fileMenu.add(createItem("menu.addFolder", "ADD_FOLDER", listener));
        fileMenu.add(createItem("menu.removeSelected", "REMOVE_SELECTED", listener));
        fileMenu.add(createItem("menu.removeAll", "REMOVE_ALL", listener));
        fileMenu.addSeparator();
        fileMenu.add(createItem("menu.backup", "BACKUP", listener));
        fileMenu.add(createItem("menu.restore", "RESTORE", listener));
        fileMenu.addSeparator();
        fileMenu.add(createItem("menu.quit", "QUIT", listener));
        menuBar.add(fileMenu);

        final JMenu settingsMenu = new JMenu(mainFrame.messages.getString2("menu.settings"));
        settingsMenu.add(createItem("menu.wording", "WORDING", listener));
        settingsMenu.add(createItem("menu.paper", "PAPER", listener));
        settingsMenu.add(createItem("menu.pdf", "PDF", listener));
        settingsMenu.add(createItem("menu.password", "PASSWORD", listener));
        settingsMenu.addSeparator();
        settingsMenu.add(createItem("menu.viewer", "VIEWER", listener));
        settingsMenu.add(createItem("menu.folder", "FOLDER", listener));
        settingsMenu.add(createItem("menu.userInterface", "USER_INTERFACE", listener));
        menuBar.add(settingsMenu);

        final JMenu languageMenu = new JMenu(mainFrame.messages.getString2("menu.language"));
        // The button group makes the language radio items mutually exclusive.
        final ButtonGroup languageGroup = new ButtonGroup();
        // These two arrays are parallel: index i pairs a label key with a code, so both must keep
        // the same order and length. The loop is bounded by the codes array.
        final String[] languageKeys = { "menu.english", "menu.tchinese", "menu.schinese", "menu.french", "menu.german" };
        final String[] languageCodes = { "en", "zh", "gb", "fr", "de" };
        for (int i = 0; i < languageCodes.length; i++) {
            final JRadioButtonMenuItem languageItem = new JRadioButtonMenuItem(
                    mainFrame.messages.getString2(languageKeys[i]));
            // The command is CHANGE_LANG- followed by the code; for example, German produces
            // CHANGE_LANG-de.
            languageItem.setActionCommand("CHANGE_LANG-" + languageCodes[i]);
            // The item whose code equals MainFrame.language, ignoring case, starts selected. If no
            // code matches, no item is selected.
            languageItem.setSelected(languageCodes[i].equalsIgnoreCase(MainFrame.language));
            languageItem.addActionListener(listener);
            languageGroup.add(languageItem);
            languageMenu.add(languageItem);
        }
        menuBar.add(languageMenu);

        final JMenu helpMenu = new JMenu(mainFrame.messages.getString2("menu.helpMenu"));
        helpMenu.add(createItem("menu.helpFile", "HELP", listener));
        helpMenu.add(createItem("menu.onlineDoc", "ONLINE_DOC", listener));
        helpMenu.add(createItem("menu.qsg", "QSG", listener));
        helpMenu.addSeparator();
        helpMenu.add(createItem("menu.home", "GARSAZO_HOME", listener));
        helpMenu.add(createItem("menu.contact", "CONTACT", listener));
        // Licensed copies get an update item. Unlicensed ones instead get order, trial-license and
        // register items after a separator of their own.
        if (MainLauncher.licensed) {
            helpMenu.add(createItem("menu.update", "UPDATE", listener));
        } else {
            helpMenu.addSeparator();
            helpMenu.add(createItem("menu.order", "ORDER", listener));
            helpMenu.add(createItem("menu.trialLicense", "TRIAL_LICENSE", listener));
            helpMenu.add(createItem("menu.register", "REGISTER", listener));
        }
        // The about item always comes last, after a separator, whatever the licence state.
        helpMenu.addSeparator();
        helpMenu.add(createItem("menu.about", "ABOUT", listener));
        menuBar.add(helpMenu);

        return menuBar;
    }

    /**
     * Makes a new item on each call: the label is looked up by key, then the command is set and
     * the listener attached.
     */
    private JMenuItem createItem(String key, String command, MenuActionListener listener) {
        final JMenuItem item = new JMenuItem(mainFrame.messages.getString2(key));
        item.setActionCommand(command);
        item.addActionListener(listener);
        return item;
    }
}
