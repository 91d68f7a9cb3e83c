/*
 * Holds one conversion job: the input files, the output folder and the text settings. It also
 * holds progress, finished and failure state, which other classes in the package write directly
 * and callers read through the getters.
 */
package com.garsazo.photopdf.app;

import java.io.File;
import java.util.ArrayList;

import com.garsazo.photopdf.watermark.TextSettings;

public final class ConversionTask {

    ArrayList<File> inputFiles;
    File outputDir;
    TextSettings settings;

    private int total;
    int progress = 0;
    boolean finished = false;
    ArrayList failedFiles = new ArrayList();
    boolean failed=false;

    protected ConversionTask(ArrayList inputFiles, File outDir, TextSettings settings) {
        this.inputFiles = inputFiles;
        this.outputDir = outDir;
        // The total is fixed here; files added to the list later do not change it.
        this.total = this.inputFiles.size();
        this.settings=settings;
    }

    public final int getTotal() {
        return this.total;
    }

    public final int getProgress() {
        return this.progress;
    }

    public final boolean isFinished() {
        return this.finished;
    }

    public final boolean isFailed() {
        return this.failed;
    }


    /**
     * Returns the field itself, so callers see later additions.
     */
    public final ArrayList getFailedFiles(){
        return this.failedFiles;
    }

}
