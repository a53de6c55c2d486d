/*
 * Modal single-line text prompt. A static showDialog builds the dialog with a message and optional
 * starting text, blocks on setVisible until the dialog is disposed, then returns the static
 * returnResult. The constructor resets returnResult to unsuccessful, so closing the window or
 * pressing Anuleaza reports false. OK, which is also the default button for Enter, reports true
 * with the field's text as returnValue.
 */
package sytevel.views;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

import sytevel.common.Config;
import sytevel.common.entities.ActionResult;

public class InputTextBoxView extends JDialog {

	private static final long serialVersionUID = 7063873705511831031L;
	private final JPanel contentPanel = new JPanel();
	private JTextField textField;
	private JLabel lblMessage;
	private JButton btnDeleteCurrentText;
	/**
	 * Static so that showDialog can read it after the instance is disposed; each constructor call
	 * replaces it.
	 */
	private static ActionResult returnResult;
	
	public static ActionResult showDialog(JFrame parent, String message)
	{
	
		// An empty currentText hides the clear button.
		InputTextBoxView inputBox = new InputTextBoxView(parent, message, "");		
		inputBox.setVisible(true);		 
		
		return returnResult;
	}
	
	public static ActionResult showDialog(JFrame parent, String message, String currentText)
	{
	
		InputTextBoxView inputBox = new InputTextBoxView(parent, message, currentText);		
		inputBox.setVisible(true);		 
		
		return returnResult;
	}

	private InputTextBoxView(JFrame parent, String message, String currentText) {		
		super(parent);
		returnResult = new ActionResult();
		returnResult.isSucces = false;
		buildView();
		lblMessage.setText(message);
		// currentText must be non-null. Non-empty text is prefilled, and the X button is shown so
		// it can be cleared.
		if (currentText.equals(""))
		{
			btnDeleteCurrentText.setVisible(false);
		} else 
		{
			btnDeleteCurrentText.setVisible(true);
			textField.setText(currentText);
		}
		setTitle(Config.appTitle);
	}

	public void buildView() {
		
		// Set before showDialog calls setVisible, which is what makes that call block until
		// dispose.
		setModalityType(ModalityType.DOCUMENT_MODAL);
		setBounds(0, 0, 290, 150);
		getContentPane().setLayout(null);
		contentPanel.setBounds(0, 0, 277, 77);
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel);
		contentPanel.setLayout(null);
		
		btnDeleteCurrentText = new JButton("X");
		btnDeleteCurrentText.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnDeleteCurrentTextPressed(e);
			}
		});
		btnDeleteCurrentText.setForeground(Color.RED);
		btnDeleteCurrentText.setFont(new Font("Tahoma", Font.BOLD, 14));
		btnDeleteCurrentText.setBounds(222, 34, 45, 32);
		contentPanel.add(btnDeleteCurrentText);
		
		textField = new JTextField();
		textField.setBounds(10, 36, 257, 30);
		contentPanel.add(textField);
		textField.setColumns(10);
		
		lblMessage = new JLabel("");
		lblMessage.setBounds(10, 11, 257, 20);
		contentPanel.add(lblMessage);
		{
			JPanel buttonPane = new JPanel();
			buttonPane.setBounds(0, 77, 277, 33);
			buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
			getContentPane().add(buttonPane);
			{
				JButton okButton = new JButton("OK");
				okButton.setFont(new Font("Tahoma", Font.BOLD, 12));
				okButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent arg0) {
						btnOk();
					}	
				});
				okButton.setBackground(new Color(0, 204, 0));
				okButton.setActionCommand("OK");
				buttonPane.add(okButton);
				// Pressing Enter in the text field triggers OK.
				getRootPane().setDefaultButton(okButton);
			}
			{
				JButton cancelButton = new JButton("Anuleaza");
				cancelButton.setFont(new Font("Tahoma", Font.BOLD, 12));
				cancelButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						btnAnuleaza();
					}
				});
				cancelButton.setBackground(new Color(255, 51, 51));
				cancelButton.setActionCommand("Cancel");
				buttonPane.add(cancelButton);
			}
		}
		// The window's close control disposes the dialog without touching returnResult, leaving
		// the false set in the constructor.
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		setResizable(false);
		setLocationRelativeTo(null);
		
	}
	
	/**
	 * Clears the field but leaves the dialog open.
	 */
	protected void btnDeleteCurrentTextPressed(ActionEvent e) {
		textField.setText("");		
	}

	public void btnOk() {		
		returnResult.isSucces = true;
		// Returned as typed, even when empty; success does not depend on the content.
		returnResult.returnValue = textField.getText();
		dispose();
	}

	public void btnAnuleaza() {
		returnResult.isSucces = false;
		dispose();
	}
	
}
