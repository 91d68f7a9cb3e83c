/*
 * Modal dialog that shows a message and a progress bar while work tracked by a ProgressState goes
 * on. Both build methods lay out the same panel, start a ProgressInit with the shared state, and
 * start a one-second Swing timer. Each tick copies the state's value into the bar and disposes the
 * dialog once the state reports done. buildContent uses ProgressTickListener for the ticks, while
 * buildAndShow uses an inner listener with the same steps; either call blocks until that dispose.
 */
package com.garsazo.photopdf.app;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.Timer;
import javax.swing.border.EmptyBorder;

public final class ProgressDialog extends JDialog {
    private JFrame owner;
    /**
     * Shared with ProgressInit and read on every tick; done is what lets a tick close the dialog.
     */
    ProgressState progressState;
    JProgressBar progressBar;
    /**
     * The default of 10000 is replaced by the constructor's argument before any bar is built,
     * since both build methods run after construction.
     */
    private int maxValue = 10000;
    Timer timer;
    private String message;

    protected ProgressDialog(JFrame frame, String caption, String message, int maxValue) {
        super(frame, caption, true);
        this.message = message;
        this.maxValue = maxValue;
        this.owner = frame;
        progressState = new ProgressState();
    }

    protected final void buildContent() {
        // Clicking the window's close button is ignored, so only the timer ends the dialog.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        final JPanel content = new JPanel(new FlowLayout(FlowLayout.LEFT));
        content.setBorder(new EmptyBorder(5, 5, 5, 5));
        content.setLayout(new BoxLayout(content, BoxLayout.Y_AXIS));
        content.add(new JLabel(message));
        content.add(Box.createHorizontalGlue());
        final JPanel panel = new JPanel();
        progressBar = new JProgressBar(0, maxValue);
        // Indeterminate with an empty painted string, so no percentage text appears while the bar
        // animates.
        progressBar.setIndeterminate(true);
        progressBar.setValue(0);
        progressBar.setStringPainted(true);
        progressBar.setString("");
        panel.setBorder(new EmptyBorder(3, 3, 3, 3));
        panel.add(progressBar);
        panel.add(Box.createHorizontalGlue());
        content.add(panel);
        getContentPane().add(content, BorderLayout.PAGE_START);
        pack();
        new ProgressInit(progressState).start();
        // Ticks every 1000 ms on the event thread, so the first read comes one second after start.
        timer = new Timer(1000, new ProgressTickListener(this));
        timer.start();
        pack();
        setResizable(true);
        // Centers on the screen from the owner's size, e.g. 1080/2 - 600/2 = 240 for a
        // 600-pixel-high owner; setLocationRelativeTo then sets the final position.
        setLocation(new Point(owner.getToolkit().getScreenSize().width / 2
                - owner.getWidth() / 2, owner.getToolkit()
                .getScreenSize().height
                / 2 - owner.getHeight() / 2));
        setLocationRelativeTo(owner);
        // Modal, so this returns only after the tick that sees done disposes the dialog.
        setVisible(true);
    }

    /**
     * Build and display the progress bar dialog.
     */
    protected void buildAndShow()
    {
        // Set the default close behavior and resizable
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        setResizable(false);

        JPanel progPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        progPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        progPanel.setLayout(new BoxLayout(progPanel, BoxLayout.Y_AXIS));
        progPanel.add(new JLabel(this.message));
        progPanel.add(Box.createHorizontalGlue());

        JPanel progBarPanel = new JPanel();
        progressBar = new JProgressBar(0, maxValue);
        progressBar.setIndeterminate(true);
        progressBar.setValue(0);
        progressBar.setStringPainted(true);
        progressBar.setString("");
        progBarPanel.setBorder(new EmptyBorder(3, 3, 3, 3));
        progBarPanel.add(progressBar);
        progBarPanel.add(Box.createHorizontalGlue());

        progPanel.add(progBarPanel);

        getContentPane().add(progPanel, BorderLayout.PAGE_START);
        pack();

        new ProgressInit(progressState).start();

        /* Create a timer and attach an action listener to update the progress bar. */
        timer = new Timer(1000, new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent event)
            {
                progressBar.setValue(progressState.getValue());
                if (progressState.isDone())
                {
                    // Stopping the timer before dispose keeps it from firing on a closed dialog.
                    timer.stop();
                    dispose();
                }
            }
        });

        timer.start();
        pack();

        /* Center the progress dialog relative to the main window. */
        setResizable(true);
        setLocation(owner.getToolkit().getScreenSize().width / 2 - owner.getWidth() / 2, owner
                .getToolkit().getScreenSize().height / 2 - owner.getHeight() / 2);
        setLocationRelativeTo(owner);
        setVisible(true);
    }
}
