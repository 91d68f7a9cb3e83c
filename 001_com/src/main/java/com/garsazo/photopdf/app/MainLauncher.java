package com.garsazo.photopdf.app;

import ca.beq.util.win32.registry.RootKey;

import com.garsazo.loaderhelper.LoaderHelper;
import com.garsazo.photopdf.core.AppSettings;
import com.garsazo.photopdf.core.Bootstrap;
import com.garsazo.photopdf.image.AppInfo;
import com.garsazo.photopdf.image.Database;
import com.garsazo.photopdf.image.FileUtils;
import com.garsazo.photopdf.image.Formatter;
import com.garsazo.photopdf.image.IconLoader;
import com.garsazo.photopdf.image.LoggingStream;
import com.garsazo.photopdf.image.MessageListener;
import com.garsazo.photopdf.image.StreamKind;
import com.garsazo.photopdf.image.Translator;
import com.garsazo.photopdf.image.UiSetup;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.SplashScreen;
import java.awt.Toolkit;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.Timestamp;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.logging.FileHandler;
import java.util.logging.LogManager;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;
import java.util.prefs.Preferences;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.apache.fop.messaging.MessageHandler;

public class MainLauncher implements LoaderHelper {
	public static boolean ready = false;
	public static String dataPath;
	
	private MainFrame mainFrame;
	
	private static Graphics2D splashGraphics;
	private static int splashY;
	private static int splashX = 20;
	private static int barHeight = 2;
	private static int barMaxWidth;
	private static boolean splashShown = false;
	private static SplashScreen splashScreen;

	private void initWindow() {
		int maxW = 300;
		int maxH = 300;
		 
		UiSetup.setup();
		Font f = new Font("courier", Font.PLAIN, 12);

		Hashtable defaults = UIManager.getDefaults();
		Enumeration keys = defaults.keys();
		
		while (keys.hasMoreElements()) {
	        Object key = keys.nextElement();
	        if (key instanceof String && ((String) key).endsWith(".font")) {
	        	defaults.put(key, f);	    
	        	
	        } 
		}

		mainFrame = new MainFrame();
		mainFrame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		Dimension scrsize = Toolkit.getDefaultToolkit().getScreenSize();
		int w = (int) scrsize.getWidth() - maxW ;
		int h = (int) scrsize.getHeight() - maxH ;

		mainFrame.setSize(w, h);
		mainFrame.setLocation(
			mainFrame.getToolkit().getScreenSize().width/2 - mainFrame.getWidth()/2,
			mainFrame.getToolkit().getScreenSize().height/2 - mainFrame.getHeight()/2
		);
		
		mainFrame.addWindowListener(mainFrame.windowListener);
		mainFrame.addWindowStateListener(mainFrame.windowStateListener);
		
		mainFrame.showWindow();
	}
	

	
	private void startApp(String[] args) throws Exception {
		Preferences prefs = Preferences.userRoot();
		
		if(AppInfo.version == null)
			AppInfo.version = "CONSOLE";
		
		if(AppInfo.startStamp == null)
			AppInfo.startStamp = Formatter.format(new Timestamp(System.currentTimeMillis()), "YMD");
		
		updateSplash(10);
		
		dataPath = prefs.get("EvsPtp", "");
		
		if(new File(dataPath).exists() == false) { 
			String dp = FileUtils.readRegistry(RootKey.HKEY_LOCAL_MACHINE, "SOFTWARE\\JavaSoft\\Prefs", "/Evs/Ptp").toString();
			
			if(dp.length() > 0 && dp.equals(dataPath) ==  false) 
				dataPath = dp;
		}
		
		String ptpNew = prefs.get("EvsPtpNew", "");
		
		updateSplash(20);
	
		
		try {
			File dbFolder = new File(AppSettings.getDir("db") + File.separator + "backup");
			File scriptFile = new File(AppSettings.getDir("db") + File.separator + "photostamp.script");
			File scriptFileNew =  new File(AppSettings.getDir("db") + File.separator + "photostamp.script.new");
			File propFile = new File(AppSettings.getDir("db") + File.separator + "photostamp.properties");
			File propBackupFile = new File(dbFolder, "photostamp.properties");
			
			if(scriptFile.exists() == false && scriptFileNew.exists() && propFile.exists()) {
				String s = FileUtils.readText(propFile);
				
				if(s.indexOf("modified=no") >= 0) {
					scriptFileNew.renameTo(scriptFile);
				}
			}
			
			if(propFile.exists() == false || propFile.length() == 0) {
				FileUtils.copyFile(propBackupFile, propFile);
			}
			
			Connection conn = Database.connect();
			
			if(conn == null) {
				FileUtils.copyFile(propBackupFile, propFile);
				conn = Database.connect();
				
				if(conn == null) {
					if(ptpNew.equalsIgnoreCase("TRUE")) {
						File df = new File(FileUtils.resolvePath(dataPath), "PhotoPDF");
						FileUtils.copyDirectory(new File(AppSettings.getDir("data")), df);
						prefs.put("EvsPtp", df.getAbsolutePath());
						
						dataPath = prefs.get("EvsPtp", "");				
						conn = Database.connect();
						
						if(conn == null) {
											
					    	String[] messages = {
					    		"File cannot be written to your My Documents folder or " + 
					    		df.getAbsolutePath() + " Please grant enough privilege and re-install again.",
					    	};
					    	
					    	MessageDialog msgDialog = new MessageDialog(
					    		new JFrame(), new Translator("en"), "System Error", "File cannot be written.", messages, null,
					    		IconLoader.load("images/info32.png")
					    	); 
					    	
					    	msgDialog.setVisible(true); 
					    	
					    	System.exit(0);
						} else {
							conn.close();
						}
						
					} else {
						String[] messages = {
					    	"Please ensure only one PhotoPDF is running.",
					    	"If your last run of PhotoPDF is shutdown suddenly,\n" + 
					    	"you can remove " + dataPath + "/db/*.lck file and restart the application again.",
					    	"If problem still exists, please consults Technical Support of PhotoPDF.",
					    };
					    
					    MessageDialog msgDialog = new MessageDialog(
					    	new JFrame(), new Translator("en"), "System Error", "Database locked", messages, null,
					    	IconLoader.load("images/info32.png")
					    ); 
					    
					    msgDialog.setVisible(true); 
					    		    
					    System.exit(0);
					}		
				} else {
					conn.close();
				}
			} else {
				conn.close();
			}
			
		} catch (Exception ex) {
			ex.printStackTrace();

		}
		
		updateSplash(25);
		LogManager.getLogManager().reset();
		
		FileHandler fh = new FileHandler(
			AppSettings.getDir("logging") + "log",
			10000, 3, true
		);

		fh.setFormatter(new SimpleFormatter());
		Logger.getLogger("").addHandler(fh);
		
		PrintStream outOri = System.out;
		PrintStream errOri = System.err;
	
		if (args.length == 0 || args[0].equalsIgnoreCase("console") == false) {
			Logger loggerOut = Logger.getLogger("stdout");
			LoggingStream streamOut = new LoggingStream(loggerOut, StreamKind.STDOUT);
			System.setOut(new PrintStream(streamOut, true ));
			
			Logger loggerErr = Logger.getLogger("stderr");
			LoggingStream streamErr = new LoggingStream(loggerErr, StreamKind.STDERR);
			System.setErr(new PrintStream(streamErr, true ));
		}
		
		updateSplash(30);

		MessageHandler.setOutputMethod(2);
		MessageHandler.addListener(new MessageListener());

		updateSplash(40);
		
		updateSplash(50);
		
		File dbFolder = new File(AppSettings.getDir("db") + File.separator + "backup");
		dbFolder.mkdir();
		File scriptFile = new File(AppSettings.getDir("db") + File.separator + "photostamp.script");
		File propFile = new File(AppSettings.getDir("db") + File.separator + "photostamp.properties");
		
		File scriptBackupFile = new File(dbFolder, "photostamp.script");
		File propBackupFile = new File(dbFolder, "photostamp.properties");
		File scriptBackupOldFile = new File(dbFolder, "photostamp.script.old");
		File propBackupOldFile = new File(dbFolder, "photostamp.properties.old");

		try {
			if(scriptBackupFile.exists() && propBackupFile.exists()) {
				FileUtils.copyFile(scriptBackupFile, scriptBackupOldFile); 
				FileUtils.copyFile(propBackupFile, propBackupOldFile);
			}
			
			if(scriptFile.exists() && propFile.exists()) {
				FileUtils.copyFile(scriptFile, scriptBackupFile);
				FileUtils.copyFile(propFile, propBackupFile);
			}

		} catch (IOException ex) {
			ex.printStackTrace();
		}

		LicenseManager.updateKey();
		ready = LicenseManager.isActivated();	
		updateSplash(65);
		
		try {
			File f = new File(AppSettings.getDir("temp"));
			if(f.exists() == false) f.mkdirs();
			FileUtils.clearDirectory(f);
			
			String filename = "readme.txt";
			String content = "Please keep this readme.txt file and do not remove it.";
			File folder = new File(AppSettings.getDir("resource"));
			File ff = new File(folder, filename);
			
			if(ff.exists() == false) {
				if(folder.exists() == false) folder.mkdirs();
				ff.createNewFile();
				FileUtils.writeText(ff, content);
			}


		} catch (IOException ioe) {
		}
		
		updateSplash(60);
		
		Bootstrap bs = new Bootstrap();
		bs.start();
		updateSplash(80);
		MainLauncher ui = new MainLauncher();
		ui.initWindow();
		updateSplash(100);
		
		if(ptpNew.equalsIgnoreCase("true"))
			prefs.put("EvsPtpNew", "false");
		
		System.out.println("v" + AppInfo.version);
	}
	
	private void updateSplash(int percentile) {
		if(splashShown == true) {
			splashGraphics.fillRect(
				splashX,
				splashY,		
				percentile * barMaxWidth / 100,
				barHeight		
			);
						
			splashScreen.update();
		}
	} 
	
	public static void main(String[] args) {
		new MainLauncher().launch(args);
	}
	
	public void launch(final String[] args) {
		SwingUtilities.invokeLater(new Runnable(){
			public void run(){
				
				splashScreen = SplashScreen.getSplashScreen();
				
				if(splashScreen != null) {
					splashShown = true;
			        splashGraphics = splashScreen.createGraphics();		        
			        splashY = splashScreen.getSize().height - 60;					
					barMaxWidth = splashScreen.getSize().width - splashX - 20;
			        splashGraphics.setColor(Color.BLACK);	
			        splashGraphics.drawString("Initialize...", splashX, splashY - 5);	        
			        splashGraphics.setColor(Color.GRAY);
					
			        try {
						startApp(args);
						Thread.sleep(800);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
					
					splashScreen.close(); 
										
				} else {			
					splashShown = false;
					
			        try {
						startApp(args);
						
						
					} catch (Exception ex) {
						ex.printStackTrace();
					}			
				}
			}
		});
	}
}
