/*
 * Modal dialog that starts a thumbnail conversion task and shows its progress. The constructor
 * binds Escape and creates the listeners; buildLayout then builds the timer, bar and buttons and
 * shows the dialog. Start calls startConversion, which runs the task on a ConversionWorker thread
 * while a 500 ms Swing timer, handled by ThumbnailProgressTimerListener, copies the task's
 * progress into the bar.
 */
package com.garsazo.photopdf.app;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.Timer;

import com.garsazo.photopdf.ui.IconLoader;
import com.garsazo.photopdf.ui.Messages;
import com.garsazo.photopdf.ui.SettingsDao;

/**
 * Runs the conversion task and shows the progress of the on-going conversion.
 */
public final class ThumbnailProgressDialog extends JDialog {

    JFrame owner;

    Messages messages;

    /**
     * Shared between the worker thread, which runs it, and the timer listener, which polls its
     * progress and finished state.
     */
    ConversionTask task;

    JProgressBar progressBar;

    Timer timer;

    /**
     * Reported through isSucceeded; it starts false and nothing in this class changes it.
     */
    boolean succeeded=false;

    private JButton startButton;

    private ActionListener startListener;

    private ActionListener cancelListener;

    /**
     * Escape goes into the WHEN_ANCESTOR_OF_FOCUSED_COMPONENT map, so it works from any focused
     * child; the listeners are made here so buildLayout can attach them.
     */
    protected ThumbnailProgressDialog(JFrame owner, Messages messages, ConversionTask task) {
        super(owner, "", true);
        JRootPane rootPane = getRootPane();
        InputMap im = rootPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        im.put(stroke, "escape");
        ActionMap am = rootPane.getActionMap();
        am.put("escape", new ProgressEscapeAction( this));
        this.startListener =new ThumbnailStartListener(this);
        this.cancelListener =new ProgressCancelListener(this);
        this.owner=owner;
        this.messages=messages;
        this.task=task;
        this.setTitle(this.messages.getString2("outputFrame.output"));
    }

    /**
     * Call once after construction; the dialog is modal, so setVisible(true) at the end blocks the
     * caller until it is disposed.
     */
    protected final void buildLayout(){
        // Created here but not started, so startConversion depends on this method having run
        // first.
        this.timer = new Timer(500, new ThumbnailProgressTimerListener( this));

        JPanel progressPanel = new JPanel();
        progressPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        progressPanel.setLayout(new BoxLayout(progressPanel, BoxLayout.PAGE_AXIS));

        // The 0 to 1000 range is provisional; startConversion replaces the maximum with the task's
        // total.
        this.progressBar = new JProgressBar(0, 1000);
        progressBar.setValue(0);
        progressBar.setStringPainted(true);

        JPanel inputFilesPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
        inputFilesPanel.add(new JLabel(this.messages.getString2("outputFrame.progress") + " : "));
        inputFilesPanel.add(this.progressBar);

        progressPanel.add(inputFilesPanel);

        this.getContentPane().add(progressPanel, BorderLayout.CENTER);

        this.startButton = new JButton(this.messages.getString2("button.start"));
        this.startButton.setIcon(IconLoader.loadIcon("images/ok24.png"));
        this.startButton.addActionListener(this.startListener);

        JButton cancelButton = new JButton(this.messages.getString2("button.cancel"));
        cancelButton.setIcon(IconLoader.loadIcon("images/cancel24.png"));
        cancelButton.addActionListener(this.cancelListener);

        this.getContentPane().add(SettingsDao.createButtonBar(this.startButton, cancelButton), BorderLayout.SOUTH);
        this.pack();

        this.setLocation(owner.getToolkit().getScreenSize().width / 2 - (owner.getWidth() / 2), owner.getToolkit().getScreenSize().height / 2 - (owner.getHeight() / 2));
        this.setLocationRelativeTo(owner);

        this.setVisible(true);
    }

     /**
      * The wait cursor, timer and disabled Start button are set before the worker starts, so
      * polling covers the whole run and Start cannot launch a second worker.
      */
     final void startConversion() {
        try {
            this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            this.timer.start();
            this.startButton.setEnabled(false);
            this.progressBar.setMaximum(task.getTotal());
            ConversionWorker worker = new ConversionWorker(this.task);
            worker.start();
        } catch(Exception exception) {
            exception.printStackTrace();
        }
    }

    public final boolean isSucceeded(){
        return succeeded;
    }
}
