/*
 * Runs a whole batch conversion inside its constructor. It checks for the batchconvert.xsl
 * stylesheet, creates the temp directory and splits the file list into one consecutive range per
 * thread. It then starts a BatchConvertTask thread per range and waits for all of them. The
 * finished flag is set both on the missing-stylesheet path and after the joins, so anything
 * polling it sees completion either way.
 */
package com.garsazo.photopdf.app;

import com.garsazo.photopdf.watermark.SettingEntry;
import com.garsazo.photopdf.watermark.Watermark;
import com.garsazo.photopdf.ui.ConfigStore;

import java.io.File;

import javax.swing.JFrame;

final class BatchRunner {
    BatchRunner(PdfProcessor batch) {
        batch.processedCount = 0;
        File xslFile = new File(SettingEntry.getPath("xsl") + File.separator + "batchconvert.xsl");
        if (!xslFile.exists()) {
            // Without the stylesheet no thread is started, and xslMissing tells the caller why.
            batch.xslMissing = true;
            batch.finished = true;
        } else {
            File tempDir = new File(SettingEntry.getPath("temp"));
            tempDir.mkdirs();
            if (!ConfigStore.checkTrial()) {
                final String[] messages = new String[]{"If you found this software useful, please consider purchase a license."};
                ConfigStore.showDialog(new JFrame(), "Order now", "Order now and get a full version", messages, null);
            }

            batch.workers = new Thread[batch.threadCount];
            final Watermark[] watermarks = new Watermark[batch.threadCount];

            int i;
            BatchConvertTask task;
            // each thread converts its own consecutive range of files
            for(i = 0; i < batch.threadCount; ++i) {
                // Each thread gets its own watermark built from the settings, because each task
                // rewrites its watermark's text for every file.
                watermarks[i] = batch.settings.buildWatermark();
                // Adding 1 keeps integer division from leaving files uncovered. With 10 files on 3
                // threads the chunk is 4, giving ranges 0–4, 4–8 and 8–12, and the tasks stop at
                // the end of the list. With 2 files on 4 threads the last two ranges start past
                // the end and do nothing.
                final int chunkSize = batch.files.size() / batch.threadCount + 1;
                task = new BatchConvertTask(batch, batch.files, batch.outputDir, i * chunkSize, (i + 1) * chunkSize, batch.settings, watermarks[i]);
                batch.workers[i] = new Thread(task);
            }

            for(i = 0; i < batch.threadCount; ++i) {
                batch.workers[i].start();
            }

            // Finished is set only after every join; an interrupted join is just printed and the
            // remaining threads are still joined.
            for(i = 0; i < batch.threadCount; ++i) {
                try {
                    batch.workers[i].join();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            batch.finished = true;
        }
    }
}
