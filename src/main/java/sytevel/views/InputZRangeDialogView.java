/*
 * Shows a modal dialog that asks for a start and a stop integer and hands them back to the caller.
 * Show builds the dialog and blocks in setVisible until the dialog is disposed, then returns the
 * shared static result. OK runs validateInput, which parses both fields into the static
 * ZRangeHelper and checks them; only when the check passes does it mark the result successful,
 * attach the helper and close. Cancel or closing the window leaves the result unsuccessful. Both
 * static fields are replaced by every new dialog, so they describe the most recent one.
 */
package sytevel.views;

import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.text.PlainDocument;

import sytevel.common.Config;
import sytevel.common.entities.ActionResult;
import sytevel.common.messaging.Messanger;
import sytevel.common.messaging.SystemMessages;
import sytevel.common.viewsHelpers.GraphicsViewHandler;
import sytevel.common.viewsHelpers.InputTextFilter;
import sytevel.common.viewsHelpers.ZRangeHelper;

public class InputZRangeDialogView extends JDialog {
	private static final long serialVersionUID = 202178373659385710L;
	private final JPanel contentPanel = new JPanel();
	private JLabel lblMessage;
	/**
	 * Shared between the static Show and the instance; the constructor replaces it and Show reads
	 * it after the dialog closes.
	 */
	private static ActionResult returnResult;
	/**
	 * Filled by validateInput and returned to the caller as returnValue when OK succeeds.
	 */
	private static ZRangeHelper zHelper;

	private JTextField txtZStart;
	private JTextField txtZStop;
	
	/**
	 * The dialog is modal, so setVisible(true) returns only after btnOk, btnAnuleaza or the window
	 * close disposes it.
	 */
	public static ActionResult Show(JFrame parent){
		final InputZRangeDialogView inputBox = new InputZRangeDialogView(parent);
		inputBox.setVisible(true);
		return returnResult;
	}
	
	private InputZRangeDialogView(JFrame parent){
		super(parent);
		buildView();
		// Starts as a failure so that any way of closing other than a valid OK reports isSucces
		// false.
		returnResult = new ActionResult();
		returnResult.isSucces = false;
		zHelper = new ZRangeHelper();
		// Must run after buildView, because the text fields it reads are created there.
		setupTextFilters();
		new GraphicsViewHandler(this);
	}
	
	private void setupTextFilters() {
		// The cast relies on the JTextField's default document being a PlainDocument.
		PlainDocument docStart = (PlainDocument) txtZStart.getDocument();
		docStart.setDocumentFilter(new InputTextFilter(InputTextFilter.InputTextFilterType.INT, 0, 4));
		PlainDocument docStop = (PlainDocument) txtZStop.getDocument();
		docStop.setDocumentFilter(new InputTextFilter(InputTextFilter.InputTextFilterType.INT, 0, 4));
	}
	
	public void buildView(){
		setModalityType(Dialog.ModalityType.DOCUMENT_MODAL);
		setBounds(0, 0, 290, 150);
		// With a null layout every child is placed by its setBounds call.
		getContentPane().setLayout(null);
		contentPanel.setBounds(0, 0, 277, 77);
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel);
		contentPanel.setLayout(null);
		lblMessage = new JLabel("");
		lblMessage.setBounds(10, 11, 257, 20);
		contentPanel.add(lblMessage);
		JPanel buttonPane = new JPanel();
		buttonPane.setBounds(0, 77, 277, 33);
		buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
		getContentPane().add(buttonPane);
		JButton btnOk = new JButton("OK");
		btnOk.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				btnOk();
			}
		});
		btnOk.setActionCommand("OK");
		buttonPane.add(btnOk);
		// Pressing Enter triggers OK, which runs the same validation.
		getRootPane().setDefaultButton(btnOk);
		JButton btnCancel = new JButton("Anuleaza");
		btnCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnAnuleaza();
			}
		});
		btnCancel.setActionCommand("Cancel");
		buttonPane.add(btnCancel);
		lblMessage.setText("Introduceti intervalul de Z-uri");
		JLabel lblNewLabel = new JLabel("Nr. Z start:");
		lblNewLabel.setBounds(10, 42, 70, 27);
		contentPanel.add(lblNewLabel);
		JLabel lblNrZStop = new JLabel("Nr. Z stop:");
		lblNrZStop.setBounds(143, 42, 71, 27);
		contentPanel.add(lblNrZStop);
		txtZStart = new JTextField();
		txtZStart.setText("");
		txtZStart.setBounds(90, 39, 50, 30);
		contentPanel.add(txtZStart);
		txtZStart.setColumns(10);
		txtZStop = new JTextField();
		txtZStop.setColumns(10);
		txtZStop.setBounds(220, 39, 50, 30);
		contentPanel.add(txtZStop);
		this.setTitle(Config.appTitle);
		
		
		// Closing from the title bar disposes without touching returnResult, so Show reports
		// failure.
		this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setResizable(false);
		setLocationRelativeTo(null);
	}
	
	public void btnOk(){
		// Invalid input leaves the dialog open so the user can correct it.
		if(!validateInput()){return;}
		returnResult.isSucces = true;
		returnResult.returnValue = zHelper;
		this.dispose();
	}
	
	/**
	 *  Valideaza datele de intrare
	 * @return
	 */
	private boolean validateInput(){
		try{
			String zstart = this.txtZStart.getText();
			String zstop = this.txtZStop.getText();
			// An empty or non-numeric field throws NumberFormatException, which is caught below;
			// the start value may already be stored when the stop value fails, but isSucces stays
			// false.
			zHelper.startZNo = Integer.parseInt(zstart);
			zHelper.stopZNo = Integer.parseInt(zstop);
			SystemMessages.addTrace(("InputZ: Start: " + zstart + " Stop: " + zstop));
		}catch(Exception ex){
			Messanger.showErrMessage("Valorile introduse nu sunt valide!", 0, 1);
			return false;
		}
		
		// Equal values pass, so 3 and 3 is a one-element range; 5 and 3 is rejected here, and -2
		// and 1 passes this check but is stopped by the next one.
		if(zHelper.startZNo>zHelper.stopZNo){
			Messanger.showErrMessage("Nr.Z Start nu poate fi mai mare ca Nr.Z Stop!", 0, 1);
			return false;
		}else if(zHelper.startZNo<0 || zHelper.stopZNo<0){
			Messanger.showErrMessage("Valorile negative nu sunt valide!", 0, 1);
			return false;
		}
		return true;
	}
	
	/**
	 * Ends the dialog with the same failure result that Show would return after a window close.
	 */
	public void btnAnuleaza(){
		returnResult.isSucces = false;
		this.dispose();
	}

	
}
