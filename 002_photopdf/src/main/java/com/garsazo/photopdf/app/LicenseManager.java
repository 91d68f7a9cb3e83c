/*
 * Decides whether the program is licensed for this machine and records new licences. checkLicense
 * compares the stored BUILD_ID with a serial formatted from the current MAC address. If the
 * address cannot be read, it uses the decrypted HKEY or a fixed id, then tries the id saved in
 * user preferences. register either accepts an offline build id that matches this machine or posts
 * the user's details to a registration service; on success it appends LICENSE_ID, OWNER, BUILD_ID
 * and an encrypted HKEY to license.properties and leaves the outcome in status. updateLicenseKey
 * rewrites that file for the current machine when a preference flag is set, and checkChargeback
 * clears the licence on a CHARGEBACK reply.
 */
package com.garsazo.photopdf.app;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.prefs.Preferences;

import javax.swing.JFrame;

import com.garsazo.photopdf.watermark.SettingEntry;
import com.garsazo.photopdf.ui.AppException;
import com.garsazo.photopdf.ui.AsyncTask;
import com.garsazo.photopdf.ui.LicenseEncoder;
import com.garsazo.photopdf.ui.LicenseKeys;
import com.garsazo.photopdf.ui.Messages;
import com.garsazo.photopdf.ui.PlatformUtil;

/** Registers the licence and checks it against this machine (formerly 001 Startup). */
public class LicenseManager {
        
    /**
     * Preference entry holding the unformatted machine id; register and updateLicenseKey write it
     * and checkLicense reads it as a second chance to match BUILD_ID.
     */
    private static String preferenceKey = "EvsPtp Validation";
    
    protected static String STATUS_DEFAULT = "CANCEL";
    protected static String STATUS_CONNECTION_FAILED = "CONNECTION_ERROR";
    protected static String STATUS_INVALID = "FAKE_REGISTRATION";
    protected static String STATUS_DOUBLE_REGISTRATION = "DOUBLE_REGISTRATION";
    /**
     * Matched with startsWith, so register keeps the whole server reply as the status rather than
     * this constant.
     */
    protected static String STATUS_EXPIRED_PREFIX = "EXPIRE_REGISTRATION";
    /**
     * Doubles as the exact server reply that register treats as a successful online registration.
     */
    private static String successRegistrationStatus = "SUCCESS_REGISTRATION";
    
    private JFrame     frame;
    private Messages localizer;
    /**
     * Stays empty until register runs; callers read it through getStatus to learn why register
     * returned false.
     */
    private String     status = ""; 
    /**
     * Set only on the dialog path of register; getLicenseId falls back to the licence file while
     * it is empty.
     */
    private String     licenseId = "";
     
    protected LicenseManager(MainFrame frame,Messages localizer) {
        this.frame = frame;
        this.localizer = localizer;
    } 
    
    protected static boolean checkLicense(){
    	
        String buildId = PdfProcessor.readLicenseProperty("BUILD_ID");
        
        // No BUILD_ID means no registration has been stored, so the machine id is never computed.
        if (buildId == null) {
        	return false;
        } 
        
        String machineId = "";
        String encryptedKey = "";
                
        try {
        	encryptedKey = PdfProcessor.readLicenseProperty("HKEY");
			machineId = PdfProcessor.decrypt(encryptedKey);
		} catch (AppException e) {
			// On a decrypt failure machineId stays empty and is only used if the MAC address also
			// cannot be read.
			e.printStackTrace();
		}
        
        String encodedMachineId = "";
        
        // The live MAC address is preferred; the decrypted HKEY is used only when getMacAddress
        // throws, so a registered machine whose address cannot be read still matches.
        try {
			encodedMachineId = LicenseKeys.formatSerial(AsyncTask.getMacAddress());   	
		} catch (Exception e) {
			if (machineId!=null){
				encodedMachineId = LicenseKeys.formatSerial(machineId);
				
			}else{
				// fallback id used when the machine id cannot be read
				encodedMachineId = LicenseKeys.formatSerial("41-95-D3-63-F1-85");
			}
		}
                   
		// Case-insensitive, unlike the offline comparison in register.
		if ( buildId.equalsIgnoreCase(encodedMachineId)){
			return true;				
		} else {
			
			
			Preferences pref = Preferences.userRoot();
			// A missing entry yields the empty default, which is then formatted and compared like
			// any saved id.
			String key = pref.get(preferenceKey, "");
			
			if (key==null){
				return false;
			}
			else {
				String encodedKey = LicenseKeys.formatSerial(key);
				
				if (buildId.equalsIgnoreCase(encodedKey)){
					return true;
				} else {
					return false;
				}
			}
		}
		
		
    }
        
    /**
     * Returns true on success; the reason for a false result is left in status for the caller.
     */
    protected boolean register(){

    	// Starts true and only turns false where a branch below sets it.
    	boolean success = true;
    	
        String buildId = PdfProcessor.readLicenseProperty("BUILD_ID");
        
        String machineId = "";
        String encryptedKey = "";
        
        try {
        	// HKEY is decrypted only when present, so a first registration keeps machineId empty.
        	if (PdfProcessor.readLicenseProperty("HKEY")!=null){
        	    encryptedKey = PdfProcessor.readLicenseProperty("HKEY");
			    machineId = PdfProcessor.decrypt(encryptedKey);
        	}
		} catch (AppException e) {
			e.printStackTrace();
		}
		
        String encodedMachineId = "";
        String currentMachineId = "";
        
        
        try {
        	currentMachineId = AsyncTask.getMacAddress();
			encodedMachineId = LicenseKeys.formatSerial(currentMachineId);
		} catch (Exception e1) {
			if (machineId!=null){
				encodedMachineId = LicenseKeys.formatSerial(machineId);
				
			}else{
				encodedMachineId = LicenseKeys.formatSerial("41-95-D3-63-F1-85");
			}
			// When the address cannot be read, the fixed id is what gets saved to preferences and
			// encrypted into HKEY, even if the formatted serial came from the old HKEY.
			currentMachineId = "41-95-D3-63-F1-85";
		}
    
		// Guards against an empty formatted serial by falling back to the fixed id.
		if ( encodedMachineId==null || encodedMachineId.trim().length()==0 ){
			
			encodedMachineId = LicenseKeys.formatSerial("41-95-D3-63-F1-85");
			currentMachineId = "41-95-D3-63-F1-85";

		}
        
        Preferences pref = Preferences.userRoot();
        // Saved before the dialog, so a cancelled or failed registration still leaves this id in
        // preferences.
        pref.put(preferenceKey, currentMachineId);
        
        
        if (buildId == null) {
            HashMap editMap = new HashMap();
            
            LicenseDialog dialog = new LicenseDialog(frame, localizer);
            dialog.buildContent();
            
            // Cancelling the dialog reports STATUS_DEFAULT.
            if (dialog.isLicensed()==false){
            	status = LicenseManager.STATUS_DEFAULT;
            	return false;
            }
                        
            String userId = dialog.licenseIdField.getText().trim();
            licenseId = userId;
            String userName = dialog.ownerField.getText().trim();
            String userBuildId = dialog.diskIdField.getText().trim();
            
            // A non-empty disk id selects the offline path: it must equal this machine's formatted
            // serial exactly, case included, and no network call is made.
            if (userBuildId.trim().length() > 0) {

                try {
                    if (encodedMachineId.equals(userBuildId)) {
                        // Lines are appended, not replaced; HKEY stores the raw machine id
                        // encrypted so checkLicense can recover it later.
                        PdfProcessor.appendLine(new File(SettingEntry.getPath("license.properties")), "LICENSE_ID="+userId);
                        PdfProcessor.appendLine(new File(SettingEntry.getPath("license.properties")), "OWNER="+userName);
                        PdfProcessor.appendLine(new File(SettingEntry.getPath("license.properties")), "BUILD_ID="+userBuildId);
                        PdfProcessor.appendLine(new File(SettingEntry.getPath("license.properties")), "HKEY="+PdfProcessor.encrypt(currentMachineId));
                        
                        status = LicenseManager.successRegistrationStatus;
                        
                    } else {
                        success = false;
                        status = LicenseManager.STATUS_INVALID;
                    }
                } catch (AppException e2) {
                    e2.printStackTrace();
                }

            } else {
                editMap.put("LICENSE_ID", userId);
                // Only the request copy of the owner name is escaped; the licence file gets the
                // name as typed.
                editMap.put("OWNER", PlatformUtil.escapeXml(userName));
                editMap.put("BUILD_ID", encodedMachineId);
                editMap.put("REL_DATE", LicenseKeys.productTitle);
                
                try {
                       
                	// The progress dialog is shown while both requests run.
                	ProgressDialog progressDialog = new ProgressDialog(frame,localizer.getString2("ccFrame.registration"),localizer.getString2("ccFrame.connection"),10000);
                	progressDialog.buildContent();
                                
                    // The reachability check must answer exactly "1" (ignoring case); any other
                    // reply is thrown into the catch below and reported as a connection failure.
                    String statusTest = PdfProcessor.fetchUrl("www.vendor.example/photopdf/verification.php", new HashMap(), true);
                    
                    if (statusTest.equalsIgnoreCase("1")== false){
                    	throw new Exception("Connection error");
                    }
                	
                	
                    String text = PdfProcessor.fetchUrl("www.vendor.example/photopdf/registration.php", editMap, true);
                    
                    
                    if (text.equalsIgnoreCase(LicenseManager.successRegistrationStatus)) {
                    	success = true;
                        PdfProcessor.appendLine(new File(SettingEntry.getPath("license.properties")), "LICENSE_ID="+userId);
                        PdfProcessor.appendLine(new File(SettingEntry.getPath("license.properties")), "OWNER="+userName);
                        PdfProcessor.appendLine(new File(SettingEntry.getPath("license.properties")), "BUILD_ID="+encodedMachineId);
                        PdfProcessor.appendLine(new File(SettingEntry.getPath("license.properties")), "HKEY="+PdfProcessor.encrypt(currentMachineId));

                        status = LicenseManager.successRegistrationStatus;
                        
                    }else if (text.equalsIgnoreCase(LicenseManager.STATUS_INVALID)) {
                    	success = false;
                        status = LicenseManager.STATUS_INVALID;
                       
                    } else if (text.equalsIgnoreCase(LicenseManager.STATUS_DOUBLE_REGISTRATION)) {
                    	success = false;
                        status = LicenseManager.STATUS_DOUBLE_REGISTRATION;
                       
                    } else if (text.equalsIgnoreCase(LicenseManager.STATUS_CONNECTION_FAILED)) {
                    	success = false;
                        status = LicenseManager.STATUS_CONNECTION_FAILED;
                        
                    } else if (text.startsWith(LicenseManager.STATUS_EXPIRED_PREFIX)){
                    	success = false;
                    	status = text;
                    	
                    } else {
                    	success = false;
                        status = LicenseManager.STATUS_CONNECTION_FAILED;
                       
                    }                                   


                } catch (Exception e) {
                    // Every exception here, including one from writing the licence file, ends as
                    // CONNECTION_ERROR with false.
                    status = LicenseManager.STATUS_CONNECTION_FAILED;
                    return false;
                }
        
            }          
 
        } else {
            // An existing BUILD_ID is only checked against this machine; no dialog or request is
            // made.
            if (buildId.equalsIgnoreCase(encodedMachineId)) {
            	success = true;
                status = LicenseManager.successRegistrationStatus;
            } 
            else { 
            	 status = LicenseManager.STATUS_INVALID;
            	 success = false;
            }
        }
        
        return success;
        
    }
    
    
    public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getLicenseId() {
		// Falls back to the licence file, which may yield null if the file has no LICENSE_ID.
		if (licenseId.length() == 0) {
			return PdfProcessor.readLicenseProperty("LICENSE_ID");
		}
		return licenseId;
	}

	/**
	 * Language codes map as en to eng, zh to chi and gb to s_chi; any other language uses eng. The
	 * tracking parameters are appended to the query string as given, without encoding.
	 */
	public static void openOrderPage(String medium, String source, String campaign){
    	
    	Messages localizer = new Messages();
        String language = localizer.getLanguage();
        String langCode = "";
        if (language.equalsIgnoreCase("en")){
            langCode="eng";
        }else if (language.equalsIgnoreCase("zh")){
        	langCode="chi";
        }else if (language.equalsIgnoreCase("gb")){
        	langCode="s_chi";
        }else{
        	langCode="eng";
        }
    	
        PdfProcessor.openInBrowser("http://www.vendor.example/"+langCode+"/order.php?product=PTP"
        		+"&utm_medium="+medium+"&utm_source="+source+"&utm_campaign="+campaign);
 
    }
    
    protected static void updateLicenseKey(){
    	
    	Preferences pref = Preferences.userRoot();
    	
    	// Boolean.valueOf of the empty default is false, so a missing flag makes this method do
    	// nothing.
    	boolean isObsolete = Boolean.valueOf(pref.get("U7208084371444181669",""));
    	
    	if (isObsolete==true){
    		
                String userId = PdfProcessor.readLicenseProperty("LICENSE_ID");
                String userName = PdfProcessor.readLicenseProperty("OWNER");
                
                // Both the id and the owner must be present and non-empty; otherwise the file is
                // left untouched.
                if ((userId !=null)&&(userName!=null)&&(userId.length()>0)&&(userName.length()>0)){

            	    String encodedMachineId = "";
                    String currentMachineId = "";
                    
                    try {
                    	currentMachineId = AsyncTask.getMacAddress();
            			encodedMachineId = LicenseKeys.formatSerial(currentMachineId);
            		} catch (Exception e1) {
        			    currentMachineId = "41-95-D3-63-F1-85";
        			    encodedMachineId = LicenseKeys.formatSerial(currentMachineId);
            		}
            
            		
                    Preferences preferences = Preferences.userRoot();
                    preferences.put(preferenceKey, currentMachineId);
                           		
            		
            		try {                		
                		File licenseFile = new File(SettingEntry.getPath("license.properties"));
                		// Deleting first means the appends build a fresh four-line file instead of
                		// adding duplicate keys.
                		licenseFile.delete();
            			
                        PdfProcessor.appendLine(licenseFile, "LICENSE_ID="+userId);
                        PdfProcessor.appendLine(licenseFile, "OWNER="+userName);
			            PdfProcessor.appendLine(licenseFile, "BUILD_ID="+encodedMachineId);
			            PdfProcessor.appendLine(licenseFile, "HKEY="+PdfProcessor.encrypt(currentMachineId));
			            
			            System.out.println("Key Update");
			            
            		} catch (AppException e) {
                        e.printStackTrace();
                    }
            	
                } 
    	}
    	
    }
   
    protected static void checkChargeback(){
    	
    	String userId = PdfProcessor.readLicenseProperty("LICENSE_ID");
    	// An unregistered install sends no request.
    	if (userId == null || userId.length() == 0) {
    		return;
    	}
    	
    	HashMap params = new HashMap();
    	params.put("cmd", "CHECK");
    	params.put("product", "PTP");
    	try {
    		// The encoded id is sent with V2=true; if encoding throws, the plain id is sent and V2
    		// is omitted.
    		params.put("LICENSE_ID", new LicenseEncoder().encode(userId));
    		params.put("V2", "true");
    	} catch (Exception e) {
    		e.printStackTrace();
    		params.put("LICENSE_ID", userId);
    	}
    	params.put("ver", LicenseKeys.productVersion);
    	params.put("reinstall", "support");
    	String reply = PdfProcessor.fetchUrl("www.vendor.example/upgrade/get.php", params, true);
    	// An optional case-insensitive "P2-" prefix is stripped, so "p2-CHARGEBACK" becomes
    	// "CHARGEBACK".
    	if (reply.toUpperCase().startsWith("P2-")) {
    		reply = reply.substring(3);
    	}
    	
    	if (reply.equalsIgnoreCase("CHARGEBACK")) {
    		try {
    			File licenseFile = new File(SettingEntry.getPath("license.properties"));
    			if (licenseFile.exists()) {
    				licenseFile.delete();
    			}
    			// Recreated as an empty file, so all stored licence entries are gone.
    			licenseFile.createNewFile();
    		} catch (IOException e) {
    			e.printStackTrace();
    		}
    		// Clears the licensed flag for the running session as well as the stored file.
    		MainLauncher.licensed = false;
    	}
    }

}
