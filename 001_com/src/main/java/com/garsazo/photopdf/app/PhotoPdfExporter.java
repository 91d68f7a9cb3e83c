package com.garsazo.photopdf.app;

import com.garsazo.photopdf.watermark.SettingEntry;
import com.garsazo.photopdf.watermark.Watermark;
import com.garsazo.photopdf.watermark.TextSettings;
import com.garsazo.photopdf.ui.AppException;
import com.garsazo.photopdf.ui.AsyncTask;
import com.garsazo.photopdf.ui.ConfigStore;
import com.garsazo.photopdf.ui.PlatformUtil;
import com.garsazo.photopdf.ui.ImageUtil;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringWriter;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import javax.imageio.ImageIO;
import javax.swing.JFrame;

/**
 * Builds one PDF from image files on a background task. Callers poll the processed count and the
 * finished, cancelled and failed flags.
 */
public class PhotoPdfExporter
{

	// page count
	private int pageCount;
	// processed
	private int processedCount = 0;
	// finished
	private boolean finished = false;
	// cancel the export
	private boolean cancelled = false;
	// export failed
	private boolean failed = false;
	// output option
	private boolean outputOption = false;
	// image files
	private ArrayList<?> files;
	// the PDF output file
	private File outputFile;
	// export options
	private TextSettings options;
	// page decorator
	private Watermark pageDecorator;
	// failed files
	private ArrayList<File> failedFiles = new ArrayList<File>();

	/**
	 * constructor
	 * @param files the files
	 * @param outputFile output PDF file
	 * @param options export options
	 */
	protected PhotoPdfExporter(ArrayList<?> files, File outputFile,
			TextSettings options) {
		super();
		this.files = files;
		this.outputFile = outputFile;
		this.pageCount = files.size();
		this.options = options;
		this.pageDecorator = options.buildWatermark();
	}


	/**
	 * start export.
	 */
	protected void startExport() {

		// All export work runs inside this constructor, so creating a FOPWorker runs the whole
		// export. The background task's result is just the finished instance.
		final class FOPWorker
		{

			FOPWorker() {
				try {
					// initialize the processed count.
					processedCount = 0;

					// load the PDF settings
					String pdfSubject = "";
					String pdfAuthor = "";
					String pdfKeywords = "";
					String pdfTitle = "";
					String pdfPassword = "";
					String pdfAllowPrint = "TRUE";
					String pdfAllowEdit = "TRUE";
					String pdfAllowCopy = "TRUE";
					try {
						Connection conn = PdfProcessor.openDatabase();
						SettingEntry confValue = new SettingEntry();
						// load the value for the key
						confValue.setKey("PDF_SUBJECT");
						confValue.load(conn);
						pdfSubject = confValue.getValue();

						confValue.setKey("PDF_AUTHOR");
						confValue.load(conn);
						pdfAuthor = confValue.getValue();

						confValue.setKey("PDF_KEYWORDS");
						confValue.load(conn);
						pdfKeywords = confValue.getValue();

						confValue.setKey("PDF_TITLE");
						confValue.load(conn);
						pdfTitle = confValue.getValue();

						confValue.setKey("PDF_PASSWORD");
						confValue.load(conn);
						pdfPassword = confValue.getValue();

						confValue.setKey("PDF_ALLOW_PRINT");
						confValue.load(conn);
						// An empty stored value counts as allowed. Any other value counts as
						// allowed only if it is exactly "TRUE", case-sensitive as tested below.
						if (confValue.getValue().equals("")) {
							pdfAllowPrint = "TRUE";
						}
						else {
							pdfAllowPrint = confValue.getValue();
						}

						confValue.setKey("PDF_ALLOW_EDIT");
						confValue.load(conn);
						if (confValue.getValue().equals("")) {
							pdfAllowEdit = "TRUE";
						}
						else {
							pdfAllowEdit = confValue.getValue();
						}

						confValue.setKey("PDF_ALLOW_COPY");
						confValue.load(conn);
						if (confValue.getValue().equals("")) {
							pdfAllowCopy = "TRUE";
						}
						else {
							pdfAllowCopy = confValue.getValue();
						}
						conn.close();
					} catch (SQLException se) {
						// Rethrown to the outer catch, which marks the export failed and finished.
						throw se;
					} catch (AppException ae) {
						throw ae;
					}

					File tempDir = new File(SettingEntry.getPath("temp"));
					tempDir.mkdirs();

					StringBuffer sbPhotoList = new StringBuffer();
					// build image list root tag
					sbPhotoList.append("<image_list>");
					sbPhotoList.append("<data_path>"
							+ PlatformUtil.escapeXml(MainLauncher.dataPath)
							+ "</data_path>");
					ArrayList<File> files = new ArrayList<File>();
					int index = 0;
					// get decoration template
					String decorationTemplate = PhotoPdfExporter.this.pageDecorator.getText();
					if (!ConfigStore.checkTrial()) {
						String[] lines =
								new String[] { "If you found this software useful, please consider purchase a license." };
						ConfigStore.showDialog(new JFrame(),
										"Order now",
										"Order now and get a full version",
										lines,
										null);
					}
					// build the photo list and copy all original file
					// to temp folder for decoration.
					for (File file : (ArrayList<File>) PhotoPdfExporter.this.files) {
						// Cancel is checked before each file. It returns without rendering a PDF,
						// with finished true and failed left false.
						if (cancelled) {
							finished = true;
							return;
						}
						try {
							BufferedImage image;
							try {
								// TIFF goes straight to ImageUtil. Other formats use ImageIO first
								// and fall back to ImageUtil if ImageIO throws.
								if (file.getName().toLowerCase().endsWith(".tif")) {
									image = ImageUtil.loadImage(file);
								}
								else {
									image = ImageIO.read(file);
								}
							} catch (Exception e) {
								e.printStackTrace();
								try {
									image = ImageUtil.loadImage(file);
								} catch (RuntimeException ioe) {
									image = null;
								}
							}
							// Contrast 20 gives scale 1.2 and brightness 10 gives offset 25.5. The
							// image is rescaled only when either setting is non-zero.
							float contrastRate =
									PhotoPdfExporter.this.options.getContrast() / 100.0F + 1.0F;
							float[] scale = {contrastRate, contrastRate, contrastRate};
							float brightRate =
									PhotoPdfExporter.this.options.getBrightness() / 100.0F * 255.0F;
							float[] offset = {brightRate, brightRate, brightRate};
							if ((PhotoPdfExporter.this.options.getContrast() != 0)
									|| (PhotoPdfExporter.this.options.getBrightness() != 0)) {
								ImageUtil.rescaleImage(image, scale, offset);
							}
							// Temp name is the input position plus the original extension, e.g.
							// "3.png". The content is always written as JPEG, and index also
							// advances for failed files.
							File tempFile =
									new File(SettingEntry.getPath("temp"),
											index
													+ "."
													+ PlatformUtil.getExtension(file));

							// Remove a leftover image from an earlier run that used the same
							// index.
							tempFile.delete();

							// fill the template placeholders for this file
							String decorationText = decorationTemplate;
							if (decorationText.indexOf("{$filename}") >= 0) {
								decorationText =
										PlatformUtil.replace(decorationText,
												"{$filename}",
												file.getName());
								PhotoPdfExporter.this.pageDecorator
										.setText(decorationText);
							}
							// The date comes from the file's last-modified time, formatted with
							// the "Y-M-D" pattern.
							if (decorationText.indexOf("{$filedate}") >= 0) {
								decorationText =
										PlatformUtil
												.replace(decorationText,
														"{$filedate}",
														PlatformUtil
																.formatDate(new Timestamp(
																		file.lastModified()),
																		"Y-M-D"));
								PhotoPdfExporter.this.pageDecorator
										.setText(decorationText);
							}
							image =
									PhotoPdfExporter.this.pageDecorator
											.applyWatermark(image, index);
							FileOutputStream outputStream =
									new FileOutputStream(tempFile);
							// Quality is 1 minus compression percent, e.g. "25" gives 0.75. A
							// non-numeric setting throws here and the file lands in failedFiles.
							ImageUtil
									.writeJpeg(
											image,
											1 - Integer.parseInt(PhotoPdfExporter.this.options
													.getCompression()) / 100.0F,
											outputStream);
							outputStream.close();
							// The XML entry and the temp-file record are added only after the JPEG
							// is written, so a failed file leaves no page and nothing to delete.
							sbPhotoList.append(ImageUtil.buildImageXml(file,
									PhotoPdfExporter.this.options, index));
							files.add(tempFile);
						} catch (Exception e) {
							failedFiles.add(file);
							e.printStackTrace();
						}
						index++;

						
						// Failed files are counted too, so processedCount reaches pageCount once
						// every file has been tried.
						PhotoPdfExporter.this.processedCount++;

					}
					// close root tag
					sbPhotoList.append("</image_list>");

					// process XSL
					File xslFile =
							new File(
									SettingEntry.getPath("xsl")
											+ File.separator
											+ "photomerge"
											+ ".xsl");

					// generate the temp pdf file to append permission.
					File tempPdfFile =
							new File(PhotoPdfExporter.this.outputFile
									.getParent(), "_temp.pdf");
					// Render to "_temp.pdf" beside the output first. Metadata and permissions are
					// added to it before it is moved onto the output file.
					PdfProcessor.renderPdf(sbPhotoList.toString(), xslFile, tempPdfFile);
					// set Permission
					int permission = 0;
					if (pdfAllowCopy.equals("TRUE")
							&& pdfAllowPrint.equals("TRUE")
							&& pdfAllowEdit.equals("TRUE")) {
						// print, copy, modify contents and annotations
						permission = 2108;
					}
					else
						if (pdfAllowCopy.equals("TRUE")
								&& pdfAllowPrint.equals("TRUE")) {
							// print and copy
							permission = 2068;
						}
						else
							if (pdfAllowCopy.equals("TRUE")
									&& pdfAllowEdit.equals("TRUE")) {
								// copy, modify contents and annotations
								permission = 56;
							}
							else
								if (pdfAllowPrint.equals("TRUE")
										&& pdfAllowEdit.equals("TRUE")) {
									// print, modify contents and annotations
									permission = 2092;
								}
								else
									if (pdfAllowCopy.equals("TRUE")) {
										// copy only
										permission = 16;
									}
									else
										if (pdfAllowEdit.equals("TRUE")) {
											// modify contents and annotations
											permission = 40;
										}
										else
											if (pdfAllowPrint.equals("TRUE")) {
												// print only
												permission = 2052;
											}
					// add metaData
					PdfProcessor.addPdfMetadata(tempPdfFile, pdfAuthor, pdfTitle, pdfSubject, pdfKeywords,
							"PhotoPDF Photo to PDF Converter", pdfAllowCopy.equals("TRUE"),
							pdfAllowPrint.equals("TRUE"), pdfAllowEdit.equals("TRUE"), pdfPassword);
					PdfProcessor.moveFile(tempPdfFile, PhotoPdfExporter.this.outputFile);
					tempPdfFile.delete();
					for (File file : files) {
						// delete temp file
						file.delete();
					}

					// finished is set only after the move and temp cleanup have run.
					finished = true;
				} catch (Exception e) {
					e.printStackTrace();
					failed = true;
					finished = true;
					return;
				}
			}
		}

		;

		// start the background task
		new AsyncTask() {
			@Override
			public Object compute() {
				// Flags are reset when the task starts, so a reused exporter does not report the
				// last run's outcome. A cancel() issued before this point is cleared here.
				processedCount = 0;
				finished = false;
				cancelled = false;
				failed = false;
				// Call the FOP Worker
				return new FOPWorker();
			};
		}.start();

	}

	/**
	 * get page count
	 * @return the page count
	 */
	public int getPageCount() {
		return pageCount;
	}

	/**
	 * get processed count.
	 * @return the processed count
	 */
	public int getProcessedCount() {
		return processedCount;
	}

	/**
	 * cancel the export.
	 */
	protected void cancel() {
		this.cancelled = true;
	}

	/**
	 * check if the process finished.
	 * @return true if finish.
	 */
	public boolean isFinished() {
		return finished;
	}

	/**
	 * check if the process is cancelled.
	 * @return true if cancelled
	 */
	public boolean isCancelled() {
		return cancelled;
	}

	/**
	 * check if the process failed.
	 * @return true if failed
	 */
	public boolean isFailed() {
		return failed;
	}

	/**
	 * cancel the process.
	 * @param cancelled true to cancel the process.
	 */
	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}

	/**
	 * set finished.
	 * @param finished true to set finished.
	 */
	public void setFinished(boolean finished) {
		this.finished = finished;
	}

	/**
	 * check the output option.
	 * @return the output option.
	 */
	public boolean isOutputOption() {
		return outputOption;
	}

	/**
	 * set the out put option.
	 * @param outputOption output option.
	 */
	public void setOutputOption(boolean outputOption) {
		this.outputOption = outputOption;
	}

	/**
	 * get output file
	 * @return output PDF file
	 */
	public File getOutputFile() {
		return outputFile;
	}

	/**
	 * set output file
	 * @param outputFile the output PDF file
	 */
	public void setOutputFile(File outputFile) {
		this.outputFile = outputFile;
	}

	/**
	 * get failed files
	 * @return failed files
	 */
	public ArrayList<File> getFailedFiles() {
		return failedFiles;
	}

	/**
	 * set failed files
	 * @param failedFiles failed files
	 */
	public void setFailedFiles(ArrayList<File> failedFiles) {
		this.failedFiles = failedFiles;
	}



}
