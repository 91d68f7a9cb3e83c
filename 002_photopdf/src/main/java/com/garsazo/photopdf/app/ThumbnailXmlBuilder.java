/*
 * Runs a whole thumbnail-sheet conversion inside the constructor. Each input image is scaled to
 * fit one grid cell, optionally adjusted for contrast and brightness, and written as a numbered
 * JPEG in the temp directory. Each one is also described in an XML image list grouped into lines
 * and pages. The XML is then rendered through thumbnail.xsl by PdfProcessor.renderPdf into
 * job.outputDir, and PDF metadata from MainFrame's static fields is added. Progress, failed files
 * and the finished and failed flags are written on the ConversionTask for a caller to poll, and
 * finished is set on success and on error alike.
 */
package com.garsazo.photopdf.app;

import com.garsazo.photopdf.ui.ImageUtil;
import com.garsazo.photopdf.ui.PlatformUtil;
import com.garsazo.photopdf.watermark.SettingEntry;
import com.garsazo.photopdf.watermark.TextSettings;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Handles thumbnail pdf generation during conversion
 *
 */
final class ThumbnailXmlBuilder {
    /**
     * All work happens here. Any exception outside the per-file try ends in the outer catch, which
     * marks the job failed and finished before any PDF is rendered. Examples are a non-numeric
     * resolution or compression string, or a zero row or column count (ArithmeticException).
     */
    ThumbnailXmlBuilder(ConversionTask job) {
        try {
            File tempDir;
            int index, k;
            ArrayList<File> tempFiles;

            // progress counts processed input files, successful or not, from zero.
            job.progress = 0;

            int horizontal_count = job.settings.getColumnCount();
            int vertical_count = job.settings.getRowCount();

            int margin = job.settings.getMargin();

            // create temporary directory
            tempDir = new File(SettingEntry.getPath("temp"));
            tempDir.mkdirs();

            // prepare xml
            StringBuffer buffer = new StringBuffer();
            buffer.append("<image_list>");
            // The license flag and escaped data path head the list so the stylesheet can read them
            // before any image.
            buffer.append("<registered>" + MainLauncher.licensed + "</registered>");
            buffer.append("<data_path>" + PlatformUtil.escapeXml(MainLauncher.dataPath) + "</data_path>");

            tempFiles = new ArrayList<File>();

            int paper_height;
            int paper_width;
            int paper_height1 = job.settings.getPaper().getHeight();
            int paper_width1 = job.settings.getPaper().getWidth();

            // Normalises the paper to the chosen orientation, however the paper stores its sides.
            // Portrait puts the larger side in height; any other value puts it in width. For
            // example, width 210 and height 297 in Landscape gives paper_width 297 and
            // paper_height 210.
            if (job.settings.getOrientation().equalsIgnoreCase("Portrait")) {

                if (paper_height1 > paper_width1) {
                    paper_height = paper_height1;
                    paper_width = paper_width1;
                } else {
                    paper_height = paper_width1;
                    paper_width = paper_height1;
                }
            } else {
                if (paper_height1 > paper_width1) {
                    paper_height = paper_width1;
                    paper_width = paper_height1;
                } else {
                    paper_height = paper_height1;
                    paper_width = paper_width1;
                }
            }

            // Cell size is the paper minus 10 on each edge, 15 more vertically, and margin between
            // neighbouring cells, divided evenly. Example: height 297, 3 rows, margin 5 gives
            // (262-10)/3 = 84; width 210, 2 columns gives (190-5)/2 = 92 after integer division.
            int picture_height = (int) (paper_height - 10 - 10 - 15 - ((vertical_count - 1) * margin)) / vertical_count;
            int picture_width = (int) (paper_width - 10 - 10 - ((horizontal_count - 1) * margin)) / horizontal_count;
            if (job.settings.isVisible()) {
                // Showing file names costs 5 more per row, so the example height becomes
                // (252-15)/3 = 79.
                picture_height = (paper_height - 10 - 10 - 15 - ((vertical_count - 1) * margin) - 5 * vertical_count) / vertical_count;
            }

            buffer.append("<setting>");

            buffer.append("<paper_name>" + job.settings.getPaper().getName() + "</paper_name>");

            float mileimeterX = job.settings.getPaper().getWidthFor(job.settings.getOrientation());
            float mileimeterY = job.settings.getPaper().getHeightFor(job.settings.getOrientation());

            buffer.append("<paper_width>" + mileimeterX + "</paper_width>");
            buffer.append("<paper_height>" + mileimeterY + "</paper_height>");

            buffer.append("<resolution>" + job.settings.getResolution() + "</resolution>");

            buffer.append("<orientation>" + job.settings.getOrientation() + "</orientation>");

            buffer.append("<show_filename>" + job.settings.isVisible() + "</show_filename>");


            buffer.append("<border_color>" + PlatformUtil.formatColor(job.settings.getBorderColor()) + "</border_color>");

            buffer.append("</setting>");

            // The table is the paper width less both 10 side margins. The columns below sum to at
            // most this, because cell widths are rounded down: 2*92+5 = 189 against 190.
            buffer.append("<table_width>" + (paper_width - 10 - 10) + "</table_width>");

            buffer.append("<num_col>" + horizontal_count + "</num_col>");

            buffer.append("<num_row>" + vertical_count + "</num_row>");

            buffer.append("<spacing>" + margin + "</spacing>");

            buffer.append("<margin_top>" + 10 + "</margin_top>");

            buffer.append("<margin_bottom>" + 10 + "</margin_bottom>");

            buffer.append("<margin_left>" + 10 + "</margin_left>");

            buffer.append("<margin_right>" + 10 + "</margin_right>");


            buffer.append("<columns>");

            // Picture-width columns alternate with margin-width spacer columns, so n columns give
            // 2n-1 column elements. The image elements written per line follow the same
            // alternation.
            for (k = 0; k < horizontal_count; k++) {

                if (k != 0) {
                    buffer.append("<column><width>" + margin + "</width></column>");

                }

                buffer.append("<column><width>" + picture_width + "</width></column>");

            }

            buffer.append("</columns>");


            int column = 0;
            int row = 0;


            index = 0;

            // All three channels share one factor and one offset: contrast 20 gives factor 1.2,
            // and brightness -10 gives offset -25.5.
            float[] offset_value = new float[3];
            float[] rescale_value = new float[3];

            rescale_value[0] = ((float) job.settings.getContrast() / 100 + 1);
            rescale_value[1] = ((float) job.settings.getContrast() / 100 + 1);
            rescale_value[2] = ((float) job.settings.getContrast() / 100 + 1);

            offset_value[0] = ((float) job.settings.getBrightness() / 100 * 255);
            offset_value[1] = ((float) job.settings.getBrightness() / 100 * 255);
            offset_value[2] = ((float) job.settings.getBrightness() / 100 * 255);

            int resolutionVal = Integer.parseInt(job.settings.getResolution());
            int qualityVal = Integer.parseInt(job.settings.getCompression());
            // Compression is inverted into JPEG quality: compression 25 gives quality 0.75, so
            // higher compression means lower quality.
            float quality = (float) 1 - (float) qualityVal / 100;

            // column is the position within the current line. row counts images on the current
            // page, not lines, so a page closes after columns times rows images.
            for (File file : job.inputFiles) {
                boolean success = true;

                // A failure for one file, such as an unreadable image, adds it to failedFiles and
                // skips it. Because the counters advance only on success, failures leave no hole
                // in the grid or in the JPEG numbering.
                try {
                    BufferedImage image = ImageUtil.loadImage(file);

                    // index counts images written so far, so the files are 0.jpg, 1.jpg and so on;
                    // a leftover file with that name is deleted first.
                    File outputFile = new File(SettingEntry.getPath("temp"),
                            index + ".jpg");
                    outputFile.delete();

                    // Physical size in millimetres at the chosen resolution: 1200 pixels at 300
                    // gives 101.6.
                    float photoWidth = (float) ((double) image.getWidth() * 25.4 / resolutionVal);

                    float photoHeight = (float) ((double) image.getHeight() * 25.4 / resolutionVal);


                    int outputHeight;
                    int outputWidth;

                    // Fits the photo in the cell keeping its aspect ratio, pinning the side with
                    // the larger ratio to the cell. Example: 101.6 by 67.7 into 92 by 84 gives
                    // ratios 1.10 and 0.81, so width 92 and height (int)(67.7*92/101.6) = 61.
                    if (photoWidth / picture_width > photoHeight / picture_height) {

                        outputWidth = picture_width;
                        outputHeight = (int) (photoHeight * picture_width / photoWidth);

                    } else {
                        outputHeight = picture_height;
                        outputWidth = (int) (photoWidth * picture_height / photoHeight);

                    }

                    // Converts the fitted size back to pixels at the same resolution, so the image
                    // is resampled to exactly the print size: 92 at 300 gives 1086. A result of 0
                    // makes the BufferedImage constructor throw, which fails that file.
                    int newImageHeight = (int) (((double) outputHeight / 25.4) * resolutionVal);
                    int newImageWidth = (int) (((double) outputWidth / 25.4) * resolutionVal);

                    BufferedImage sourceImage = image;
                    BufferedImage thumbnail = new BufferedImage(newImageWidth, newImageHeight, BufferedImage.TYPE_INT_BGR);

                    Graphics2D g = thumbnail.createGraphics();

                    double wid = (double) newImageWidth / sourceImage.getWidth();

                    double hei = (double) newImageHeight / sourceImage.getHeight();

                    // Separate x and y factors stretch the whole source onto the thumbnail.
                    AffineTransform myAffineTransform = AffineTransform.getScaleInstance(wid, hei);

                    g.drawRenderedImage(sourceImage, myAffineTransform);
                    g.dispose();


                    // Skipped when both settings are zero, because factor 1 and offset 0 would
                    // leave pixels unchanged.
                    if (job.settings.getContrast() != 0 || job.settings.getBrightness() != 0) {
                        ImageUtil.rescaleImage(thumbnail, rescale_value, offset_value);
                    }

                    FileOutputStream fileOutputStream = new FileOutputStream(outputFile);
                    ImageUtil.writeJpeg(thumbnail, quality, fileOutputStream);
                    fileOutputStream.close();
                    thumbnail.flush();


                    // row 0 and column 0 mark the first image of a page or line, so the opening
                    // tags go before it.
                    if (row == 0) {
                        buffer.append("<page>");
                    }
                    if (column == 0) {
                        buffer.append("<line>");
                    }

                    String imageFileName = file.getName();

                    buffer.append(renderTag("image", imageFileName, outputFile,
                            job.settings));

                    // A spacer image follows every image except the last in a line, matching the
                    // spacer columns.
                    if (column != horizontal_count - 1) {
                        buffer.append("<image><spacing>true</spacing></image>");

                    }


                    if (column == horizontal_count - 1) {
                        buffer.append("</line>");
                    }

                    // row equal to columns*rows-1 means this image fills the page.
                    if (row == horizontal_count * vertical_count - 1) {
                        buffer.append("</page>");
                    }


                    tempFiles.add(outputFile);


                } catch (Exception e) {
                    job.failedFiles.add(file);
                    success = false;
                    e.printStackTrace();
                }


                // Counts failures too, so progress ends at the number of input files.
                job.progress++;

                // increase counters
                if (success) {
                    if (column == horizontal_count - 1) {
                        column = 0;
                    } else {
                        ++column;
                    }

                    if (row == horizontal_count * vertical_count - 1) {
                        row = 0;
                    } else {
                        ++row;
                    }

                    ++index;
                }

            }


            // Closes a partly filled last line and page. If the last image filled them exactly,
            // both counters are already 0 and the loop wrote the tags. With no successful images,
            // the list holds no page at all.
            if (column != 0) {
                buffer.append("</line>");
            }
            if (row != 0) {
                buffer.append("</page>");
            }
            buffer.append("</image_list>");

            //render file and add pdf meta data
            File transformFile = new File(SettingEntry.getPath("xsl") + File.separator + "thumbnail.xsl");

            // The XML and stylesheet produce the PDF at job.outputDir. That same path then goes to
            // addPdfMetadata with the author, title, subject, keywords, permissions and password
            // from MainFrame.
            PdfProcessor.renderPdf(buffer.toString(),
                    transformFile, job.outputDir);

            PdfProcessor.addPdfMetadata(job.outputDir, MainFrame.pdfAuthor, MainFrame.pdfTitle,

                    MainFrame.pdfSubject, MainFrame.pdfKeywords, "PhotoPDF Photo to PDF Converter",
                    MainFrame.pdfAllowCopy, MainFrame.pdfAllowPrint, MainFrame.pdfAllowEdit, MainFrame.pdfPassword);

            // Reached only when rendering and metadata succeed; an exception there goes to the
            // catch below.
            job.finished = true;

        } catch (Exception e) {

            // Both flags are set so a poller sees the job end.
            job.failed = true;
            job.finished = true;
        }


    }

    /**
     * Builds one image element; if the JPEG is missing, the element is empty. When it exists, the
     * element repeats the paper settings and adds the JPEG's pixel size read back from disk. width
     * and height are that size in whole millimetres: 1086 by 722 pixels at 300 gives 91.0 and
     * 61.0.
     */
    private static String renderTag(String tagName, String content, File outputFile,
                                    TextSettings watermark) throws IOException {
        File file = outputFile;
        StringBuffer buffer = new StringBuffer();
        String orName = content;
        TextSettings setting = watermark;
        buffer.append("<" + tagName + ">");
        if (file.exists()) {
            Dimension size = ImageUtil.getImageDimension(file);
            float imageWidth = (float) size.getWidth();
            float imageHeight = (float) size.getHeight();


            buffer.append("<data_path>" + PlatformUtil.escapeXml(MainLauncher.dataPath) + "</data_path>");

            buffer.append("<setting>");

            buffer.append("<paper_name>" + setting.getPaper().getName() + "</paper_name>");
            float mileimeterX = setting.getPaper().getWidthFor(setting.getOrientation());
            float mileimeterY = setting.getPaper().getHeightFor(setting.getOrientation());

            buffer.append("<paper_width>" + mileimeterX + "</paper_width>");
            buffer.append("<paper_height>" + mileimeterY + "</paper_height>");
            buffer.append("<image_width>" + imageWidth + "</image_width>");
            buffer.append("<image_height>" + imageHeight + "</image_height>");
            buffer.append("<resolution>" + setting.getResolution() + "</resolution>");

            buffer.append("<orientation>" + setting.getOrientation() + "</orientation>");

            buffer.append("</setting>");

            // file holds the generated JPEG name, and ori_name holds the escaped name of the input
            // file.
            buffer.append("<file>" + file.getName() + "</file>");
            buffer.append("<ori_name>" + PlatformUtil.escapeXml(orName) + "</ori_name>");

            double tituloitem1 = imageWidth / Integer.parseInt(setting.getResolution()) * 25.4;
            double tituloitem2 = imageHeight / Integer.parseInt(setting.getResolution()) * 25.4;
            double tituloitem1entero = Math.floor(tituloitem1);
            double tituloitem2entero = Math.floor(tituloitem2);

            buffer.append("<width>" + tituloitem1entero + "</width>");
            buffer.append("<height>" + tituloitem2entero + "</height>");
            buffer.append("<top_spacing>" + 0.0 + "</top_spacing>");
        }

        buffer.append("</" + tagName + ">");

        return buffer.toString();
    }


}
