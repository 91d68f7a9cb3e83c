package com.garsazo.photopdf.image;

import com.garsazo.photopdf.app.MainLauncher;
import com.garsazo.photopdf.ui.PlatformUtil;
import com.garsazo.photopdf.watermark.TextSettings;

import java.awt.Graphics2D;
import java.awt.Transparency;
import java.awt.color.ColorSpace;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.ComponentColorModel;
import java.awt.image.DataBuffer;
import java.awt.image.DataBufferByte;
import java.awt.image.Raster;
import java.awt.image.RenderedImage;
import java.awt.image.RescaleOp;
import java.awt.image.WritableRaster;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Hashtable;
import java.util.Iterator;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageInputStream;
import javax.imageio.stream.ImageOutputStream;

import org.w3c.dom.NodeList;

/**
 * Utilities for reading/writing images and other image-related utilities.
 */
public class ImageUtils {
	/**
	 * Method to apply a rescale filter to the image (in place).
	 * 
	 * @param image
	 * @param scales
	 * @param offsets
	 */
	public static void applyRescale(BufferedImage image, float [] scales, float [] offsets) {
		// The scale and offset arrays need a single entry or one per band. RescaleOp allows source
		// and destination to be the same image, which makes this in place.
		RescaleOp op = new RescaleOp(scales, offsets, null);
		op.filter(image, image);
	}

	/**
	 * Converting a RenderedImage to a BufferedImage 
	 * 
	 * @param image
	 * @return the image itself if it already is a BufferedImage, otherwise a copy
	 */
	private static BufferedImage toBufferedImage(RenderedImage image) {
		// No copy is made for a BufferedImage, so callers may get back the same object they passed
		// in.
		if (image instanceof BufferedImage) {
			return (BufferedImage)image;
		}

		ColorModel cm = image.getColorModel();
		WritableRaster raster = cm.createCompatibleWritableRaster(image.getWidth(), image.getHeight());
		boolean alphaPremultiplied = cm.isAlphaPremultiplied();

		@SuppressWarnings("unchecked")
		Hashtable<String,Object> properties = new Hashtable();
		String [] keys = image.getPropertyNames();
		if (keys!=null) {
			for (int i = 0; i < keys.length; i++) {
				properties.put(keys[i], image.getProperty(keys[i]));
			}
		}

		// The image wraps the raster, so copying the pixels afterwards still fills the returned
		// image.
		BufferedImage result = new BufferedImage(cm, raster, alphaPremultiplied, properties);
		image.copyData(raster);
		return result;
	}

	/** 
	 * Method to read TIFF images through ImageIO.
	 * 
	 * @param tiff
	 * @return the image, or null if it could not be read
	 */
	public static BufferedImage readTiff(File tiff) {		
		BufferedImage renderedImage = null;
		try {
			// ImageIO.read returns null when no installed reader handles the file, and that null
			// is passed through.
			RenderedImage image =  ImageIO.read(tiff);
			if (image != null) {
				renderedImage = toBufferedImage(image);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return renderedImage;
	}

	/** 
	 * Method to read a JPEG image whose header contains an Adobe APP14 marker, converting
	 * the CMYK/YCCK pixel data to RGB. Any other image causes a RuntimeException.
	 *   
	 * @throws IOException
	 */
	public static BufferedImage readJpeg(File file) throws IOException {
		// Only the first reader found is used. Non-JPEG input and JPEGs without an Adobe APP14
		// marker end in RuntimeException.
		ImageInputStream iis = ImageIO.createImageInputStream(file);
		Iterator<ImageReader> it = ImageIO.getImageReaders(iis);

		if ((it == null) || (it.hasNext() == false))
			throw new RuntimeException("No ImageReaders found");

		ImageReader reader = it.next();
		reader.setInput(iis);

		String formatName = reader.getFormatName();
		if (("JPEG".equalsIgnoreCase(formatName)) || ("JPG".equalsIgnoreCase(formatName))) {
			IIOMetadata metaData = reader.getImageMetadata(0);
			IIOMetadataNode root = (IIOMetadataNode)metaData.getAsTree(metaData.getNativeMetadataFormatName());
			NodeList nl = root.getElementsByTagName("app14Adobe");
			if (nl.getLength() > 0) {
				IIOMetadataNode adobe = (IIOMetadataNode)nl.item(0);

				// Transform 2 selects the YCCK path in convertCmykToRgb; any other value is
				// treated as plain CMYK.
				int adobeTransform = Integer.parseInt(adobe.getAttribute("transform"));
				// Reading the raster rather than the image skips the reader's own color
				// conversion, so the four raw channels reach the converter.
				Raster raster = reader.readRaster(0, reader.getDefaultReadParam());

				if (iis != null) {
					iis.close();
				}
				reader.dispose();

				// return a BufferedImage with the RGB data
				return convertCmykToRgb(raster, adobeTransform);
			}
		}
		throw new RuntimeException("No ImageReaders found");
	}

	/** 
	 * Method to convert CMYK or YCCK pixel data from the source raster to an RGB BufferedImage.
	 * A color transform of 2 means YCCK data.
	 */
	@SuppressWarnings("deprecation")
	private static BufferedImage convertCmykToRgb(Raster cmykRaster, int colorTransform) {
		int width = cmykRaster.getWidth();
		int height = cmykRaster.getHeight();
		int numPixels = width * height;
		int sourceOffset = 0;
		// Three bytes per pixel in R, G, B order; a 100 x 50 raster gives 15000 bytes.
		byte[] rgbData = new byte[numPixels * 3];

		if (colorTransform == 2) {
			float Y[] = cmykRaster.getSamples(0, 0, width, height, 0, (float[])null);
			float Cb[] = cmykRaster.getSamples(0, 0, width, height, 1, (float[])null);
			float Cr[] = cmykRaster.getSamples(0, 0, width, height, 2, (float[])null);
			float K[] = cmykRaster.getSamples(0, 0, width, height, 3, (float[])null);
			for (int i = 0, length = Y.length; i < length; ++i) {
				float y  = 220-K[i];
				float cb = 255-Y[i];
				float cr = 255-Cb[i];
				float k  = 255-Cr[i];
				double val;

				val = cb + 1.402 * (k - 128) - y - 128;
				val = (val * .65f) + 128;
				// Clamped before the cast because a byte cast wraps. Values above 127 are stored
				// as negative bytes, which the byte raster reads back as 128 to 255.
				rgbData[sourceOffset++] = val < 0.0 ? (byte)0 : val > 255.0 ? (byte)0xff : (byte)(val + 0.5);

				val = cb - 0.34414 * (cr - 128) - 0.71414 * (k - 128) - y - 128;
				val = (val * .65f) + 128;
				rgbData[sourceOffset++] = val < 0.0 ? (byte)0 : val > 255.0 ? (byte)0xff : (byte)(val + 0.5);

				val = cb + 1.772 * (cr - 128) - y - 128;
				val = (val * .65f) + 128;
				rgbData[sourceOffset++] = val < 0.0 ? (byte)0 : val > 255.0 ? (byte)0xff : (byte)(val + 0.5);
			}
		} else {
			int r;
			int g;
			int b;
			int k;
			int s1[] = cmykRaster.getSamples(0, 0, width, height, 0, (int[])null);
			int s2[] = cmykRaster.getSamples(0, 0, width, height, 1, (int[])null);
			int s3[] = cmykRaster.getSamples(0, 0, width, height, 2, (int[])null);
			int s4[] = cmykRaster.getSamples(0, 0, width, height, 3, (int[])null);
			for (int i = 0, length = s1.length; i < length; ++i) {
				// Samples are inverted before use. Example: s4 = 0 gives k = 255 and f = 1, so
				// every channel comes out 0 (black). All four samples at 255 give k = 0 and every
				// channel 255 (white).
				k = 255 - s4[i];
				float f = k / 255f;
				r = 255 - s1[i];
				// Math.min keeps the result within 0 to 255 before the cast.
				r = (int)(255f - (Math.min(255f, r * f + k)));
				g = 255 - s2[i];
				g = (int)(255f - (Math.min(255f, g * f + k)));
				b = 255 - s3[i];
				b = (int)(255f - (Math.min(255f, b * f + k)));
				rgbData[(sourceOffset++)] = (byte)r;
				rgbData[(sourceOffset++)] = (byte)g;
				rgbData[(sourceOffset++)] = (byte)b;
			}
		}

		DataBufferByte db = new DataBufferByte(rgbData, rgbData.length);
		int[] off = {0,1,2};
		// Scanline stride width * 3 and pixel stride 3 match the packing of rgbData.
		WritableRaster colorRaster = Raster.createInterleavedRaster(db, width, height, 
				width * 3, 3, off, null);
		ColorSpace sRGB = ColorSpace.getInstance(ColorSpace.CS_sRGB);
		ComponentColorModel colorModel = new ComponentColorModel(sRGB, false,
				true, Transparency.OPAQUE, DataBuffer.TYPE_BYTE);
		return new BufferedImage(colorModel, colorRaster, true, null);
	}

	/**
	 * Method to return the metadata for an image as XML, with the image fitted to the paper
	 * 
	 * @param file
	 * @param profile
	 * @param index
	 * @return
	 */
	public static String buildXmlWithIndex(File file, TextSettings profile, int index) {
		// Returns just <image></image> when the file is null or missing, or when reading fails
		// with an IOException. A non-numeric resolution or a RuntimeException from readJpeg is not
		// caught here.
		StringBuffer sb = new StringBuffer();
		sb.append("<image>");

		float paper_width = 0;
		float paper_height = 0;
		float image_width = 0;
		float image_height = 0;
		float resolution = 0;
		float width = 0;
		float height = 0;
		float top_spacing = 0;

		try {
			if ((file != null) && (file.exists() != false)) {
				BufferedImage image = null;
				try {
					// Any exception from the regular reader falls back to readJpeg, which handles
					// Adobe CMYK/YCCK JPEGs.
					image = ImageIO.read(file);
				} catch (Exception e) {
					// may have a YCCK JPEG
					image = readJpeg(file);
				}				
				if (image == null) {
					throw new IOException("No reader for " + file);
				}

				resolution = Integer.parseInt(profile.getResolution());
				// Pixels to millimetres: 3000 px at 300 dpi is 3000 * 25.4 / 300 = 254 mm.
				image_width = (float)(image.getWidth() * 25.4 / resolution);	// image width in mm
				image_height = (float)(image.getHeight() * 25.4 / resolution);	// image height in mm

				sb.append("<data_path>"+PlatformUtil.escapeXml(MainLauncher.dataPath)+"</data_path>");

				sb.append("<setting>");
				sb.append("<paper_name>" + profile.getPaper().getName() + "</paper_name>");
				// The "Image Size" paper takes the image's own size, so the image fills it exactly
				// with zero top spacing.
				if (profile.getPaper().getName().equals("Image Size")) {
					paper_width = image_width;
					paper_height = image_height;
				} else {
					paper_width = profile.getPaper().getWidthFor(profile.getOrientation());		// paper width in mm
					paper_height = profile.getPaper().getHeightFor(profile.getOrientation());		// paper height in mm
				}
				sb.append("<paper_width>" + paper_width + "</paper_width>");
				sb.append("<paper_height>" + paper_height + "</paper_height>");	
				sb.append("<image_width>" + image_width + "</image_width>");
				sb.append("<image_height>" + image_height + "</image_height>");	
				sb.append("<resolution>" + profile.getResolution() + "</resolution>");
				sb.append("<orientation>" + profile.getOrientation() + "</orientation>");	
				sb.append("</setting>");

				// Named by index plus the source extension, the same pattern BatchConvertTask uses
				// for its temp file.
				sb.append("<file>" + index + "." + PlatformUtil.getExtension(file) + "</file>");

				// Fits the image inside the paper and keeps its aspect ratio. Only a dimension
				// that exceeds the paper forces scaling, and when both do, the larger overflow
				// ratio decides. Example: 300 x 200 mm on 210 x 297 mm paper gives 210 x 140 mm.
				if ((image_width > paper_width) && (image_height > paper_height)) {
					if (image_width/paper_width > image_height/paper_height) {
						width = paper_width;
						height = image_height*paper_width/image_width;
					} else {
						height = paper_height;
						width = image_width*paper_height/image_height;
					}
					// Vertical centring: 140 mm on 297 mm paper gives a top spacing of 78.5 mm.
					top_spacing = (paper_height - height)/2;
				} else if (image_width > paper_width) {
					width = paper_width;
					height = image_height*paper_width/image_width;
					top_spacing = (paper_height - height)/2;
				} else if (image_height > paper_height) {
					height = paper_height;
					width = image_width*paper_height/image_height;
					top_spacing = (paper_height - height)/2;
				} else if ((image_width <= paper_width) && (image_height <= paper_height)) {
					width = image_width;
					height = image_height;
					top_spacing = (paper_height - height)/2;
				} 

				sb.append("<width>" + width + "</width>");
				sb.append("<height>" + height + "</height>");
				sb.append("<top_spacing>" + top_spacing + "</top_spacing>");
			}
		}catch (IOException e) {
			e.printStackTrace();
		}
		sb.append("</image>");
		return sb.toString();
	}

	/**
	 * Method to return the metadata for an image as XML, including its original name
	 * 
	 * @param file
	 * @param profile
	 * @param oriName
	 * @return
	 */
	public static String buildXmlWithName(File file, TextSettings profile, String oriName) {
		// Same output shape as buildXmlWithIndex, but image_width and image_height are in pixels,
		// the paper always comes from the profile, and no fitting is done.
		StringBuffer sb = new StringBuffer();
		sb.append("<image>");

		float paper_width = 0;
		float paper_height = 0;
		float image_width = 0;
		float image_height = 0;
		double width = 0;
		double height = 0;
		float top_spacing = 0;

		try {
			if ((file != null) && (file.exists() != false)) {
				BufferedImage image = null;
				try {
					image = ImageIO.read(file);
				} catch (Exception e) {
					// may have a YCCK JPEG
					image = readJpeg(file);
				}
				if (image == null) {
					throw new IOException("No reader for " + file);
				}

				image_width = image.getWidth();			// image width in pixels
				image_height = image.getHeight();		// image height in pixels

				sb.append("<data_path>"+PlatformUtil.escapeXml(MainLauncher.dataPath)+"</data_path>");

				sb.append("<setting>");
				sb.append("<paper_name>" + profile.getPaper().getName() + "</paper_name>");
				paper_width = profile.getPaper().getWidthFor(profile.getOrientation());		// paper width in mm
				paper_height = profile.getPaper().getHeightFor(profile.getOrientation());		// paper height in mm

				sb.append("<paper_width>" + paper_width + "</paper_width>");
				sb.append("<paper_height>" + paper_height + "</paper_height>");	
				sb.append("<image_width>" + image_width + "</image_width>");
				sb.append("<image_height>" + image_height + "</image_height>");	
				sb.append("<resolution>" + profile.getResolution() + "</resolution>");
				sb.append("<orientation>" + profile.getOrientation() + "</orientation>");	
				sb.append("</setting>");

				// File names are escaped because they can contain XML special characters such as
				// &.
				sb.append("<file>" + PlatformUtil.escapeXml(file.getName()) + "</file>");
				sb.append("<ori_name>" + PlatformUtil.escapeXml(oriName) + "</ori_name>");


				// Pixels over dpi times 25.4 gives millimetres: 2400 px at 300 dpi is 203.2 mm. A
				// non-numeric resolution throws NumberFormatException out of this method.
				width = image_width/Integer.parseInt(profile.getResolution())*25.4;	// default width, until recalculated to fit page					
				height = image_height/Integer.parseInt(profile.getResolution())*25.4;	// default height, until recalculated to fit page					
				top_spacing = 0;																// default top spacing

				sb.append("<width>" + width + "</width>");
				sb.append("<height>" + height + "</height>");
				sb.append("<top_spacing>" + top_spacing + "</top_spacing>");
			}
		}catch (IOException e) {
			e.printStackTrace();
		}
		sb.append("</image>");
		return sb.toString();
	}

	/**
	 * Helper method to write out a buffered image. 
	 * 
	 * @param image 
	 * @param compression - jpeg compression (0-1)
	 * @param out output stream
	 * @param type Must correspond to a image output writer
	 * 
	 * @throws IOException 
	 * @throws IllegalStateException if no writer is found for the type
	 */
	private static void writeImage(BufferedImage image, float compression, OutputStream out, String type) throws IOException {
		// Get an ImageWriter for the file suffix
		Iterator<ImageWriter> writers = ImageIO.getImageWritersBySuffix(type);
		// A missing writer for the suffix is reported as IllegalStateException, not IOException.
		if (!writers.hasNext()) {
			throw new IllegalStateException("No writers found");
		}

		ImageWriter writer = writers.next();
		ImageOutputStream ios = ImageIO.createImageOutputStream(out);
		writer.setOutput(ios);

		ImageWriteParam param = writer.getDefaultWriteParam();

		// Quality is set only for jpg and only when compression is non-negative; a negative value
		// keeps the writer's default.
		if ((type.equalsIgnoreCase("jpg")) && (compression >= 0)){
			// Set the compression quality: 0 (lowest quality) to 1 (highest quality)
			param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
			param.setCompressionQuality(compression);
		}

		// The writer is disposed and the image stream closed here; the OutputStream passed in
		// stays the caller's to close.
		writer.write(null, new IIOImage(image, null, null), param);
		writer.dispose();
		ios.close();
	}	

	/**
	 * Helper method to write out a buffered image to a jpeg output stream. 
	 * 
	 * @param image 
	 * @param compression - jpeg compression (0-1)
	 * @param out output stream
	 * 
	 * @throws IOException 
	 * @throws IllegalStateException if no jpeg writer is found
	 */
	public static void writeJpeg(BufferedImage image, float compression, OutputStream out) throws IOException {
		writeImage(image, compression, out, "jpg");
	}

	/**
	 * Helper method to scale a buffered image
	 * 
	 * @param image
	 * @param width
	 * @param height
	 * @return the scaled image
	 */
	public static BufferedImage scaleImage(BufferedImage image, int width, int height) {
		double sx = (double)width / image.getWidth();
		double sy = (double)height / image.getHeight();
		// TYPE_INT_BGR has no alpha, so transparent source areas end up over the new image's
		// initial black pixels. A width or height of zero or less makes the BufferedImage
		// constructor throw.
		int type = BufferedImage.TYPE_INT_BGR;		
		BufferedImage scaledImage = new BufferedImage(width, height, type); 
		Graphics2D g = scaledImage.createGraphics();
		// Independent x and y factors, so the aspect ratio follows the requested size rather than
		// the source.
		AffineTransform at = AffineTransform.getScaleInstance(sx, sy);
		g.drawRenderedImage(image, at);
		g.dispose();
		return scaledImage;
	}
}
