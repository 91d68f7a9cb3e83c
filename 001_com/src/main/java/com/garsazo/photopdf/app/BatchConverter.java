package com.garsazo.photopdf.app;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfStamper;

import com.garsazo.photopdf.core.AppSettings;
import com.garsazo.photopdf.core.PageDecorator;
import com.garsazo.photopdf.core.Profile;
import com.garsazo.photopdf.image.AppException;
import com.garsazo.photopdf.image.BackgroundTask;
import com.garsazo.photopdf.image.Database;
import com.garsazo.photopdf.image.Formatter;
import com.garsazo.photopdf.image.IconLoader;
import com.garsazo.photopdf.image.ImageUtils;
import com.garsazo.photopdf.image.LicenseChecker;
import com.garsazo.photopdf.image.Translator;
import com.garsazo.photopdf.image.XslTransformer;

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

import org.apache.avalon.framework.logger.ConsoleLogger;
import org.apache.fop.apps.Driver;
import org.apache.fop.image.FopImageFactory;
import org.xml.sax.InputSource;

public class BatchConverter {
	private int fileCount;
	private int processed = 0;
	private boolean finished = false;
	private boolean stopRequested = false;
	private boolean xslMissing = false;
	private ArrayList<?> files;
	private File outputDir;
	private Profile options;
	private PageDecorator pageSettings;
	private ArrayList<File> failedFiles = new ArrayList<File>();

	protected BatchConverter(ArrayList<?> fileList, File outputDir, Profile options) {
		super();

		this.files = fileList;
		this.outputDir = outputDir;
		this.fileCount = fileList.size();
		this.options = options;
		this.pageSettings = options.getPageDecorator();
	}

	protected void runBatch() {
		BackgroundTask bt = new BackgroundTask() {
			@Override
			public Object construct() {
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

	private class ConvertTask {	
		ConvertTask() {
			processed = 0;		
			String template = pageSettings.getTemplate();
			final File xslFile = new File(
				AppSettings.getDir("xsl") + File.separator + "batchconvert" + ".xsl"
			);
			
			if (xslFile.exists() == false) {
				xslMissing = true;
				finished = true;
				return;
			}

			new File(AppSettings.getDir("temp")).mkdirs();
			
			String pdfSubject = "";
			String pdfAuthor = "";
			String pdfKeywords = "";
			String pdfTitle = "";
			String pdfPassword = "";
			String pdfAllowPrint = "TRUE";
			String pdfAllowEdit = "TRUE";
			String pdfAllowCopy = "TRUE";
			
			try {
				Connection conn = Database.connect();
				AppSettings setting = new AppSettings();
				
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
				
			} catch(SQLException sqlEx) {
				sqlEx.printStackTrace();
			} catch(AppException ex) {
				ex.printStackTrace();
			}
	
			int k = 0;
			// PDF permission bits passed to the encryption
			int permission = 0;
			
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
			
			if (LicenseChecker.isLicensed() == false) {
				String[] messages = {
					"If you found this software useful, please consider purchase a license.",
				};

				MessageDialog msgDialog = new MessageDialog(
						new JFrame(), new Translator(), "Order now", "Order now and get a full version",
						messages, null, IconLoader.load("images/info32.png")
				);

				msgDialog.setVisible(true);
			}
			
			for (File f : (ArrayList<File>) files) {
				try {
					
					BufferedImage image; 
					
					try {
						if (f.getName().toLowerCase().endsWith(".tif")) {
							image = ImageUtils.readTiff(f);
						} else {
							image = ImageIO.read(f);
						}
						
					} catch (Exception ex) {
						ex.printStackTrace();
						
						try {
							image = ImageUtils.readJpeg(f);
						} catch (IOException ex2) {
							image = null;
						}
					}
					
					float contrastRate = 1 + ((float) options.getContrast()) / 100;
					float[] contrast = new float[] { contrastRate, contrastRate, contrastRate };

					float brightRate = (((float) options.getBrightness()) / 100) * 255;
					float[] bright = new float[] { brightRate, brightRate, brightRate };

					if (options.getContrast() != 0 || options.getBrightness() != 0) {
						ImageUtils.applyRescale(image, contrast, bright);
					}

					File tempImage = new File(
						AppSettings.getDir("temp"),
						k + "." + Formatter.extensionOf(f)
					);

					tempImage.delete();
					
					// placeholders are filled in from the original template for every file
					String pt = template;
					
					if(pt.indexOf("{$filename}") >= 0) {
						pt = Formatter.replace(pt, "{$filename}", f.getName());
						pageSettings.setTemplate(pt);
					}
					
					if(pt.indexOf("{$filedate}") >= 0) {
						pt = Formatter.replace(
							pt, "{$filedate}",
							Formatter.format(
								new Timestamp(f.lastModified()),
								"Y-M-D"
							)
						);
						
						pageSettings.setTemplate(pt);
					}

					BufferedImage newImage = pageSettings.decorate(f, image, 0);

					FileOutputStream fos = new FileOutputStream(tempImage);
					ImageUtils.writeJpeg(
						newImage,
						1 - (Integer.parseInt(options.getQuality()) / 100F),
						fos
					);
					fos.close();

					FopImageFactory.resetCache();
					
					if (tempImage.exists()) {
						String fo = XslTransformer.transform(ImageUtils.buildDocument(f, options, k), xslFile, new StringWriter());
						File ftemp = new File(outputDir, "_" + f.getName().substring(0, f.getName().indexOf(".")) + ".pdf");
						ftemp.delete();

						FileOutputStream fo2 = new FileOutputStream(ftemp);
						Driver driver = new Driver(
							new InputSource(new ByteArrayInputStream(fo.getBytes("UTF-8"))),
							fo2
						);
						
						driver.setLogger(new ConsoleLogger(ConsoleLogger.LEVEL_ERROR));
						driver.setRenderer(Driver.RENDER_PDF);
						driver.run();
						fo2.close();
						tempImage.delete();
						
						File fs = new File(
							outputDir,
							f.getName().substring(0, f.getName().indexOf(".")) + ".pdf"
						);

						PdfReader reader = new PdfReader(ftemp.getAbsolutePath());
						reader.removeUsageRights();
						PdfStamper stamper = new PdfStamper(reader, new FileOutputStream(fs));
		
						HashMap<String, String> moreInfo = reader.getInfo();
						moreInfo.put("Subject", pdfSubject);
						moreInfo.put("Author", pdfAuthor);
						moreInfo.put("Keywords", pdfKeywords);
						moreInfo.put("Title", pdfTitle);
						moreInfo.put("Creator", "PhotoPDF Photo to PDF Converter");
						moreInfo.put("Producer", "");
						Calendar cal = Calendar.getInstance();
						moreInfo.put("CreationDate", Formatter.format(new Timestamp(cal.getTimeInMillis()), "Y/M/D h:m:s"));
						moreInfo.put("ModDate", Formatter.format(new Timestamp(cal.getTimeInMillis()), "Y/M/D h:m:s"));
						stamper.setMoreInfo(moreInfo);

						if(
							pdfPassword.length() != 0 ||
							pdfAllowCopy.equals("TRUE") == false ||
							pdfAllowPrint.equals("TRUE") == false ||
							pdfAllowEdit.equals("TRUE") == false
						)
							stamper.setEncryption(2, pdfPassword, pdfPassword, permission);
			
						stamper.close();
						
						ftemp.delete();
					}
					
				} catch (Exception ex) {
					failedFiles.add(f);
					ex.printStackTrace();
				} 
	  
				k++;
				processed++;
			}
			
			finished = true;
		}
	}
}
