/*
 * Converts a list of image files into one PDF per image, each named after its source and written
 * into an output directory. The work runs inside an AsyncTask's compute call, which builds a
 * ConvertTask whose constructor does the whole batch. It loads PDF settings from the database,
 * then for each file it adjusts the image, stamps the watermark, writes a temporary JPEG, renders
 * and tags the PDF, and moves it into place. Callers poll getProcessed, getFailedFiles and
 * isFinished while the batch runs, and stop ends it between files.
 */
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

public class BatchConverter {
	private int fileCount;
	private int processed = 0;
	private boolean finished = false;
	private boolean stopRequested = false;
	private boolean xslMissing = false;
	/**
	 * Cast to ArrayList<File> when iterated, so every element must be a File.
	 */
	private ArrayList<?> files;
	private File outputDir;
	private TextSettings options;
	/**
	 * Built once from options; its text is rewritten per file when the template holds
	 * placeholders.
	 */
	private Watermark pageSettings;
	private ArrayList<File> failedFiles = new ArrayList<File>();

	/**
	 * fileCount is taken from the list size here and is not updated if the list changes later.
	 */
	protected BatchConverter(ArrayList<?> fileList, File outputDir, TextSettings options) {
		super();

		this.files = fileList;
		this.outputDir = outputDir;
		this.fileCount = fileList.size();
		this.options = options;
		this.pageSettings = options.buildWatermark();
	}

	/**
	 * The counters and flags are reset inside compute, so a reused instance restarts from zero.
	 */
	protected void runBatch() {
		AsyncTask bt = new AsyncTask() {
			@Override
			public Object compute() {
				processed = 0;
				stopRequested = false;
				finished = false;

				return new ConvertTask();
			}
		};

		bt.start();
	}

	public int getFileCount() {
		return fileCount;
	}

	public int getProcessed() {
		return processed;
	}

	/**
	 * Checked only before each file starts, so the file in progress still completes.
	 */
	protected void stop() {
		stopRequested = true;
	}

	public boolean isFinished() {
		return finished;
	}

	public boolean isStopRequested() {
		return stopRequested;
	}

	public void setStopRequested(boolean stopRequested) {
		this.stopRequested = stopRequested;
	}

	public void setFinished(boolean finished) {
		this.finished = finished;
	}

	public boolean isXslMissing() {
		return xslMissing;
	}

	public void setXslMissing(boolean xslMissing) {
		this.xslMissing = xslMissing;
	}

	public File getOutputDir() {
		return outputDir;
	}

	public void setOutputDir(File outputDir) {
		this.outputDir = outputDir;
	}

	public ArrayList<File> getFailedFiles() {
		return failedFiles;
	}

	public void setFailedFiles(ArrayList<File> failedFiles) {
		this.failedFiles = failedFiles;
	}

	/**
	 * Runs the entire batch inside its constructor; an early return there leaves finished set.
	 */
	private class ConvertTask {	
		ConvertTask() {
			processed = 0;		
			String template = pageSettings.getText();
			final File xslFile = new File(
				SettingEntry.getPath("xsl") + File.separator + "batchconvert" + ".xsl"
			);
			
			if (xslFile.exists() == false) {
				// This sets finished but leaves failedFiles empty, so callers must check
				// isXslMissing to tell this outcome from success.
				xslMissing = true;
				finished = true;
				return;
			}

			new File(SettingEntry.getPath("temp")).mkdirs();
			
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
				SettingEntry setting = new SettingEntry();
				
				setting.setKey("PDF_SUBJECT");
				setting.load(conn);
				pdfSubject = setting.getValue();
				
				setting.setKey("PDF_AUTHOR");
				setting.load(conn);
				pdfAuthor  = setting.getValue();
				
				setting.setKey("PDF_KEYWORDS");
				setting.load(conn);
				pdfKeywords  = setting.getValue();
				
				setting.setKey("PDF_TITLE");
				setting.load(conn);
				pdfTitle  = setting.getValue();
				
				setting.setKey("PDF_PASSWORD");
				setting.load(conn);
				pdfPassword  = setting.getValue();	
				
				setting.setKey("PDF_ALLOW_PRINT");
				setting.load(conn);
				
				// An empty stored value counts as allowed. Any other value except exactly "TRUE"
				// counts as denied.
				if(setting.getValue().equals("") == true) {
					pdfAllowPrint = "TRUE";
				} else {
					pdfAllowPrint  = setting.getValue();
				}
								
				setting.setKey("PDF_ALLOW_EDIT");
				setting.load(conn);
				
				if(setting.getValue().equals("") == true) {
					pdfAllowEdit = "TRUE";
				} else {
					pdfAllowEdit  = setting.getValue();
				}
				
				setting.setKey("PDF_ALLOW_COPY");
				setting.load(conn);
				
				if(setting.getValue().equals("") == true) {
					pdfAllowCopy = "TRUE";
				} else {
					pdfAllowCopy  = setting.getValue();
				}
				
				conn.close();
				
			} catch(SQLException | AppException ex) {
				ex.printStackTrace();
				// A settings failure marks every file as failed before any conversion is tried.
				failedFiles.addAll((ArrayList<File>) files);
				finished = true;
				return;
			}
	
			int k = 0;
			// PDF permission bits passed to the encryption
			int permission = 0;
			
			// The first matching branch wins; for example, copy and print allowed with edit denied
			// gives 2068. If all three are denied, the value stays 0.
			if(
				pdfAllowCopy.equals("TRUE") && 
				pdfAllowPrint.equals("TRUE") && 
				pdfAllowEdit.equals("TRUE")
			) {
				permission = 2108;
			
			} else if(
				pdfAllowCopy.equals("TRUE") && 
				pdfAllowPrint.equals("TRUE")
			) {
				permission = 2068;
			
			} else if(
				pdfAllowCopy.equals("TRUE") && 
				pdfAllowEdit.equals("TRUE")
			) {
				permission = 56;
			
			} else if(
				pdfAllowPrint.equals("TRUE") && 
				pdfAllowEdit.equals("TRUE")
			) {
				permission = 2092;
			
			} else if(
				pdfAllowCopy.equals("TRUE")
			) {
				permission = 16;
			
			} else if(
				pdfAllowEdit.equals("TRUE")
			) {
				permission = 40;
			
			} else if(
				pdfAllowPrint.equals("TRUE")
			) {
				permission = 2052;
			}
			
			if (ConfigStore.checkTrial() == false) {
				String[] messages = {
					"If you found this software useful, please consider purchase a license.",
				};

				ConfigStore.showDialog(
						new JFrame(), "Order now", "Order now and get a full version",
						messages, null
				);
			}
			
			for (File f : (ArrayList<File>) files) {
				if (stopRequested) {
					break;
				}
				try {
					
					BufferedImage image; 
					
					try {
						// Only a lowercase-compared ".tif" suffix uses ImageUtil. Any exception
						// from ImageIO falls back to ImageUtil, and a RuntimeException there
						// leaves image null.
						if (f.getName().toLowerCase().endsWith(".tif")) {
							image = ImageUtil.loadImage(f);
						} else {
							image = ImageIO.read(f);
						}
						
					} catch (Exception ex) {
						ex.printStackTrace();
						
						try {
							image = ImageUtil.loadImage(f);
						} catch (RuntimeException ex2) {
							image = null;
						}
					}
					
					// Contrast 20 gives a factor of 1.2. Brightness 10 gives an offset of 0.1 ×
					// 255 = 25.5 per channel.
					float contrastRate = 1 + ((float) options.getContrast()) / 100;
					float[] contrast = new float[] { contrastRate, contrastRate, contrastRate };

					float brightRate = (((float) options.getBrightness()) / 100) * 255;
					float[] bright = new float[] { brightRate, brightRate, brightRate };

					if (options.getContrast() != 0 || options.getBrightness() != 0) {
						ImageUtil.rescaleImage(image, contrast, bright);
					}

					// Naming by index k, for example "3.jpg", keeps the names distinct within a
					// run. The bytes are always JPEG whatever the extension.
					File tempImage = new File(
						SettingEntry.getPath("temp"),
						k + "." + PlatformUtil.getExtension(f)
					);

					tempImage.delete();
					
					// placeholders are filled in from the original template for every file
					String pt = template;
					
					if(pt.indexOf("{$filename}") >= 0) {
						pt = PlatformUtil.replace(pt, "{$filename}", f.getName());
						pageSettings.setText(pt);
					}
					
					if(pt.indexOf("{$filedate}") >= 0) {
						pt = PlatformUtil.replace(
							pt, "{$filedate}",
							PlatformUtil.formatDate(
								new Timestamp(f.lastModified()),
								"Y-M-D"
							)
						);
						
						pageSettings.setText(pt);
					}

					BufferedImage newImage = pageSettings.applyWatermark(image, 0);

					FileOutputStream fos = new FileOutputStream(tempImage);
					// A compression of "30" gives a JPEG quality of 0.7. A non-numeric value
					// throws, and the outer catch then records the file as failed.
					ImageUtil.writeJpeg(
						newImage,
						1 - (Integer.parseInt(options.getCompression()) / 100F),
						fos
					);
					fos.close();

					// If no temp image exists, no PDF is made and the file is not listed as
					// failed.
					if (tempImage.exists()) {
						// The base name is cut at the last dot, so "photo.v2.jpg" becomes
						// "photo.v2"; a name without a dot is used whole.
						String baseName = f.getName().lastIndexOf(".") < 0 ? f.getName() : f.getName().substring(0, f.getName().lastIndexOf("."));
						File ftemp = new File(outputDir, "_" + baseName + ".pdf");
						ftemp.delete();

						// The XML builder gets the same index k that named the temp image. The PDF
						// is rendered under an underscore-prefixed name so the final name is
						// created only after the metadata step.
						PdfProcessor.renderPdf(ImageUtil.buildImageXml(f, options, k), xslFile, ftemp);
						tempImage.delete();
						
						File fs = new File(
							outputDir,
							baseName + ".pdf"
						);

						PdfProcessor.addPdfMetadata(ftemp, pdfAuthor, pdfTitle, pdfSubject, pdfKeywords, "PhotoPDF Photo to PDF Converter",
							pdfAllowCopy.equals("TRUE"), pdfAllowPrint.equals("TRUE"), pdfAllowEdit.equals("TRUE"), pdfPassword);
						PdfProcessor.moveFile(ftemp, fs);
						
						ftemp.delete();
					}
					
				} catch (Exception ex) {
					failedFiles.add(f);
					ex.printStackTrace();
				} 
	  
				// Both counters advance for failed files too, so processed reaches fileCount
				// unless the batch is stopped.
				k++;
				processed++;
			}
			
			finished = true;
		}
	}
}
