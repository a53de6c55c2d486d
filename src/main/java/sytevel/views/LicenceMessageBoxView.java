/*
 * Shows a modal message dialog with an OK button and a "Tine minte" button, and reports which one
 * ended it. showDialog builds the dialog and blocks in setVisible until it is disposed, then
 * returns the shared static result. OK sets isSucces to true; "Tine minte" or closing the window
 * leaves it false. For EUROPOS the panels use a black background and the text is white.
 */
package sytevel.views;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import sytevel.application.ApplicationType;
import sytevel.common.Config;
import sytevel.common.entities.ActionResult;

/**
 * Afiseaza un mesaj de licentiere cu optiunile OK si Tine minte.
 * 
 */
public class LicenceMessageBoxView extends JDialog {
	private static final long serialVersionUID = 4648063446678094058L;

	private final JPanel contentPanel = new JPanel();
	private JLabel lblMessage;

	/**
	 * Replaced by every new dialog and read by showDialog after that dialog closes.
	 */
	private static ActionResult returnResult;

	/**
	 * The dialog is modal, so setVisible(true) returns only after a button or the window close
	 * disposes it.
	 */
	public static ActionResult showDialog(String message){
		final LicenceMessageBoxView inputBox = new LicenceMessageBoxView(message);
		inputBox.setVisible(true);
		return returnResult;
	}

	/**
	 * Create the dialog.
	 */
	private LicenceMessageBoxView(String message) {
		// Reset before building, so a close from the title bar reports false.
		returnResult = new ActionResult();
		returnResult.isSucces = false;
		buildView();
		lblMessage.setText(message);
		this.setTitle(Config.appTitle);
	}

	public void buildView() {
		setModalityType(Dialog.ModalityType.DOCUMENT_MODAL);
		setBounds(0, 0, 345, 150);
		getContentPane().setLayout(null);
		if(Config.tipAplicatie == ApplicationType.EUROPOS){
			contentPanel.setBackground(Color.BLACK);
		}
		contentPanel.setBounds(0, 0, 339, 89);
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel);
		contentPanel.setLayout(null);
		lblMessage = new JLabel("");
		if(Config.tipAplicatie == ApplicationType.EUROPOS){
			lblMessage.setForeground(Color.WHITE);
		}
		// The label fills the whole content panel, giving longer messages the full 89-pixel
		// height.
		lblMessage.setBounds(10, 0, 321, 89);
		contentPanel.add(lblMessage);
		{
			JPanel buttonPane = new JPanel();
			if(Config.tipAplicatie == ApplicationType.EUROPOS){
				buttonPane.setForeground(Color.WHITE);
				buttonPane.setBackground(Color.BLACK);
			}
			buttonPane.setBounds(0, 88, 339, 33);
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



				{
					// Added to the right-aligned FlowLayout before OK, so it appears to the left
					// of OK.
					JButton cancelButton = new JButton("Tine minte");
					cancelButton.setFont(new Font("Tahoma", Font.BOLD, 12));
					cancelButton.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							btnTineMinte();
						}
					});
					cancelButton.setBackground(new Color(255, 51, 51));
					cancelButton.setActionCommand("Cancel");
					buttonPane.add(cancelButton);
				}
				okButton.setBackground(new Color(0, 204, 0));
				okButton.setActionCommand("OK");
				buttonPane.add(okButton);
				// Enter triggers OK, which reports success.
				getRootPane().setDefaultButton(okButton);
			}
		}

		// A title-bar close disposes the dialog and leaves isSucces false, the same result as
		// "Tine minte".
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setResizable(false);
		setLocationRelativeTo(null);
	}

	public void btnOk(){
		returnResult.isSucces = true;
		this.dispose();
	}

	public void btnTineMinte(){
		returnResult.isSucces = false;
		this.dispose();
	}
}
