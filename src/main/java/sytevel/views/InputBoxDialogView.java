/*
 * Shows a modal numeric keypad dialog where the user enters a number and picks one of four
 * options, then reports the choice back to the caller. showDialog resets the shared static result,
 * builds the dialog and waits in setVisible until a handler disposes it. Each option button
 * validates the text, packs the option and parsed value into an InputBoxHelper and marks the
 * result successful; cancel marks it failed. Keypad and delete buttons edit the text field, whose
 * document filter is installed after the view is built.
 */
package sytevel.views;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.text.PlainDocument;

import sytevel.common.Config;
import sytevel.common.Utils;
import sytevel.common.entities.ActionResult;
import sytevel.common.messaging.Messanger;
import sytevel.common.viewsHelpers.InputBoxHelper;
import sytevel.common.viewsHelpers.InputBoxOptionsEnum;
import sytevel.common.viewsHelpers.InputTextFilter;
import sytevel.common.viewsManager.IView;
import sytevel.common.viewsManager.ViewType;

public class InputBoxDialogView extends JDialog implements IView {
	
	private static final long serialVersionUID = 312568800400647026L;
	
	// class private variables
	private final JPanel contentPanel = new JPanel();
	/**
	 * Created in buildView; setupTextFilters reads its document, so the constructor must call
	 * buildView first.
	 */
	private JTextField txtValue;
	/**
	 * Static, so every instance shares one result; showDialog must assign it before any button
	 * handler runs, because processOption and btnCancel write into it directly.
	 */
	private static ActionResult result;

	/**
	 * Create the dialog.
	 */
	public InputBoxDialogView(JFrame parent) {
		
		// call super constructor
		super(parent);
		
		// setup form name, size & create it
		setModalityType(Dialog.ModalityType.DOCUMENT_MODAL);
		// The size is set before buildView so that setLocationRelativeTo(null) there centers a
		// dialog of known size on the screen.
		setBounds(0, 0, 340, 400);
		setTitle(Config.appTitle);
		buildView();
				
		// setup text filters (only double) for txtValue
		setupTextFilters();
		
	}
	
	private void setupTextFilters() {
		// The cast holds because a JTextField built with the default constructor uses a
		// PlainDocument.
		PlainDocument doc = (PlainDocument) txtValue.getDocument();
		doc.setDocumentFilter(new InputTextFilter(InputTextFilter.InputTextFilterType.DOUBLE));
	}

	
	private void buildView() {
		
		setLocationRelativeTo(null);
		setResizable(false);		
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		// With a null layout, every child is placed by the absolute pixel bounds given below,
		// inside this 340 by 400 dialog.
		contentPanel.setLayout(null);
		
		JButton btnOption4 = new JButton("<html>\r\nMajorare \r\n<br>\r\n  Valorica\r\n</html>");
		btnOption4.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				btnOption4Pressed(event);
			}
		});
		btnOption4.setFont(new Font("Tahoma", Font.PLAIN, 14));
		btnOption4.setBounds(210, 249, 100, 55);
		contentPanel.add(btnOption4);
		// Pressing Enter in the dialog triggers option 4, so a typed value can be confirmed
		// without touching the option buttons.
		getRootPane().setDefaultButton(btnOption4);
		
		JButton btnOption3 = new JButton("<html>\r\nMajorare \r\n<br>\r\n  Procentuala\r\n</html>");
		btnOption3.setFont(new Font("Tahoma", Font.PLAIN, 14));
		btnOption3.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				btnOption3Pressed(event);
			}
		});
		btnOption3.setBounds(210, 183, 100, 55);
		contentPanel.add(btnOption3);
		
		JButton btnOption2 = new JButton("<html>\r\nDiscount \r\n<br>\r\n  Valoric\r\n</html>");
		btnOption2.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				btnOption2Pressed(event);
			}
		});
		btnOption2.setFont(new Font("Tahoma", Font.PLAIN, 14));
		btnOption2.setBounds(210, 117, 100, 55);
		contentPanel.add(btnOption2);
		
		JButton btnOption1 = new JButton("<html>\r\nDiscount \r\n<br>Procentual</html>");
		btnOption1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				btnOption1Pressed(event);
			}
		});
		btnOption1.setFont(new Font("Tahoma", Font.PLAIN, 14));
		btnOption1.setBounds(210, 51, 100, 55);
		contentPanel.add(btnOption1);
		
		txtValue = new JTextField();
		txtValue.setFont(new Font("Tahoma", Font.BOLD, 14));
		txtValue.setBounds(10, 11, 230, 30);
		contentPanel.add(txtValue);
		txtValue.setColumns(10);
		
		JButton btnDelete = new JButton("DEL");
		btnDelete.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				btnDelete(event);
			}
		});
		btnDelete.setFont(new Font("Tahoma", Font.BOLD, 14));
		btnDelete.setBounds(250, 10, 60, 30);
		contentPanel.add(btnDelete);
		
		JButton btnCancel = new JButton("Anuleaza");
		btnCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				btnCancel(event);
			}
		});
		btnCancel.setBackground(new Color(255, 0, 0));
		btnCancel.setFont(new Font("Tahoma", Font.BOLD, 12));
		btnCancel.setBounds(10, 315, 300, 45);
		contentPanel.add(btnCancel);
		
		JPanel pnlKeypad = new JPanel();
		pnlKeypad.setBounds(10, 52, 190, 255);
		contentPanel.add(pnlKeypad);
		pnlKeypad.setLayout(null);
		
		JButton btn7 = new JButton("7");
		btn7.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				btnKeypadPressed(event, "7");
			}
		});
		btn7.setFont(new Font("Segoe UI Black", Font.BOLD, 14));
		btn7.setBounds(10, 11, 50, 50);
		pnlKeypad.add(btn7);
		
		JButton btn8 = new JButton("8");
		btn8.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				btnKeypadPressed(event, "8");
			}
		});
		btn8.setFont(new Font("Segoe UI Black", Font.BOLD, 14));
		btn8.setBounds(70, 11, 50, 50);
		pnlKeypad.add(btn8);
		
		JButton btn9 = new JButton("9");
		btn9.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				btnKeypadPressed(event, "9");
			}
		});
		btn9.setFont(new Font("Segoe UI Black", Font.BOLD, 14));
		btn9.setBounds(130, 11, 50, 50);
		pnlKeypad.add(btn9);
		
		JButton btn4 = new JButton("4");
		btn4.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				btnKeypadPressed(event, "4");
			}
		});
		btn4.setFont(new Font("Segoe UI Black", Font.BOLD, 14));
		btn4.setBounds(10, 72, 50, 50);
		pnlKeypad.add(btn4);
		
		JButton btn5 = new JButton("5");
		btn5.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				btnKeypadPressed(event, "5");
			}
		});
		btn5.setFont(new Font("Segoe UI Black", Font.BOLD, 14));
		btn5.setBounds(70, 72, 50, 50);
		pnlKeypad.add(btn5);
		
		JButton btn6 = new JButton("6");
		btn6.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				btnKeypadPressed(event, "6");
			}
		});
		btn6.setFont(new Font("Segoe UI Black", Font.BOLD, 14));
		btn6.setBounds(130, 72, 50, 50);
		pnlKeypad.add(btn6);
		
		JButton btn1 = new JButton("1");
		btn1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				btnKeypadPressed(event, "1");
			}
		});
		btn1.setFont(new Font("Segoe UI Black", Font.BOLD, 14));
		btn1.setBounds(10, 133, 50, 50);
		pnlKeypad.add(btn1);
		
		JButton btn2 = new JButton("2");
		btn2.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				btnKeypadPressed(event, "2");
			}
		});
		btn2.setFont(new Font("Segoe UI Black", Font.BOLD, 14));
		btn2.setBounds(70, 133, 50, 50);
		pnlKeypad.add(btn2);
		
		JButton btn3 = new JButton("3");
		btn3.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				btnKeypadPressed(event, "3");
			}
		});
		btn3.setFont(new Font("Segoe UI Black", Font.BOLD, 14));
		btn3.setBounds(130, 133, 50, 50);
		pnlKeypad.add(btn3);
		
		JButton btn0 = new JButton("0");
		btn0.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				btnKeypadPressed(event, "0");
			}
		});
		btn0.setHorizontalAlignment(SwingConstants.LEFT);
		btn0.setFont(new Font("Segoe UI Black", Font.BOLD, 14));
		// Zero spans two key widths (x from 10 to 120), leaving the third column of the bottom row
		// for the period key.
		btn0.setBounds(10, 194, 110, 50);
		pnlKeypad.add(btn0);
	
		JButton btnPeriod = new JButton(".");
		btnPeriod.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				btnKeypadPressed(event, ".");
			}
		});
		btnPeriod.setFont(new Font("Segoe UI Black", Font.BOLD, 14));
		btnPeriod.setBounds(130, 194, 50, 50);
		pnlKeypad.add(btnPeriod);
		
	}

	protected void btnOption1Pressed(ActionEvent event) {
		processOption(InputBoxOptionsEnum.Option1);
	}
	
	protected void btnOption2Pressed(ActionEvent event) {
		processOption(InputBoxOptionsEnum.Option2);
	}
	
	protected void btnOption3Pressed(ActionEvent event) {
		processOption(InputBoxOptionsEnum.Option3);
	}
	
	protected void btnOption4Pressed(ActionEvent event) {
		processOption(InputBoxOptionsEnum.Option4);
	}
	
	/**
	 * On valid input, the option and parsed value are wrapped for the caller and the dialog is
	 * disposed, which ends the modal wait in showDialog. On invalid input, the dialog stays open
	 * with the text unchanged so the user can correct it.
	 */
	private void processOption(InputBoxOptionsEnum option) {
		if (isInputValid()) {
			InputBoxHelper helper = new InputBoxHelper();
			helper.returnOptionPressed = option;
			helper.returnValue = getInputValue();
			result.isSucces = true;
			result.returnValue = helper;
			dispose();
		}
		else {
			Messanger.showMessageBox("Valoarea este invalida!", 2);
		}
	}


	protected void btnDelete(ActionEvent event) {
		String text = txtValue.getText();
		// Empty text is left as is, so pressing delete on an empty field does nothing.
		if (text.length() > 0)
			text = text.substring(0, text.length() - 1);
		txtValue.setText(text);
	}

	protected void btnCancel(ActionEvent event) {
		// Only the flag is set; returnValue keeps whatever the ActionResult constructor gave it.
		result.isSucces = false;
		dispose();
	}

	protected void btnKeypadPressed(ActionEvent event, String digit) {
		String text = txtValue.getText();
		// setText replaces the document content through the installed document filter, so keypad
		// input is checked the same way as typed input.
		text += digit;
		txtValue.setText(text);
	}

	private boolean isInputValid() {
		// is empty?
		String value = txtValue.getText();
		if (value.equals("")) return false;
		// is trailing with period?
		if (value.endsWith(".")) {
			value = value.substring(0, value.length() -1);
		}
		// if double
		if (value.matches("\\d+\\.\\d+") || value.matches("\\d+,\\d+") || value.matches("\\d+")) { 
		    // Length is counted after the trailing period is removed and includes the separator:
		    // "12345678" (8 characters) passes, while "1234.5678" (9 characters) fails.
		    if (value.length() < 9) {
		    	return true;
		    }
		    return false;
		}
		return false;
	}
	
	private double getInputValue() {
		double inputValue = 0d;
		try {
			// Parses the raw text, which may still end in a period or use a comma; if
			// Utils.getDouble throws, 0 is returned.
			inputValue = Utils.getDouble(txtValue.getText());
		} catch (Exception e) {
			
		}
		return inputValue;
	}
	
	// static method - this method will open the dialog and returns the local result
	public static ActionResult showDialog(JFrame parent){
		// create local result and assign it to the static
		result = new ActionResult(false);
		// create the dialog and set visibility
		InputBoxDialogView dialogView = new InputBoxDialogView(parent);
		// The dialog is document-modal, so this call blocks until a handler disposes or hides it;
		// only then is result read and returned.
		dialogView.setVisible(true);
		// return result
		return result;
	}
	
	
	// ### IView implementation methods
	@Override
	public ViewType getViewType() {
		return ViewType.INPUT_DIALOG_BOX;
	}

	@Override
	public void open() {
		// For this modal dialog, showing it blocks the calling thread until the dialog is closed.
		this.setVisible(true);
	}

	@Override
	public void close() {
		// Hides the dialog without disposing it, so the same instance can be opened again.
		this.setVisible(false);
	}

	@Override
	public void disposeView() {
		this.dispose();
	}

	@Override
	public List<Integer> getRequiredRights() {
		// Returns null rather than an empty list, so callers must handle null.
		return null;
	}
}
