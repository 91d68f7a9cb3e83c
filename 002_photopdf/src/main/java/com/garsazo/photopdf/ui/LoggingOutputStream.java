package com.garsazo.photopdf.ui;

import java.io.ByteArrayOutputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

import lombok.SneakyThrows;

/**
 * An OutputStream that flushes out to a Logger. This stream buffers data in a
 * byte array until its flush() method is invoked. At that point, the contents
 * of the buffer is flushed into a logger instance. 
 */
@SuppressWarnings("serial")
public final class LoggingOutputStream extends ByteArrayOutputStream {

    /**
     * The internal logger to which output will be flushed.
     */
    private Logger logger;

    /**
     * The logging level used in making log entries.
     */
    private Level level;

    /**
     * The platform line separator; a record equal to it is not logged.
     */
    private String lineSeparator;

    /**
     * Constructor. Creates a new stream for a given logger and logging level.
     * @param logger
     *            The logger.
     * @param level
     *            The logging level used for each log entry.
     */
    public LoggingOutputStream(Logger logger, Level level) {
        this.logger = logger;
        this.level = level;
        this.lineSeparator = System.getProperty("line.separator");
    }

    /**
     * Flushes the contents of the buffer into the logger and clears the buffer.
     */
    @Override
    @SneakyThrows
    public final void flush() {
        // Synchronized on this, the same lock ByteArrayOutputStream's write methods use, so a
        // write cannot interleave between reading and resetting the buffer.
        synchronized (this) {
            super.flush();

            String record = this.toString();
            // The buffer is cleared before the empty check, so skipped records are discarded too.
            super.reset();

            // println flushes the bare separator as its own record, so it is dropped.
            if (record.length() == 0 || record.equals(this.lineSeparator)) {
                // avoid empty records
                return;
            }

            // Empty source class and method, as the caller is not known.
            this.logger.logp(this.level, "", "", record);
        }
    }
}
