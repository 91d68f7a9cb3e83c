/*
 * Whenever the restore dialog's keep-folder checkbox becomes selected, shows an information dialog
 * naming the folder the existing data would be kept under. That folder is MainLauncher.dataPath
 * followed by "-" and today's date as yyyyMMdd, and the message also gives the data path itself.
 */
package com.garsazo.photopdf.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Calendar;

final class KeepFolderListener implements ItemListener {
	
	/** The dialog. */
	private RestoreDialog dialog;
	
	KeepFolderListener(RestoreDialog dialog) {
		this.dialog = dialog;
	}
	
	/* (non-Javadoc)
	 * @see java.awt.event.ItemListener#itemStateChanged(java.awt.event.ItemEvent)
	 */
	public final void itemStateChanged(ItemEvent arg0) {
		// itemStateChanged also fires on deselection, but only the selected state shows the
		// message.
		if (this.dialog.keepFolderBox.isSelected()) {
	    	Calendar currentDate = Calendar.getInstance();
	    	String dateSuffix = ""+currentDate.get(Calendar.YEAR);
	    	// Calendar.MONTH is zero-based, so 1 is added, and single digits get a leading zero:
	    	// month index 2 yields "03" and day 5 yields "05".
	    	if ((currentDate.get(Calendar.MONTH)+1) < 10) {
		    	dateSuffix = dateSuffix+"0"+(currentDate.get(Calendar.MONTH)+1);    		
	    	} else {
		    	dateSuffix = dateSuffix+(currentDate.get(Calendar.MONTH)+1);
	    	}
	    	if (currentDate.get(Calendar.DATE) < 10) {
		    	dateSuffix = dateSuffix+"0"+currentDate.get(Calendar.DATE);    		
	    	} else {
		    	dateSuffix = dateSuffix+currentDate.get(Calendar.DATE);
	    	}
			String[] blank = new String[1];
			blank[0] = this.dialog.bundle.getString2("backupFrame.keepExistingFolder1")+"\n    "+MainLauncher.dataPath+"-"+dateSuffix+"\n\n"+this.dialog.bundle.getString2("backupFrame.keepExistingFolder2")+"\n    "+MainLauncher.dataPath;
	    	com.garsazo.photopdf.ui.ConfigStore.showDialog(this.dialog, this.dialog.bundle.getString2("backupFrame.keepExistingFolder"), this.dialog.bundle.getString2("backupFrame.keepExistingFolder"), blank);
			
		}
	}
}
