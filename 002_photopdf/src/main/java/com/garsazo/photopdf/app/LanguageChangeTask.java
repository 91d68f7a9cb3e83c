/*
 * Switches the interface language for a CHANGE_LANG menu command and stores the choice as the LANG
 * setting in the database. The language code is the second hyphen-separated part of the command.
 */
package com.garsazo.photopdf.app;

import java.sql.Connection;
import java.sql.SQLException;

import javax.swing.JRadioButtonMenuItem;

import com.garsazo.photopdf.ui.AppException;
import com.garsazo.photopdf.watermark.SettingEntry;

final class LanguageChangeTask implements Runnable {
    private MenuActionListener owner;
    private final String langCode;
    private final JRadioButtonMenuItem menuItem;

    LanguageChangeTask(MenuActionListener owner, String langCode,
            JRadioButtonMenuItem menuItem) {
        this.owner = owner;
        this.langCode = langCode;
        this.menuItem = menuItem;
    }

    @Override
    public final void run() {
        // "CHANGE_LANG-gb" splits into ["CHANGE_LANG", "gb"]; a command with no hyphen has no
        // element 1, and reading it throws ArrayIndexOutOfBoundsException.
        final String[] language = langCode.split("-");
        // if it is already the selected language, only keep its item selected
        if (owner.mainFrame.messages.getLanguage().equalsIgnoreCase(language[1])) {
            menuItem.setSelected(true);
            return;
        }
        // The in-memory language changes before the save, so it takes effect even if storing
        // fails.
        owner.mainFrame.messages.setLanguage(language[1]);
        try {
            final Connection con = PdfProcessor.openDatabase();
            final SettingEntry langSetting = new SettingEntry();
            langSetting.setKey("LANG");
            langSetting.setValue(language[1]);
            langSetting.save(con);
            con.close();
            // Reached only after the setting is saved and the connection closed.
            MainFrame.language = language[1];
        } catch (SQLException e) {
        } catch (AppException e) {
        }
    }
}
