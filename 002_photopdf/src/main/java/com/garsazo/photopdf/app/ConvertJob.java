package com.garsazo.photopdf.app;

import java.io.File;
import java.util.ArrayList;

import com.garsazo.photopdf.watermark.TextSettings;

/**
 * Class ConvertJob.
 * 
 * This class contains the settings and input flags
 * to convert image files into an output file.
 */
public final class ConvertJob
{
    /** The settings. */
    TextSettings settings;
    
    /** The files. */
    ArrayList files;
    
    /** The output file. */
    File outputFile;
    
    /** The file count. */
    private int fileCount;
    
    /** The failed files. */
    private ArrayList failedFiles = new ArrayList();
    
    // thread settings
    /** The thread count. */
    int threadCount = 5;
    
    /** The threads. */
    Thread[] threads = new Thread[threadCount];
    
    // number of processed files
    /** The processed count. */
    int processedCount = 0;
    
    // conversion finished
    /** The finished. */
    boolean finished = false;
    
    // cancel flag
    /** The cancelled. */
    boolean cancelled = false;
    
    /** The failed. */
    boolean failed = false;
    
    /**
     * Instantiates a new convert job.
     * 
     * @param files the files
     * @param outputFile the output file
     * @param settings the settings
     */
    protected ConvertJob(ArrayList files, File outputFile, TextSettings settings)
    {
        // The list is kept by reference. fileCount is fixed here, so later changes to the list do
        // not move the progress maximum.
        this.files = files;
        this.outputFile = outputFile;
        this.fileCount = files.size();
        this.settings = settings;
    }
    
    /**
     * Gets the file count.
     * 
     * @return the file count
     */
    public final int getFileCount() 
    {
        return this.fileCount;
    }
    
    /**
     * Gets the processed count.
     * 
     * @return the processed count
     */
    public final int getProcessedCount() 
    {
        return this.processedCount;
    }
    
    /**
     * Cancel.
     */
    protected final void cancel() 
    {
        // Workers read this between files; it does not stop a file already in progress.
        // ConvertTask resets it to false when a run starts.
        this.cancelled = true;
    }
    
    /**
     * Checks if is finished.
     * 
     * @return true, if is finished
     */
    public final boolean isFinished() 
    {
        return this.finished;
    }
    
    /**
     * Checks if is cancelled.
     * 
     * @return true, if is cancelled
     */
    public final boolean isCancelled()
    {
        return this.cancelled;        
    }
    
    /**
     * Checks if is failed.
     * 
     * @return true, if is failed
     */
    public final boolean isFailed()
    {
        return this.failed;
    }

    /**
     * Gets the failed files.
     * 
     * @return the failed files
     */
    public final ArrayList getFailedFiles()
    {
        // Returns the shared list itself. ProgressTimerListener reads it only once isFinished is
        // true, after every worker has been joined.
        return this.failedFiles;
    }
    
    /**
     * Adds the failed file.
     * 
     * @param file the file
     */
    public final synchronized void addFailedFile(File file)
    {
        // Synchronized because several ImageWorker threads add failures to this one ArrayList.
        this.failedFiles.add(file);
    }
    
    /**
     * Increment processed.
     */
    public final synchronized void incrementProcessed()
    {
        // Synchronized because all worker threads increment the same counter, and ++ alone is not
        // atomic.
        this.processedCount++;
    }
    
}
