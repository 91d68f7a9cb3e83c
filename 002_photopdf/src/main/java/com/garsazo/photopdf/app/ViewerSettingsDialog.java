package com.garsazo.photopdf.app;

import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.sql.Connection;

import javax.swing.ActionMap;
import javax.swing.BoxLayout;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JRootPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import com.garsazo.photopdf.ui.FormLayout;
import com.garsazo.photopdf.ui.IconLoader;
import com.garsazo.photopdf.ui.Messages;
import com.garsazo.photopdf.ui.PlatformUtil;
import com.garsazo.photopdf.ui.SettingsDao;
import com.garsazo.photopdf.watermark.SettingEntry;

public final class ViewerSettingsDialog extends JDialog {
	JFrame owner;
	Messages bundle;
	JTextField viewerPathField;
	private ActionListener saveListener;
	private ActionListener cancelListener;

	public ViewerSettingsDialog(JFrame owner, Messages bundle) {
		super(owner, "", true);
		JRootPane rootPane = this.getRootPane();
		InputMap inputMap = rootPane.getInputMap(1);
		inputMap.put(KeyStroke.getKeyStroke(27, 0), "escape");
		ActionMap actionMap = rootPane.getActionMap();
		actionMap.put("escape", new ViewerSettingsCloseAction(this));
		this.saveListener = new SaveViewerListener(this);
		this.cancelListener = new CancelViewerListener(this);
		this.owner = owner;
		this.bundle = bundle;
	}

	public final void buildDialog() {
		this.setTitle(this.bundle.getString2("viewerFrame.viewerSettings"));
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, 3));
		JPanel tempPanel;
		if(PlatformUtil.isWindows()) {
			panel.add(PdfProcessor.createMessagePanel("textMesg.PDFViewer"));
			tempPanel = new JPanel(new FormLayout());
			tempPanel.add(new JLabel(this.bundle.getString2("viewerFrame.pdfViewer") + " : "));
			JPanel tempPanel1 = new JPanel();
			this.viewerPathField = new JTextField(20);
			this.viewerPathField.setText(MainFrame.viewerPath);
			this.viewerPathField.setToolTipText(this.bundle.getString2("tip.selectPDFViewer"));
			tempPanel1.add(this.viewerPathField);
			JButton button = new JButton(IconLoader.load("images/folder24.png"));
			button.setText(this.bundle.getString2("button.browse"));
			button.setSize(20, 20);
			button.setMargin(new Insets(0, 5, 0, 5));
			button.setBorderPainted(true);
			button.addActionListener(new BrowseViewerListener(this));
			button.setToolTipText(this.bundle.getString2("tip.selectPDFViewer"));
			tempPanel1.add(button);
			tempPanel.add(tempPanel1);
			panel.add(tempPanel);
		} else if(PlatformUtil.isMac()) {
			panel.add(PdfProcessor.createMessagePanel("textMesg.PDFViewerMac"));
			tempPanel = new JPanel(new FlowLayout(3));
			this.viewerPathField = new JTextField(20);
			this.viewerPathField.setText("");
			JRadioButton radioButton = new JRadioButton(this.bundle.getString2("viewerFrame.default"));
			radioButton.setSelected(true);
			tempPanel.add(radioButton);
			panel.add(tempPanel);
		}

		this.getContentPane().add(SettingsDao.createBorderedPanel(panel), "Center");
		this.getContentPane().add(SettingsDao.createButtonBar(new Container[]{this.buildSaveButton(), this.buildCancelButton()}), "South");
		this.pack();
		this.setLocation(this.owner.getToolkit().getScreenSize().width / 2 - this.owner.getWidth() / 2,
				this.owner.getToolkit().getScreenSize().height / 2 - this.owner.getHeight() / 2);
		this.setLocationRelativeTo(this.owner);
		this.setVisible(true);
	}

	private JButton buildSaveButton() {
		JButton saveButton = new JButton(this.bundle.getString2("button.save"));
		saveButton.setIcon(IconLoader.load("images/ok24.png"));
		saveButton.addActionListener(this.saveListener);
		return saveButton;
	}

	private JButton buildCancelButton() {
		JButton cancelButton = new JButton(this.bundle.getString2("button.cancel"));
		cancelButton.setIcon(IconLoader.load("images/cancel24.png"));
		cancelButton.addActionListener(this.cancelListener);
		return cancelButton;
	}

	final void saveViewer() {
		try {
			Connection conn = PdfProcessor.openDatabase();
			SettingEntry entry = new SettingEntry();
			entry.setKey("PDF_VIEWER");
			entry.setValue(this.viewerPathField.getText().trim());
			entry.save(conn);
			conn.commit();
			conn.close();
			this.dispose();
			MainFrame.viewerPath = entry.getValue();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
