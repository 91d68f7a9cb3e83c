package com.garsazo.photopdf.app;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JFrame;

import com.garsazo.photopdf.watermark.SettingEntry;
import com.garsazo.photopdf.watermark.Watermark;
import com.garsazo.photopdf.ui.ConfigStore;
import com.garsazo.photopdf.ui.PlatformUtil;

/**
 * Class MergeRunner.
 * 
 * This class is responsible for starting the worker threads.
 * It also applies the settings which are defined in the job instance
 * and starts the XSL transformation.
 */
final class MergeRunner 
{

    /**
     * Instantiates a new merge runner.
     * 
     * @param job the job
     */
    MergeRunner(ConvertJob job)
    {       
        // All work runs in this constructor on the calling thread and blocks until every worker
        // has joined and the PDF is written. Any exception marks the job failed and finished, so
        // the progress timer stops.
        try {
            job.processedCount = 0;
            // create temp dir
            File tempDir = new File(SettingEntry.getPath("temp"));
            // mkdirs does nothing when the directory already exists. Workers write their temp
            // images here.
            tempDir.mkdirs();

            // build xml template
            StringBuffer xmlTemplate = new StringBuffer();
            xmlTemplate.append("<image_list>");
            // The data path becomes element text, so it is XML-escaped.
            xmlTemplate.append("<data_path>" + PlatformUtil.escapeXml(MainLauncher.dataPath) + "</data_path>");
            
            // temporary image files
            ArrayList files = new ArrayList();
            
            // evaluation check
            if (!ConfigStore.checkTrial()) {
                String[] messages = new String[]{
                    "If you found this software useful, please consider purchase a license."
                };
                ConfigStore.showDialog(new JFrame(), "Order now",
                "Order now and get a full version", messages, null);
            }                                
            
            // create thread containers
            HashMap xmlFragments = new HashMap();
            HashMap tempFiles = new HashMap();
            // New arrays for every run: a Java Thread cannot be started twice, so a restart must
            // not reuse the earlier threads.
            job.threads = new Thread[job.threadCount];
            Watermark[] renderers = new Watermark[job.threadCount];
            
            // run threads
            for (int i = 0; i < job.threadCount; i++) {
                // each renderer has to have its own instance
                // to keep the file name template
                renderers[i] = job.settings.buildWatermark();
                
                // each thread processes a sublist of the files
                int endIndex = job.files.size();
                // The chunk size rounds up. 10 files over 5 threads give 3 each: ranges 0-3, 3-6,
                // 6-9, 9-12 and 12-15. Workers stop at the list end, so the last two hold 1 and 0
                // files.
                int diff = endIndex / job.threadCount + 1;
                ImageWorker worker = new ImageWorker(job, job.files, i * diff,
                        (i+1) * diff, job.settings, renderers[i], xmlFragments, tempFiles);

                job.threads[i] = new Thread(worker);
            }
            
            // start worker threads
            for (int i = 0; i < job.threadCount; i++) {
                // All threads start before any join, so they run in parallel.
                job.threads[i].start();
            }
            for (int i = 0; i < job.threadCount; i++) {
                // wait for thread to finish
                try {
                    // The loop ends only after every worker has been waited on, so the shared maps
                    // are complete below.
                    job.threads[i].join();
                }
                catch (InterruptedException e) {                      
                    e.printStackTrace();
                }
            }            
            
            // build xml template
            for (int i = 0; i < job.files.size(); i++) {              
                // append previously generated fragment to template
                xmlTemplate.append((String)xmlFragments.get(i));
                // Fragments and temp files are read back by index, so the XML follows the input
                // order.
                files.add((File)tempFiles.get(i));
            }
            xmlTemplate.append("</image_list>");
            
            // let xslt do the merging
            File templateFile = new File(SettingEntry.getPath("xsl")
                + File.separator + "photomerge.xsl");
            // Metadata is added only after rendering succeeds. finished is set last, so the timer
            // never reports a half-written file as done.
            PdfProcessor.renderPdf(xmlTemplate.toString(), templateFile, job.outputFile);
            PdfProcessor.addPdfMetadata(
                    job.outputFile, MainFrame.pdfAuthor, MainFrame.pdfTitle, MainFrame.pdfSubject, 
                    MainFrame.pdfKeywords, "PhotoPDF Photo to PDF Converter", 
                    MainFrame.pdfAllowCopy, MainFrame.pdfAllowPrint, MainFrame.pdfAllowEdit, MainFrame.pdfPassword);
                        
            job.finished = true;
        }
        catch (Exception ex) {
            // failed is set before finished, so the timer sees the failure when it sees finished.
            job.failed = true;
            job.finished = true;
        }
    }
}
