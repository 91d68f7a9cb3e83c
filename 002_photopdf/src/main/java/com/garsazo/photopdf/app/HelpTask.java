/*
 * Opens the local help file for the platform and language with the desktop's default handler, or
 * falls back to an online help page when that file is missing. On Mac it picks a PDF; elsewhere it
 * picks a CHM file, with separate files for the language codes zh and gb and a default for any
 * other code. The same codes choose which online page opens.
 */
package com.garsazo.photopdf.app;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;

import com.garsazo.photopdf.ui.PlatformUtil;
import com.garsazo.photopdf.watermark.SettingEntry;

final class HelpTask implements Runnable {
    private MenuActionListener owner;
    HelpTask(MenuActionListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Default for non-Mac systems in other languages; the branches below may replace it.
        File helpFile = new File(SettingEntry.getPath("hlp"),
                "photopdf.chm");
        if (PlatformUtil.isMac()) {
            helpFile = new File(SettingEntry.getPath("hlp"),
                    "PhotoPDF-Help-File.pdf");
        } else {
            // Codes are compared without regard to case, so "ZH" also selects this file.
            if (owner.mainFrame.messages.getLanguage().equalsIgnoreCase("zh")) {
                helpFile = new File(SettingEntry.getPath("hlp"),
                        "photopdf-chi.chm");
            } else if (owner.mainFrame.messages.getLanguage().equalsIgnoreCase(
                    "gb")) {
                helpFile = new File(SettingEntry.getPath("hlp"),
                        "photopdf-schi.chm");
            }
        }
        // When the file exists but Desktop is unsupported, nothing opens and the online fallback
        // is not used.
        if (helpFile.exists()) {
            try {
                if (Desktop.isDesktopSupported()) {
                    Desktop.getDesktop().open(helpFile);
                }
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        } else {
            // The same language codes as above pick the localized online page, with the English
            // page for any other code.
            if (owner.mainFrame.messages.getLanguage().equalsIgnoreCase("zh")) {
                PdfProcessor
                        .openInBrowser("https://www.photo-vendor.example/chi/photopdf-%E6%89%B9%E9%87%8F%E8%BD%89%E6%8F%9B%E7%9B%B8%E7%89%87%E8%87%B3PDF.php");
            } else if (owner.mainFrame.messages.getLanguage().equalsIgnoreCase(
                    "gb")) {
                PdfProcessor
                        .openInBrowser("https://www.photo-vendor.example/s_chi/photopdf-%E6%89%B9%E9%87%8F%E8%BD%AC%E6%8D%A2%E7%9B%B8%E7%89%87%E8%87%B3PDF.php");
            } else {
                PdfProcessor
                        .openInBrowser("https://www.photo-vendor.example/eng/photopdf-batch-convert.php");
            }
        }

    }
}
