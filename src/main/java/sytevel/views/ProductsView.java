/*
 * Builds a frame with a logo header, a row of product detail fields, action buttons and a two-tab
 * area. All components are placed in the constructor on a null layout. ViewHelper supplies the
 * default size, events, properties and icon, and GraphicsViewHandler adjusts the frame each time
 * it is opened. Only the Inapoi button has a listener, and it returns to the previous view through
 * ViewManager. The IView methods let ViewManager identify, show, hide and dispose the frame.
 */
package sytevel.views;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

import sytevel.common.Config;
import sytevel.common.viewsHelpers.GraphicsViewHandler;
import sytevel.common.viewsHelpers.ViewHelper;
import sytevel.common.viewsManager.IView;
import sytevel.common.viewsManager.ViewManager;
import sytevel.common.viewsManager.ViewType;

public class ProductsView extends JFrame implements IView {
	private static final long serialVersionUID = 6612472328940338473L;
	private JPanel contentPane;
	JLabel lblTitleLogo;
	private JTextField textField;
	private JTextField textField_1;
	private JTextField textField_2;
	private JTextField textField_3;
	private JTextField textField_4;
	
	/**
	 * Created in the constructor for this frame and used by open to apply the fullscreen setting
	 * each time the view is shown.
	 */
	GraphicsViewHandler resizeHandler;

	public ProductsView() {
		buildView();
		resizeHandler = new GraphicsViewHandler(this);
		// Closing the window only hides it, so the same instance can be shown again through open
		// or released through disposeView.
		setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
		setBounds(ViewHelper.jframeDefaultSize);
		ViewHelper.setDefaultEvents(this);
		ViewHelper.setDefaultProperties(this);
		ViewHelper.setDefaultIcon(this);
		// A new content panel with a null layout replaces the frame's default, so every child
		// added below is positioned by absolute bounds.
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);
		contentPane.setLayout(null);
		
		lblTitleLogo = new JLabel("");
		// Loaded as a classpath resource under Images, so the image must be packaged with the
		// classes.
		lblTitleLogo.setIcon(new ImageIcon(ProductsView.class.getResource("/Images/LogoTitleRompos.png")));
		lblTitleLogo.setBackground(Color.LIGHT_GRAY);
		lblTitleLogo.setBounds(10, 11, 215, 36);
		contentPane.add(lblTitleLogo);

		JSeparator separator = new JSeparator();
		separator.setBounds(10, 50, 684, 2);
		contentPane.add(separator);

		JLabel lblTitle = new JLabel("Nomenclator");
		lblTitle.setHorizontalAlignment(SwingConstants.RIGHT);
		lblTitle.setFont(new Font("Tahoma", Font.BOLD, 16));
		lblTitle.setBounds(461, 17, 233, 30);
		contentPane.add(lblTitle);

		JLabel label = new JLabel("Descriere");
		label.setFont(new Font("Tahoma", Font.PLAIN, 12));
		label.setBounds(91, 96, 121, 15);
		contentPane.add(label);

		textField = new JTextField();
		textField.setText("123456789012");
		textField.setFont(new Font("Tahoma", Font.PLAIN, 14));
		textField.setColumns(10);
		textField.setBounds(90, 114, 220, 30);
		contentPane.add(textField);

		JLabel label_1 = new JLabel("Id unic");
		label_1.setFont(new Font("Tahoma", Font.PLAIN, 12));
		label_1.setBounds(10, 96, 42, 15);
		contentPane.add(label_1);

		textField_1 = new JTextField();
		textField_1.setText("123456");
		textField_1.setFont(new Font("Tahoma", Font.PLAIN, 14));
		// Only the id field is read-only; the other detail fields accept typing.
		textField_1.setEditable(false);
		textField_1.setColumns(10);
		textField_1.setBounds(10, 115, 70, 30);
		contentPane.add(textField_1);

		textField_2 = new JTextField();
		textField_2.setText("123456");
		textField_2.setFont(new Font("Tahoma", Font.PLAIN, 14));
		textField_2.setColumns(10);
		textField_2.setBounds(477, 115, 70, 30);
		contentPane.add(textField_2);

		JLabel label_2 = new JLabel("Pret");
		label_2.setFont(new Font("Tahoma", Font.PLAIN, 12));
		label_2.setBounds(477, 96, 42, 15);
		contentPane.add(label_2);

		JLabel label_3 = new JLabel("Um");
		label_3.setFont(new Font("Tahoma", Font.PLAIN, 12));
		label_3.setBounds(557, 96, 42, 15);
		contentPane.add(label_3);

		textField_3 = new JTextField();
		textField_3.setText("123456");
		textField_3.setFont(new Font("Tahoma", Font.PLAIN, 14));
		textField_3.setColumns(10);
		textField_3.setBounds(557, 115, 57, 30);
		contentPane.add(textField_3);

		// Raw JComboBox created with no items.
		JComboBox cmbVatType = new JComboBox();
		cmbVatType.setBounds(624, 116, 70, 30);
		contentPane.add(cmbVatType);

		JLabel label_4 = new JLabel("Cota Tva");
		label_4.setFont(new Font("Tahoma", Font.PLAIN, 12));
		label_4.setBounds(621, 96, 57, 15);
		contentPane.add(label_4);

		textField_4 = new JTextField();
		textField_4.setFont(new Font("Tahoma", Font.PLAIN, 14));
		textField_4.setColumns(10);
		textField_4.setBounds(320, 114, 147, 30);
		contentPane.add(textField_4);

		JLabel label_5 = new JLabel("Cod de bare");
		label_5.setFont(new Font("Tahoma", Font.PLAIN, 12));
		label_5.setBounds(320, 96, 73, 15);
		contentPane.add(label_5);

		JButton btnNew = new JButton("NOU");
		btnNew.setFont(new Font("Tahoma", Font.PLAIN, 14));
		btnNew.setBounds(10, 55, 96, 30);
		contentPane.add(btnNew);

		JButton btnModify = new JButton("MODIFICA");
		btnModify.setFont(new Font("Tahoma", Font.PLAIN, 14));
		btnModify.setBounds(116, 55, 96, 30);
		contentPane.add(btnModify);

		JButton btnSave = new JButton("SALVEAZA");
		btnSave.setForeground(new Color(0, 128, 0));
		btnSave.setFont(new Font("Tahoma", Font.PLAIN, 14));
		btnSave.setBounds(222, 55, 103, 30);
		contentPane.add(btnSave);

		JButton btnDelete = new JButton("STERGE");
		btnDelete.setForeground(new Color(255, 0, 0));
		btnDelete.setFont(new Font("Tahoma", Font.PLAIN, 14));
		btnDelete.setBounds(335, 55, 103, 30);
		contentPane.add(btnDelete);

		JButton btnClose = new JButton();
		// The only listener in this frame; it hands control to ViewManager, which closes this view
		// and reopens the previous one.
		btnClose.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnClose(e);
			}
		});
		btnClose.setText("Inapoi");
		btnClose.setFont(new Font("Tahoma", Font.PLAIN, 20));
		btnClose.setBounds(576, 517, 118, 33);
		contentPane.add(btnClose);

		// Two tabs, each holding an empty JPanel, fill the area below the detail row.
		JTabbedPane tabbedPane = new JTabbedPane(JTabbedPane.TOP);
		tabbedPane.setBounds(10, 156, 684, 350);
		tabbedPane.setFont(new Font("Tahoma", Font.PLAIN, 20));
		contentPane.add(tabbedPane);

		JPanel panel = new JPanel();
		tabbedPane.addTab("Produse", null, panel, null);

		JPanel panel_1 = new JPanel();
		tabbedPane.addTab("Stocuri", null, panel_1, null);
	}
	
	protected void btnClose(ActionEvent e) {
		ViewManager.getInstance().closeViewAndOpenPrevious();
	}
	
	private void buildView() {
	}

	@Override
	public ViewType getViewType() {
		// Identifies this frame to ViewManager as the PRODUCTS view.
		return ViewType.PRODUCTS;
	}

	@Override
	public void open() {
		// The frame is made visible first, and then resizeHandler applies Config.isFullscreen to
		// it.
		setVisible(true);
		resizeHandler.onOpenViewEvents(Config.isFullscreen);
	}

	@Override
	public void close() {
		// Only hides the frame; disposeView releases its window resources.
		setVisible(false);
	}

	@Override
	public void disposeView() {
		dispose();
	}

	@Override
	public List<Integer> getRequiredRights() {
		return null;
	}
}
