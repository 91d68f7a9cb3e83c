/*
 * Driven by the Swing Timer that ConvertDialog builds with a 500 ms period, each tick copies the
 * job's processed-file count into the progress bar, whose maximum startConversion set to the file
 * count. Once the job reports finished, it beeps, stops the timer, clears the wait cursor and
 * shows a result dialog. Failed is checked before cancelled, and cancelled before normal
 * completion. Each case pairs its message with a CloseListener or RestartListener, which later
 * sets the dialog's restartRequested flag.
 */
package com.garsazo.photopdf.app;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import com.garsazo.photopdf.ui.ConfigStore;

/**
 * Class ProgressTimerListener.
 */
final class ProgressTimerListener implements ActionListener 
{
    
    /** The dialog. */
    final ConvertDialog dialog;

    /**
     * Instantiates a new progress timer listener.
     * 
     * @param dialog the dialog
     */
    ProgressTimerListener(ConvertDialog dialog)
    {
        this.dialog = dialog;
    }
    
    /**
     * Action performed.
     * 
     * @param e the ActionEvent
     * 
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    @Override
    public final void actionPerformed(ActionEvent e) 
    {
        // update the progressbar
        this.dialog.progressBar.setValue(this.dialog.job.getProcessedCount());

        // process finished?
        if (this.dialog.job.isFinished())
        {
            // notify user job has done
            Toolkit.getDefaultToolkit().beep();

            // stop this timer
            this.dialog.progressTimer.stop();

            // reset cursor
            this.dialog.setCursor(null);

            // show output message
            String[] msg;
            ActionListener listener;
            // MergeRunner sets failed and finished together when an exception escapes, so this
            // case wins over cancelled; its listener leaves restartRequested false.
            if (this.dialog.job.isFailed()) {
                msg = new String[]{this.dialog.messages.getString2("outputFrame.outputFailed")};
                listener = new CloseListener(this);
            }
            else if (this.dialog.job.isCancelled()) {
                // show cancel message
                msg = new String[]{this.dialog.messages.getString2("outputFrame.cancelled")};
                // After a cancel the restart listener is used, so isRestartRequested reports true
                // once the user confirms.
                listener = new RestartListener(this);
            }
            else {
                // output failed files
                if (this.dialog.job.getFailedFiles().size() > 0) {
                    // length += number of failed files
                    msg = new String[this.dialog.job.getFailedFiles().size()+2];
                    // Two heading lines come first, then one absolute path per failed file; with 3
                    // failed files the array has length 5 and paths sit at indices 2 to 4.
                    msg[0] = this.dialog.messages.getString2("outputFrame.outputFinished");
                    msg[1] = this.dialog.messages.getString2("outputFrame.convertFail");
                    for (int i = 0; i < this.dialog.job.getFailedFiles().size(); i++) {
                        msg[i+2] = ((File) this.dialog.job.getFailedFiles().get(i)).getAbsolutePath();
                    }
                }
                else {
                    // No failed files, so only the finished line is shown.
                    msg = new String[]{this.dialog.messages.getString2("outputFrame.outputFinished")};
                }
                listener = new RestartListener(this);
            }

            // The same output key serves as both title and heading; the listener chosen above goes
            // with the lines to ConfigStore.showDialog.
            ConfigStore.showDialog(this.dialog.owner, this.dialog.messages.getString2("outputFrame.output"),
                    this.dialog.messages.getString2("outputFrame.output"), msg, listener);
        }
    }
    
}
