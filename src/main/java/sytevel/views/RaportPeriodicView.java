/*
 * A Swing window for choosing and starting a periodic fiscal report. The user picks a range either
 * by Z closing numbers or by dates, picks printer or SD card as the output, and can tick a
 * detailed flag. Pressing Execute turns the current widget state into a GenericReportHelper and
 * passes it to RaportPeriodicPresenter.execFiscalReport while a loading dialog is shown. Radio
 * buttons that must exclude each other are kept in step by their own action handlers rather than
 * by a ButtonGroup. ViewManager drives the window through IView's open, close and disposeView
 * methods, and GraphicsViewHandler adds per-open and per-close screen handling.
 */
package sytevel.views;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.text.PlainDocument;

import sytevel.application.ApplicationAssets;
import sytevel.common.Config;
import sytevel.common.Utils;
import sytevel.common.viewsHelpers.GenericReportHelper;
import sytevel.common.viewsHelpers.GraphicsViewHandler;
import sytevel.common.viewsHelpers.InputTextFilter;
import sytevel.common.viewsHelpers.ViewHelper;
import sytevel.common.viewsManager.IView;
import sytevel.common.viewsManager.ViewManager;
import sytevel.common.viewsManager.ViewType;
import sytevel.presenters.RaportPeriodicPresenter;

/**
 * All widgets are created and placed by buildView, so every field below stays null until the
 * constructor has called it.
 */
public class RaportPeriodicView extends javax.swing.JFrame implements IView {
	private static final long serialVersionUID = -8857045438714077969L;

	private javax.swing.JButton btnDataCurentaE;
    private javax.swing.JButton btnDataCurentaS;
    private javax.swing.JButton btnExecuta;
    private javax.swing.JButton btnExit;
    private javax.swing.JCheckBox chkTipRaport;
    private javax.swing.JLabel lblEndDate;
    private javax.swing.JLabel lblEndNrZ;
    private javax.swing.JLabel lblNrInchideri;
    private javax.swing.JLabel lblStartDate;
    private javax.swing.JLabel lblStartNrZ;
    private javax.swing.JLabel lblTipRaport;
    private javax.swing.JSpinner pickTimeEnd;
    private javax.swing.JSpinner pickTimeStart;
    private javax.swing.JRadioButton rbtnData;
    private javax.swing.JRadioButton rbtnNrZ;
    private javax.swing.JRadioButton rbtnPrinter;
    private javax.swing.JRadioButton rbtnCardSD;
    private javax.swing.JTextField txtEndNrZ;
    private javax.swing.JTextField txtStartNrZ;
    private javax.swing.JSeparator separator_1;
	private javax.swing.JSeparator separator_2;
	private javax.swing.JLabel lblTitle;
   
    /**
     * Receives the filled report parameters from btnExecutaActionPerformed; created first in the
     * constructor so it exists before any button can fire.
     */
    public RaportPeriodicPresenter presenter;
    GraphicsViewHandler graphicsHandler;
    /**
     * Set to 1 when the Z-number radio is clicked and to 0 when the date radio is clicked;
     * getReportParams decides the report type from rbtnNrZ.isSelected(), not from this field.
     */
    public int IsNrZ = 0;
    
    /**
     * The order matters: buildView must run before the ViewHelper calls, the graphics handler and
     * setupFilters, because all of them touch components that buildView creates.
     */
    public RaportPeriodicView() {    	
    	presenter = new RaportPeriodicPresenter();    	
    	setBounds(ViewHelper.jframeDefaultSize);   
    	buildView();    	
    	ViewHelper.setDefaultProperties(this);    	
    	ViewHelper.setDefaultEvents(this);
    	ViewHelper.setDefaultIcon(this);
    	ViewHelper.setImageIconAsset(lblTitle, ApplicationAssets.Asset.logoTitle);
    	
    	graphicsHandler = new GraphicsViewHandler(this);    	
    	IsNrZ = 0;
    	// Overrides the selection made in buildView, which marks rbtnNrZ, so the window always
    	// opens in date mode with the Z-number radio cleared.
    	rbtnData.setSelected(true);    	
    	rbtnNrZ.setSelected(false);
    	setupFilters();
    }

    
    /**
     * Casting to PlainDocument works because a JTextField's default document is a PlainDocument;
     * the INT filter type limits what can be typed into the two Z-number boxes to integer input as
     * InputTextFilter defines it.
     */
    private void setupFilters() {    	
    	((PlainDocument) txtStartNrZ.getDocument()).setDocumentFilter(new InputTextFilter(InputTextFilter.InputTextFilterType.INT, 0, 4));
    	((PlainDocument) txtEndNrZ.getDocument()).setDocumentFilter(new InputTextFilter(InputTextFilter.InputTextFilterType.INT, 0, 4));    	
    }
    
    private void buildView() {
    	lblStartDate = new javax.swing.JLabel();
    	lblStartDate.setBounds(20, 230, 120, 30);
        lblEndDate = new javax.swing.JLabel();
        lblEndDate.setBounds(20, 264, 120, 30);
        lblTipRaport = new javax.swing.JLabel();
        lblTipRaport.setBounds(20, 299, 120, 30);
        chkTipRaport = new javax.swing.JCheckBox();
        chkTipRaport.setBounds(136, 299, 120, 30);
        btnExit = new javax.swing.JButton();
        btnExit.setBounds(584, 520, 120, 40);
        btnExecuta = new javax.swing.JButton();
        btnExecuta.setBounds(20, 416, 308, 80);
        btnDataCurentaS = new javax.swing.JButton();
        btnDataCurentaS.setBounds(260, 226, 120, 30);
        btnDataCurentaE = new javax.swing.JButton();
        btnDataCurentaE.setBounds(260, 260, 120, 30);        
        pickTimeStart = new javax.swing.JSpinner();
        pickTimeStart.setBounds(136, 227, 120, 30);
        pickTimeEnd = new javax.swing.JSpinner();
        pickTimeEnd.setBounds(136, 261, 120, 30);        
        lblStartNrZ = new javax.swing.JLabel();
        lblStartNrZ.setBounds(20, 130, 50, 25);
        lblEndNrZ = new javax.swing.JLabel();
        lblEndNrZ.setBounds(140, 130, 100, 25);
        lblNrInchideri = new javax.swing.JLabel();
        lblNrInchideri.setBounds(20, 100, 120, 25);
        txtStartNrZ = new javax.swing.JTextField();
        txtStartNrZ.setBounds(80, 130, 50, 30);
        txtEndNrZ = new javax.swing.JTextField();
        txtEndNrZ.setBounds(227, 130, 50, 30);
        rbtnNrZ = new javax.swing.JRadioButton();
        rbtnNrZ.setBounds(20, 74, 177, 23);
        rbtnData = new javax.swing.JRadioButton();
        rbtnData.setBounds(20, 188, 195, 23);
        
        // The title-bar close button only hides the frame; the frame is released only through
        // disposeView.
        setDefaultCloseOperation(javax.swing.WindowConstants.HIDE_ON_CLOSE);
        setTitle("Rapoarte fiscale");
        setResizable(false);

        lblStartDate.setText("Data de inceput:");

        lblEndDate.setText("Data de sfarsit:");

        lblTipRaport.setText("Tip Raport:");

        chkTipRaport.setText("Detaliat");

        btnExit.setFont(new java.awt.Font("Tahoma", 0, 20)); 
        btnExit.setIcon(null);
        btnExit.setText("Inapoi");
        btnExit.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnExitActionPerformed(evt);
            }
        });

        btnExecuta.setFont(new java.awt.Font("Tahoma", 1, 20));
        btnExecuta.setIcon(new ImageIcon(getClass().getResource("/Images/Executa.png")));
     
        btnExecuta.setText("Executa");
        btnExecuta.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnExecutaActionPerformed(evt);
            }
        });

        btnDataCurentaS.setText("Data curenta");
        btnDataCurentaS.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnDataCurentaSActionPerformed(evt);
            }
        });

        btnDataCurentaE.setText("Data curenta");
        btnDataCurentaE.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnDataCurentaEActionPerformed(evt);
            }
        });
        
        // No lower or upper bound, and the arrows step by whole days; the initial value is the
        // current moment, so the time of day is kept even though the editor shows only dd/MM/yyyy.
        pickTimeStart.setModel(new javax.swing.SpinnerDateModel(new java.util.Date(), null, null, java.util.Calendar.DAY_OF_WEEK));
        pickTimeStart.setEditor(new javax.swing.JSpinner.DateEditor(pickTimeStart, "dd/MM/yyyy"));

        pickTimeEnd.setModel(new javax.swing.SpinnerDateModel(new java.util.Date(), null, null, java.util.Calendar.DAY_OF_WEEK));
        pickTimeEnd.setEditor(new javax.swing.JSpinner.DateEditor(pickTimeEnd, "dd/MM/yyyy"));
        
        

        lblStartNrZ.setText("     De la:");

        lblEndNrZ.setText("   Pana la:");

        lblNrInchideri.setText("Numere inchideri:");

        // Only the starting look while building; the constructor later switches the window to date
        // mode.
        rbtnNrZ.setSelected(true);
        rbtnNrZ.setText("Raport in functie de nr. Z");
        rbtnNrZ.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rbtnNrZActionPerformed(evt);
            }
        });

        rbtnData.setText("Raport in functie de data");
        rbtnData.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rbtnDataActionPerformed(evt);
            }
        });

        lblStartDate.getAccessibleContext().setAccessibleName("lblStartDate");
        lblEndDate.getAccessibleContext().setAccessibleName("lblEndDate");
        lblTipRaport.getAccessibleContext().setAccessibleName("lblTipRaport");
        chkTipRaport.getAccessibleContext().setAccessibleName("chkTipRaport");
        btnExecuta.getAccessibleContext().setAccessibleName("btnExecuta");

        // With no layout manager, each component shows only where its setBounds call above places
        // it; a component added without bounds has zero size.
        getContentPane().setLayout(null);
        getContentPane().add(lblEndDate);
        getContentPane().add(pickTimeEnd);
        getContentPane().add(lblStartDate);
        getContentPane().add(pickTimeStart);
        getContentPane().add(lblTipRaport);
        getContentPane().add(chkTipRaport);
        getContentPane().add(btnDataCurentaS);
        getContentPane().add(btnDataCurentaE);
        getContentPane().add(lblNrInchideri);
        getContentPane().add(txtStartNrZ);
        getContentPane().add(lblStartNrZ);
        getContentPane().add(lblEndNrZ);
        getContentPane().add(txtEndNrZ);
        getContentPane().add(rbtnNrZ);
        getContentPane().add(rbtnData);
        getContentPane().add(btnExecuta);
        getContentPane().add(btnExit);
        
        lblTitle = new javax.swing.JLabel("");
    	lblTitle.setIcon(new ImageIcon(RaportPeriodicView.class.getResource("/Images/LogoTitleRompos.png")));
    	lblTitle.setBackground(Color.LIGHT_GRAY);
    	lblTitle.setBounds(10, 11, 215, 40);
    	getContentPane().add(lblTitle);
    	
    	JLabel lblRapoarteFiscale = new JLabel("Rapoarte fiscale periodice");
    	lblRapoarteFiscale.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
    	lblRapoarteFiscale.setFont(new Font("Tahoma", Font.PLAIN, 20));
    	lblRapoarteFiscale.setBounds(382, 11, 308, 40);
    	getContentPane().add(lblRapoarteFiscale);
    	
    	JSeparator separator = new JSeparator();
    	separator.setBounds(10, 50, 684, 2);
    	getContentPane().add(separator);    
    	
    	separator_1 = new JSeparator();
        separator_1.setBounds(6, 169, 684, 2);
        getContentPane().add(separator_1);
        
        separator_2 = new javax.swing.JSeparator();
        separator_2.setBounds(10, 507, 684, 2);
        getContentPane().add(separator_2);
        
        JSeparator separator_3 = new JSeparator();
        separator_3.setBounds(6, 340, 684, 2);
        getContentPane().add(separator_3);
        
        // Holds the two output-mode radio buttons in the panel's default flow layout, so their
        // positions inside it are not set by hand.
        JPanel panel = new JPanel();
        panel.setBounds(10, 370, 500, 30);
        getContentPane().add(panel);
        
        rbtnPrinter = new JRadioButton("Tipareste la imprimanta");
        rbtnPrinter.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				rbtnPrinter();
			}
		});
        // Printer is the default output; getReportParams treats every state other than
        // printer-selected as SD card.
        rbtnPrinter.setSelected(true);
        panel.add(rbtnPrinter);
        
        rbtnCardSD = new JRadioButton("Creeaza pe card SD");
        rbtnCardSD.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				rbtnCardSD();
			}
		});
        
        panel.add(rbtnCardSD);
        
        JLabel lblNewLabel = new JLabel("Mod de emitere al raportului:");
        lblNewLabel.setBounds(20, 350, 228, 14);
        getContentPane().add(lblNewLabel);
    	    	    	
    }

    /**
     * Hands navigation back to ViewManager, which closes this view and reopens the one shown
     * before it.
     */
    private void btnExitActionPerformed(java.awt.event.ActionEvent evt) {
    	ViewManager.getInstance().closeViewAndOpenPrevious();
    }
    
    /**
     * The dialog is shown, the report is run and the dialog is disposed one after another in this
     * handler, so the presenter call runs on the event thread that fired the button.
     */
    private void btnExecutaActionPerformed(java.awt.event.ActionEvent evt) {
    	LoadingDialogView.show(this);
    	
        GenericReportHelper helperParams = getReportParams();
        presenter.execFiscalReport(helperParams);
        
        LoadingDialogView.disposeDialog();
    }

    /**
     * Fills only one range pair, the Z numbers or the dates depending on rbtnNrZ; the other pair
     * keeps GenericReportHelper's own defaults. The detailed checkbox is passed as 1 or 0 instead
     * of a boolean.
     */
    private GenericReportHelper getReportParams() {
    	GenericReportHelper helperParams = new GenericReportHelper();
         
    	if(rbtnNrZ.isSelected() == true) {
    		helperParams.type = GenericReportHelper.ReportType.Z_NUMBER;
    		helperParams.zStart = getStartZ();
    		helperParams.zStop = getStopZ();     		     		   
    	}else {
    		helperParams.type = GenericReportHelper.ReportType.DATE;
    		helperParams.dateStart = getStartDate();
    		helperParams.dateStop = getStopDate();
    	}
    	   
    	if(rbtnPrinter.isSelected()) {
    		helperParams.mediaType = GenericReportHelper.ReportMediaType.PRINTER;
    	}else {
    		helperParams.mediaType = GenericReportHelper.ReportMediaType.SD_CARD;
    	}
    	   
    	if(chkTipRaport.isSelected()) {
    		helperParams.isDetaliat = 1;
    	}else {
    		helperParams.isDetaliat = 0;
    	}
    	
    	return helperParams;
    }
    
    /**
     * A box that is empty or holds only spaces gives 1; for example "   " trims to "" and returns
     * 1. Any other text goes to Utils.getIntOrDefault untrimmed, so that method decides what text
     * such as " 12" turns into.
     */
    private int getStartZ() {
    	int startZ = 1;
    	if(txtStartNrZ.getText().toString().trim().equals("") == false) {
    		startZ = Utils.getIntOrDefault(txtStartNrZ.getText().toString());
    	}
    	return startZ;
    }
    
    /**
     * Same rule as getStartZ for the end box: blank text gives 1, anything else is left to
     * Utils.getIntOrDefault.
     */
    private int getStopZ() {
    	int stopZ = 1;
   	 	if(txtEndNrZ.getText().toString().trim().equals("") == false) {
   	 		stopZ = Utils.getIntOrDefault(txtEndNrZ.getText().toString());
   	 	}   	 
    	return stopZ;
    }
    
    /**
     * Turns the spinner's Date into text with toString and parses that text again with the
     * English-locale pattern; if parsing throws ParseException, the current moment is used as the
     * start date instead.
     */
    private Date getStartDate() {   
    	 DateFormat DF = new SimpleDateFormat("E MMM dd HH:mm:ss Z yyyy", java.util.Locale.ENGLISH);
    	 Date startDate; 
    	 try {
    		 startDate = DF.parse(pickTimeStart.getValue().toString()); 
    	 }catch(ParseException ex) {
    		 startDate = new Date();
    	 }
    	 return startDate;
    }
    
    /**
     * Works the same way as getStartDate, but for the end spinner, and also falls back to the
     * current moment if parsing fails.
     */
    private Date getStopDate() {   
    	 DateFormat DF = new SimpleDateFormat("E MMM dd HH:mm:ss Z yyyy", java.util.Locale.ENGLISH);
    	 Date stopDate;
    	 try {
    		 stopDate = DF.parse(pickTimeEnd.getValue().toString());   
    	 }catch(ParseException ex) {
    		 stopDate = new Date();
    	 }    	 
    	 return stopDate;
    }

    /**
     * Puts the current date and time into the start spinner, replacing any date the user chose.
     */
    private void btnDataCurentaSActionPerformed(java.awt.event.ActionEvent evt) {
    	Date writeDate = new Date();
    	pickTimeStart.setValue(writeDate);
    }
           

    private void btnDataCurentaEActionPerformed(java.awt.event.ActionEvent evt) {
    	Date writeDate = new Date();
    	pickTimeEnd.setValue(writeDate);
    }

    /**
     * Without a ButtonGroup, clicking an already selected JRadioButton would clear it, so both
     * handlers set their own button back to selected and clear the other, leaving exactly one
     * report mode chosen.
     */
    private void rbtnNrZActionPerformed(java.awt.event.ActionEvent evt) {
    	IsNrZ = 1;
    	rbtnData.setSelected(false);
    	rbtnNrZ.setSelected(true);
    }

    private void rbtnDataActionPerformed(java.awt.event.ActionEvent evt) {
    	IsNrZ = 0;
    	rbtnData.setSelected(true);
    	rbtnNrZ.setSelected(false);
    }
                                                  
    /**
     * Keeps the printer and SD card choices exclusive by hand, for the same reason as the
     * report-mode handlers.
     */
    private void rbtnPrinter() {
		rbtnPrinter.setSelected(true);
		rbtnCardSD.setSelected(false);
	}
    
    private void rbtnCardSD() {
		rbtnPrinter.setSelected(false);
		rbtnCardSD.setSelected(true);
	}
    
    @Override
	public ViewType getViewType() {
		return ViewType.RAPORT_PERIODIC;
	}
	
	@Override
	public void open() {	  	
		setVisible(true);
		graphicsHandler.onOpenViewEvents(Config.isFullscreen);
	}
	
	@Override
	public void close() {	
		// The window position is read and passed on while the frame is still visible, and only
		// then is it hidden.
		graphicsHandler.onViewClosedEvents(getX(), getY());
		setVisible(false);
	}	
	
	@Override
	public void disposeView() {
		// Frees the frame's native resources; unlike close, this ends the frame rather than only
		// hiding it.
		dispose();
	}

	@Override
	public List<Integer> getRequiredRights() {
		return null;
	}                   
}
