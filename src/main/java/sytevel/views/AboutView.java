/*
 * Shows a fixed-size Swing window with a logo, a version label and a read-only disclaimer text.
 * The version and disclaimer text are picked by Config.tipAplicatie. The window plugs into
 * ViewManager through IView. Closing the window, minimising it and pressing OK all go through
 * ViewManager.closeView rather than hiding the frame directly. The constructor must call buildView
 * before anything else, because every later step uses the components it creates.
 */
package sytevel.views;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;

import javax.swing.ImageIcon;

import sytevel.application.ApplicationAssets;
import sytevel.application.ApplicationType;
import sytevel.common.Config;
import sytevel.common.viewsHelpers.GraphicsViewHandler;
import sytevel.common.viewsHelpers.ViewHelper;
import sytevel.common.viewsManager.IView;
import sytevel.common.viewsManager.ViewManager;
import sytevel.common.viewsManager.ViewType;

public class AboutView extends javax.swing.JFrame implements IView {

	private static final long serialVersionUID = 1L;
	private javax.swing.JButton btnOK;
	private javax.swing.JLabel lblLogo;
	private javax.swing.JScrollPane jScrollPane1;
	private javax.swing.JTextArea lblDisclaimer;
	private javax.swing.JLabel lblVersion;
	/**
	 * Keeps a reference to the frame for the anonymous WindowAdapter, where "this" would mean the
	 * adapter and not the frame.
	 */
	private AboutView currentInstance = this;

	GraphicsViewHandler gHandler;

	/**
	 * Call order matters: the helper calls, listeners and text setup all read fields that stay
	 * null until buildView has run.
	 */
	public AboutView() {
		buildView();
		ViewHelper.setDefaultIcon(this);
		ViewHelper.setImageIconAsset(lblLogo, ApplicationAssets.Asset.logoFull);
		setWindowEvents();
		setVersionAndDisclaimer();
		// Created last, so the handler receives a frame whose components and layout are already in
		// place.
		gHandler = new GraphicsViewHandler(this);
	}

	private void setWindowEvents() {
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent windowEvent) {
				// Closing is routed through ViewManager so it can track that this view is no
				// longer open; DISPOSE_ON_CLOSE then disposes the frame after this listener
				// returns.
				ViewManager.getInstance().closeView(currentInstance);
			}

			@Override
			public void windowIconified(WindowEvent e) {
				// Minimising is treated the same as closing, so the about window is never left
				// iconified.
				ViewManager.getInstance().closeView(currentInstance);
			}
		});
	}

	private void setVersionAndDisclaimer() {
		// Each ApplicationType has its own version string and disclaimer. Any other type matches
		// no branch, and the label and text area keep the empty text they were built with.
		if (Config.tipAplicatie == ApplicationType.BITPOS_ROMPOS) {
			lblVersion.setText("Version: BIT-1.5.20");
			lblDisclaimer
					.setText("Acest program este protejat de legea drepturilor de autor. Modificarea sau distribuirea neautorizata se pedepseste conform legii.");
		} else if (Config.tipAplicatie == ApplicationType.EUROPOS) {
			lblVersion.setText("Version: 1.2.2.0");
			lblDisclaimer
					.setText("Acest program este protejat de legea drepturilor de autor. Modificarea sau distribuirea neautorizata se pedepseste conform legii.\r\n"
							+

							"Companie:\t\r\n" +
							"Firma Exemplu\r\n" +
							"Autori:\t\r\n" +
							"Autor Unu\r\n" + 
							"Autor Doi\r\n" + 
							"Autor Trei");
		}

		else if (Config.tipAplicatie == ApplicationType.ROMPOS_TEXT) {
			lblVersion.setText("Version: 1.5.21");
			lblDisclaimer
					.setText("SyteVel \r\nAcest program este protejat de legea drepturilor de autor. Modificarea sau distribuirea neautorizata se pedepseste conform legii.\r\n"
							+

							"Companie:\t\r\n" +
							"Firma Exemplu\r\n" +
							"Autori:\t\r\n" +
							"Autor Unu\r\n" + 
							"Autor Doi\r\n" + 
							"Autor Trei");
		}

		// Moves the caret to the start so the scroll pane shows the first line of the new text.
		lblDisclaimer.setCaretPosition(0);
	}

	private void buildView() {

		lblVersion = new javax.swing.JLabel();
		jScrollPane1 = new javax.swing.JScrollPane();
		lblDisclaimer = new javax.swing.JTextArea();
		// Word wrapping only takes effect because setLineWrap(true) is also set further down.
		lblDisclaimer.setWrapStyleWord(true);
		btnOK = new javax.swing.JButton();
		lblLogo = new javax.swing.JLabel();
		lblLogo.setIcon(new ImageIcon(AboutView.class
				.getResource("/Images/LogoFullRompos.png")));

		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("Despre");
		setIconImage(getIconImage());
		setIconImages(null);
		setResizable(false);

		lblDisclaimer.setEditable(false);
		lblDisclaimer.setColumns(20);
		lblDisclaimer.setFont(new java.awt.Font("Arial", 0, 12)); // NOI18N
		lblDisclaimer.setLineWrap(true);
		lblDisclaimer.setRows(5);
		lblDisclaimer.setAutoscrolls(false);
		// Not focusable, so the read-only text cannot take keyboard focus away from the OK button.
		lblDisclaimer.setFocusable(false);
		lblDisclaimer.setRequestFocusEnabled(false);
		lblDisclaimer.setSelectionColor(new java.awt.Color(0, 0, 0));
		jScrollPane1.setViewportView(lblDisclaimer);
		lblDisclaimer.getAccessibleContext().setAccessibleName("lblDisclaimer");
		lblDisclaimer.getAccessibleContext().setAccessibleDescription("");

		btnOK.setFont(new java.awt.Font("Tahoma", 1, 14)); // NOI18N
		btnOK.setText("OK");
		btnOK.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnOKActionPerformed(evt);
			}
		});

		// Horizontally, the logo and scroll pane stretch to the full width between container gaps.
		// A flexible gap pushes OK to the right edge and lblVersion to the left.
		final javax.swing.GroupLayout layout = new javax.swing.GroupLayout(
				getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(layout
				.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(
						javax.swing.GroupLayout.Alignment.TRAILING,
						layout.createSequentialGroup()
								.addContainerGap()
								.addGroup(
										layout.createParallelGroup(
												javax.swing.GroupLayout.Alignment.TRAILING)
												.addComponent(
														lblLogo,
														javax.swing.GroupLayout.DEFAULT_SIZE,
														javax.swing.GroupLayout.DEFAULT_SIZE,
														Short.MAX_VALUE)
												.addComponent(jScrollPane1)
												.addGroup(
														layout.createSequentialGroup()
																.addGap(0, 0,
																		Short.MAX_VALUE)
																.addComponent(
																		btnOK))
												.addGroup(
														javax.swing.GroupLayout.Alignment.LEADING,
														layout.createSequentialGroup()
																.addComponent(
																		lblVersion)
																.addGap(0, 0,
																		Short.MAX_VALUE)))
								.addContainerGap()));
		// Vertically, the logo is fixed at 151 pixels high and the scroll pane prefers 99 pixels.
		// Because the frame is not resizable, pack() keeps these preferred heights.
		layout.setVerticalGroup(layout
				.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(
						layout.createSequentialGroup()
								.addContainerGap()
								.addComponent(
										lblLogo,
										javax.swing.GroupLayout.PREFERRED_SIZE,
										151,
										javax.swing.GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(
										javax.swing.LayoutStyle.ComponentPlacement.RELATED)
								.addComponent(lblVersion)
								.addPreferredGap(
										javax.swing.LayoutStyle.ComponentPlacement.RELATED)
								.addComponent(
										jScrollPane1,
										javax.swing.GroupLayout.DEFAULT_SIZE,
										99, Short.MAX_VALUE)
								.addPreferredGap(
										javax.swing.LayoutStyle.ComponentPlacement.RELATED)
								.addComponent(btnOK).addContainerGap()));
		this.lblVersion.getAccessibleContext().setAccessibleName("lblVersion");
		this.lblVersion.getAccessibleContext().setAccessibleDescription("");
		this.btnOK.getAccessibleContext().setAccessibleName("btnOK");
		this.lblLogo.getAccessibleContext().setAccessibleName("image");

		// pack() must follow the layout setup so the frame size comes from the preferred sizes.
		// Passing null then centres the frame on the screen.
		pack();
		setLocationRelativeTo(null);
	}

	/**
	 * OK uses the same ViewManager close path as the window close button.
	 */
	private void btnOKActionPerformed(java.awt.event.ActionEvent evt) {
		ViewManager.getInstance().closeView(this);
	}

	@Override
	public ViewType getViewType() {
		// Tells ViewManager which kind of view this instance is.
		return ViewType.ABOUT;
	}

	@Override
	public void open() {
		// Only changes visibility; the frame is already built and packed in the constructor.
		this.setVisible(true);
	}

	@Override
	public void close() {
		// Hides without disposing, so open() can show the same instance again; disposeView
		// releases it for good.
		this.setVisible(false);
	}

	@Override
	public void disposeView() {
		this.dispose();
	}

	@Override
	public List<Integer> getRequiredRights() {
		return null;
	}
}
