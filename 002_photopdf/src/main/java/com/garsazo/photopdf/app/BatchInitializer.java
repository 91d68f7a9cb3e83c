/*
 * Resets the shared processor's progress count and its finished and cancelled flags, then
 * constructs a BatchRunner, whose constructor runs the whole batch and returns only after the
 * workers end.
 */
package com.garsazo.photopdf.app;

import com.garsazo.photopdf.ui.AsyncTask;

final class BatchInitializer extends AsyncTask {
    private PdfProcessor batch;

    BatchInitializer(PdfProcessor batch) {
        this.batch = batch;
    }

    @Override
    public final Object compute() {
        this.batch.processedCount = 0;
        this.batch.finished = false;
        this.batch.cancelled = false;
        return new BatchRunner(this.batch);
    }
}
