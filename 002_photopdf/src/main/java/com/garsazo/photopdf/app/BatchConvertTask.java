/*
 * Converts one range of image files into PDFs on a worker thread. Each file is loaded, optionally
 * adjusted for contrast and brightness, and stamped with a watermark whose placeholders are filled
 * per file. It is then written as a JPEG into the temp directory under its list index, rendered to
 * PDF through the XSL stylesheet, given metadata and moved into the output directory. Several
 * tasks share one PdfProcessor, polling it for cancellation and reporting progress and failed
 * files to it, and they share one file list, each reading only its own index range.
 */
package com.garsazo.photopdf.app;

import com.garsazo.photopdf.watermark.SettingEntry;
import com.garsazo.photopdf.watermark.TextSettings;
import com.garsazo.photopdf.watermark.Watermark;
import com.garsazo.photopdf.ui.ImageUtil;
import com.garsazo.photopdf.ui.PlatformUtil;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.sql.Timestamp;
import java.util.ArrayList;

public final class BatchConvertTask implements Runnable {
	private File xslFile;
	private PdfProcessor batch;
	private ArrayList files;
	private Watermark wording;
	private File outputDir;
	/**
	 * Working copy of the watermark text for the current file, reset from the unsubstituted copy
	 * at the start of each iteration.
	 */
	private String template;
	private TextSettings settings;
	/**
	 * startIndex and endIndex form the half-open range of list positions this task handles;
	 * endIndex may run past the list size.
	 */
	private int startIndex;
	private int endIndex;
	/**
	 * The watermark actually drawn on images; its text is overwritten with the filled-in template
	 * for each file.
	 */
	private Watermark sourceWording;

	public BatchConvertTask(final PdfProcessor batch, final ArrayList files, final File outputDir, final int startIndex, final int endIndex, final TextSettings settings, final Watermark sourceWording) {
		this.startIndex = 0;
		this.endIndex = 0;
		this.batch = batch;
		this.files = files;
		this.outputDir = outputDir;
		this.startIndex = startIndex;
		this.endIndex = endIndex;
		this.settings = settings;
		this.sourceWording = sourceWording;
		this.template = sourceWording.getText();
		this.xslFile = new File(SettingEntry.getPath("xsl") + File.separator + "batchconvert.xsl");
		// unmodified copy, used to restore the placeholders for every file
		this.wording = new Watermark(sourceWording);
	}

	@Override
	public final void run() {
		// Contrast becomes a channel multiplier: a contrast of 20 gives 20 / 100 + 1 = 1.2 for all
		// three channels.
		final float scale = this.settings.getContrast() / 100.0F + 1.0F;
		final float[] scales;
		(scales = new float[3])[0] = scale;
		scales[1] = scale;
		scales[2] = scale;
		// Brightness becomes an additive offset in 0–255 units: a brightness of 10 gives 0.1 * 255
		// = 25.5 per channel.
		final float offset = this.settings.getBrightness() / 100.0F * 255.0F;
		final float[] offsets;
		(offsets = new float[3])[0] = offset;
		offsets[1] = offset;
		offsets[2] = offset;
		// Compression is held as a numeric string: 25 gives JPEG quality 1 - 0.25 = 0.75. A
		// non-numeric value throws here, before any file is processed.
		final float quality = 1.0F - Integer.parseInt(this.settings.getCompression()) / 100.0F;

		for(int index = this.startIndex; index < this.endIndex; ++index) {
			// Cancellation is checked once per file, so a file already in progress is finished
			// first.
			if (this.batch.isCancelled()) {
				return;
			}

			// The last thread's range usually extends past the end of the list, so the loop stops
			// here.
			if (index >= this.files.size()) {
				return;
			}

			// Start from the unsubstituted text so values filled in for the previous file do not
			// carry over.
			this.template = this.wording.getText();
			final int fileIndex = index;
			final File file = (File)this.files.get(index);

			try {
				BufferedImage image = ImageUtil.loadImage(file);
				if (this.settings.getContrast() != 0 || this.settings.getBrightness() != 0) {
					ImageUtil.rescaleImage(image, scales, offsets);
				}

				// The temp name is the list index plus the original extension, so index 7 of
				// photo.jpg gives 7.jpg. Ranges never overlap between threads, so names never
				// collide. Any stale file with that name is removed first.
				File tempFile = new File(SettingEntry.getPath("temp"), fileIndex + "." + PlatformUtil.getExtension(file));
				tempFile.delete();
				// Placeholders are replaced one after another and each result is pushed into
				// sourceWording, which is what applyWatermark draws. File date and time come from
				// the file's last-modified time; the current year, date and time come from the
				// clock.
				if (this.template.indexOf("{$filename}") >= 0) {
					this.template = PlatformUtil.replace(this.template, "{$filename}", file.getName());
					this.sourceWording.setText(this.template);
				}

				if (this.template.indexOf("{$filedate}") >= 0) {
					this.template = PlatformUtil.replace(this.template, "{$filedate}", PlatformUtil.formatDate(new Timestamp(file.lastModified()), "Y-M-D"));
					this.sourceWording.setText(this.template);
				}

				if (this.template.indexOf("{$filetime}") >= 0) {
					this.template = PlatformUtil.replace(this.template, "{$filetime}", PlatformUtil.formatDate(new Timestamp(file.lastModified()), "h:m:s"));
					this.sourceWording.setText(this.template);
				}

				if (this.template.indexOf("{$currentyear}") >= 0) {
					this.template = PlatformUtil.replace(this.template, "{$currentyear}", PlatformUtil.formatDate(new Timestamp(System.currentTimeMillis()), "Y"));
					this.sourceWording.setText(this.template);
				}

				if (this.template.indexOf("{$currentdate}") >= 0) {
					this.template = PlatformUtil.replace(this.template, "{$currentdate}", PlatformUtil.formatDate(new Timestamp(System.currentTimeMillis()), "Y-M-D"));
					this.sourceWording.setText(this.template);
				}

				if (this.template.indexOf("{$currenttime}") >= 0) {
					this.template = PlatformUtil.replace(this.template, "{$currenttime}", PlatformUtil.formatDate(new Timestamp(System.currentTimeMillis()), "h:m:s"));
					this.sourceWording.setText(this.template);
				}

				image = this.sourceWording.applyWatermark(image, 0);
				FileOutputStream stream = new FileOutputStream(tempFile);
				try {
					ImageUtil.writeJpeg(image, quality, stream);
				} finally {
					stream.close();
				}
				image.flush();
				// The PDF is first written under an underscore-prefixed name (photo.jpg gives
				// _photo.pdf), gets its metadata, and is then moved to photo.pdf. A name with no
				// dot makes substring throw, and the file is recorded as failed.
				if (tempFile.exists()) {
					File pdfFile;
					(pdfFile = new File(this.outputDir, "_" + file.getName().substring(0, file.getName().lastIndexOf(".")) + ".pdf")).delete();
					PdfProcessor.renderPdf(ImageUtil.buildImageXml(file, this.settings, fileIndex), this.xslFile, pdfFile);
					PdfProcessor.addPdfMetadata(pdfFile, MainFrame.pdfAuthor, MainFrame.pdfTitle, MainFrame.pdfSubject, MainFrame.pdfKeywords, "PhotoPDF Photo to PDF Converter", MainFrame.pdfAllowCopy, MainFrame.pdfAllowPrint, MainFrame.pdfAllowEdit, MainFrame.pdfPassword);
					PdfProcessor.moveFile(pdfFile, new File(this.outputDir, file.getName().substring(0, file.getName().lastIndexOf(".")) + ".pdf"));
				}
			} catch (Exception e) {
				this.batch.addFailedFile(file);
				e.printStackTrace();
			}

			// Counted as processed whether it succeeded or failed.
			this.batch.incrementProcessedCount();
		}

	}
}
