package com.garsazo.photopdf.app;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.SQLException;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import com.garsazo.photopdf.data.AppSettings;
import com.garsazo.photopdf.data.MessageLabels;
import com.garsazo.photopdf.image.AppException;
import com.garsazo.photopdf.image.Database;
import com.garsazo.photopdf.image.FormLayout;
import com.garsazo.photopdf.image.IconLoader;
import com.garsazo.photopdf.image.Translator;

public class PdfPropertiesDialog extends JDialog {
    protected final static String appTitle = "PhotoPDF Photo to PDF Converter";    
    private JFrame parentFrame;
    private Translator localizer;    
    private JTextField subjectField = new JTextField(20);
    private JTextField authorField = new JTextField(20);
    private JTextField keywordsField = new JTextField(20);
    private JTextField titleField = new JTextField(20);
    private JTextField passwordField = new JTextField(20);
    private JCheckBox allowPrintBox;
    private JCheckBox allowEditBox;
    private JCheckBox allowCopyBox;
    
    private boolean confirmed = false;
    
    private String subject = "";
    private String author = "";
    private String keywords = "";
    private String title = "";
    private String password = "";
    private String allowPrint = "TRUE";
    private String allowEdit = "TRUE";
    private String allowCopy = "TRUE";

    private ActionListener saveListener = new ActionListener() {
    	public void actionPerformed(ActionEvent ae) {
    		
    		saveProperties();
    		confirmed = true;
    		
    	}
    };    
    
    private ActionListener cancelListener = new ActionListener() {
        public void actionPerformed(ActionEvent ae) {
            dispose();
            confirmed = false;
        }
    };   
    
    protected PdfPropertiesDialog(JFrame parentFrame,Translator localizer){
        super(parentFrame,"",true);
        this.parentFrame = parentFrame;
        this.localizer = localizer;
        
             
        try {
        	Connection con = Database.getConnection();
        	AppSettings appSettings = new AppSettings();
			appSettings.setKey("PDF_SUBJECT");
			appSettings.load(con);
			subject = appSettings.getValue();
			
			appSettings.setKey("PDF_AUTHOR");
			appSettings.load(con);
			author = appSettings.getValue();
			
			appSettings.setKey("PDF_KEYWORDS");
			appSettings.load(con);
			keywords = appSettings.getValue();
			
			appSettings.setKey("PDF_TITLE");
			appSettings.load(con);
			title = appSettings.getValue();
			
			appSettings.setKey("PDF_PASSWORD");
			appSettings.load(con);
			password = appSettings.getValue();
			
			appSettings.setKey("PDF_ALLOW_PRINT");
			appSettings.load(con);
			
			if (appSettings.getValue().equals("")){
			    allowPrint = "TRUE";
			}else {
			    allowPrint = appSettings.getValue();
			}
			
			appSettings.setKey("PDF_ALLOW_EDIT");
			appSettings.load(con);
			
			if (appSettings.getValue().equals("")){
			    allowEdit = "TRUE";
			}else {
			    allowEdit = appSettings.getValue();
			}
			
			appSettings.setKey("PDF_ALLOW_COPY");
			appSettings.load(con);
  			if (appSettings.getValue().equals("")){
			    allowCopy = "TRUE";
			}else {
			    allowCopy = appSettings.getValue();
			}
			
			con.close();

			
			
        } catch (SQLException e) {
			e.printStackTrace();
		} catch (AppException e) {
			e.printStackTrace();
		}
             
    } 
    
    protected void showDialog() {  
        
        this.setTitle(localizer.translate("pdfFrame.pdfProperties"));
            
        JPanel inputPanel = new JPanel();
        inputPanel.setLayout(new BoxLayout(inputPanel,BoxLayout.PAGE_AXIS));
          
        JLabel textLabel = MessageLabels.get("textMesg.pdfProperties"); 
        inputPanel.add(textLabel);
                
        JPanel propertyPanel = new JPanel(new FormLayout());
        propertyPanel.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
        
        propertyPanel.add(new JLabel(localizer.translate("pdfFrame.title") + " : "));
    	titleField.setText(title);
    	propertyPanel.add(titleField);
        
    	propertyPanel.add(new JLabel(localizer.translate("pdfFrame.author") + " : "));
    	authorField.setText(author);
    	propertyPanel.add(authorField);
    	
        propertyPanel.add(new JLabel(localizer.translate("pdfFrame.subject") + " : "));
    	subjectField.setText(subject);
    	propertyPanel.add(subjectField);    	        
     
    	propertyPanel.add(new JLabel(localizer.translate("pdfFrame.keywords") + " : "));
    	keywordsField.setText(keywords);
    	propertyPanel.add(keywordsField);
    	
        propertyPanel.add(new JLabel(localizer.translate("pdfFrame.password") + " : "));
    	passwordField.setText(password);
    	propertyPanel.add(passwordField);
             
        propertyPanel.add(new JLabel(localizer.translate("pdfFrame.allowPrinting")));
    	allowPrintBox = new JCheckBox();
    	if (allowPrint.equalsIgnoreCase("TRUE")){
    	    allowPrintBox.setSelected(true);
    	}else{
    	    allowPrintBox.setSelected(false);
    	}
        propertyPanel.add(allowPrintBox);
        
        propertyPanel.add(new JLabel(localizer.translate("pdfFrame.allowEdit")));
    	allowEditBox = new JCheckBox();
    	if (allowEdit.equalsIgnoreCase("TRUE")){
    	    allowEditBox.setSelected(true);
    	}else{
    		allowEditBox.setSelected(false);
    	}
        propertyPanel.add(allowEditBox);
         
        propertyPanel.add(new JLabel(localizer.translate("pdfFrame.allowCopy")));
    	allowCopyBox = new JCheckBox();
    	if (allowCopy.equalsIgnoreCase("TRUE")) {
    	    allowCopyBox.setSelected(true);
    	}else {
    	    allowCopyBox.setSelected(false);	
    	}
        propertyPanel.add(allowCopyBox);
         
                
        inputPanel.add(propertyPanel);
           
        this.getContentPane().add(inputPanel, BorderLayout.CENTER);        
        this.getContentPane().add(createButtonPanel(), BorderLayout.SOUTH);       
		this.pack();
		this.setResizable(false);
		this.setLocation(
			parentFrame.getToolkit().getScreenSize().width/2 - parentFrame.getWidth()/2,
			parentFrame.getToolkit().getScreenSize().height/2 - parentFrame.getHeight()/2
		);
		this.setLocationRelativeTo(parentFrame);
		this.setVisible(true);
        
	}
        
    private JPanel createButtonPanel() {
     	JPanel buttonPanel = new JPanel();
        JPanel buttonPanelX = new JPanel(new GridLayout(1, 2, 5, 5));
        
        JButton btnSave = new JButton(localizer.translate("button.save"));
        btnSave.setIcon(IconLoader.load("images/ok24.png"));
        btnSave.addActionListener(saveListener);
        buttonPanelX.add(btnSave);
     
        JButton btnCancel = new JButton(localizer.translate("button.cancel"));
        btnCancel.setIcon(IconLoader.load("images/cancel24.png"));
        btnCancel.addActionListener(cancelListener);
        buttonPanelX.add(btnCancel);
     
        buttonPanel.add(buttonPanelX);
     
        return buttonPanel;
    }
    
	public boolean isConfirmed() {
		return confirmed;
	}
	
	private void saveProperties(){
	    try {
    		Connection con = Database.getConnection();
    		
    		AppSettings appSettings = new AppSettings();
    		appSettings.setKey("PDF_SUBJECT");
    		appSettings.setValue(subjectField.getText());
    		appSettings.save(con);
    		
			appSettings.setKey("PDF_AUTHOR");
    		appSettings.setValue(authorField.getText());
    		appSettings.save(con);
    		    		
    		appSettings.setKey("PDF_KEYWORDS");
    		appSettings.setValue(keywordsField.getText());
    		appSettings.save(con);
    		
    		appSettings.setKey("PDF_TITLE");
    		appSettings.setValue(titleField.getText());
    		appSettings.save(con);
    		
    		
    		appSettings.setKey("PDF_PASSWORD");
    		appSettings.setValue(passwordField.getText());
    		appSettings.save(con);
  		
    		
    		appSettings.setKey("PDF_ALLOW_PRINT");
    		if (allowPrintBox.isSelected()) {
    		    appSettings.setValue("TRUE");
    		}else{
    			appSettings.setValue("FALSE");
    		}
    		appSettings.save(con);
  		
    		
    		appSettings.setKey("PDF_ALLOW_EDIT");
    		if (allowEditBox.isSelected()) {
    		    appSettings.setValue("TRUE");
    		}else {
    		    appSettings.setValue("FALSE");
    		}
    		appSettings.save(con);
    			
    		
    		appSettings.setKey("PDF_ALLOW_COPY");
    		if (allowCopyBox.isSelected()) {
    		    appSettings.setValue("TRUE");
    		}else {
    			appSettings.setValue("FALSE");
    		}
    		appSettings.save(con);
 
    		con.commit();
    		con.close();
    		confirmed = true;
    		dispose();
    		
	    } catch (Exception ex){
	    	ex.printStackTrace();
	    }

	}
	
}
