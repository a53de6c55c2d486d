/*
 * Shows a Swing frame listing countries in a single-selection table, with code and name fields and
 * an action panel that start hidden. Every button press and every table selection change is passed
 * to a CountriesPresenter built with this frame, and the presenter reads and fills the form
 * through the ICountriesView methods. The constructor builds the components before applying the
 * shared ViewHelper defaults and creating the GraphicsViewHandler, so all of these exist before
 * open is called. open shows the frame, applies the fullscreen setting and then tells the
 * presenter the view is loaded; close reports the frame position before hiding it.
 */
package sytevel.views;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import sytevel.application.ApplicationAssets;
import sytevel.common.Config;
import sytevel.common.viewsHelpers.GraphicsViewHandler;
import sytevel.common.viewsHelpers.ViewHelper;
import sytevel.common.viewsHelpers.models.CountriesTableModel;
import sytevel.common.viewsManager.IView;
import sytevel.common.viewsManager.ViewType;
import sytevel.database.entities.Country;
import sytevel.interfaces.ICountriesView;
import sytevel.presenters.CountriesPresenter;

/**
 * Countries view.
 */
public class CountriesView extends JFrame implements IView, ICountriesView {

	private static final long serialVersionUID = 6612472328940338473L;

	/**
	 * Replaced by a new instance on each setTableData call, so it always refers to the model the
	 * table is currently showing.
	 */
	private CountriesTableModel	countriesTableModel;
	/**
	 * Created during field initialisation, before the constructor body runs, so at that moment the
	 * components and table model are still null.
	 */
	private CountriesPresenter	presenter		= new CountriesPresenter(this);

	private JPanel				contentPane;
	JLabel						lblTitleLogo;
	/**
	 * Assigned last in the constructor; open and close both call it.
	 */
	GraphicsViewHandler			graphicsHandler;
	private JTextField			txtCode;
	private JTextField			txtName;
	private JTable				tblCountries;
	JButton						btnModify;
	JButton						btnNew;
	JButton						btnCancel;
	JButton						btnDelete;
	JButton						btnSave;

	/**
	 * Create the frame.
	 */
	public CountriesView() {
		// Must come before setImageIconAsset, because lblTitleLogo is only created inside
		// buildView.
		buildView();
		setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
		setBounds(ViewHelper.jframeDefaultSize);

		// Set default events and settings for the view.
		ViewHelper.setDefaultEvents(this);
		ViewHelper.setDefaultProperties(this);
		ViewHelper.setDefaultIcon(this);
		ViewHelper.setImageIconAsset(lblTitleLogo, ApplicationAssets.Asset.logoTitle);

		// Handler for view's graphics.
		graphicsHandler = new GraphicsViewHandler(this);
	}

	protected void btnDeleteEvent(ActionEvent e) {
		presenter.btnDeleteEvent();
	}

	protected void btnCancelEvent(ActionEvent e) {
		presenter.btnCancelEvent();
	}

	protected void btnSaveEvent(ActionEvent e) {
		presenter.btnSaveEvent();
	}

	protected void btnModifyEvent(ActionEvent e) {
		presenter.btnModifyEvent();
	}

	protected void btnNewEvent(ActionEvent e) {
		presenter.btnNewEvent();
	}

	protected void eventTableSelectionChanged() {
		presenter.eventTableSelectionChanged();
	}

	protected void btnClose(ActionEvent e) {
		presenter.btnCloseEvent();
	}

	/**
	 * Adds the components to the view.
	 */
	private void buildView() {
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);
		// With no layout manager, every component is placed by its own setBounds pixel values.
		contentPane.setLayout(null);

		lblTitleLogo = new JLabel("");
		lblTitleLogo.setIcon(new ImageIcon(CountriesView.class.getResource("/Images/LogoTitleRompos.png")));
		lblTitleLogo.setBackground(Color.LIGHT_GRAY);
		lblTitleLogo.setBounds(10, 11, 215, 36);
		contentPane.add(lblTitleLogo);

		JSeparator separator = new JSeparator();
		separator.setBounds(10, 50, 684, 2);
		contentPane.add(separator);

		JLabel lblTitle = new JLabel("Nomenclator tari");
		lblTitle.setHorizontalAlignment(SwingConstants.RIGHT);
		lblTitle.setFont(new Font("Tahoma", Font.BOLD, 16));
		lblTitle.setBounds(461, 17, 233, 30);
		contentPane.add(lblTitle);

		JButton btnClose = new JButton();
		btnClose.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				btnClose(e);
			}
		});
		btnClose.setText("Inapoi");
		btnClose.setFont(new Font("Tahoma", Font.PLAIN, 20));
		btnClose.setBounds(576, 517, 118, 33);
		contentPane.add(btnClose);

		JLabel lblNewLabel = new JLabel("Cod:");
		// The code and name inputs, their labels and the action panel below are all created
		// hidden.
		lblNewLabel.setVisible(false);
		lblNewLabel.setBounds(10, 99, 46, 20);
		contentPane.add(lblNewLabel);

		txtCode = new JTextField();
		txtCode.setVisible(false);
		txtCode.setBounds(10, 123, 86, 30);
		contentPane.add(txtCode);
		txtCode.setColumns(10);

		txtName = new JTextField();
		txtName.setVisible(false);
		txtName.setColumns(10);
		txtName.setBounds(105, 123, 120, 30);
		contentPane.add(txtName);

		JLabel lblNume = new JLabel("Nume:");
		lblNume.setVisible(false);
		lblNume.setBounds(105, 99, 56, 20);
		contentPane.add(lblNume);

		JPanel pnlUserFunctions = new JPanel();
		pnlUserFunctions.setVisible(false);
		pnlUserFunctions.setLayout(null);
		// Occupies the same top area, starting at y 58, as the scroll pane added later, so while
		// visible it would overlap the top of the table.
		pnlUserFunctions.setBounds(10, 58, 679, 42);
		contentPane.add(pnlUserFunctions);

		btnNew = new JButton("NOU");
		btnNew.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				btnNewEvent(e);
			}
		});
		btnNew.setFont(new Font("Tahoma", Font.PLAIN, 12));
		btnNew.setBounds(5, 5, 90, 30);
		pnlUserFunctions.add(btnNew);

		btnModify = new JButton("MODIFICA");
		btnModify.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				btnModifyEvent(e);
			}
		});
		btnModify.setFont(new Font("Tahoma", Font.PLAIN, 12));
		btnModify.setBounds(105, 5, 90, 30);
		pnlUserFunctions.add(btnModify);

		btnSave = new JButton("SALVEAZA");
		btnSave.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				btnSaveEvent(e);
			}
		});
		btnSave.setForeground(new Color(0, 204, 0));
		btnSave.setFont(new Font("Tahoma", Font.BOLD, 12));
		btnSave.setBounds(205, 5, 100, 30);
		pnlUserFunctions.add(btnSave);

		btnDelete = new JButton("STERGE");
		btnDelete.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				btnDeleteEvent(e);
			}
		});
		btnDelete.setForeground(new Color(255, 51, 0));
		btnDelete.setFont(new Font("Tahoma", Font.PLAIN, 12));
		btnDelete.setBounds(579, 5, 90, 30);
		pnlUserFunctions.add(btnDelete);

		btnCancel = new JButton("ANULEAZA");
		btnCancel.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				btnCancelEvent(e);
			}
		});
		btnCancel.setForeground(new Color(255, 51, 0));
		btnCancel.setFont(new Font("Tahoma", Font.PLAIN, 12));
		btnCancel.setBounds(315, 5, 100, 30);
		pnlUserFunctions.add(btnCancel);

		JScrollPane scrollPane = new JScrollPane();
		scrollPane.setBounds(10, 58, 679, 448);
		contentPane.add(scrollPane);

		countriesTableModel = new CountriesTableModel();
		tblCountries = new JTable(countriesTableModel);
		// Single selection means getSelectedRow identifies the one country the presenter acts on.
		tblCountries.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Fires on every selection change, including intermediate events while the mouse drags and
		// the event when the selection is cleared, since getValueIsAdjusting is not checked.
		tblCountries.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent event) {
				eventTableSelectionChanged();
			}
		});
		scrollPane.setViewportView(tblCountries);
	}

	/**
	 * Getters / Setters / Functions.
	 */
	/*
	 * (non-Javadoc)
	 * 
	 * @see sytevel.common.viewsManager.IView#getViewType()
	 */
	@Override
	public ViewType getViewType() {
		return ViewType.COUNTRIES;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see sytevel.common.viewsManager.IView#open()
	 */
	@Override
	public void open() {
		setVisible(true);
		// Runs after setVisible so the handler acts on a displayed frame; viewLoaded comes last,
		// so the presenter loads data only once the frame is shown.
		graphicsHandler.onOpenViewEvents(Config.isFullscreen);
		presenter.viewLoaded();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see sytevel.common.viewsManager.IView#close()
	 */
	@Override
	public void close() {
		// The position is read before the frame is hidden.
		graphicsHandler.onViewClosedEvents(getX(), getY());
		setVisible(false);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see sytevel.common.viewsManager.IView#disposeView()
	 */
	@Override
	public void disposeView() {
		dispose();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see sytevel.common.viewsManager.IView#getRequiredRights()
	 */
	@Override
	public List<Integer> getRequiredRights() {
		// No list is built for this view; callers receive null.
		return null;
	}

	@Override
	public Country getSelectedCountry() {
		// getSelectedRow returns -1 when nothing is selected, and that value is passed unchanged
		// to the model. No sorter is installed, so view row and model row indexes match.
		return countriesTableModel.getCurrencyAtRow(tblCountries.getSelectedRow());
	}

	@Override
	public void setCountryData(Country c) {
		// c must not be null; its code and name are copied straight into the two text fields.
		txtCode.setText(c.code);
		txtName.setText(c.name);
	}

	@Override
	public void clearCountryData() {
		txtCode.setText("");
		txtName.setText("");
	}

	@Override
	public void setEnableUserInput(boolean value) {
		// true switches to edit mode: save and cancel are enabled, both text fields become
		// editable, and new, modify, delete and the table are disabled. false reverses every one
		// of these, so only one of the two groups is active at a time.
		btnNew.setEnabled(!value);
		btnModify.setEnabled(!value);
		btnSave.setEnabled(value);
		btnCancel.setEnabled(value);
		btnDelete.setEnabled(!value);
		txtCode.setEditable(value);
		txtName.setEditable(value);
		tblCountries.setEnabled(!value);
	}

	@Override
	public void setTableData(List<Country> countries) {
		// A fresh model is installed on each call rather than updating the old one, and the field
		// is reassigned so that getSelectedCountry reads from the same model the table shows.
		countriesTableModel = new CountriesTableModel();
		tblCountries.setModel(countriesTableModel);
		// Called after setModel, so the countries are loaded into the model the table is already
		// bound to.
		countriesTableModel.setCountries(countries);
	}

	@Override
	public String getCountryCode() {
		// Returns the field text as typed, with no trimming, and an empty string when the field is
		// blank.
		return txtCode.getText();
	}

	@Override
	public String getCountryName() {
		return txtName.getText();
	}
}
