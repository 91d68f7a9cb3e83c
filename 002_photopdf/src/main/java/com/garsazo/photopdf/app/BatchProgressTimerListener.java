/*
 * Timer tick for the batch progress dialog. Each tick copies the worker's processed count into the
 * progress bar. Once the worker is finished, it beeps, stops the timer, restores the cursor and
 * shows a result dialog with a close listener built from this object. Exactly one message set is
 * chosen, checked in this order: missing XSL, cancelled, some files failed, success.
 */
package com.garsazo.photopdf.app;

import com.garsazo.photopdf.ui.ConfigStore;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

final class BatchProgressTimerListener implements ActionListener {
    final BatchProgressDialog dialog;

    BatchProgressTimerListener(BatchProgressDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(final ActionEvent event) {
        this.dialog.progressBar.setValue(this.dialog.worker.getProcessedCount());
        if (this.dialog.worker.isFinished()) {
            Toolkit.getDefaultToolkit().beep();
            this.dialog.timer.stop();
            // A null cursor makes the dialog use its parent's cursor again, which undoes the wait
            // cursor set in startWork.
            this.dialog.setCursor(null);
            final OutputDialogCloseListener closeListener = new OutputDialogCloseListener(this);
            final String[] messages;
            if (this.dialog.worker.isXslMissing()) {
                messages = new String[]{this.dialog.messages.getString2("outputFrame.outputFailed")};
            } else if (this.dialog.worker.isCancelled()) {
                messages = new String[]{this.dialog.messages.getString2("outputFrame.cancelled")};
            } else if (this.dialog.worker.getFailedFiles().size() > 0) {
                // Two header lines plus one absolute path per failed file; for example, three
                // failures give a five-element array.
                messages = new String[this.dialog.worker.getFailedFiles().size() + 2];
                messages[0] = this.dialog.messages.getString2("outputFrame.outputFinished");
                messages[1] = this.dialog.messages.getString2("outputFrame.convertFail");

                for(int i = 0; i < this.dialog.worker.getFailedFiles().size(); ++i) {
                    messages[i + 2] = ((File)this.dialog.worker.getFailedFiles().get(i)).getAbsolutePath();
                }
            } else {
                messages = new String[]{this.dialog.messages.getString2("outputFrame.outputFinished")};
            }

            ConfigStore.showDialog(this.dialog.parentFrame, this.dialog.messages.getString2("outputFrame.output"), this.dialog.messages.getString2("outputFrame.output"), messages, closeListener);
        }

    }
}
