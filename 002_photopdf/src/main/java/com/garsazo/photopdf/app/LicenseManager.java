package com.garsazo.photopdf.app;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.prefs.Preferences;

import javax.swing.JFrame;

import com.garsazo.photopdf.data.AppSettings;
import com.garsazo.photopdf.image.AppException;
import com.garsazo.photopdf.image.AppInfo;
import com.garsazo.photopdf.image.BrowserLauncher;
import com.garsazo.photopdf.image.CipherUtils;
import com.garsazo.photopdf.image.FileUtils;
import com.garsazo.photopdf.image.Formatter;
import com.garsazo.photopdf.image.HttpClient;
import com.garsazo.photopdf.image.LicenseInfo;
import com.garsazo.photopdf.image.MachineId;
import com.garsazo.photopdf.image.Translator;

public class Startup {
        
    private static String preferenceKey = "EvsPtp Validation";
    
    protected static String cancelStatus = "CANCEL";
    protected static String connectionErrorStatus = "CONNECTION_ERROR";
    protected static String fakeRegistrationStatus = "FAKE_REGISTRATION";
    protected static String doubleRegistrationStatus = "DOUBLE_REGISTRATION";
    protected static String expireRegistrationStatus = "EXPIRE_REGISTRATION";
    private static String successRegistrationStatus = "SUCCESS_REGISTRATION";
    
    private JFrame     frame;
    private Translator localizer;
    private String     status = ""; 
     
    protected Startup(JFrame frame,Translator localizer) {
        this.frame = frame;
        this.localizer = localizer;
    } 
    
    protected static boolean isActivated(){
    	
        String buildId = LicenseInfo.getProperty("BUILD_ID");
        
        if (buildId == null) {
        	return false;
        } 
        
        String machineId = "";
        String encryptedKey = "";
                
        try {
        	encryptedKey = LicenseInfo.getProperty("HKEY");
			machineId = CipherUtils.decryptDes(encryptedKey);
		} catch (AppException e) {
			e.printStackTrace();
		}
        
        String encodedMachineId = "";
        
        try {
			encodedMachineId = AppInfo.encodeId(MachineId.getId());   	
		} catch (IOException e) {
			if (machineId!=null){
				encodedMachineId = AppInfo.encodeId(machineId);
				
			}else{
				// fallback id used when the machine id cannot be read
				encodedMachineId = AppInfo.encodeId("41-95-D3-63-F1-85");
			}
		}
                   
		if ( buildId.equalsIgnoreCase(encodedMachineId)){
			return true;				
		} else {
			
			
			Preferences pref = Preferences.userRoot();
			String key = pref.get(preferenceKey, "");
			
			if (key==null){
				return false;
			}
			else {
				String encodedKey = AppInfo.encodeId(key);
				
				if (buildId.equalsIgnoreCase(encodedKey)){
					return true;
				} else {
					return false;
				}
			}
		}
		
		
    }
        
    protected boolean register(){

    	boolean success = true;
    	
        String buildId = LicenseInfo.getProperty("BUILD_ID");
        
        String machineId = "";
        String encryptedKey = "";
        
        try {
        	if (LicenseInfo.getProperty("HKEY")!=null){
        	    encryptedKey = LicenseInfo.getProperty("HKEY");
			    machineId = CipherUtils.decryptDes(encryptedKey);
        	}
		} catch (AppException e) {
			e.printStackTrace();
		}
		
        String encodedMachineId = "";
        String currentMachineId = "";
        
        
        try {
        	currentMachineId = MachineId.getId();
			encodedMachineId = AppInfo.encodeId(currentMachineId);
		} catch (IOException e1) {
			if (machineId!=null){
				encodedMachineId = AppInfo.encodeId(machineId);
				
			}else{
				encodedMachineId = AppInfo.encodeId("41-95-D3-63-F1-85");
			}
			currentMachineId = "41-95-D3-63-F1-85";
		}
    
		if ( encodedMachineId==null || encodedMachineId.trim().length()==0 ){
			
			encodedMachineId = AppInfo.encodeId("41-95-D3-63-F1-85");
			currentMachineId = "41-95-D3-63-F1-85";

		}
        
        Preferences pref = Preferences.userRoot();
        pref.put(preferenceKey, currentMachineId);
        
        
        if (buildId == null) {
            HashMap editMap = new HashMap();
            
            RegistrationDialog dialog = new RegistrationDialog(frame, localizer);
            dialog.showDialog();
            
            if (dialog.isConfirmed()==false){
            	status = Startup.cancelStatus;
            	return false;
            }
                        
            String userId = dialog.licenseIdField.getText().trim();
            String userName = dialog.ownerField.getText().trim();
            String userBuildId = dialog.buildIdField.getText().trim();
            
            if (userBuildId.trim().length() > 0) {

                try {
                    if (encodedMachineId.equals(userBuildId)) {
                        FileUtils.appendLine(new File(AppSettings.resolveFile("license.properties")), "LICENSE_ID="+userId);
                        FileUtils.appendLine(new File(AppSettings.resolveFile("license.properties")), "OWNER="+userName);
                        FileUtils.appendLine(new File(AppSettings.resolveFile("license.properties")), "BUILD_ID="+userBuildId);
                        FileUtils.appendLine(new File(AppSettings.resolveFile("license.properties")), "HKEY="+CipherUtils.encryptDes(currentMachineId));
                        
                        status = Startup.successRegistrationStatus;
                        
                    } else {
                        success = false;
                        status = Startup.fakeRegistrationStatus;
                    }
                } catch (AppException e2) {
                    e2.printStackTrace();
                }

            } else {
                editMap.put("LICENSE_ID", userId);
                editMap.put("OWNER", Formatter.format(userName));
                editMap.put("BUILD_ID", encodedMachineId);
                editMap.put("REL_DATE", AppInfo.releaseDate);
                
                try {
                       
                	ProgressDialog progressDialog = new ProgressDialog(frame,localizer.translate("ccFrame.registration"),localizer.translate("ccFrame.connection"),10000);
                	progressDialog.buildAndShow();
                                
                    String statusTest = HttpClient.post("www.vendor.example/photopdf/verification.php", new HashMap());
                    
                    if (statusTest.equalsIgnoreCase("1")== false){
                    	throw new Exception("Connection error");
                    }
                	
                	
                    String text = HttpClient.post("www.vendor.example/photopdf/registration.php", editMap);
                    
                    
                    if (text.equalsIgnoreCase(Startup.successRegistrationStatus)) {
                    	success = true;
                        FileUtils.appendLine(new File(AppSettings.resolveFile("license.properties")), "LICENSE_ID="+userId);
                        FileUtils.appendLine(new File(AppSettings.resolveFile("license.properties")), "OWNER="+userName);
                        FileUtils.appendLine(new File(AppSettings.resolveFile("license.properties")), "BUILD_ID="+encodedMachineId);
                        FileUtils.appendLine(new File(AppSettings.resolveFile("license.properties")), "HKEY="+CipherUtils.encryptDes(currentMachineId));

                        status = Startup.successRegistrationStatus;
                        
                    }else if (text.equalsIgnoreCase(Startup.fakeRegistrationStatus)) {
                    	success = false;
                        status = Startup.fakeRegistrationStatus;
                       
                    } else if (text.equalsIgnoreCase(Startup.doubleRegistrationStatus)) {
                    	success = false;
                        status = Startup.doubleRegistrationStatus;
                       
                    } else if (text.equalsIgnoreCase(Startup.connectionErrorStatus)) {
                    	success = false;
                        status = Startup.connectionErrorStatus;
                        
                    } else if (text.startsWith(Startup.expireRegistrationStatus)){
                    	success = false;
                    	status = text;
                    	
                    } else {
                    	success = false;
                        status = Startup.connectionErrorStatus;
                       
                    }                                   


                } catch (Exception e) {
                    status = Startup.connectionErrorStatus;
                    return false;
                }
        
            }          
 
        } else {
            if (buildId.equalsIgnoreCase(encodedMachineId)) {
            	success = true;
                status = Startup.successRegistrationStatus;
            } 
            else { 
            	 status = Startup.fakeRegistrationStatus;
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

	public static void openOrderPage(){
    	
    	Translator localizer = new Translator();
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
    	
        BrowserLauncher.open("http://www.vendor.example/"+langCode+"/order.php?product=PTP");
 
    }
    
    protected static void updateKey(){
    	
    	Preferences pref = Preferences.userRoot();
    	
    	boolean isObsolete = Boolean.valueOf(pref.get("U7208084371444181669",""));
    	
    	if (isObsolete==true){
    		
                String userId = LicenseInfo.getProperty("LICENSE_ID");
                String userName = LicenseInfo.getProperty("OWNER");
                
                if ((userId !=null)&&(userName!=null)&&(userId.length()>0)&&(userName.length()>0)){

            	    String encodedMachineId = "";
                    String currentMachineId = "";
                    
                    try {
                    	currentMachineId = MachineId.getId();
            			encodedMachineId = AppInfo.encodeId(currentMachineId);
            		} catch (IOException e1) {
        			    currentMachineId = "41-95-D3-63-F1-85";
        			    encodedMachineId = AppInfo.encodeId(currentMachineId);
            		}
            
            		
                    Preferences preferences = Preferences.userRoot();
                    preferences.put(preferenceKey, currentMachineId);
                           		
            		
            		try {                		
                		File licenseFile = new File(AppSettings.resolveFile("license.properties"));
                		licenseFile.delete();
            			
                        FileUtils.writeLine(licenseFile, "LICENSE_ID="+userId);
                        FileUtils.writeLine(licenseFile, "OWNER="+userName);
			            FileUtils.writeLine(licenseFile, "BUILD_ID="+encodedMachineId);
			            FileUtils.writeLine(licenseFile, "HKEY="+CipherUtils.encryptDes(currentMachineId));
			            
			            System.out.println("Key Update");
			            
            		} catch (AppException e) {
                        e.printStackTrace();
                    }
            	
                } 
    	}
    	
    }
   

}
