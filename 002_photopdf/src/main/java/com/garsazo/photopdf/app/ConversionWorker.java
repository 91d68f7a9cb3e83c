/*
 * Runs a conversion task as an AsyncTask: it resets the task's progress and finished flag, then
 * builds a ThumbnailXmlBuilder from it.
 */
package com.garsazo.photopdf.app;

import com.garsazo.photopdf.ui.AsyncTask;

final class ConversionWorker extends AsyncTask {

    private ConversionTask task;

    ConversionWorker(ConversionTask task) {
        this.task=task;

    }

    @Override
    public final Object compute() {
        this.task.progress = 0;
        this.task.finished = false;
        return new ThumbnailXmlBuilder(task);
    }
}
