/*
 * Loads photos as BufferedImages turned upright by their EXIF orientation, and offers helpers for
 * rescaling, scaling, JPEG writing and sizing images, plus JDBC access to a PAPER table. loadImage
 * reads through ImageIO or a Toolkit pixel grab and, when that throws, falls back to a raw-raster
 * CMYK or YCCK conversion; it then rotates using readOrientation and rotateImage.
 * getImageDimension applies the same orientation rule, so its size matches the image loadImage
 * returns. buildImageXml turns pixel size into millimetres using the setting's DPI and fits the
 * image to the paper. The paper methods are instance methods that share the SQL strings and work
 * on the caller's Connection.
 */
package com.garsazo.photopdf.ui;

import com.garsazo.photopdf.app.MainLauncher;
import com.garsazo.photopdf.watermark.PaperSize;
import com.garsazo.photopdf.watermark.TextSettings;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.Transparency;
import java.awt.color.ColorSpace;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.ComponentColorModel;
import java.awt.image.DataBuffer;
import java.awt.image.DataBufferByte;
import java.awt.image.DataBufferInt;
import java.awt.image.DirectColorModel;
import java.awt.image.PixelGrabber;
import java.awt.image.Raster;
import java.awt.image.RescaleOp;
import java.awt.image.WritableRaster;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.FileImageInputStream;
import javax.imageio.stream.ImageInputStream;
import javax.imageio.stream.ImageOutputStream;

import org.apache.commons.imaging.ImageReadException;
import org.apache.commons.imaging.Imaging;
import org.apache.commons.imaging.common.ImageMetadata;
import org.apache.commons.imaging.formats.jpeg.JpegImageMetadata;
import org.apache.commons.imaging.formats.tiff.TiffField;
import org.apache.commons.imaging.formats.tiff.constants.TiffTagConstants;
import org.w3c.dom.NodeList;

/**
 * Image manipulation utilities.
 */
public class ImageUtil {
    
    /**
     * Rotates the source image by the specified angle. Some parts of the source
     * image may exceed the destination image boundaries but the size of the
     * target image is always large enough to hold the whole source image.
     * 
     * @param src
     *            the image to be rotated
     * @param angle
     *            the rotation angle in degrees
     * 
     * @return the rotated image
     */
    private static BufferedImage rotateImage(BufferedImage src, double angle) {

        BufferedImage dest;
        // newSize holds the angle in radians.
        double newSize = Math.toRadians(angle);
        double sin = Math.abs(Math.sin(newSize));
        double cos = Math.abs(Math.cos(newSize));
        int w = src.getWidth();
        int h = src.getHeight();
        // Bounding box of the rotated rectangle. Absolute sin and cos keep it positive in every
        // quadrant. A 400x300 image gives 300x400 at 90 degrees and stays 400x300 at 180 degrees.
        int newWidth = (int) Math.floor(w * cos + h * sin);
        int newHeight = (int) Math.floor(h * cos + w * sin);

        // TYPE_INT_RGB has no alpha, so source transparency is dropped, and canvas areas the
        // rotated image does not cover stay black.
        dest = new BufferedImage(newWidth, newHeight, BufferedImage.TYPE_INT_RGB);

        Graphics2D graphics = dest.createGraphics();
        AffineTransform at = new AffineTransform();
        // The rotation is applied to drawn points before this translation, so the image turns
        // about its own centre and is then centred in the new canvas. For 400x300 at 90 degrees
        // the shift is (-50, 50).
        at.translate((newWidth - w) / 2, (newHeight - h) / 2);
        at.rotate(newSize, w / 2, h / 2);
        graphics.setTransform(at);
        graphics.drawImage(src, 0, 0, null);
        graphics.dispose();

        return dest;
    }
    
    /**
     * Rescales an image. Applies a rescaling operation on the image. The
     * result is written back into the same image.
     * 
     * @param img
     *            the image to be rescaled
     * @param scales
     *            the rescale factor
     * @param offsets
     *            the source offset           
     */
    public static void rescaleImage(BufferedImage img, float scales[], float offsets[]) {
        
        // RescaleOp multiplies each sample by its scale and adds its offset, clamping to the band
        // range. Using the same image as source and destination overwrites the pixels in place.
        RescaleOp op = new RescaleOp(scales, offsets, null);
        op.filter(img, img);
    }    

    /**
     * Loads image from the specified file. The image is also automatically
     * rotated according to the value of EXIF 'Orientation'.
     * 
     * @param file 
     *            an image file to load
     * 
     * @return a BufferedImage
     */
    public static BufferedImage loadImage(File file) {

        BufferedImage sourceImage = null;
        
        try {
            // Only names ending in ".tif", compared in lower case, go straight to ImageIO. ".tiff"
            // and every other name goes through readImageFile.
            if (file.getName().toLowerCase().endsWith(".tif")) {
                sourceImage = readImageIo(file);
            }
            else {
                sourceImage = readImageFile(file);
            }
        }
        catch (Exception eio) {
            try {
                // Reached only when the first read threw, not when it returned null. If any step
                // here throws IOException, it is swallowed below and sourceImage stays null. The
                // RuntimeExceptions thrown here are not caught, so they leave loadImage.
                ImageInputStream iis = ImageIO.createImageInputStream(file);
                Iterator<ImageReader> readers = ImageIO.getImageReaders(iis);
                if (readers == null || !readers.hasNext() ) {
                    throw new RuntimeException("No ImageReaders found");
                }
                     
                ImageReader reader = readers.next();
                reader.setInput(iis);

                String formatName = reader.getFormatName();
                if (("JPEG".equalsIgnoreCase(formatName)) || 
                    ("JPG".equalsIgnoreCase(formatName))) {
                    
                    IIOMetadata metadata = reader.getImageMetadata(0);
                    String metaFormatName = metadata.getNativeMetadataFormatName();
                    IIOMetadataNode root = (IIOMetadataNode) metadata.getAsTree(metaFormatName);
                    NodeList elements = root.getElementsByTagName("app14Adobe");
                    if (elements.getLength() > 0) {

                        IIOMetadataNode adobe = (IIOMetadataNode) elements.item(0);
                        // The Adobe APP14 transform flag picks the conversion. 2 is handled as
                        // YCCK, and any other value as plain CMYK.
                        int transform = Integer.parseInt(adobe.getAttribute("transform")); 
                        // readRaster returns the samples without a color model, so the four
                        // channels reach convertCmykToRgb as stored.
                        Raster raster = reader.readRaster(0, reader.getDefaultReadParam());
                        
                        if (iis != null) {
                            iis.close();
                        }
                
                        reader.dispose();
                        
                        sourceImage = convertCmykToRgb(raster, transform);
                    }
                    else {
                        throw new RuntimeException("No ImageReaders found");
                    }
                }
                else {
                    throw new RuntimeException("No ImageReaders found");
                }
            }
            catch (IOException e) {}
        }
        
        // Rotate image if needed
        int orientation = readOrientation(file);
        // Orientation codes not listed here, including -1 for non-JPEG or unreadable metadata,
        // leave the image as read. Codes 6 and 8 swap width and height, as getImageDimension does.
        switch (orientation) {
            case 3: // 180 degrees
                sourceImage = rotateImage(sourceImage, 180.0);
                break;

            case 6: // Rotate clockwise 90 degrees
                sourceImage = rotateImage(sourceImage, 90.0);
                break;

            case 8: // Rotate counter-clockwise 90 degrees
                sourceImage = rotateImage(sourceImage, 270.0);
                break;
                
            default:
                break;
        }
        
        return sourceImage;
    }
    
    /**
     * Read image from the specified file using a standard Java IO.
     * 
     * @param file 
     *            an image file to load
     * 
     * @return a BufferedImage
     */
    private static BufferedImage readImageIo(File file) {
        
        BufferedImage img = null;      
      
        try {
            // ImageIO.read returns null when no registered reader accepts the file, and that null
            // is passed on to the caller.
            img = ImageIO.read(file);
        }
        catch (IOException ioe) {
            // The IOException is only printed, so it never reaches loadImage's CMYK fallback.
            ioe.printStackTrace();
        }      
  
        return img;
        
    }
 
     /**
     * Read image from the specified file.
     * 
     * @param file 
     *            an image file to load
     * 
     * @return a BufferedImage
     */
    private static BufferedImage readImageFile(File file) {   
        
        // Non-JPEG files use ImageIO. A null result is returned as is, but an IOException falls
        // through to the Toolkit path below, which JPEG files always take.
        if (!PlatformUtil.getExtension(file).equalsIgnoreCase("jpg") && 
            !PlatformUtil.getExtension(file).equalsIgnoreCase("jpeg")) {

            try {
                return ImageIO.read(file);
            }
            catch (IOException ioe) {
                ioe.printStackTrace();
            }        
        }
        
        BufferedImage ret = null;
        
        // Masks for a packed 0xRRGGBB int. The three-band model ignores the alpha byte in the
        // grabbed ARGB pixels.
        int[] bandMasks = {0xFF0000, 0xFF00, 0xFF};
        DirectColorModel cm = new DirectColorModel(32, 
                bandMasks[0], 
                bandMasks[1], 
                bandMasks[2]);
        
        URL url;
        try {
            url = file.toURI().toURL();
 
            Image img = Toolkit.getDefaultToolkit().createImage(url);

            // Width and height of -1 grab the whole image. forceRGB true delivers int pixels in
            // the default RGB model, which the int[] cast below relies on.
            PixelGrabber pixelGrabber = new PixelGrabber(img, 0, 0, -1, -1, true);
            
            try {
                // grabPixels blocks until the Toolkit image, which createImage loads
                // asynchronously, has been delivered.
                pixelGrabber.grabPixels();
                int width = pixelGrabber.getWidth(), height = pixelGrabber.getHeight();
                
                DataBufferInt buffer = new DataBufferInt(
                        (int[]) pixelGrabber.getPixels(), 
                        pixelGrabber.getWidth() * pixelGrabber.getHeight());
                
                // The grabbed array is wrapped without copying, and the scanline stride equals the
                // width because the grab rows are unpadded.
                WritableRaster raster = Raster.createPackedRaster(
                        buffer, 
                        width, 
                        height,
                        width,
                        bandMasks, 
                        null);
             
                ret = new BufferedImage(cm, raster, false, null);
            } 
            catch (InterruptedException e) {
                // An interrupted grab or a malformed URL is only printed, and null is returned.
                e.printStackTrace();
            }
 
        } 
        catch (MalformedURLException mue) {
            mue.printStackTrace();
        }

        return ret;
    }   
    
    /**
     * Converts from CMYK to RGB format.
     * 
     * @param raster
     *            the image raster in CMYK format
     * 
     * @param transform
     *            the transformation type
     * 
     * @return a BufferedImage in RGB format
     */
    private static BufferedImage convertCmykToRgb(Raster raster, int transform) { 
      
        int w = raster.getWidth();
        int h = raster.getHeight(); 
        // Output is three interleaved bytes per pixel, R then G then B, so a 100x50 raster needs
        // 15000 bytes.
        byte[] rgb = new byte[w * h * 3];  
      
        // YCCK branch: Y, Cb and Cr are each taken as 255 minus the sample, and k as 220 minus the
        // fourth channel. Each colour comes from the standard YCbCr-to-RGB coefficients minus k,
        // is pulled toward 128 by the 0.65 factor, then clamped. Example: samples Y=0, Cb=Cr=127,
        // K=220 give y=255, cb=cr=128, k=0, so red = 255, then (255-128)*0.65+128 = 210.55, stored
        // as 211.
        if (transform == 2) { // YCCK  
            float[] Y = raster.getSamples(0, 0, w, h, 0, (float[]) null); 
            float[] Cb = raster.getSamples(0, 0, w, h, 1, (float[]) null); 
            float[] Cr = raster.getSamples(0, 0, w, h, 2, (float[]) null); 
            float[] K = raster.getSamples(0, 0, w, h, 3, (float[]) null);  

            for (int i = 0, imax = Y.length, base = 0; i < imax; i++, base += 3) {  
                float k = 220 - K[i], y = 255 - Y[i], cb = 255 - Cb[i], cr = 255 - Cr[i];  
      
                double val = y + 1.402 * (cr - 128) - k;  
                val = (val - 128) * .65f + 128;  
                // Values below 0 clamp to 0 and values above 255 to 0xff; otherwise adding 0.5
                // rounds to nearest. Bytes above 127 become negative Java bytes, which the
                // TYPE_BYTE raster reads back as unsigned.
                rgb[base] = val < 0.0 ? (byte) 0 : val > 255.0 ? (byte) 0xff  
                        : (byte) (val + 0.5);  
      
                val = y - 0.34414 * (cb - 128) - 0.71414 * (cr - 128) - k;  
                val = (val - 128) * .65f + 128;  
                rgb[base + 1] = val < 0.0 ? (byte) 0 : val > 255.0 ? (byte) 0xff  
                        : (byte) (val + 0.5);  
      
                val = y + 1.772 * (cb - 128) - k;  
                val = (val - 128) * .65f + 128;  
                rgb[base + 2] = val < 0.0 ? (byte) 0 : val > 255.0 ? (byte) 0xff  
                        : (byte) (val + 0.5);  
            }  
        } 
        else // Assume Transform = 0  
        {  
            // Plain CMYK branch: every sample is inverted, then each channel is 255 minus
            // (inverted ink times kp plus inverted K), with the sum capped at 255. All samples 255
            // invert to 0 and give white (255,255,255). All samples 0 give 255*1+255 = 510, capped
            // to 255, so black.
            int[] c = raster.getSamples(0, 0, w, h, 0, (int[]) null); 
            int[] m = raster.getSamples(0, 0, w, h, 1, (int[]) null); 
            int[] y = raster.getSamples(0, 0, w, h, 2, (int[]) null); 
            int[] k = raster.getSamples(0, 0, w, h, 3, (int[]) null); 
                      
            for (int i = 0, imax = c.length, base = 0; i < imax; i++, base += 3) {  

                c[i] = 255 - c[i];
                m[i] = 255 - m[i];
                y[i] = 255 - y[i];
                k[i] = 255 - k[i];
        
                float kp = (float) k[i]/255f;  
                rgb[base] = (byte) (255-Math.min(255, (c[i] * kp + k[i])));  
                rgb[base+1] = (byte) (255-Math.min(255, (m[i] * kp + k[i])));  
                rgb[base+2] = (byte) (255-Math.min(255, (y[i] * kp + k[i])));  
            }  
        }  
      
        DataBufferByte db = new DataBufferByte(rgb, rgb.length);   
        int offsets[] = new int[] { 0, 1, 2 };   
        // Wraps the byte array as an interleaved raster. Offsets 0, 1, 2 map the bands to R, G, B,
        // and the stride w*3 matches the loop's layout. The sRGB color model is opaque with no
        // alpha.
        WritableRaster wr = Raster.createInterleavedRaster(db, w, h, w * 3, 3,  offsets, null);   
        ColorSpace cs = ColorSpace.getInstance(ColorSpace.CS_sRGB);   
        ComponentColorModel ccm = new ComponentColorModel(cs, false, true,
                Transparency.OPAQUE, DataBuffer.TYPE_BYTE); 
        return new BufferedImage(ccm, wr, true, null);   
    } 
    
    /**
     * Parses the current image for the selected settings and produces image XML data.
     * 
     * @param imgFile
     *            the image file to be used to get original image width/height
     * 
     * @param setting 
     *            a reference to a TextSettings instance holding the print settings
     *            used to parse the current image 
     * 
     * @param imgIdx
     *            the current image index
     *                 
     * @return image XML data
     */
    public static String buildImageXml(File imgFile, TextSettings setting, int imgIdx) {
        
        StringBuffer strXml = new StringBuffer();
        strXml.append("<image>");
        
        // A null or missing file yields just <image></image>.
        if (imgFile != null && imgFile.exists()) {
            
            // Width and height are already swapped for EXIF orientations 6 and 8.
            Dimension d = getImageDimension(imgFile);   
            
            // The resolution must parse as an integer, or NumberFormatException escapes. Pixels
            // become millimetres: 3000 px at 300 dpi gives 3000*25.4/300 = 254 mm.
            int dpi = Integer.parseInt((setting.getResolution()));
            float widthImg = (float) (d.getWidth() * 25.4 / dpi);
            float heightImg = (float) (d.getHeight() * 25.4 / dpi);
            
            strXml.append("<data_path>" + PlatformUtil.escapeXml(MainLauncher.dataPath) + "</data_path>");
            
            strXml.append("<setting>");          
            strXml.append("<paper_name>" + setting.getPaper().getName() + "</paper_name>");      
            float w;
            float h;
            // The paper named "Image Size" makes the page equal to the image, so the final branch
            // applies and topSpacing is 0. Other papers give their size for the chosen
            // orientation, and that size is compared directly with the millimetre image size.
            if (setting.getPaper().getName().equals("Image Size")) {
                w = widthImg;
                h = heightImg;
            }
            else {
                w = setting.getPaper().getWidthFor(setting.getOrientation());
                h = setting.getPaper().getHeightFor(setting.getOrientation());
            }
            strXml.append("<paper_width>" + w + "</paper_width>");    
            strXml.append("<paper_height>" + h + "</paper_height>");
            strXml.append("<image_width>" + widthImg + "</image_width>");
            strXml.append("<image_height>" + heightImg + "</image_height>");
            strXml.append("<resolution>" + setting.getResolution() + "</resolution>");
            strXml.append("<orientation>" + setting.getOrientation()  + "</orientation>");           
            strXml.append("</setting>");
                       
            strXml.append("<file>" + imgIdx + "." + PlatformUtil.getExtension(imgFile) + "</file>");
            
            float width = 0.0f, height = 0.0f, topSpacing = 0.0f;
            
            // Fits the image on the page while keeping its aspect ratio. Only oversized images
            // shrink, and only vertical centring is computed. Example: a 254 x 190.5 image on a
            // 210 x 297 page overflows only in width, so width = 210, height = 190.5*210/254 =
            // 157.5 and topSpacing = (297-157.5)/2 = 69.75.
            if (widthImg > w && heightImg > h) {
                
                float scaleW = widthImg / w;
                float scaleH = heightImg / h;               
                // When both sides overflow, the larger ratio picks the limiting side. A 420 x 300
                // image on 210 x 297 gives scaleW 2 against scaleH about 1.01, so width 210 and
                // height 150.
                if (scaleW > scaleH) {
                    width = w;                  
                    height = heightImg * w / widthImg;
                } 
                else {
                    height = h;
                    width = widthImg * h / heightImg;
                }    
                
                topSpacing = (h - height) / 2;
            } 
            else if (widthImg > w) {

                width = w;
                height = heightImg * w / widthImg;
                topSpacing = (h - height) / 2;
            } 
            else if (heightImg > h) {

                height = h;
                width = widthImg * h / heightImg;
                topSpacing = (h - height) / 2;
            } 
            else if (widthImg <= w && heightImg <= h) {
                
                width = widthImg;
                height = heightImg;
                topSpacing = (h - height) / 2;
            }

            strXml.append("<width>" + width + "</width>");
            strXml.append("<height>" + height + "</height>");
            strXml.append("<top_spacing>" + topSpacing + "</top_spacing>");          
        }
        
        strXml.append("</image>");
        
        return strXml.toString();
    }
    
    /**
     * Writes a JPEG image to the specified output stream.
     * 
     * @param img
     *            the image to write as JPEG 
     *            
     * @param compressQuality
     *            the compression quality between 0.0f and 1.0f
     *            
     * @param os
     *            the output stream where the image is written 
     */    
    public static void writeJpeg(BufferedImage img, float compressQuality, OutputStream os) throws IOException {
        
        String formatName = "jpg";
        
        // Uses the first writer registered for the "jpg" suffix. If none exists,
        // IllegalStateException is thrown before the stream is touched.
        Iterator<ImageWriter> iter = ImageIO.getImageWritersBySuffix(formatName); 
        if (!iter.hasNext()) {
            throw new IllegalStateException("No writers found");
        }
        
        ImageWriter writer = iter.next(); 
        ImageOutputStream ios = ImageIO.createImageOutputStream(os);
        writer.setOutput(ios); 
        
        ImageWriteParam iwParam = writer.getDefaultWriteParam();
        // A negative quality keeps the writer's default compression. A value from 0.0 to 1.0 is
        // set explicitly.
        if (formatName.equalsIgnoreCase("jpg") && (compressQuality >= 0.0f)) {

            iwParam.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
            iwParam.setCompressionQuality(compressQuality);
        }       

        BufferedImage newImg = img;
        if (img.getColorModel().hasAlpha()) {
        	// JPEG has no alpha channel, so flatten the image onto white.
            newImg = new BufferedImage(img.getWidth(), img.getHeight(), BufferedImage.TYPE_INT_RGB);
            Graphics2D tmpGfx = newImg.createGraphics();
            tmpGfx.setColor(Color.WHITE);
            tmpGfx.fillRect(0, 0, newImg.getWidth(), newImg.getHeight());
            tmpGfx.drawImage(img, 0, 0, null);
            tmpGfx.dispose();
        }

        // Writes with no stream metadata, no image metadata and no thumbnails.
        writer.write(null, new IIOImage(newImg, null, null), iwParam);
        writer.dispose();
        // Closing the image stream flushes any cached bytes into os.
        ios.close();
    }
    
    /**
     * Scales buffered image to match the original aspect ratio.
     * 
     * @param img
     *            the image to scale 
     *            
     * @param w            
     *            the maximum width of the output image
     * 
     * @param h            
     *            the maximum height of the output image
     *            
     * @return the scaled BufferedImage
     */  
    public static BufferedImage scaleImage(BufferedImage img, int w, int h)
    {
        int width,height;
        
        width = w;
        height = h;
        
        // The longer side takes its requested maximum and the other follows the aspect ratio, so
        // only one of w and h is used. 800x600 with w = 200 gives 200x150 whatever h is; 600x800
        // with h = 200 gives 150x200. A square image uses h for both sides.
        if (img.getWidth() > img.getHeight())
        {
            height = (int) (width * ((double) img.getHeight() / img.getWidth()));
        }
        else
        {
            width = (int) (height * ((double) img.getWidth() / img.getHeight()));
        }

        // Make sure we scale the image properly (high quality)
        BufferedImage resizedImg = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB_PRE);
        Graphics2D tmpGfx = resizedImg.createGraphics();
        // Bilinear interpolation during the sized drawImage does the resampling into a
        // premultiplied ARGB buffer, so alpha is kept. A very thin image can round its short side
        // to 0, which the BufferedImage constructor above rejects with IllegalArgumentException.
        tmpGfx.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        tmpGfx.drawImage(img, 0, 0, width, height, null);
        tmpGfx.dispose();       

        return resizedImg;
    }
    
    /**
     * Gets the image dimensions for given file 
     * @param imgFile the image file
     * @return dimensions of image
     */
    @SuppressWarnings("rawtypes")
	public static Dimension getImageDimension(File imgFile) {
        // The 1x1 default stands when no reader matches the suffix or reading the size throws.
        Dimension result = new Dimension(1, 1);
        // A name without a dot gives pos -1, so the whole name is tried as the suffix.
        int pos = imgFile.getName().lastIndexOf(".");
        String suffix = imgFile.getName().substring(pos+1);
        
        Iterator iter = ImageIO.getImageReadersBySuffix(suffix);
        if (iter.hasNext()) {
            ImageReader reader = (ImageReader)iter.next();
            try {
                ImageInputStream stream = new FileImageInputStream(imgFile);
                reader.setInput(stream);
                int width = reader.getWidth(reader.getMinIndex());
                int height = reader.getHeight(reader.getMinIndex());
                result = new Dimension(width, height);
            } 
            catch (IOException e) {
            }
            finally {
                reader.dispose();
            }
        }
        
        // Orientations 6 and 8 swap width and height to match loadImage's 90 and 270 degree turns.
        // Orientation 3 is a half turn and keeps them.
        int orientation = readOrientation(imgFile);
        switch (orientation) {
            case 6: // Rotate clockwise 90 degrees
            case 8: // Rotate counter-clockwise 90 degrees
                return new Dimension(result.height, result.width);
                
            default:
                return result;
        }
    }
    
    /**
     * Reads EXIF 'Orientation' field
     * @param imgFile JPEG file
     * @return return -1 if not read (not a jpg image)
     */
    private static int readOrientation(File imgFile) {
        int ret = -1;
        ImageMetadata metadata;
        try {
            // Only JPEG metadata is searched, so TIFF, PNG and other formats give -1.
            metadata = Imaging.getMetadata(imgFile);
            if (metadata instanceof JpegImageMetadata) {
                JpegImageMetadata jpegMetadata = (JpegImageMetadata) metadata;
                TiffField field = jpegMetadata.findEXIFValueWithExactMatch(TiffTagConstants.TIFF_TAG_ORIENTATION);
                if (field != null)
					try {
						// The field's value description is parsed as an integer, e.g. 6. A
						// non-numeric description keeps -1.
						ret = Integer.parseInt(field.getValueDescription());
					} catch (NumberFormatException e) {
						// Parse failure, return default (-1)
					}
            }
        } 
        catch (ImageReadException | IOException e) {
        	// Read failures are printed and -1 is returned, so callers treat the file as
        	// unrotated.
        	e.printStackTrace();
        }
        return ret;
    }
    
    /**
     * Statement texts shared by the paper methods below. Each method prepares its own statement on
     * the connection it is given.
     */
    private String selectPaperSql = 
        " SELECT PAP_ID, PAP_NAME, PAP_WIDTH, PAP_HEIGHT FROM PAPER WHERE PAP_ID = ? ";
    
    private String selectAllPapersSql = 
        " SELECT PAP_ID, PAP_NAME, PAP_WIDTH, PAP_HEIGHT FROM PAPER ORDER BY PAP_NAME ASC";
    
    private String insertPaperSql = 
        " INSERT INTO PAPER (PAP_ID, PAP_NAME, PAP_WIDTH, PAP_HEIGHT) VALUES (?, ?, ?, ?) ";
    
    private String updatePaperSql = 
        " UPDATE PAPER SET PAP_NAME = ?, PAP_WIDTH = ?, PAP_HEIGHT = ? WHERE PAP_ID = ? ";
    
    private String deletePaperSql = 
        " DELETE FROM PAPER WHERE PAP_ID = ? ";
    
    /**
     * Looks the paper up by its current id and overwrites its fields in place. If no row matches,
     * p is unchanged. SQLException is wrapped in AppException.
     */
    public void loadPaper(Connection con, PaperSize p) throws AppException {
        
        try {
            PreparedStatement stm = con.prepareStatement(selectPaperSql);

            stm.setLong(1, p.getId());
            ResultSet rs = stm.executeQuery();
            if (rs.next()) {
                p.setId(rs.getLong("PAP_ID"));
                p.setName(rs.getString("PAP_NAME"));
                p.setWidth(rs.getInt("PAP_WIDTH"));
                p.setHeight(rs.getInt("PAP_HEIGHT"));
            }
            stm.close();
        } catch (SQLException ex) {
            throw new AppException(ex);
        }    
    }
    
    /**
     * Returns PaperSize objects ordered by name. With includeEmpty, they are preceded by an entry
     * whose name is empty and whose other fields keep PaperSize defaults. refreshDefaultFlag runs
     * on the same connection for each row while the result set is still open.
     */
    public ArrayList loadAllPapers(Connection con, boolean includeEmpty) throws AppException {
        
        ArrayList papers = new ArrayList();
        if (includeEmpty) {
            PaperSize firstEmpty = new PaperSize();
            firstEmpty.setName("");
            papers.add(firstEmpty);
        }
        
        try {
            PreparedStatement stm = con.prepareStatement(selectAllPapersSql);
            ResultSet rs = stm.executeQuery();
            while (rs.next()) {
                PaperSize p = new PaperSize();
                p.setId(rs.getLong("PAP_ID"));
                p.setName(rs.getString("PAP_NAME"));
                p.setWidth(rs.getInt("PAP_WIDTH"));
                p.setHeight(rs.getInt("PAP_HEIGHT"));
                p.refreshDefaultFlag(con);
                papers.add(p);
            }
            stm.close();
        } catch (SQLException ex) {
            throw new AppException(ex);
        }    
        
        return papers;
    }

    /**
     * The id comes from p; this method does not generate one.
     */
    public void insertPaper(Connection con, PaperSize p) throws AppException {
        
        try {
            PreparedStatement stm = con.prepareStatement(insertPaperSql);
            stm.setLong(1, p.getId());
            stm.setString(2, p.getName());
            stm.setInt(3, p.getWidth());
            stm.setInt(4, p.getHeight());
            stm.executeUpdate();
            stm.close();
        } catch (SQLException ex) {
            throw new AppException(ex);
        }
    
    }
    
    /**
     * Parameters follow the SQL text: name, width, height, then the id for the WHERE clause.
     */
    public void updatePaper(Connection con, PaperSize p) throws AppException {
        
        try {
            PreparedStatement stm = con.prepareStatement(updatePaperSql);

            stm.setString(1, p.getName());
            stm.setInt(2, p.getWidth());
            stm.setInt(3, p.getHeight());
            stm.setLong(4, p.getId());
            stm.executeUpdate();
            stm.close();
        } catch (SQLException ex) {
            throw new AppException(ex);
        }
    }
    
    /**
     * Deletes by id only; the other fields of p are not used and p is not changed.
     */
    public void deletePaper(Connection con, PaperSize p) throws AppException {
        
        try {
            PreparedStatement stm = con.prepareStatement(deletePaperSql);

            stm.setLong(1, p.getId());
            stm.executeUpdate();
            stm.close();
        } catch (SQLException ex) {
            throw new AppException(ex);
        }
    }
}
