/*
 * A Swing window for cash-drawer operations. The user picks one of three radio buttons (set
 * initial cash, cash in, cash out), types an amount into a field with a DOUBLE-type input filter,
 * and presses Executa. The view holds no business logic: both buttons forward to a
 * SumeSertarPresenter built with this view. The presenter side reads the amount and operation
 * through getValue and getOperationType, and fills the read-only total fields through the
 * set...Value methods. The constructor must build the components before the helper, logo and
 * filter calls run, because those calls use the fields.
 */
package sytevel.views;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.text.PlainDocument;

import sytevel.application.ApplicationAssets;
import sytevel.common.Config;
import sytevel.common.PublicSymbols;
import sytevel.common.messaging.SystemMessages;
import sytevel.common.viewsHelpers.GraphicsViewHandler;
import sytevel.common.viewsHelpers.InputTextFilter;
import sytevel.common.viewsHelpers.ViewHelper;
import sytevel.common.viewsManager.IView;
import sytevel.common.viewsManager.ViewType;
import sytevel.interfaces.ISumeSertarView;
import sytevel.presenters.SumeSertarPresenter;

public class SumeSertarView extends JFrame implements IView, ISumeSertarView {

	private static final long serialVersionUID = 5014923196219643922L;
	
	private JButton btnExecuta;
	private JButton btnExit;
	private JLabel lblTitleLogo;
	private JSeparator jSeparator1;
	private JSeparator jSeparator2;
	private JSeparator jSeparator3;
	private JLabel lblExistent;
	private JLabel lblIesit;
	private JLabel lblIntrat;
	private JLabel lblOperation;
	private JLabel lblTitle;
	private JTextField txtExistent;
	private JTextField txtIesit;
	private JTextField txtIntrat;
	private JTextField txtValue;
	private JRadioButton rbtnOutCash;
	private JRadioButton rbtnInCash;
	private JRadioButton rbtnInitialCash;

	/***************************  custom members   *********************************************************/
	private GraphicsViewHandler graphicsHandler;
	/**
	 * Field initializers run before the constructor body, so when the presenter is built every
	 * component field is still null and buildView has not yet run.
	 */
	private SumeSertarPresenter presenter = new SumeSertarPresenter(this);
	private JTextField txtInitialCash;


	public SumeSertarView() {
		// basic properties
		this.setBounds(ViewHelper.jframeDefaultSize);
		// Must come first: setupTextFilters and the logo call dereference txtValue and
		// lblTitleLogo, which stay null until buildView creates them.
		buildView();
		ViewHelper.setDefaultEvents(this); // events default
		ViewHelper.setDefaultIcon(this);
		ViewHelper.setDefaultProperties(this); // default jframe properties
		// Replaces the icon that buildView loaded from the classpath resource with the application
		// asset.
		ViewHelper.setImageIconAsset(lblTitleLogo, ApplicationAssets.Asset.logoTitle);
		this.graphicsHandler = new GraphicsViewHandler(this);
		setupTextFilters();
	}
	
	
	private void setupTextFilters() {
		// The cast relies on a plain JTextField's default document being a PlainDocument; a field
		// given another Document type would throw ClassCastException here.
		PlainDocument doc = (PlainDocument) txtValue.getDocument();
		// Only the amount field gets the filter; the total fields are created non-editable, so
		// they never take typed input.
		doc.setDocumentFilter(new InputTextFilter(InputTextFilter.InputTextFilterType.DOUBLE));
	}

	private void buildView() {

		// full view build

		lblTitleLogo = new JLabel();
		lblTitleLogo.setBounds(10, 11, 221, 39);
		jSeparator1 = new JSeparator();
		jSeparator1.setBounds(10, 50, 683, 2);
		lblTitle = new JLabel();
		lblTitle.setBounds(362, 11, 331, 39);
		jSeparator2 = new JSeparator();
		jSeparator2.setBounds(10, 197, 683, 2);
		lblOperation = new JLabel();
		lblOperation.setBounds(20, 61, 84, 20);
		txtValue = new JTextField();
		txtValue.setFont(new Font("Tahoma", Font.PLAIN, 14));
		txtValue.setBounds(237, 85, 221, 30);
		lblExistent = new JLabel();
		lblExistent.setBounds(19, 211, 71, 30);
		txtExistent = new JTextField();
		txtExistent.setEditable(false);
		txtExistent.setFont(new Font("Tahoma", Font.PLAIN, 14));
		txtExistent.setBounds(100, 211, 220, 30);
		lblIntrat = new JLabel();
		lblIntrat.setBounds(19, 294, 71, 30);
		txtIntrat = new JTextField();
		txtIntrat.setEditable(false);
		txtIntrat.setFont(new Font("Tahoma", Font.PLAIN, 14));
		txtIntrat.setBounds(100, 294, 220, 30);
		lblIesit = new JLabel();
		lblIesit.setBounds(19, 337, 71, 28);
		txtIesit = new JTextField();
		txtIesit.setEditable(false);
		txtIesit.setFont(new Font("Tahoma", Font.PLAIN, 14));
		txtIesit.setBounds(100, 335, 220, 30);
		jSeparator3 = new JSeparator();
		jSeparator3.setBounds(10, 496, 720, 6);
		btnExit = new JButton();
		btnExit.setBounds(560, 510, 120, 40);

		btnExecuta = new JButton();
		btnExecuta.setBounds(237, 120, 221, 65);




		setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
		setTitle("Sume in sertarul cu bani");
		setResizable(false);

		lblTitleLogo.setIcon(new ImageIcon(SumeSertarView.class.getResource("/Images/LogoTitleRompos.png"))); 

		lblTitle.setFont(new Font("Tahoma", Font.PLAIN, 20));
		lblTitle.setHorizontalAlignment(SwingConstants.TRAILING);
		lblTitle.setText("Sume in sertarul cu bani");

		lblOperation.setFont(new Font("Tahoma", Font.BOLD, 12));
		lblOperation.setText("Operatie"); 

		txtValue.setToolTipText("Introduceti valoarea operatiunii.");
 
		lblExistent.setFont(new Font("Tahoma", Font.PLAIN, 12));
		lblExistent.setText("Existent"); 

		lblIntrat.setFont(new Font("Tahoma", Font.PLAIN, 12));
		lblIntrat.setText("Intrat"); 

		lblIesit.setFont(new Font("Tahoma", Font.PLAIN, 12));
		lblIesit.setText("Iesit");  

		btnExit.setFont(new Font("Tahoma", Font.PLAIN, 20));
		btnExit.setText("Inapoi");
		btnExit.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnExitActionPerformed(evt);
			}
		});


		btnExecuta.setFont(new Font("Tahoma", Font.BOLD, 20));
		btnExecuta.setIcon(new ImageIcon(getClass().getResource("/Images/Executa.png"))); 
		btnExecuta.setText("Executa");
		btnExecuta.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnExecutaActionPerformed(evt);
			}
		});

		// With no layout manager, every setBounds call above and below is an absolute pixel
		// rectangle, and a component added without bounds has zero size and does not show.
		getContentPane().setLayout(null);

		getContentPane().add(lblTitleLogo);
		getContentPane().add(jSeparator1);
		getContentPane().add(jSeparator2);
		getContentPane().add(lblTitle);
		getContentPane().add(lblOperation);
		getContentPane().add(txtValue);
		getContentPane().add(lblExistent);
		getContentPane().add(lblIntrat);
		getContentPane().add(lblIesit);
		getContentPane().add(txtIesit);
		getContentPane().add(txtIntrat);
		getContentPane().add(txtExistent);
		getContentPane().add(jSeparator3);
		getContentPane().add(btnExecuta);
		getContentPane().add(btnExit);

		// These calls give the components stable accessible names, independent of the field names.
		lblOperation.getAccessibleContext().setAccessibleName("lblSumaInOut");
		lblOperation.getAccessibleContext().setAccessibleDescription("");
		txtValue.getAccessibleContext().setAccessibleName("txtSumaInOut");
		lblExistent.getAccessibleContext().setAccessibleName("lblExistent");
		lblExistent.getAccessibleContext().setAccessibleDescription("");
		txtExistent.getAccessibleContext().setAccessibleName("txtExistent");
		lblIntrat.getAccessibleContext().setAccessibleName("lblIntrat");
		txtIntrat.getAccessibleContext().setAccessibleName("txtIntrat");
		lblIesit.getAccessibleContext().setAccessibleName("lblIesit");
		txtIesit.getAccessibleContext().setAccessibleName("txtIesit");
		
		//radio btn
		rbtnInitialCash = new JRadioButton("Introducere numerar initial");
		// The three radio buttons share no ButtonGroup, so their mutual exclusion comes only from
		// the three event handlers below.
		rbtnInitialCash.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				rbtnInitialCashEvent(e);
			}
		});
		// Starting selected means getOperationType returns SetInitialCash until the user picks
		// another option.
		rbtnInitialCash.setSelected(true);
		rbtnInitialCash.setBounds(20,83,211,23);
		getContentPane().add(rbtnInitialCash);
		
		rbtnInCash = new JRadioButton("Introducere numerar");
		rbtnInCash.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				rbtnInCashEvent(e);
			}
		});
		rbtnInCash.setBounds(20, 109, 211, 23);
		getContentPane().add(rbtnInCash);
		
		rbtnOutCash = new JRadioButton("Retragere numerar");
		rbtnOutCash.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				rbtnOutCashEvent(e);
			}
		});
		rbtnOutCash.setBounds(20, 137, 211, 23);
		getContentPane().add(rbtnOutCash);
		
		JLabel lblValoare = new JLabel();  
		lblValoare.setText("Valoare");
		lblValoare.setFont(new Font("Tahoma", Font.BOLD, 12)); 
		lblValoare.setBounds(236, 63, 84, 20);		
		getContentPane().add(lblValoare);
		
		txtInitialCash = new JTextField();
		txtInitialCash.setEditable(false);
		txtInitialCash.setFont(new Font("Tahoma", Font.PLAIN, 14));
		txtInitialCash.setBounds(100, 252, 220, 30);
		getContentPane().add(txtInitialCash);
		
		JLabel lblInitial = new JLabel();
		lblInitial.setText("Initial");
		lblInitial.setFont(new Font("Tahoma", Font.PLAIN, 12));
		lblInitial.setBounds(19, 252, 71, 30);
		getContentPane().add(lblInitial);

		// The frame size is already set from ViewHelper.jframeDefaultSize before buildView runs,
		// so centering uses that size.
		setLocationRelativeTo(null);

	}
	
	/**
	 * Clears the other two buttons by hand. It also re-selects this one, because clicking an
	 * already selected radio button outside a group deselects it. For example, with cash in
	 * selected, a second click would otherwise leave no option selected.
	 */
	protected void rbtnInCashEvent(ActionEvent e) {
		rbtnInCash.setSelected(true);
		rbtnInitialCash.setSelected(false);
		rbtnOutCash.setSelected(false);
	}


	protected void rbtnInitialCashEvent(ActionEvent e) {
		rbtnInCash.setSelected(false);
		rbtnInitialCash.setSelected(true);
		rbtnOutCash.setSelected(false);
	}


	protected void rbtnOutCashEvent(ActionEvent e) {
		rbtnInCash.setSelected(false);
		rbtnInitialCash.setSelected(false);
		rbtnOutCash.setSelected(true);
	}


	private void btnExitActionPerformed(java.awt.event.ActionEvent evt) {
		presenter.btnExit();
	}

	private void btnExecutaActionPerformed(java.awt.event.ActionEvent evt) {
		// The trace is logged before delegating, so it is recorded even if the presenter call
		// throws.
		SystemMessages.addTrace("SumeV: BTN: executa");
		presenter.btnExecute(); 
	}

	@Override
	public ViewType getViewType() {
		return ViewType.SUME_SERTAR;
	}

	@Override
	public void open() { 
		this.setVisible(true); 	
		// The window is made visible before the handler runs, and the handler receives the global
		// fullscreen flag from Config.
		graphicsHandler.onOpenViewEvents(Config.isFullscreen);
	}

	@Override
	public void close() {
		// The position is read while the frame is still showing and passed to the handler before
		// hiding.
		graphicsHandler.onViewClosedEvents(this.getX(), this.getY());
		this.setVisible(false); 
	}

	@Override
	public void disposeView() {
		// Releases the frame's native resources, unlike close, which only hides it.
		this.dispose();
	}

	@Override
	public List<Integer> getRequiredRights() {
		// Callers get null here, not an empty list.
		return null;
	}

	@Override
	public String getValue() {
		// Returns the raw text, which may be empty; the filter limits what can be typed, but
		// parsing is left to the caller.
		return txtValue.getText();
	}

	@Override
	public PublicSymbols.CashRegisterOperationType getOperationType() {
		// The buttons are checked in a fixed order, so if several were selected the first match
		// wins. Null is returned only when none is selected, which the handlers normally prevent.
		if (rbtnInitialCash.isSelected()) {
			return PublicSymbols.CashRegisterOperationType.SetInitialCash;
		} else if (rbtnInCash.isSelected()) {
			return PublicSymbols.CashRegisterOperationType.CashIn;
		} else if (rbtnOutCash.isSelected()) {
			return PublicSymbols.CashRegisterOperationType.CashOut;
		}
		return null;
	}

	@Override
	public void setExistingCashValue(String value) {
		txtExistent.setText(value);
	}

	@Override
	public void setInCashValue(String value) {
		txtIntrat.setText(value);
	}

	@Override
	public void setOutCashValue(String value) {
		txtIesit.setText(value);
	}

	@Override
	public JFrame getJFrame() { 
		return this;
	}

	@Override
	public void setOperationValue(String value) {
		txtValue.setText(value);		
	}

	@Override
	public void setInitialCashValue(String value) {
		txtInitialCash.setText(value);
	}
}
