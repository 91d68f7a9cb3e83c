/*
 * Runs on each timer tick of a thumbnail progress dialog: copies the task's progress into the bar
 * and, once the task reports finished, beeps, stops the timer, restores the cursor and shows one
 * result message.
 */
package com.garsazo.photopdf.app;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import com.garsazo.photopdf.ui.ConfigStore;

final class ThumbnailProgressTimerListener implements ActionListener {
    final ThumbnailProgressDialog dialog;

    ThumbnailProgressTimerListener(ThumbnailProgressDialog dialog) {
        this.dialog=dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        dialog.progressBar.setValue(this.dialog.task.getProgress());
        // Until the task finishes only the bar moves; the finish branch runs once because the
        // timer is stopped inside it.
        if (this.dialog.task.isFinished()) {
            Toolkit.getDefaultToolkit().beep();
            this.dialog.timer.stop();
            // A null cursor makes the dialog inherit its parent's cursor again, undoing the wait
            // cursor.
            dialog.setCursor(null);
            ConfirmListener confirmListener=new ConfirmListener(this);
            FailureListener failureListener=new FailureListener(this);

            // A failed task gets the failure message with FailureListener; otherwise
            // ConfirmListener is used, listing failed files when there are any.
            if (this.dialog.task.isFailed()) {
                String[] mesgAry = new String[1];
                mesgAry[0] = this.dialog.messages.getString2("outputFrame.outputFailed");
                ConfigStore.showDialog(this.dialog.owner, this.dialog.messages.getString2("outputFrame.output"), this.dialog.messages.getString2("outputFrame.output"), mesgAry,failureListener);
            } else {
                if (this.dialog.task.getFailedFiles().size() > 0) {
                    // Two header lines plus one path per failed file: with three failed files the
                    // array holds five strings, the paths at indices 2 to 4.
                    String[] mesgAry = new String[2+this.dialog.task.getFailedFiles().size()];
                    mesgAry[0] = this.dialog.messages.getString2("outputFrame.outputFinished");
                    mesgAry[1] = this.dialog.messages.getString2("outputFrame.convertFail");
                    for (int i = 0; i < this.dialog.task.getFailedFiles().size(); i++) {
                        mesgAry[i+2] =((File) this.dialog.task.getFailedFiles().get(i)).getAbsolutePath();
                    }
                    ConfigStore.showDialog(this.dialog.owner, this.dialog.messages.getString2("outputFrame.output"), this.dialog.messages.getString2("outputFrame.output"), mesgAry, confirmListener);
                } else {
                    String[] mesgAry = new String[1];
                    mesgAry[0] = this.dialog.messages.getString2("outputFrame.outputFinished");
                    ConfigStore.showDialog(this.dialog.owner, this.dialog.messages.getString2("outputFrame.output"), this.dialog.messages.getString2("outputFrame.output"), mesgAry, confirmListener);
                }
            }
        }
    }
}
