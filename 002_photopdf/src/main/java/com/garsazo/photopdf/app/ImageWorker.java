package com.garsazo.photopdf.app;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;

import com.garsazo.photopdf.watermark.SettingEntry;
import com.garsazo.photopdf.watermark.TextSettings;
import com.garsazo.photopdf.watermark.Watermark;
import com.garsazo.photopdf.ui.ImageUtil;
import com.garsazo.photopdf.ui.PlatformUtil;

/**
 * Class ImageWorker.
 * 
 * This worker imports files and prepares them for XSLT transformation.
 * Each thread runs one instance of this worker.
 * 
 * @see java.lang.Runnable
 */
public final class ImageWorker implements Runnable
{

    /** The start index. */
    private int startIndex = 0;
    
    /** The end index. */
    private int endIndex = 0;
    
    /** The files. */
    private ArrayList files;    
    
    /** The settings. */
    private TextSettings settings;    
    
    /** The renderer. */
    private Watermark renderer;
    
    /** The job. */
    private ConvertJob job;
    
    /** The file name template. */
    private String fileNameTemplate;

    /** The template renderer. */
    private Watermark templateRenderer;
    
    /** The xml fragments. */
    private HashMap xmlFragments = new HashMap();
    
    /** The temp files. */
    private HashMap tempFiles = new HashMap();
    
    /**
     * Instantiates a new image worker.
     * 
     * @param job the job
     * @param files the files
     * @param startIndex the start index
     * @param endIndex the end index
     * @param settings the settings
     * @param renderer the renderer
     * @param xmlFragments the xml fragments
     * @param tempFiles the temp files
     */
    public ImageWorker(ConvertJob job, ArrayList files, int startIndex, int endIndex, TextSettings settings,
            Watermark renderer, HashMap xmlFragments, HashMap tempFiles) 
    {
        // xmlFragments and tempFiles are shared by all workers and keyed by file index. The
        // renderer belongs to this worker alone.
        this.job = job;
        this.files = files;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
        this.settings = settings;
        this.renderer = renderer;
        // The renderer's current text is the watermark template, including placeholders such as
        // {$filename}.
        this.fileNameTemplate = renderer.getText();
        this.xmlFragments = xmlFragments;
        this.tempFiles = tempFiles;
        // templateRenderer is never given new text here, so each file starts again from its text
        // rather than from the previous file's replaced text.
        this.templateRenderer = new Watermark(renderer);        
    }

    /**
     * Runs this operation.
     * 
     * @see java.lang.Runnable#run()
     */
    @Override
    public final void run()
    {
        // Contrast percent becomes a scale factor: 50 gives 1.5, -50 gives 0.5, 0 gives 1.
        float offsetY = this.settings.getContrast();
        offsetY = offsetY / 100;
        offsetY += 1f;
        // The same factor is used for all three colour channels.
        final float[] offsetYStep = new float[] {offsetY, offsetY, offsetY};
        float offsetX = this.settings.getBrightness();
                
        // Brightness percent becomes an offset on the 0-255 channel scale: 20 gives 51, -10 gives
        // -25.5.
        offsetX = offsetX / 100f * 255f;
        final float[] offsetXStep = new float[] {offsetX, offsetX, offsetX};
        // Compression must be an integer string, or parseInt throws before any file is handled.
        int format = Integer.parseInt(this.settings.getCompression());
        // The compression percent is inverted into a JPEG quality: 25 gives 0.75, 0 gives 1.0.
        float quality = 1f - ((float)format / 100f);

        // open every input file
        for (int i = this.startIndex; i < this.endIndex; i++) {

            // user 'hit' the cancel button
            if (this.job.isCancelled()) return;
            
            // The last range can reach past the end of the list because MergeRunner rounds the
            // chunk size up.
            if (i >= this.files.size()) return;

            // Restarting from the template for each file lets the placeholders be found and
            // replaced again.
            this.fileNameTemplate = this.templateRenderer.getText();

            // The list index is the key in both shared maps and the temp file name. Output order
            // therefore follows the input list, whichever thread finishes first.
            int index = i;
            File file = (File)this.files.get(i);
            try {
                // load image file
                BufferedImage image = ImageUtil.loadImage(file);

                // image scaling
                if (this.settings.getContrast() != 0 || this.settings.getBrightness() != 0) {
                    // Skipped when both settings are zero, since factor 1 and offset 0 leave the
                    // pixels unchanged.
                    ImageUtil.rescaleImage(image, offsetYStep, offsetXStep);
                }

                // replace placeholders in the watermark text
                if (this.fileNameTemplate.indexOf("{$filename}") >= 0) {
                    this.fileNameTemplate = PlatformUtil.replace(
                            this.fileNameTemplate, "{$filename}", file.getName());
                    // Each replacement is pushed to the renderer at once, so the text it draws
                    // already holds every replacement made so far.
                    this.renderer.setText(this.fileNameTemplate);
                }

                if (this.fileNameTemplate.indexOf("{$filedate}") >= 0) {
                    // File date and time come from the file's lastModified value.
                    this.fileNameTemplate = PlatformUtil.replace(
                            this.fileNameTemplate, "{$filedate}", PlatformUtil.formatDate(
                            new Timestamp(file.lastModified()), "Y-M-D"));
                    this.renderer.setText(this.fileNameTemplate);
                }
                if (this.fileNameTemplate.indexOf("{$filetime}") >= 0) {
                    this.fileNameTemplate = PlatformUtil.replace(
                            this.fileNameTemplate, "{$filetime}", PlatformUtil.formatDate(
                            new Timestamp(file.lastModified()), "h:m:s"));
                    this.renderer.setText(this.fileNameTemplate);
                }

                if (this.fileNameTemplate.indexOf("{$currentyear}") >= 0) {
                    // Current year, date and time are taken again for each file, so a long run can
                    // stamp different values.
                    this.fileNameTemplate = PlatformUtil.replace(
                            this.fileNameTemplate, "{$currentyear}", PlatformUtil.formatDate(
                            new Timestamp(System.currentTimeMillis()), "Y"));
                    this.renderer.setText(this.fileNameTemplate);
                }
                if (this.fileNameTemplate.indexOf("{$currentdate}") >= 0) {
                    this.fileNameTemplate = PlatformUtil.replace(
                            this.fileNameTemplate, "{$currentdate}", PlatformUtil.formatDate(
                            new Timestamp(System.currentTimeMillis()), "Y-M-D"));
                    this.renderer.setText(this.fileNameTemplate);
                }
                if (this.fileNameTemplate.indexOf("{$currenttime}") >= 0) {
                    this.fileNameTemplate = PlatformUtil.replace(this.fileNameTemplate,
                            "{$currenttime}", PlatformUtil.formatDate(
                            new Timestamp(System.currentTimeMillis()), "h:m:s"));
                    this.renderer.setText(this.fileNameTemplate);
                }
                                                
                // temporary image file
                File tempFile = new File(SettingEntry.getPath("temp"), 
                        index + "." + PlatformUtil.getExtension(file));
                // Removes any file left from an earlier run with the same index before writing.
                tempFile.delete();

                // apply watermark to this image if any
                BufferedImage wmImage = this.renderer.applyWatermark(image, index);

                FileOutputStream stream = new FileOutputStream(tempFile);
                ImageUtil.writeJpeg(wmImage, quality, stream);
                stream.close();
                wmImage.flush();
                
                // create xml template code for image
                synchronized (this.xmlFragments) {
                    // HashMap is not thread-safe, so every put locks the shared map. The index is
                    // autoboxed to Integer, which matches the get(i) lookups in MergeRunner.
                    this.xmlFragments.put(index, ImageUtil.buildImageXml(file, this.settings, index));
                }
                
                // save temporary file name
                synchronized (this.tempFiles) {
                    this.tempFiles.put(index, tempFile);
                }
            }
            catch (Exception ex) {
                // A failed file is still counted as processed below, so progress still reaches the
                // total. It gets no fragment and no temp file.
                this.job.addFailedFile(file);
                ex.printStackTrace();                
            }
            // update the processedFiles counter
            this.job.incrementProcessed();
        } // for

    }
    
}
