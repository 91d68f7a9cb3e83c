/*
 * Modal palette of special symbols. showDialog lays out one button per symbol in a grid and blocks
 * until the dialog is disposed. A symbol button stores its symbol and sets confirmed, while Escape
 * clears confirmed. The caller then reads isConfirmed and getSelectedSymbol, which remain false
 * and empty when the user leaves without choosing.
 */
package com.garsazo.photopdf.app;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.KeyEvent;

import javax.swing.ActionMap;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

import com.garsazo.photopdf.ui.Messages;

/**
 * Contruct a symbol pallete, user will select a special symbol
 */
public final class SymbolDialog extends JDialog {

    private JFrame parent;

    private Messages messages;

    /**
     * Written by SymbolButtonListener and SymbolEscapeAction; read after showDialog returns.
     */
    boolean confirmed=false;

    /**
     * Empty until a symbol button is pressed; Escape does not reset it.
     */
    String selectedSymbol="";

    /**
     * Its 35 entries exactly fill the 5-by-7 grid. With more entries, GridLayout keeps 5 rows and
     * adds columns.
     */
    private String[] symbols={"©" ,"®","™","€" ,"£", "¥","¢","✔", "❌","☼", "☾","☆", "♪","♫", "●","■","\u2bc1","▲","▼","◀","▶","\u2460","\u2461","\u2462","\u2463","\u2464","\u2465","\u2466","\u2467","\u2468","\u2469","α","β" ,"∞", "≠"};

    public SymbolDialog(JFrame parent, Messages messages) {
        super(parent, "", true);
         JRootPane rootPane = getRootPane();
        // Escape is bound on the root pane for the focused descendant, so it closes the palette
        // from any button.
        InputMap im = rootPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        im.put(stroke, "escape");
        ActionMap am = rootPane.getActionMap();
        am.put("escape", new SymbolEscapeAction( this));
        this.parent = parent;
        this.messages = messages;

    }

    public final void showDialog(){
        this.setTitle(this.messages.getString2("ccFrame.insertSymbol"));

        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.PAGE_AXIS));

        JPanel symbolPanel = new JPanel(new GridLayout(5, 7));
        ButtonGroup group = new ButtonGroup();
        for (int i = 0; i < this.symbols.length; i++) {
            String symbol = this.symbols[i];
            JButton symbolButton = new JButton(symbol);
            symbolButton.setPreferredSize(new Dimension(45, 45));
            Font baseFont = symbolButton.getFont();
            // Each button keeps its font family but uses plain 25-point type, sized for the
            // 45-pixel square.
            symbolButton.setFont(new Font(baseFont.getFamily(),Font.PLAIN,25));
            // Each button gets its own listener bound to its own symbol string.
            symbolButton.addActionListener(new SymbolButtonListener( this,symbol));
            symbolPanel.add(symbolButton);
            group.add(symbolButton);
        }
        buttonPanel.add(symbolPanel);

        this.getContentPane().add(buttonPanel, BorderLayout.CENTER);
        this.pack();

        this.setLocation(parent.getToolkit().getScreenSize().width / 2 - (parent.getWidth() / 2), parent.getToolkit().getScreenSize().height / 2 - (parent.getHeight() / 2));
        this.setLocationRelativeTo(parent);

        // Modal: returns once a listener disposes the dialog or the window is closed.
        this.setVisible(true);
    }

    public final boolean isConfirmed(){
        return confirmed;
    }

    public final String getSelectedSymbol(){
        return selectedSymbol;
    }

}
