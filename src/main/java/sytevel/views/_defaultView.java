/*
 * Shows a fixed-layout Swing window with a title logo, a separator, a right-aligned title label
 * and a back button. The constructor first builds the components, then creates the resize handler
 * and applies the shared window defaults from ViewHelper. The IView methods let ViewManager show,
 * hide and dispose the frame. Pressing the back button asks ViewManager to close this view and
 * reopen the previous one, and open() hands the Config fullscreen flag to the resize handler each
 * time the frame is shown.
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
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

import sytevel.application.ApplicationAssets;
import sytevel.common.Config;
import sytevel.common.viewsHelpers.GraphicsViewHandler;
import sytevel.common.viewsHelpers.ViewHelper;
import sytevel.common.viewsManager.IView;
import sytevel.common.viewsManager.ViewManager;
import sytevel.common.viewsManager.ViewType;

public class _defaultView extends JFrame implements IView {

	private static final long serialVersionUID = 6612472328940338473L;
	
	private JPanel contentPane;
	JLabel lblTitleLogo;
    GraphicsViewHandler resizeHandler;

	public _defaultView() {
		
		// The components must exist first, because the asset call at the end of the constructor
		// passes lblTitleLogo, which stays null until buildView creates it.
		buildView();
		resizeHandler = new GraphicsViewHandler(this);
		
		//Window properties
		setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
		// With HIDE_ON_CLOSE, the window's close button only hides the frame. Releasing it is left
		// to disposeView.
		setBounds(ViewHelper.jframeDefaultSize);
		ViewHelper.setDefaultEvents(this);	
		ViewHelper.setDefaultProperties(this);	
		ViewHelper.setDefaultIcon(this);
		
			//Logo title label		
			ViewHelper.setImageIconAsset(lblTitleLogo, ApplicationAssets.Asset.logoTitle);
			
	}
	
	protected void btnClose(ActionEvent e) {
		// Control goes back to ViewManager, which decides which view comes back, so this frame
		// keeps no link to its predecessor.
		ViewManager.getInstance().closeViewAndOpenPrevious();
	}
	
	private void buildView() {
			//Content pane
			contentPane = new JPanel();
			contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
			setContentPane(contentPane);
			// The null layout means each child below is placed only by its own setBounds pixel
			// rectangle.
			contentPane.setLayout(null);
		
		lblTitleLogo = new JLabel("");
		lblTitleLogo.setIcon(new ImageIcon(_defaultView.class.getResource("/Images/LogoTitleRompos.png")));
		lblTitleLogo.setBackground(Color.LIGHT_GRAY);
		lblTitleLogo.setBounds(10, 11, 215, 36);
		contentPane.add(lblTitleLogo);
		
		JSeparator separator = new JSeparator();
		separator.setBounds(10, 50, 684, 2);
		contentPane.add(separator);
		
		JLabel lblTitle = new JLabel("Titlu");
		lblTitle.setHorizontalAlignment(SwingConstants.RIGHT);
		lblTitle.setFont(new Font("Tahoma", Font.BOLD, 16));
		lblTitle.setBounds(461, 17, 233, 30);
		contentPane.add(lblTitle);
		
		JButton btnClose = new JButton();
		btnClose.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The anonymous listener forwards to the protected btnClose, so a subclass can
				// override that method to change what the back button does.
				btnClose(e);
			}
		});
		btnClose.setText("Inapoi");
		btnClose.setFont(new Font("Tahoma", Font.PLAIN, 20));
		btnClose.setBounds(576, 517, 118, 33);
		contentPane.add(btnClose);
	}
	
	//Interface methods
	@Override 
	public ViewType getViewType() {
		return ViewType.INREGISTRARE;
	}

	@Override
	public void open() {
		setVisible(true);
		// The frame is made visible before the handler applies the fullscreen or windowed sizing.
		resizeHandler.onOpenViewEvents(Config.isFullscreen);
	}

	@Override
	public void close() {
		// This only hides the frame, so a later open() shows the same instance with its state
		// kept.
		setVisible(false);	
	}

	@Override
	public void disposeView() {
		dispose();		
	}
	
	@Override
	public List<Integer> getRequiredRights(){
		return null;
	}

}
