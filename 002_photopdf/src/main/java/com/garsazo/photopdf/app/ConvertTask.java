package com.garsazo.photopdf.app;

import com.garsazo.photopdf.ui.AsyncTask;

/**
 * Class ConvertTask.
 * 
 * This task prepares the required settings
 * to run multiple threads and executes the conversion.
 * 
 * @see com.garsazo.photopdf.ui.AsyncTask
 */
final class ConvertTask extends AsyncTask
{
    /** The job. */
    private ConvertJob job;
    
    /**
     * Instantiates a new convert task.
     * 
     * @param job the job
     */
    ConvertTask(ConvertJob job)
    {
        super();
        this.job = job;        
    }

    /**
     * Compute.
     * 
     * @return the object
     * 
     * @see com.garsazo.photopdf.ui.AsyncTask#compute()
     */
    @Override
    public final Object compute() 
    {
        // Clears the state of an earlier run, so a restarted job counts from zero and is not seen
        // as finished or cancelled.
        this.job.processedCount = 0;
        this.job.finished = false;
        this.job.cancelled = false;
        // The MergeRunner constructor does the whole conversion, so it returns only once the
        // output is written or has failed.
        return new MergeRunner(this.job);
    }

}
