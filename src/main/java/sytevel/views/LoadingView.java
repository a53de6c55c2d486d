/*
 * Splash frame shown while the application loads: a borderless, centered window with a logo label
 * and an indeterminate animated progress bar. The constructor builds a default 305x210 layout
 * first. For the ROMPOS_TEXT application type it then swaps the logo and widens the window. For
 * every other type it only sets the logo from an asset. Through IView, a view manager can open it,
 * close it (which only hides it) or dispose it.
 */
package sytevel.views;

import java.awt.Color;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

import sytevel.application.ApplicationAssets;
import sytevel.application.ApplicationType;
import sytevel.common.Config;
import sytevel.common.viewsHelpers.CustomProgressBar;
import sytevel.common.viewsHelpers.GraphicsViewHandler;
import sytevel.common.viewsHelpers.ViewHelper;
import sytevel.common.viewsManager.IView;
import sytevel.common.viewsManager.ViewType;

public class LoadingView extends JFrame implements IView
{
	
	private static final long serialVersionUID = -5159080144534593762L;
	private JPanel contentPane;
	JLabel lblLogo;
	GraphicsViewHandler resizeHandler;
    JProgressBar progressBar;

    public LoadingView()
    {
        BuildView();
		ViewHelper.setDefaultIcon(this);
		
        if (Config.tipAplicatie == ApplicationType.ROMPOS_TEXT)
        {	
        	lblLogo.setIcon(new ImageIcon(LoadingView.class.getResource("/Images/LogoRompos.png")));
            // A see-through background is allowed here only because BuildView already made the
            // frame undecorated.
            this.setBackground(new Color(0f, 0f, 0f, 0f));
            // The window grows from 305x210 to 620x210, so the logo and progress bar are moved and
            // resized to fit the wider frame.
            this.setBounds(0, 0, 620, 210);

            lblLogo.setBounds(0, 0, 620, 200);

            progressBar.setBounds(45, 195, 580, 26);
            // BuildView centered the window at its smaller size, so it is centered again after the
            // resize.
            this.setLocationRelativeTo(null);
        }
		else
        {
			ViewHelper.setImageIconAsset(lblLogo, ApplicationAssets.Asset.logoFull);
        }

		// The handler is created last, after every bound and icon has its final value.
		resizeHandler = new GraphicsViewHandler(this);
    }

    /**
     * Populates the frame with UI Components 
     */
    @SuppressWarnings({ "deprecation", "serial" })
    private void BuildView() 
    {
        // Closing this frame ends the whole application, not just the splash.
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        setTitle(Config.appTitle);
        setUndecorated(true);
        
        // This first centering matches the default size; the ROMPOS_TEXT branch in the constructor
        // replaces it later.
        setBounds(0, 0, 305, 210);
        this.setLocationRelativeTo(null);
        
        contentPane = new JPanel();
        contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
        setContentPane(contentPane);
        contentPane.setLayout(null);

        lblLogo = new JLabel("");
        lblLogo.setIcon(new ImageIcon(LoadingView.class.getResource("/Images/LogoFullRompos.png")));
        lblLogo.setBounds(0, 0, 305, 155);
        contentPane.add(lblLogo);

        progressBar = new JProgressBar();
        progressBar.setUI(new CustomProgressBar());
        
    	// These values are written to the global UIManager defaults and are in milliseconds. A
    	// repaint every 25 ms within a 3000 ms cycle gives 120 animation steps per sweep.
    	UIManager.put("ProgressBar.repaintInterval", new Integer(25));
    	UIManager.put("ProgressBar.cycleTime", new Integer(3000));

        // Indeterminate mode animates without any progress value, so nothing has to update the bar
        // while loading runs.
        progressBar.setIndeterminate(true);
        progressBar.setBounds(0, 184, 305, 26);
        contentPane.add(progressBar);
    } // END - BuildView

	@Override
	public ViewType getViewType() 
	{
		return ViewType.LOADING;
	}

	@Override
	public void open() 
	{
		setVisible(true);
	}

	@Override
	public void close() 
	{
		setVisible(false);
	}

	@Override
	public void disposeView() 
	{
		dispose();
	}

	@Override
	public List<Integer> getRequiredRights()
	{
		// No list of rights is supplied for this view; callers receive null.
		return null;
	}

}
