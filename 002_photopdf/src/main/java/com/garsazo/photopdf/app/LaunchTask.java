/*
 * Starts the application behind an optional splash screen. If a splash exists, it stores the
 * splash, its graphics and the progress-bar geometry in MainLauncher's static fields. It then
 * draws an Initialize caption, sets grey for later drawing, starts the app, waits 800 ms and
 * closes the splash. Without a splash, it only records that and starts the app. Startup exceptions
 * are printed in both branches.
 */
package com.garsazo.photopdf.app;

import java.awt.Color;
import java.awt.SplashScreen;

/** Draws the splash screen progress bar and starts the application. */
final class LaunchTask implements Runnable {
	private MainLauncher launcher;
	private final String[] args;

	LaunchTask(MainLauncher launcher, String[] args) {
		this.launcher = launcher;
		this.args = args;
	}

	public void run(){
		
		MainLauncher.splashScreen = SplashScreen.getSplashScreen();
		
		if(MainLauncher.splashScreen != null) {
			MainLauncher.splashShown = true;
	        MainLauncher.splashGraphics = MainLauncher.splashScreen.createGraphics();		        
	        // The bar baseline is 60 px above the splash's bottom edge, and the caption sits 5 px
	        // above it.
	        MainLauncher.splashY = MainLauncher.splashScreen.getSize().height - 60;					
			// The bar runs from splashX to 20 px short of the right edge. For example, a 400 px
			// wide splash with splashX 20 gives a width of 360.
			MainLauncher.splashBarWidth = MainLauncher.splashScreen.getSize().width - MainLauncher.splashX - 20;
	        MainLauncher.splashGraphics.setColor(Color.BLACK);	
	        MainLauncher.splashGraphics.drawString("Initialize...", MainLauncher.splashX, MainLauncher.splashY - 5);	        
	        MainLauncher.splashGraphics.setColor(Color.GRAY);
			
	        try {
				launcher.startApp(args);
				Thread.sleep(800);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			
			// Reached even when startApp throws, because the exception is caught above, so the
			// splash is always closed.
			MainLauncher.splashScreen.close(); 
								
		} else {			
			MainLauncher.splashShown = false;
			
	        try {
				launcher.startApp(args);
				
				
			} catch (Exception ex) {
				ex.printStackTrace();
			}			
		}
	}
}
