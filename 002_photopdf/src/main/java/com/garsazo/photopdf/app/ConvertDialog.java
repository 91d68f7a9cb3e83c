package com.garsazo.photopdf.app;

import java.awt.BorderLayout;
import java.awt.Container;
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
 * Class ConvertDialog.
 * 
 * This class provides the output file progress dialog.
 * 
 * @see javax.swing.JDialog
 */
public final class ConvertDialog extends JDialog 
{

    /** The owner. */
    JFrame owner;
    
    /** The start button. */
    private JButton startButton;

    /** The start listener. */
    private ActionListener startListener;

    /** The cancel listener. */
    private ActionListener cancelListener;
    
    /** The progress timer. */
    Timer progressTimer;
    
    /** The progress bar. */
    JProgressBar progressBar;
        
    /** The job. */
    ConvertJob job;

    /** The messages. */
    Messages messages;

    /** The restart requested. */
    boolean restartRequested;
        
    /**
     * Instantiates a new convert dialog.
     * 
     * @param owner the owner
     * @param messages the messages
     * @param job the job
     */
    protected ConvertDialog(JFrame owner, Messages messages, ConvertJob job)
    {
        // Modal: a setVisible(true) on this dialog blocks until one of the listeners disposes it.
        // The title is set below, once messages is stored.
        super(owner, "", true);

        // ESCAPE key
        JRootPane rootPane = this.getRootPane();
        // Bound on the root pane so Escape works whichever child component has focus.
        InputMap inputMap = rootPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");
        ActionMap actionMap = rootPane.getActionMap();
        actionMap.put("escape", new ConvertEscapeAction(this));

        // The listeners only keep the dialog reference and read its fields when fired, so creating
        // them before the fields are assigned is fine.
        this.startListener = new StartListener(this);
        this.cancelListener = new CancelListener(this);
        
        // set property values
        this.owner = owner;
        this.messages = messages;
        this.job = job;
        
        // set title
        setTitle(this.messages.getString2("outputFrame.output"));
    }

    /**
     * Builds the layout.
     */
    protected final void buildLayout()
    {
        // set action listener information.
        // timer ticks every 500 milliseconds
        this.progressTimer = new Timer(500, new ProgressTimerListener(this));

        // panel which is used for the form layout
        JPanel progressPanel = new JPanel();
        progressPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        progressPanel.setLayout(new BoxLayout(progressPanel, BoxLayout.PAGE_AXIS));        

        // setup progress bar
        // min: 0, max: 1000
        progressBar = new JProgressBar(0, 1000);
        progressBar.setValue(0);
        progressBar.setStringPainted(true);

        // text and progressbar
        JPanel progressText = new JPanel(new FlowLayout(FlowLayout.LEADING));
        progressText.add(new JLabel(messages.getString2("outputFrame.progress") + " : "));
        progressText.add(progressBar);

        progressPanel.add(progressText);
        this.getContentPane().add(progressPanel, BorderLayout.CENTER);

        // controls buttons
        Container cp = getContentPane();

        // ok button
        startButton = new JButton(messages.getString2("button.start"));
        this.startButton.setIcon(IconLoader.load("images/ok24.png"));
        this.startButton.addActionListener(this.startListener);        
        
        // cancel button
        JButton cancelButton = new JButton(messages.getString2("button.cancel"));
        cancelButton.setIcon(IconLoader.load("images/cancel24.png"));
        cancelButton.addActionListener(this.cancelListener);
        cp.add(SettingsDao.createButtonBar(startButton, cancelButton), BorderLayout.SOUTH);

        // finish dialog
        pack();
        this.setLocation(owner.getToolkit().getScreenSize().width / 2 - this.owner.getWidth() / 2,
                owner.getToolkit().getScreenSize().height / 2 - this.owner.getHeight() / 2);
        // Pack first so the final size is used when centering on the owner. This position replaces
        // the screen-based one set just above.
        this.setLocationRelativeTo(this.owner);
        // Because the dialog is modal, this call returns only after the dialog is disposed. The
        // caller can read isRestartRequested right after it.
        this.setVisible(true);
    }

    /**
     * Start conversion.
     */
    final void startConversion()
    {
        try {
            // show wait cursor while the task runs in the background
            this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

            // set gui components
            progressTimer.start();
            // Start stays disabled so a second click cannot launch another task on the same job.
            startButton.setEnabled(false);
            // Replaces the initial maximum of 1000 with the file count, so the bar shows processed
            // files out of the total.
            this.progressBar.setMaximum(this.job.getFileCount());

            // start conversion
            ConvertTask task = new ConvertTask(this.job);
            task.start();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * True only when the user confirmed a finished or cancelled run through RestartListener.
     * Escape, Cancel and the failure dialog leave or set it false.
     */
    public final boolean isRestartRequested() 
    {
        return this.restartRequested;
    }

}
