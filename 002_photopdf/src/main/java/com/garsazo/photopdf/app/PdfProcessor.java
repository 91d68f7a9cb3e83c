package com.garsazo.photopdf.app;

import com.garsazo.photopdf.dao.UuidGenerator;
import com.garsazo.photopdf.watermark.SettingEntry;
import com.garsazo.photopdf.watermark.TextSettings;
import com.garsazo.photopdf.ui.AppException;
import com.garsazo.photopdf.ui.Messages;
import com.garsazo.photopdf.ui.PlatformUtil;
import com.formdev.flatlaf.FlatLightLaf;

import java.awt.Color;
import java.awt.Desktop;
import java.awt.FlowLayout;
import java.awt.Font;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.StringReader;
import java.lang.reflect.InvocationTargetException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.channels.FileChannel;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.Security;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.FontUIResource;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.sax.SAXResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.commons.codec.binary.Base64;
import org.apache.fop.apps.FOPException;
import org.apache.fop.apps.FOUserAgent;
import org.apache.fop.apps.Fop;
import org.apache.jempbox.xmp.XMPMetadata;
import org.apache.jempbox.xmp.XMPSchemaBasic;
import org.apache.jempbox.xmp.XMPSchemaDublinCore;
import org.apache.jempbox.xmp.XMPSchemaPDF;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDDocumentCatalog;
import org.apache.pdfbox.pdmodel.common.PDMetadata;
import org.apache.pdfbox.pdmodel.encryption.AccessPermission;
import org.apache.pdfbox.pdmodel.encryption.StandardProtectionPolicy;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.jsse.provider.BouncyCastleJsseProvider;

/**
 * The class <code>PdfProcessor</code> implements part of a batch process where several PDF documents are
 * processed. This class contains common methods for each of the PDF handling
 * processes.
 */
public class PdfProcessor {
  /** The file count */
  private int fileCount;
  /** The processed file count */
  int processedCount = 0;
  /** The process finished flag */
  boolean finished = false;
  /** The process cancelled flag */
  boolean cancelled = false;
  /** The XSL file missing flag */
  boolean xslMissing = false;
  /** The array of files to process */
  ArrayList files;
  /** The output folder */
  File outputDir;
  /** The text settings */
  TextSettings settings;
  /** The array list of failed files */
  private ArrayList failedFiles = new ArrayList();
  /** The thread count */
  int threadCount = 5;
  /** The workers thread array */
  Thread[] workers = new Thread[threadCount];

  
  /**
   * Construct the <code>PdfProcessor</code>.
   * 
   * @param files  the array list of files to be processed
   * @param outputDir  the output folder
   * @param settings  the text settings
   */
  protected PdfProcessor(ArrayList files, File outputDir, TextSettings settings) {
    // fileCount is taken once here, so later changes to the list do not change getFileCount. The
    // workers array was already sized from threadCount (5) before this body runs.
    this.files = files;
    this.outputDir = outputDir;
    this.fileCount = files.size();
    this.settings = settings;
  }


  /**
   * Returns the file count.
   * 
   * @return  the file count
   */
  public final int getFileCount() {
    return fileCount;
  }


  /**
   * Returns the processed count.
   * 
   * @return  the processed count
   */
  public final int getProcessedCount() {
    return processedCount;
  }


  /**
   * Set the process cancelled flag.
   */
  protected final void cancel() {
    cancelled = true;
  }


  /**
   * Checks to see if the process has finished.
   * 
   * @return  true, if the process has finished, else false
   */
  public final boolean isFinished() {
    return finished;
  }


  /**
   * Checks to see if the process is cancelled.
   * 
   * @return  true, if the process is cancelled, else false
   */
  public final boolean isCancelled() {
    return cancelled;
  }


  /**
   * Checks to see if the XSL file is missing.
   * 
   * @return  true, if the XSL file is missing, else false
   */
  public final boolean isXslMissing() {
    return xslMissing;
  }


  /**
   * Returns the array list of failed files.
   * 
   * @return  the array list of failed files
   */
  public final ArrayList getFailedFiles() {
    return failedFiles;
  }


  /**
   * Adds a failed file to the array.
   * 
   * @param file  the failed photo 
   */
  public final void addFailedFile(File file) {
    failedFiles.add(file);
  }


  /**
   * Increments the batch process progress count.
   */
  public final void incrementProcessedCount() {
    processedCount++;
  }


  /**
   * Constructs a message panel.
   * 
   * @param text  the text the message panel is displaying
   * @return  the JPanel containing a message label
   */
  public static JPanel createMessagePanel(String text) {
    Messages messages = new Messages();
    
    JPanel messagePanel = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
    messagePanel.setBorder(new EmptyBorder(0, 0, 15, 0));
    messagePanel.setOpaque(true);
    
    // A blank result from getString2 falls back to the text passed in.
    String lenText = messages.getString2(text);
    if (lenText.trim().length() == 0) {
      lenText = text;
    }
    // A plain JLabel ignores line breaks, so the text is wrapped in html and each "\n" becomes
    // "<br>".
    JLabel messageLabel = new JLabel("<html>"
        + PlatformUtil.replace(lenText, "\n", "<br>") + "</html>"); 
    if (messages.getLanguage().equals("EN")) {
      messageLabel.setFont(new Font(null, Font.PLAIN, PlatformUtil.scaleFontSize(12)));
    } else if (messages.getLanguage().equals("ZH")) {
      messageLabel.setFont(new Font(null, Font.PLAIN, PlatformUtil.scaleFontSize(12)));
    } else if (messages.getLanguage().equals("GB")) {
      messageLabel.setFont(new Font(null, Font.PLAIN, PlatformUtil.scaleFontSize(12)));
    } else {
      messageLabel.setFont(new Font(null, Font.PLAIN, PlatformUtil.scaleFontSize(12)));
    }
    messageLabel.setOpaque(false);
    messageLabel.setBackground(new Color(0, 0, 0, 0));
    messageLabel.setBorder(null);
    messagePanel.add(messageLabel);

    return messagePanel;
  }


  /**
   * Retrieves the next unique ID for the given table.
   * 
   * @param connection  the database connection
   * @param tableName  the table to execute the query on
   * @return the next unique long value from the table
   * @throws AppException if cannot retrieve the next unique long from the table
   */
  public static long countRecords(Connection connection, String tableName)
      throws AppException {
    UuidGenerator nextUuid = new UuidGenerator();

    return nextUuid.nextUuid(connection, tableName);
  }


  /**
   * Opens a specified webpage in the system default browser. If the value is not a valid URI,
   * it is opened as a file.
   * 
   * @param url  the webpage to open in a browser window
   */
  public static void openInBrowser(String url) {
    if (! Desktop.isDesktopSupported()) {
      return;
    }
    Desktop desktop = Desktop.getDesktop();
    try {
      // A string that is not valid URI syntax, such as a path containing spaces, is opened as a
      // file instead. I/O errors are ignored, and nothing happens where Desktop is unsupported.
      desktop.browse(new URI(url));
    } catch (URISyntaxException e) {
      try {
        desktop.open(new File(url));
      } catch (IOException e1) {
      }
    } catch (IOException e) {
    }
  }


  /**
   * Opens the application database.
   * 
   * @return  the database connection, or null if it could not be opened
   */
  public static Connection openDatabase() {
    return connect("HSQLDB", "", "",
        SettingEntry.getPath("db") + "photostamp", "sa", "");
  }


  /**
   * Validates the database files exists in the application folder. If they are good, then
   * construct the database connection instance.
   * 
   * @param sgbd  the type of database
   * @param hostname  the database server
   * @param prop  the additional url part
   * @param project  the database name
   * @param login  the database user id
   * @param mdp  the database user's password
   * @return the database connection
   */
  private static Connection connect(String sgbd, String hostname, String prop,
      String project, String login, String mdp) {
    Connection connection = null;

    try {
      if (sgbd.equalsIgnoreCase("HSQLDB")) {
        File file = new File(SettingEntry.getPath("db") + "photostamp.properties");
        File script = new File(SettingEntry.getPath("db") + "photostamp.script");
        // A file database URL would open a missing database as a new one. The connection is
        // therefore only attempted when both the properties file and the script file exist;
        // otherwise null is returned.
        if ((!file.exists()) || (!script.exists())) {
          return null;
        }
        // Loading the driver class registers it with DriverManager before getConnection is called.
        Class.forName("org.hsqldb.jdbcDriver").getDeclaredConstructor().newInstance();
        String url = "jdbc:hsqldb:file:";
        if (hostname.length() > 0) {
          url += ":" + hostname;
        }
        if (prop.length() > 0) {
          url += ":" + prop;
        }
        // With empty hostname and prop, the URL is "jdbc:hsqldb:file:/" followed by the project
        // path. Failures are printed and return null, and so does any sgbd other than HSQLDB.
        url += "/" + project;
        if (0 > 0) {
          url += "?";
        }
        connection = DriverManager.getConnection(url, login, mdp);
      }
    } catch (SQLException sqle) {
      sqle.printStackTrace();
    } catch (ClassNotFoundException cnfe) {
      cnfe.printStackTrace();
    } catch (InstantiationException ie) {
      ie.printStackTrace();
    } catch (IllegalAccessException iae) {
      iae.printStackTrace();
    } catch (IllegalArgumentException iae) {
      iae.printStackTrace();
    } catch (InvocationTargetException ite) {
      ite.printStackTrace();
    } catch (NoSuchMethodException nsme) {
      nsme.printStackTrace();
    } catch (SecurityException se) {
      se.printStackTrace();
    }

    return connection;
  }


  /**
   * Returns the encryption string of a given value.
   * 
   * @param value  any number or string value
   * @return  the encrypted string
   * @throws AppException Cannot create encrytion key, key is invalid, 
   *         block size is invalid or not supported
   */
  public static String encrypt(String value) throws AppException {
    // Mac values are hex and use the cipher name "DES", while other platforms use Base64 and
    // "DES/ECB/PKCS5Padding". A value can only be decrypted by the same branch, so a value written
    // on Windows is not readable through decrypt on a Mac.
    if (PlatformUtil.isMac()) {
      return encryptHex(value);
    }
    return encryptBase64(value);
  }


  /**
   * Returns the decryption string of a given value.
   * 
   * @param value  any number or string value
   * @return  the decryption string
   * @throws AppException Cannot create decryption key, key is invalid, 
   *         block size is invalid or not supported
   */
  public static String decrypt(String value) throws AppException {
    if (PlatformUtil.isMac()) {
      return decryptHex(value);
    }
    return decryptBase64(value);
  }


  /**
   * Returns the DES/ECB/PKCS5Padding encrypted string of a given value, Base64 encoded.
   * 
   * @param clearText  any number or string value
   * @return  the DES/ECB/PKCS5Padding string
   * @throws AppException Cannot create DES/ECB/PKCS5Padding and SHA1PRNG keys, 
   *         key is invalid, block size is invalid or not supported
   */
  private static String encryptBase64(String clearText) throws AppException {
    String ecrypted = "";

    try {
      // insertProviderAt leaves an installed provider where it is and returns -1, so repeating
      // these calls on every use adds no duplicates. The second insert at position 1 puts the JSSE
      // provider ahead of the first one.
      Security.insertProviderAt(new BouncyCastleProvider(), 1);
      Security.insertProviderAt(new BouncyCastleJsseProvider(), 1);

      KeyGenerator keyGen = KeyGenerator.getInstance("DES");
      SecureRandom random = SecureRandom.getInstance("SHA1PRNG");
      // Decryption only works if it rebuilds exactly the key used here. Every encrypt and decrypt
      // method must therefore keep the same seed, algorithm and order of these calls, or values
      // stored earlier can no longer be read.
      random.setSeed(534210L);
      keyGen.init(random);
      SecretKey key = keyGen.generateKey();

      Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
      cipher.init(Cipher.ENCRYPT_MODE, key);

      // getBytes here and new String in decrypt both use the platform default charset. Text
      // outside ASCII round-trips only where that default is the same.
      byte[] clearTextBytes = clearText.getBytes();
      byte[] cipherTextBytes = cipher.doFinal(clearTextBytes);

      ecrypted = Base64.encodeBase64String(cipherTextBytes);
    } catch (InvalidKeyException e) {
      throw new AppException(e);
    } catch (IllegalBlockSizeException e) {
      throw new AppException(e);
    } catch (BadPaddingException e) {
      throw new AppException(e);
    } catch (NoSuchAlgorithmException e) {
      throw new AppException(e);
    } catch (NoSuchPaddingException e) {
      throw new AppException(e);
    }

    return ecrypted;
  }


  /**
   * Returns the DES/ECB/PKCS5Padding decrypted string of a Base64 encoded value.
   * 
   * @param cipherText  the Base64 encoded encrypted value
   * @return  the decrypted string
   * @throws AppException Cannot create DES/ECB/PKCS5Padding and SHA1PRNG keys, 
   *         key is invalid, block size is invalid or not supported
   */
  private static String decryptBase64(String cipherText) throws AppException {
    String decrypted = "";

    try {
      Security.insertProviderAt(new BouncyCastleProvider(), 1);
      Security.insertProviderAt(new BouncyCastleJsseProvider(), 1);

      KeyGenerator keyGen = KeyGenerator.getInstance("DES");
      SecureRandom random = SecureRandom.getInstance("SHA1PRNG");
      random.setSeed(534210L);
      keyGen.init(random);
      SecretKey key = keyGen.generateKey();

      Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
      cipher.init(Cipher.DECRYPT_MODE, key);

      byte[] cipherTextBytes = Base64.decodeBase64(cipherText);
      byte[] decipheredBytes = cipher.doFinal(cipherTextBytes);

      decrypted = new String(decipheredBytes);
    } catch (InvalidKeyException e) {
      throw new AppException(e);
    } catch (IllegalBlockSizeException e) {
      throw new AppException(e);
    } catch (BadPaddingException e) {
      throw new AppException(e);
    } catch (NoSuchAlgorithmException e) {
      throw new AppException(e);
    } catch (NoSuchPaddingException e) {
      throw new AppException(e);
    }

    return decrypted;
  }


  /**
   * Returns the DES encrypted string of a given value, as upper case hexadecimal.
   * 
   * @param clearText  any number or string value
   * @return  the encrypted hexadecimal string
   * @throws AppException Cannot create DES and SHA1PRNG keys, 
   *         key is invalid, block size is invalid or not supported
   */
  private static String encryptHex(String clearText) throws AppException {
    String ecrypted = "";

    try {
      KeyGenerator keyGen = KeyGenerator.getInstance("DES");
      SecureRandom random = SecureRandom.getInstance("SHA1PRNG");
      random.setSeed(534210L);
      keyGen.init(random);
      SecretKey key = keyGen.generateKey();

      Cipher cipher = Cipher.getInstance("DES");
      cipher.init(Cipher.ENCRYPT_MODE, key);

      byte[] clearTextBytes = clearText.getBytes();
      byte[] cipherTextBytes = cipher.doFinal(clearTextBytes);

      String stmp = "";
      StringBuffer sb = new StringBuffer();
      for (int n = 0; n < cipherTextBytes.length; n++) {
        // Masking with 0xFF turns negative bytes into 0..255 before formatting. A single digit
        // gets a leading zero so each byte is always two characters: -3 becomes "fd" and then
        // "FD", and 10 becomes "0a" and then "0A".
        stmp = (java.lang.Integer.toHexString(cipherTextBytes[n] & 0xFF));
        sb.append((stmp.length() == 1) ? "0" + stmp : stmp);
      }
      ecrypted = sb.toString();
      ecrypted = ecrypted.toUpperCase();
    } catch (InvalidKeyException e) {
      throw new AppException(e);
    } catch (IllegalBlockSizeException e) {
      throw new AppException(e);
    } catch (BadPaddingException e) {
      throw new AppException(e);
    } catch (NoSuchAlgorithmException e) {
      throw new AppException(e);
    } catch (NoSuchPaddingException e) {
      throw new AppException(e);
    }

    return ecrypted;
  }


  /**
   * Returns the DES decrypted string of a hexadecimal encrypted value.
   * 
   * @param cipherText  the hexadecimal encrypted value
   * @return  the decrypted string
   * @throws AppException Cannot create DES and SHA1PRNG keys, 
   *         key is invalid, block size is invalid or not supported 
   */
  private static String decryptHex(String cipherText) throws AppException {
    String decrypted = "";

    try {
      KeyGenerator keyGen = KeyGenerator.getInstance("DES");
      SecureRandom random = SecureRandom.getInstance("SHA1PRNG");
      random.setSeed(534210L);
      keyGen.init(random);
      SecretKey key = keyGen.generateKey();

      Cipher cipher = Cipher.getInstance("DES");
      cipher.init(Cipher.DECRYPT_MODE, key);

      byte[] cipherTextBytes = null;
      if (cipherText.length() > 0) {
        // Each byte is read from two hex digits, high digit first. "0A" gives (0 << 4) + 10 = 10,
        // and "FD" gives (15 << 4) + 13 = 253, stored as byte -3. The division drops an odd
        // trailing digit. A non-hex character throws NumberFormatException, which is not wrapped
        // in AppException.
        cipherTextBytes = new byte[cipherText.length() / 2];
        for (int i = 0; i < cipherText.length() / 2; i++) {
          int y1 = java.lang.Integer.parseInt(cipherText.substring(i * 2, i * 2 + 1),
              16);
          int y2 = java.lang.Integer.parseInt(cipherText.substring(i * 2 + 1,
              i * 2 + 2), 16);
          cipherTextBytes[i] = (byte) ((y1 << 4) + y2);
        }
      }

      byte[] decipheredBytes = cipher.doFinal(cipherTextBytes);

      decrypted = new String(decipheredBytes);
    } catch (InvalidKeyException e) {
      throw new AppException(e);
    } catch (IllegalBlockSizeException e) {
      throw new AppException(e);
    } catch (BadPaddingException e) {
      throw new AppException(e);
    } catch (NoSuchAlgorithmException e) {
      throw new AppException(e);
    } catch (NoSuchPaddingException e) {
      throw new AppException(e);
    }

    return decrypted;
  }


  /**
   * Copies a file or a folder to an output location. The sub-folders
   * are copied recursively.
   * 
   * @param source  the file or folder to copy
   * @param dest  the destination file or folder
   * @throws IOException a file could not be copied
   */
  public static void copyRecursively(File source, File dest)
      throws IOException {
    if (source.isDirectory()) {
      // Create output directory if it does not exist
      if (!dest.exists()) {
        // mkdir creates only this one level, so the parent of dest must already exist.
        dest.mkdir();
      }

      String dirList[] = source.list();
      for (int i = 0; i < dirList.length; i++) {

        File scurrent = new File(source, dirList[i]);
        File dcurrent = new File(dest, dirList[i]);
        copyRecursively(scurrent, dcurrent);
      }
    } else {
      // Copy file
      copyFile(source, dest);
    }
  }


  /**
   * Writes an input text to the output file.
   * 
   * @param file  the output file
   * @param text  the text being written
   * @throws IOException output file could not be written
   */
  public static void writeText(File file, String text) throws IOException {
    FileOutputStream out;
    try {
      out = new FileOutputStream(file);
      // Replaces any existing content, encoded with the platform default charset.
      out.write(text.getBytes());
      out.flush();
      out.close();
    } catch (FileNotFoundException e) {
      throw new IOException(e.getMessage());
    }
  }


  /**
   * Appends an input text line to the output file.
   * 
   * @param dest  the output file
   * @param text  the text being appended
   */
  public static void appendLine(File dest, String text) {
    RandomAccessFile out;

    try {
      out = new RandomAccessFile(dest, "rw");
      out.seek(out.length());
      // writeBytes keeps only the low eight bits of each char, so characters above U+00FF are
      // written as a different byte. Mode "rw" creates the file if needed, and seeking to its
      // length makes the write an append. Errors are printed, not thrown.
      out.writeBytes(text + "\n");
      out.close();
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    }
  }


  /**
   * Appends an input text line to the output file, ending it with CR LF.
   * 
   * @param dest  the output file
   * @param text  the text being appended
   */
  public static void appendLineCrlf(File dest, String text) {
    RandomAccessFile out;

    try {
      out = new RandomAccessFile(dest, "rw");
      out.seek(out.length());
      // Same as appendLine, except that the line ends with CR LF.
      out.writeBytes(text + "\r\n");
      out.close();
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    }
  }


  /**
   * Zip all files with subfolders (recursive).
   * 
   * @param inputFolder  the folder to be zipped
   * @param outputZipFile  the zip file name
   * @param includeFolder  not used
   * @throws IOException zip file could not be created
   */
  public static void zipDirectory(File inputFolder, File outputZipFile, boolean includeFolder)
      throws IOException {
    BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(outputZipFile));
    ZipOutputStream zos = new ZipOutputStream(bos);

    // The input folder is passed as the base, so entry names are relative to it. The includeFolder
    // argument has no effect.
    addToZip(inputFolder, zos, inputFolder, outputZipFile);

    // Closing the zip stream writes the zip's central directory and also closes the buffered and
    // file streams beneath it.
    zos.close();
  }


  /**
   * Add files to zip (recursive function).
   * 
   * @param inputFolder  the folder to be zipped
   * @param zos  the zip output stream
   * @param includeFolder  the base folder the entry names are relative to, or null for full paths
   * @param outputZipFile  the zip file name
   * @throws IOException zip file could not be updated
   */
  private static void addToZip(File inputFolder, ZipOutputStream zos, File includeFolder,
      File outputZipFile) throws IOException {
    if (zos == null) {
      return;
    }
    if (!inputFolder.isDirectory()) {
      return;
    }
    File[] children = inputFolder.listFiles();
    for (int i = 0; i < children.length; i++) {
      File child = children[i];
      
      // The archive can be written inside the folder being zipped. Skipping it keeps the zip from
      // trying to read itself.
      if (child.equals(outputZipFile)) {
        continue;
      }

      // A child that vanished after listing goes to the recursive call. That call returns at once
      // because the child is not a directory, so the child is skipped.
      if (child.isDirectory() || (!child.exists())) {
        addToZip(child, zos, includeFolder, outputZipFile);
      } else {
        ZipEntry ze;

        if (includeFolder == null) {
          ze = new ZipEntry(child.getPath());
        } else {
          // Entry names are made relative by cutting off the base path plus a separator. For base
          // "/p/proj" and file "/p/proj/db/photostamp.script", pos is 8 and the entry is
          // "db/photostamp.script". On Windows the name keeps its backslashes, which
          // isProjectArchive and unzip both accept.
          String dirName = includeFolder.getPath() + File.separator;
          int pos = dirName.length();
          String zipPath = child.getPath();
          String filePath = zipPath.substring(pos, zipPath.length());
          ze = new ZipEntry(filePath);
        }

        zos.putNextEntry(ze);
        FileInputStream fis = new FileInputStream(child);
        copyStream(fis, zos);
        fis.close();
      }
    }
  }


  /**
   * Extracts the files in a zip file to an output folder, including sub-folders.
   * 
   * @param inputZipFile  the zip file being expanded
   * @param outputFolder  the output folder
   * @throws IOException output file could not be written, or an entry lies outside the output folder
   */
  public static void unzip(File inputZipFile, File outputFolder)
      throws IOException {

    ZipFile zf = new ZipFile(inputZipFile, ZipFile.OPEN_READ);

    Enumeration numFiles = zf.entries();
    while (numFiles.hasMoreElements()) {
      ZipEntry entry = (ZipEntry) numFiles.nextElement();
      String entryName = entry.getName();

      File extractedFile = new File(outputFolder, entryName);
      File extractedDir = extractedFile.getParentFile();
      // Archives made on Windows can name entries like "db\photostamp.script". On the Mac these
      // backslashes become slashes, so the entry ends up in a sub-folder instead of being one file
      // with a backslash in its name.
      if (PlatformUtil.isMac()) {
        if (extractedFile.getAbsolutePath().indexOf("\\") > 0) {
          File pc = new File(PlatformUtil.replace(extractedFile.getAbsolutePath(), "\\", "/"));
          pc.getParentFile().mkdirs();
          extractedFile = new File(pc.getAbsolutePath());
        }
      }
      // Zip entry names can contain ".." or absolute parts. Comparing canonical paths with the
      // output folder plus a separator rejects any entry that would land outside it, including a
      // sibling folder whose name only starts with the same text. The exception stops the
      // extraction, and files written before it stay in place.
      if (!extractedFile.getCanonicalPath().startsWith(outputFolder.getCanonicalPath() + File.separator)) {
        throw new IOException("Error: Zip entry is outside of the output folder: " + entryName);
      }
      extractedDir.mkdirs();

      // Skip directory entries
      if (!entry.isDirectory()) {

        // Extract each entry
        InputStream zis = new BufferedInputStream(zf.getInputStream(entry));
        int size;
        int buffer = 10240;
        byte[] data = new byte[buffer];

        OutputStream fos = new FileOutputStream(extractedFile);
        OutputStream os = new BufferedOutputStream(fos, buffer);

        while ((size = zis.read(data, 0, buffer)) != -1) {
          os.write(data, 0, size);
        }

        os.flush();
        os.close();
        zis.close();
      }
    }

    zf.close();
  }


  /**
   * Copies data from one stream to the other.
   * 
   * @param is  the input stream
   * @param os  the output stream
   * @return  true when the copy is done
   * @throws IOException if operation cannot be performed on the streams
   */
  private static boolean copyStream(InputStream is, OutputStream os)
      throws IOException {
    boolean result = false;
    byte[] buff = new byte[10240];
    int len;
    do {
      // Neither stream is closed here. addToZip relies on this to keep writing further entries to
      // the same zip stream.
      if ((len = is.read(buff)) != -1) {
        os.write(buff, 0, len);
      }
    } while (len != -1);

    result = true;

    return result;
  }


  /**
   * Verify if a zip file is a Photostamp project file.
   * 
   * @param inputZipFile  the zip file being checked
   * @return  true if zip is Photostamp project file
   * @throws IOException zip file could not be read
   */
  public static boolean isProjectArchive(File inputZipFile) throws IOException {
    boolean controlScript = false;
    boolean controlProperties = false;
    String pathScript = "db\\photostamp.script";
    String pathSlash = "db/photostamp.script";
    String pathProp = "db\\photostamp.properties";
    String pathPropSlash = "db/photostamp.properties";

    ZipFile zf = new ZipFile(inputZipFile, ZipFile.OPEN_READ);

    Enumeration numFiles = zf.entries();
    while (numFiles.hasMoreElements()) {
      ZipEntry entry = (ZipEntry) numFiles.nextElement();
      String entryName = entry.getName();

      // Both database files must be present, under either separator and in any letter case. The
      // loop stops as soon as both have been seen.
      if ((entryName.equalsIgnoreCase(pathScript)) || (entryName.equalsIgnoreCase(pathSlash))) {
        controlScript = true;
      } else if ((entryName.equalsIgnoreCase(pathProp))
          || (entryName.equalsIgnoreCase(pathPropSlash))) {
        controlProperties = true;
      }
      if ((controlScript) && (controlProperties)) {
        break;
      }
    }

    zf.close();

    return (controlScript && controlProperties);
  }


  /**
   * Copies a file to the target file. Nothing is done if both are the same file.
   * 
   * @param source  the source file to be copied
   * @param target  the target file
   * @throws IOException file could not be copied
   */
  public static void copyFile(File source, File target) throws IOException {
    // Opening a FileOutputStream on the source would truncate it before anything is read, so
    // copying a file onto itself has to stop here. Only identical absolute path strings count as
    // the same file.
    if (source.getAbsolutePath().equals(target.getAbsolutePath())) {
      return;
    }
    FileInputStream in = new FileInputStream(source);
    FileOutputStream out = new FileOutputStream(target);

    FileChannel ic = in.getChannel();
    FileChannel oc = out.getChannel();
    ic.transferTo(0, ic.size(), oc);

    ic.close();
    oc.close();
    out.close();
    in.close();
  }


  /**
   * Moves a file to the target file.
   * 
   * @param source  the source file
   * @param target  the target file
   * @throws IOException file could not be copied
   */
  public static void moveFile(File source, File target) throws IOException {
    copyFile(source, target);
    // The source is deleted only after the copy returned without an exception. An existing target
    // is overwritten.
    source.delete();
  }


  /**
   * Recursively adds the files of a folder to the list, skipping .AppleDouble entries.
   * 
   * @param buttonFile  the folder with files to be added to the array list
   * @param files  the list the files are added to
   */
  public static void collectFiles(File buttonFile, ArrayList files) {
    if (buttonFile.isDirectory()) {
      String dirList[] = buttonFile.list();

      for (int i = 0; i < dirList.length; i++) {
        File sourceFile = new File(buttonFile, dirList[i]);
        if (sourceFile.isFile()) {
          // The test looks at the whole lower-cased path, so every file below a folder whose name
          // contains ".appledouble" is skipped too.
          if (sourceFile.getAbsolutePath().toLowerCase().indexOf(".appledouble") < 0) {
            files.add(sourceFile);
          }
        } else if (sourceFile.isDirectory()) {
          collectFiles(sourceFile, files);
        }
      }
    }
  }


  /**
   * Returns a string containing the text from a text file, each line trimmed.
   * 
   * @param readTextFile  the text file being read
   * @return  the text of the file, or an empty string if it does not exist
   * @throws IOException input file could not be read
   */
  public static String readText(File readTextFile) throws IOException {

    String line;
    StringBuffer ticket = new StringBuffer();

    if (readTextFile.exists()) {
      if (readTextFile.isFile()) {
        BufferedReader ticketReader = new BufferedReader(new FileReader(readTextFile));
        while ((line = ticketReader.readLine()) != null) {
    	  // Lines are trimmed and rejoined with "\n", so CR LF files come back with LF only and
    	  // leading indentation is lost. A missing path or a directory gives "".
    	  ticket.append(line.trim() + "\n");
        }
        ticketReader.close();
      }
    }

    return ticket.toString();
  }


  /**
   * This method deletes folders and their contents.  It is called recursively
   * to perform a depth-first deletion.
   * 
   * @param dir  the folder to delete
   * @return  true if the folder itself was deleted
   */
  public static boolean deleteRecursively(File dir) {
    if (dir.exists()) {
      // File.delete fails on a non-empty directory, so the children are removed first. The method
      // also returns false when dir did not exist.
      File children[] = dir.listFiles();
      for (int i = 0; i < children.length; i++) {
        if (children[i].isDirectory()) {
          deleteRecursively(children[i]);
        } else {
          children[i].delete();
        }
      }
    }

    return dir.delete();
  }



  /**
   * This method clears a folder's contents, deleting sub-folders recursively.
   * The folder itself is kept.
   * 
   * @param dir  the source folder
   */
  public static void clearDirectory(File dir) {
    // Same depth-first deletion as deleteRecursively, but dir itself is kept, now empty.
    if (dir.exists()) {
      File children[] = dir.listFiles();
      for (int i = 0; i < children.length; i++) {
        if (children[i].isDirectory()) {
          deleteRecursively(children[i]);
        } else {
          children[i].delete();
        }
      }
    }
  }


  /**
   * Transforms the XML content with an XSL file and renders the result to a PDF file.
   * 
   * @param errorContent  the XML content
   * @param xslFile  the XSLT file containing the text values and formatting for the XML output
   * @param outputFile  the output pdf file
   */
  public static void renderPdf(String errorContent, File xslFile, File outputFile) {
    try {
      FOUserAgent userAgent = MainFrame.fopFactory.newFOUserAgent();
      // Clearing FOP's image cache makes each render read its images again instead of reusing ones
      // loaded by an earlier render.
      MainFrame.fopFactory.getImageManager().getCache().clearCache();

      OutputStream out = new BufferedOutputStream(new FileOutputStream(outputFile));
      try {

        Fop fop = MainFrame.fopFactory.newFop("application/pdf", userAgent, out);
        TransformerFactory transformerFactory = TransformerFactory.newInstance();

        // XSL object
        Transformer transformer = transformerFactory.newTransformer(new StreamSource(xslFile));
        // The stylesheet receives versionParam as the string "2.0".
        transformer.setParameter("versionParam", "2.0");

        // Setup input stream
        Source src = new StreamSource(new StringReader(errorContent));

        // Resulting SAX events (the generated FO) must be piped through to FOP
        Result res = new SAXResult(fop.getDefaultHandler());

        // Convert input to PDF and write it to the OutputStream
        transformer.transform(src, res);
      } catch (FOPException e) {
        e.printStackTrace();
      } catch (TransformerConfigurationException e) {
        e.printStackTrace();
      } catch (TransformerException e) {
        e.printStackTrace();
      } finally {
        // The output is closed even when the transform fails, so an empty or partly written PDF
        // can remain at outputFile. Errors are printed, not thrown.
        out.close();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }


  /**
   * Add the metadata for the stamped pdf.
   * 
   * @param inputFile  the input PDF
   * @param creator  the document creator
   * @param title  the document user defined title
   * @param description  the document custom metadata value
   * @param keywords  the document keywords
   * @param pdfTk  the document producer
   * @param allowExtract  true if allowed to copy the document content
   * @param allowPrint  true if allowed to print the document
   * @param allowModify  true if allowed to modify the document 
   * @param permissionPassword  the password to change the document permissions
   */
  public static void addPdfMetadata(File inputFile, String creator, String title,
      String description, String keywords, String pdfTk, boolean allowExtract, boolean allowPrint,
      boolean allowModify, String permissionPassword) {
    Calendar nowTime = Calendar.getInstance();
    // Creation and modification dates are both the time of this call.
    Calendar modTime = Calendar.getInstance();

    PdfProcessor.applyPdfMetadata(inputFile, nowTime, modTime, creator, title, description,
        keywords, pdfTk, allowExtract, allowPrint, allowModify, permissionPassword);
  }


  /**
   * Add the metadata for the stamped pdf. Errors are printed, not thrown.
   * 
   * @param inputFile  the input PDF
   * @param creationDate  the process date
   * @param modificationDate  the process date
   * @param creator  the document creator
   * @param title  the document user defined title
   * @param description  the document custom metadata value
   * @param keywords  the document keywords
   * @param pdfTk  the document producer
   * @param allowExtract  true if allowed to copy the document content
   * @param allowPrint  true if allowed to print the document
   * @param allowModify  true if allowed to modify the document 
   * @param permissionPassword  the password to change the document permissions 
   */
  private static void applyPdfMetadata(File inputFile, Calendar creationDate,
      Calendar modificationDate, String creator, String title, String description, String keywords,
      String pdfTk, boolean allowExtract, boolean allowPrint, boolean allowModify,
      String permissionPassword) {
    PDDocument document = null;
    try {

      // Load the document.
      document = PDDocument.load(inputFile);
      // Encrypted input is rejected before anything is changed. The exception is caught below, so
      // the file stays as it was and the caller is not told.
      if (document.isEncrypted()) {
        throw new IOException("Error: Cannot add metadata to encrypted document.");
      }

      // Get the document catalog
      PDDocumentCatalog catalog = document.getDocumentCatalog();

      // Create the metadata to be added to the PDF.
      XMPMetadata metadata = new XMPMetadata();
      XMPSchemaPDF pdfSchema = metadata.addPDFSchema();
      pdfSchema.setKeywords(keywords);
      pdfSchema.setProducer(pdfTk);
      XMPSchemaBasic basicSchema = metadata.addBasicSchema();
      basicSchema.setCreateDate(creationDate);
      basicSchema.setModifyDate(modificationDate);
      basicSchema.setCreatorTool(creator);
      basicSchema.setMetadataDate(new GregorianCalendar());
      XMPSchemaDublinCore dcSchema = metadata.addDublinCoreSchema();
      dcSchema.setTitle(title);
      dcSchema.addCreator(creator);
      dcSchema.setDescription(description);

      // Add the "xpacket" with the data into the PDF
      PDMetadata metadataStream = new PDMetadata(document);
      metadataStream.importXMPMetadata(metadata.asByteArray());
      catalog.setMetadata(metadataStream);

      // Set document permissions and save file
      AccessPermission ap = document.getCurrentAccessPermission();
      ap.setCanExtractContent(allowExtract);
      ap.setCanPrint(allowPrint);
      ap.setCanModify(allowModify);
      ap.setCanModifyAnnotations(allowModify);
      // The same password serves as both owner and user password of the policy. allowModify
      // controls both content changes and annotation changes.
      StandardProtectionPolicy spp = new StandardProtectionPolicy(permissionPassword,
          permissionPassword, ap);
      document.protect(spp);

      // Temporary file next to the input file
      File outFile = new File(inputFile.getParent(), "_" + inputFile.getName());

      // Save the results and replace the input file
      document.save(outFile.getAbsolutePath());
      PdfProcessor.moveFile(outFile, inputFile);
    } catch (TransformerException er) {
      er.printStackTrace();
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (document != null) {
        try {
          document.close();
        } catch (IOException ioe) {
          ioe.printStackTrace();
        }
      }
    }
  }


  /**
   * Reads a value from the license.properties. 
   * 
   * @param key  the property key
   * @return the property value
   */
  public static String readLicenseProperty(String key) {
    String value = "";
    File propertiesFile = new File(SettingEntry.getPath("license.properties"));

    Properties databaseSettings = new Properties();
    try {
      FileInputStream fis = new FileInputStream(propertiesFile);
      // Read properties file.
      databaseSettings.load(fis);
      fis.close();
      // Returns "" when the file cannot be read, but null when the file loads and the key is
      // absent.
      value = databaseSettings.getProperty(key);
    } catch (FileNotFoundException fnfe) {
      fnfe.printStackTrace();
    } catch (IOException ioe) {
      ioe.printStackTrace();
    }

    return value;
  }
  

  /**
   * This function opens the URL. The server's response page is returned as a String.
   * 
   * @param url  the source URL without the protocol
   * @param urlValues a hashmap containing the url field names and values
   * @param secure  not used
   * @return page code returned from the server
   */
  public static String fetchUrl(String url, HashMap urlValues, boolean secure) {
    String listTable = "";
    InputStream is = null;
    Security.insertProviderAt(new BouncyCastleProvider(), 1);
    Security.insertProviderAt(new BouncyCastleJsseProvider(), 1);

    try {
      // Create a string of all the url parameters
      StringBuffer sb = new StringBuffer();
      // Parameters are joined as key=value& in HashMap order, which is unspecified, and the string
      // always ends with "&". With no parameters the URL ends with "?".
      Iterator it = urlValues.keySet().iterator();
      while (it.hasNext()) {
        String key = (String) it.next();

        String value = (String) urlValues.get(key);
        sb.append(key + "=" + value + "&");
      }

      // Construct the url address (add the https://)
      url = System.getProperty("photopdf.server", "https://") + url + "?" + sb.toString();

      String decodedURL = PlatformUtil.replace(url, " ", "%20");

      URL u = new URL(decodedURL);
      is = u.openStream();

      DataInputStream dis = new DataInputStream(new BufferedInputStream(is));
      int len;
      int size = 1024 * 10;
      byte[] buf = new byte[size];

      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      BufferedOutputStream os = new BufferedOutputStream(baos, 1024 * 10);
      while ((len = dis.read(buf, 0, size)) != -1) {
        os.write(buf, 0, len);
      }
      os.flush();
      os.close();

      // The response is decoded with the platform default charset. On any failure the method
      // returns "".
      listTable = baos.toString();
      dis.close();
    } catch (MalformedURLException mue) {
      mue.printStackTrace();
    } catch (IOException ioe) {
      ioe.printStackTrace();
    } finally {
      // Close off all streams.
      try {
        if (is != null) {
          is.close();
        }
      } catch (IOException ioe) {
      }
    }

    return listTable;
  }


  /**
   * This method loads the default font zoom preference and sets the desktop look and feel.
   */
  public static void initLookAndFeel() {
    int zoom = 0;
    try {
      // Any failure from here on, including parsing the zoom value, is caught below, and the
      // current look and feel stays as it is.
      Connection connection = openDatabase();

      //read zoom value
      SettingEntry searchRecord = new SettingEntry();
      searchRecord.setKey("ZOOM_FONT");
      searchRecord.load(connection);

      // An empty stored value keeps zoom at 0.
      if (searchRecord.getValue().length() > 0) {
        zoom = Integer.parseInt(searchRecord.getValue());
      }

      connection.close();

      //determine the platform set the look and feel
      if (PlatformUtil.isMac()) {
        // These Mac properties are read when the menu bar and application menu are first created,
        // so they must be set before any window exists.
        System.setProperty("apple.laf.useScreenMenuBar", "true");
        System.setProperty("com.apple.mrj.application.apple.menu.about.name", "PhotoPDF");
        UIManager.setLookAndFeel(new FlatLightLaf());
        FontUIResource fontSerif = new FontUIResource("Dialog", Font.PLAIN,
            PlatformUtil.zoomFontSize(12, zoom));
        PdfProcessor.applyDefaultFont(fontSerif);
      } else {
        UIManager.setLookAndFeel(new FlatLightLaf());
        FontUIResource fontSerif = new FontUIResource("Dialog", Font.PLAIN,
            PlatformUtil.zoomFontSize(12, zoom));
        PdfProcessor.applyDefaultFont(fontSerif);
      }
    } catch (Exception e) {
      System.out.println("Error setting plastic LAF: " + e);
    }
  }


  /**
   * Sets the default font in the user interface.
   * 
   * @param font  the default font
   */
  private static void applyDefaultFont(FontUIResource font) {
    Enumeration emUI = UIManager.getDefaults().keys();
    while (emUI.hasMoreElements()) {
      Object key = emUI.nextElement();
      Object value = UIManager.get(key);
      if (value != null && value instanceof FontUIResource) {
        // Only FontUIResource values are replaced, so fonts set as plain Font objects keep their
        // value. This must run after setLookAndFeel, which installs a fresh set of defaults.
        UIManager.put(key, font);
      }
    }
  }
}
