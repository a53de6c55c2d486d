/*
 * Scales, colours and manages a Swing frame or dialog and every component nested in it.
 * Construction collects all descendants, multiplies the window and its components by the
 * configured zoom factor and applies the configured theme. The frame constructor then snapshots
 * each component's bounds, font and table row height, so that maximizing, which rescales from the
 * zoomed size, can later be undone. When Config.autoMinimizeWindowTime is positive, a one-second
 * Swing timer, started by onOpenViewEvents and stopped by onViewClosedEvents, closes all views
 * through ViewManager after that many seconds without focus or mouse movement. The static viewX
 * and viewY carry the last closed location to the next opened view.
 */
package sytevel.common.viewsHelpers;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.PointerInfo;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.Timer;

import sytevel.application.ApplicationType;
import sytevel.common.Config;
import sytevel.common.PublicSymbols;
import sytevel.common.messaging.SystemMessages;
import sytevel.common.viewsManager.IView;
import sytevel.common.viewsManager.ViewManager;

/**
 * Handles application views functions
 */
public class GraphicsViewHandler {
	/**
	 * Shared by every handler: onViewClosedEvents stores the closing view's position here, and
	 * setUpdateLocationOnScreen moves the next opened view to it when auto-minimize is enabled.
	 */
	public static int viewX;
	public static int viewY;
	private Timer autoCloseTimer = null;
	/**
	 * Mouse location from the previous idle check; null until the first check.
	 */
	private Point mousePosition;
	private boolean isWindowActive;
	/**
	 * Consecutive timer ticks counted while the window is unfocused or the mouse has not moved;
	 * reaching Config.autoMinimizeWindowTime closes all views.
	 */
	private int windowLostFocusSecondsElapsed;

	/**
	 * Depth-first list of every nested component, with each container listed before its children;
	 * the three lists below are filled in the same order.
	 */
	List<Component> viewComponents;
	List<Rectangle> originalComponentsBounds;
	List<Font> originalComponentsFonts;
	/**
	 * Holds 0 for components that are not tables, keeping the list aligned with viewComponents.
	 */
	List<Integer> originalTableRowHeights;
	/**
	 * After setZoomLevel this holds the zoomed bounds, so fullscreen percentages are measured from
	 * the zoomed size.
	 */
	Rectangle jframeOriginalSize; // initial jframe size	
	Rectangle newJframeSize;
	Container jframe;

	/**
	 * Constructor for a new view
	 *
	 * @param jframe view
	 */
	public GraphicsViewHandler(JFrame jframe)
	{
		this.jframe = jframe;
		newJframeSize  = new Rectangle(0, 0, 0, 0);

		jframe.setResizable(false);
		// Bounds before zoom; setZoomLevel measures its scaling against them and then replaces
		// them with the zoomed bounds.
		jframeOriginalSize =  jframe.getBounds();
		viewComponents = getAllComponents((Container) jframe);

		// Zoom runs before the snapshot below, so restoring the "original" bounds and fonts
		// returns to the zoomed layout, not to the unzoomed one.
		setZoomLevel(Config.interfaceZoomType);
		setComonentsTheme(viewComponents, Config.graphicTheme);

		originalComponentsBounds = new ArrayList<Rectangle>();
		originalComponentsFonts = new ArrayList<Font>();
		originalTableRowHeights = new ArrayList<Integer>();

		// The lists are index-aligned with viewComponents; resizeComponentsToOriginal depends on
		// that order.
		for(Component c : viewComponents)
		{
			originalComponentsBounds.add(c.getBounds());
			originalComponentsFonts.add(c.getFont());
			originalTableRowHeights.add(c instanceof JTable ? ((JTable) c).getRowHeight() : 0);
		}

		// The timer is only created here; onOpenViewEvents starts it.
		if(Config.autoMinimizeWindowTime > 0)
			startAutoMinimizeTimer();
	}

	private void startAutoMinimizeTimer()
	{
		// Each call registers another focus listener on the frame.
		setViewWindowFocusListener();

		if(autoCloseTimer != null)
		{
			autoCloseTimer.stop();
			this.windowLostFocusSecondsElapsed = 0;
		}

		// Fires every 1000 ms on the Swing event thread, so the counter approximates seconds.
		// Example: with a limit of 60, sixty consecutive ticks without focus, or with the mouse
		// unmoved, close every view; one tick with focus and movement resets the count to zero.
		autoCloseTimer = new Timer(1000, new ActionListener() {
			public void actionPerformed(ActionEvent e ) {				

				// Stops itself once no view is visible, so a hidden application stops polling.
				if (!ViewManager.getInstance().isAnyViewVisible())
				{
					if(autoCloseTimer != null)
						autoCloseTimer.stop();
				}
				else if(isWindowActive && !isUserIdle())
					windowLostFocusSecondsElapsed = 0;
				else
				{
					// Reached when the window is unfocused or the mouse stayed put since the
					// previous tick; isUserIdle is only sampled while the window has focus, so the
					// stored position is not refreshed while unfocused.
					windowLostFocusSecondsElapsed++;

					if(windowLostFocusSecondsElapsed >= Config.autoMinimizeWindowTime)
						ViewManager.getInstance().closeAllViews();
				}
			}
		});
	}

	// returns true if the mouse has not moved since the previous check
	private boolean isUserIdle()
	{
		PointerInfo mousePointerInfo = MouseInfo.getPointerInfo();

		// The first call only records the position and reports not idle; afterwards idle means the
		// pointer is on exactly the same pixel as at the previous call, and any move stores the
		// new position.
		if(mousePosition == null)
			this.mousePosition = mousePointerInfo.getLocation();
		else if(mousePosition.x != mousePointerInfo.getLocation().x || mousePosition.y != mousePointerInfo.getLocation().y)
			mousePosition = mousePointerInfo.getLocation();
		else
			return true;

		return false;
	}

	// listens for view's focus to determine when user is working in it
	private void setViewWindowFocusListener()
	{
		// The container must be a JFrame that also implements IView, since both casts are needed
		// for the listener and its trace messages.
		final JFrame j = (JFrame) jframe;
		j.addWindowFocusListener(new WindowAdapter() {
			public void windowGainedFocus(WindowEvent e) {	
				isWindowActive = true;
				SystemMessages.addTrace("window gained focus: " + ((IView)j).getViewType());
			}
			public void windowLostFocus(WindowEvent e) {
				isWindowActive = false;
				SystemMessages.addTrace("window lost focus: " + ((IView)j).getViewType());
			}
		});
	}

	/**
	 * Constructor for a new dialog
	 *
	 * @param jDialog dialog
	 */
	public GraphicsViewHandler(Container jDialog)
	{
		// Unlike the frame constructor, this keeps the container's resizability, takes no snapshot
		// of bounds, fonts or row heights and creates no auto-minimize timer; only zoom and theme
		// are applied.
		this.jframe = jDialog;
		newJframeSize  = new Rectangle(0, 0, 0, 0);

		jframeOriginalSize =  jDialog.getBounds();
		viewComponents = getAllComponents(jDialog);
		setZoomLevel(Config.interfaceZoomType);
		setComonentsTheme(viewComponents, Config.graphicTheme);
	}

	/**
	 * Execute events to perform before view is closed
	 * @param X current view location on screen
	 * @param Y
	 */
	public void onViewClosedEvents(int X, int Y) 
	{
		// Mirrors the check in the frame constructor that created the timer.
		if(Config.autoMinimizeWindowTime > 0)
			autoCloseTimer.stop();

		// Static, so the position is available to whichever view opens next.
		viewX = X;
		viewY = Y;
	}

	/**
	 * Returns all components in specified container
	 * */
	private List<Component> getAllComponents(final Container c) 
	{
		// Recursion enters every Container, which includes every Swing component, so for a frame
		// this lists the root pane, content pane and everything below them in pre-order.
		final Component[] comps = c.getComponents();
		List<Component> compList = new ArrayList<Component>();
		for (final Component comp : comps) 
		{
			compList.add(comp);
			if (comp instanceof Container)
				compList.addAll(getAllComponents((Container) comp));
		}

		return compList;
	}


	/**
	 * Execute events to perform before view is opened
	 * 
	 * @param setFullscreen       if will change to fullscreen
	 * */
	public void onOpenViewEvents(boolean setFullscreen)
	{
		// Resets the idle count so that time spent closed does not count, then moves the view to
		// the last closed position.
		if(Config.autoMinimizeWindowTime > 0)
		{
			this.windowLostFocusSecondsElapsed = 0;
			this.autoCloseTimer.start();
			setUpdateLocationOnScreen(); 
		}

		// Comparing against the current extended state means repeated calls with the same flag do
		// not scale the components twice.
		if(setFullscreen && ((JFrame)jframe).getExtendedState() != JFrame.MAXIMIZED_BOTH)
		{
			Config.isFullscreen = true;
			((JFrame)jframe).setExtendedState(JFrame.MAXIMIZED_BOTH);

			// Percentages are measured from the zoomed size; for example 1040 by 780 maximized to
			// 1920 by 1040 gives about 84.6% wider and 33.3% taller.
			newJframeSize = jframe.getBounds();
			double widthPercentDifference = getSizeDifferencePercent(newJframeSize.width, jframeOriginalSize.width);
			double heightPercentDifference = getSizeDifferencePercent(newJframeSize.height, jframeOriginalSize.height);

			resizeComponentsKeepAspectRatioHorizontal(viewComponents, widthPercentDifference, heightPercentDifference);
		}
		else if(!setFullscreen && ((JFrame)jframe).getExtendedState() != JFrame.NORMAL)
		{
			Config.isFullscreen = false;
			((JFrame)jframe).setExtendedState(JFrame.NORMAL);
			// Restores from the constructor snapshot instead of scaling back down, so rounding
			// from earlier scalings does not build up.
			resizeComponentsToOriginal(viewComponents, originalComponentsBounds, originalComponentsFonts);
		}
	}


	// opens the view on previous location
	private void setUpdateLocationOnScreen()
	{
		// Keeps the current size and only moves the window.
		jframe.setBounds(viewX, viewY, jframe.getWidth(), jframe.getHeight());
	}


	// resizes the view and its components using the parameter zoom level
	private void setZoomLevel(PublicSymbols.InterfaceZoom zoomLevel)
	{
		// getBounds returns a fresh Rectangle, so changing it below does not affect the window
		// until setBounds.
		this.newJframeSize  = jframe.getBounds();

		// Oprit and any unlisted value leave the window and components untouched; the other cases
		// multiply width and height by 1.3, 1.6 or 2.0. Example: Mic on an 800 by 600 frame gives
		// 1040 by 780, a 30% difference applied to every component.
		switch (zoomLevel) 
		{
		case Oprit:
			return;
		case Mic:
			this.newJframeSize.width = (int)(this.newJframeSize.width * 1.3);
			this.newJframeSize.height = (int)(this.newJframeSize.height * 1.3);
			break;
		case Mediu:
			this.newJframeSize.width = (int)(this.newJframeSize.width * 1.6);
			this.newJframeSize.height = (int)(this.newJframeSize.height * 1.6);
			break;
		case Mare:
			this.newJframeSize.width = (int)(this.newJframeSize.width * 2.0);
			this.newJframeSize.height = (int)(this.newJframeSize.height * 2.0);
			break;
		default:
			return;
		}

		jframe.setBounds(this.newJframeSize);
		if(jframe instanceof Window)
			((Window) jframe).setLocationRelativeTo(null);

		double widthPercentDifference = getSizeDifferencePercent(this.newJframeSize.width, jframeOriginalSize.width);
		double heightPercentDifference = getSizeDifferencePercent(this.newJframeSize.height, jframeOriginalSize.height);

		// From here on the zoomed bounds count as the original size for fullscreen scaling.
		jframeOriginalSize = jframe.getBounds();

		resizeComponents(this.viewComponents, widthPercentDifference, heightPercentDifference);
	}	

	/**
	 * Changes view display to fullscreen or windowed (for JFrames only)
	 * */
	public void setFullscreenEvent()
	{
		// Toggles between states: only NORMAL switches to maximized, and every other state returns
		// to NORMAL and restores the snapshot.
		if(((JFrame)jframe).getExtendedState() == JFrame.NORMAL)
		{
			Config.isFullscreen = true;
			((JFrame)jframe).setExtendedState(JFrame.MAXIMIZED_BOTH);

			newJframeSize  = jframe.getBounds();
			double widthPercentDifference = getSizeDifferencePercent(newJframeSize.width, jframeOriginalSize.width);
			double heightPercentDifference = getSizeDifferencePercent(newJframeSize.height, jframeOriginalSize.height);

			resizeComponentsKeepAspectRatioHorizontal(viewComponents, widthPercentDifference, heightPercentDifference);
		}
		else
		{
			Config.isFullscreen = false;
			((JFrame)jframe).setExtendedState(JFrame.NORMAL);
			resizeComponentsToOriginal(viewComponents, originalComponentsBounds, originalComponentsFonts);
		}
	}

	/**
	 * Calculates the difference of the 2 parameters as percentage
	 * */
	private double getSizeDifferencePercent(double one, double two)
	{
		// The result is signed and positive when one is larger. Example: one 1300 and two 1000
		// give 30.0; swapped, they give -23.08. With two at zero, double division yields an
		// infinite or NaN result instead of throwing.
		double absDifference = one - two;
		double percentageOfTwo = (absDifference / two) * 100.0;

		return percentageOfTwo;
	}

	// sets the graphics theme for all view components
	private void setComonentsTheme(List<Component> components, PublicSymbols.Theme theme)
	{		
		// With the Implicit theme, only progress bars are recoloured.
		if(theme == PublicSymbols.Theme.Implicit)
		{
			// progress bars get the application colours even in the default theme
			for(Component c : components)
				if(c instanceof JProgressBar)
					setProgressBarColors(c);

			return;
		}

		for(Component c : components)
		{
			if(theme == PublicSymbols.Theme.Negru)
			{
				// Checked before JTextField because formatted fields are JTextField subclasses and
				// keep their own colours in every theme.
				if(c instanceof JFormattedTextField)
					continue;
				else if(c instanceof JTextField)
				{
					c.setBackground(Color.DARK_GRAY);
					c.setForeground(Color.WHITE);
				}
				else if(c instanceof JButton)
				{
					// Buttons whose background or foreground is Color.GREEN or Color.RED keep
					// their colours.
					if(c.getBackground() != Color.GREEN && c.getBackground() != Color.RED &&
							c.getForeground() != Color.RED && c.getForeground() != Color.GREEN)
					{
						c.setBackground(Color.DARK_GRAY);
						c.setForeground(Color.WHITE);
					}
				}
				else if(c instanceof JList)
				{
					c.setBackground(new Color(128, 128, 128));
					c.setForeground(new Color(230, 230, 230));
				}
				else if(c instanceof JProgressBar)
				{
					setProgressBarColors(c);
				}
				else
				{
					c.setBackground(new Color(30, 30, 30));
					c.setForeground(Color.WHITE);
				}
			}
			else if(theme == PublicSymbols.Theme.Albastru)
			{
				if(c instanceof JFormattedTextField)
					continue;
				else if(c instanceof JTextField)
				{
					c.setBackground(new Color(230, 230, 255));
					c.setForeground(Color.BLACK);
				}
				else if(c instanceof JButton)
				{
					if(c.getBackground() != Color.GREEN && c.getBackground() != Color.RED &&
							c.getForeground() != Color.RED && c.getForeground() != Color.GREEN)
					{
						c.setBackground(new Color(128, 193, 255));
						c.setForeground(Color.BLACK);
					}
				}
				else if(c instanceof JProgressBar)
				{
					setProgressBarColors(c);
				}
				else // everything else 
				{
					c.setBackground(new Color(179, 217, 255));
					c.setForeground(Color.BLACK);
				}
			}
			else if(theme == PublicSymbols.Theme.AlbastruInchis)
			{
				if(c instanceof JFormattedTextField)
					continue;
				else if(c instanceof JTextField)
				{
					c.setBackground(new Color(230, 230, 255));
					c.setForeground(Color.BLACK);
				}
				else if(c instanceof JButton)
				{
					if(c.getBackground() != Color.GREEN && c.getBackground() != Color.RED &&
							c.getForeground() != Color.RED && c.getForeground() != Color.GREEN)
					{
						c.setBackground(new Color(65, 110, 138));
						c.setForeground(Color.BLACK);
					}
				}
				else if(c instanceof JProgressBar)
				{
					setProgressBarColors(c);
				}
				else
				{
					// In this theme, text areas, labels, radio buttons, check boxes and panels get
					// light text, lists keep their colours, and every other component gets the
					// button colours.
					if(c instanceof JTextArea)
					{
						c.setForeground(new Color(230, 230, 230));
						c.setBackground(new Color(27, 74, 104));
					}
					else if(c instanceof JLabel)
						c.setForeground(new Color(230, 230, 230));
					else if(c instanceof JRadioButton)
						c.setForeground(new Color(230, 230, 230));
					else if(c instanceof JCheckBox)
						c.setForeground(new Color(230, 230, 230));
					else if(c instanceof JPanel)
					{
						c.setForeground(new Color(230, 230, 230));
						c.setBackground(new Color(27, 74, 104));
					}
					else if(c instanceof JList)
					{
						// lists keep their colours
					}
					else
					{
						c.setBackground(new Color(65, 110, 138));
						c.setForeground(Color.BLACK);
					}		
				}
			}
		}
	}

	// resizes the view components by the respective parameter percent
	private void resizeComponents(List<Component> components, double percentWidth, double percentHeight)
	{

		Rectangle initialBounds;
		// Positions are relative to each component's parent, so scaling every component's own x,
		// y, width and height by the same percentage scales the whole nested layout. Example at
		// 30%: x 100 and width 50 become 130 and 65.
		for(Component c : components)
		{
			initialBounds = c.getBounds();

			initialBounds.x = (int) (initialBounds.x + (initialBounds.x * percentWidth) / 100);
			initialBounds.y = (int) (initialBounds.y + (initialBounds.y * percentHeight) / 100);

			initialBounds.width = (int) (initialBounds.width + (initialBounds.width * percentWidth) / 100);
			initialBounds.height = (int) (initialBounds.height + (initialBounds.height * percentHeight) / 100);

			// The font is resized from its old size before the bounds change; icons and table rows
			// follow.
			resizeComponentFont(c, percentWidth, percentHeight);
			c.setBounds(initialBounds);
			resizeComponentGraphics(c, percentWidth, percentHeight);
			resizeJTables(c, percentWidth, percentHeight);
		}
	}

	// resizes positions and sizes of view components by the height percent, thus maintaining aspect ratio,
	// and shifts components placed directly in the content pane horizontally
	private void resizeComponentsKeepAspectRatioHorizontal(List<Component> components, double percentWidth, double percentHeight)
	{

		Rectangle initialBounds;
		Component c;

		// Walks backwards so each component is handled before the container holding it, which
		// means the parent-height test below sees the container's height before this pass changes
		// it.
		for(int i = components.size() -1 ; i >= 0; i--)
		{
			c = components.get(i);
			initialBounds = c.getBounds();
			// Position and size use only the height percentage, so components keep their aspect
			// ratio; the extra width is filled by the shift below.
			initialBounds.y = (int) (initialBounds.y + (initialBounds.y * percentHeight) / 100);

			Component parent = c.getParent();
			// Components whose parent is as tall as the content pane, such as its direct children,
			// are also pushed right by a quarter of the width gained. Example: widening from 1040
			// to 1920 adds 880 / 4 = 220 pixels.
			if(parent != null && parent.getHeight() == ((JFrame)jframe).getContentPane().getHeight())
			{
				initialBounds.x = (int) (initialBounds.x + ((initialBounds.x * percentHeight) / 100 + (newJframeSize.width - jframeOriginalSize.width)/4));
			}
			else
				initialBounds.x = (int) (initialBounds.x + (initialBounds.x * percentHeight) / 100);

			initialBounds.width = (int) (initialBounds.width +  (initialBounds.width * percentHeight) / 100);
			initialBounds.height = (int) (initialBounds.height + (initialBounds.height * percentHeight) / 100);

			resizeComponentFont(c, percentWidth, percentHeight);
			c.setBounds(initialBounds);

			// Icons are scaled by the height percentage on both axes so their proportions stay.
			resizeComponentGraphics(c, percentHeight, percentHeight);
			resizeJTables(c, percentWidth, percentHeight);

		}
	}


	// resizes the view to original size 
	private void resizeComponentsToOriginal(List<Component> components, List<Rectangle> originalBounds,List<Font> originalFonts)
	{
		Component cToResize;
		int size = components.size();

		for(int i = 0; i < size; i++)
		{
			cToResize = components.get(i);
			if(cToResize instanceof JButton || cToResize instanceof JLabel)
			{
				// Measured before setBounds, from the current scaled size back to the snapshot: a
				// current width of 130 and an original of 100 give -23.08%, which shrinks a 65
				// pixel icon to 50.
				double widthPercentDifference = getSizeDifferencePercent(originalBounds.get(i).getBounds().width, cToResize.getBounds().width);
				double heightPercentDifference = getSizeDifferencePercent(originalBounds.get(i).getBounds().height, cToResize.getBounds().height);
				resizeComponentGraphics(cToResize, widthPercentDifference, heightPercentDifference);
			}

			// Relies on the lists being index-aligned with components, as filled in the frame
			// constructor.
			cToResize.setBounds(originalBounds.get(i));
			cToResize.setFont(originalFonts.get(i));
			if(cToResize instanceof JTable)
				((JTable) cToResize).setRowHeight(originalTableRowHeights.get(i));
		}

		// Re-lays out the container after all the bounds have changed.
		jframe.validate();
	}

	// resizes component's font depending on its previous values
	// depending on the sign of the parameters, on a decrease or increase of their size 
	private void resizeComponentFont(Component c, double percentWidth, double percentHeight)
	{
		int fontSize = c.getFont().getSize();
		// Averages both percentages and damps the result. Example: 30% each way gives 12 +
		// (int)(12 * 0.6 / 2.5) = 12 + 2 = 14 points; negative percentages shrink the font the
		// same way.
		fontSize += (int)(fontSize * (percentHeight/100 + percentWidth/100) / 2.5);

		Font newFont = new Font(c.getFont().getFontName(), c.getFont().getStyle(), fontSize );
		c.setFont(newFont);
	}

	// resizes table components's row height
	private void resizeJTables(Component c, double percentWidth, double percentHeight)
	{
		if (c instanceof JTable ) 
		{
			final JTable table = (JTable) c;
			// Only the height percentage matters: a 16 pixel row at 30% becomes (int) 20.8 = 20.
			int newRowHeight = (int)(table.getRowHeight() + (table.getRowHeight() * percentHeight) /100);
			table.setRowHeight(newRowHeight);
		}
	}


	private void resizeComponentGraphics(Component c, double percentWidth, double percentHeight)
	{
		if(c instanceof JLabel)
			resizeJLabelGraphics((JLabel)c, percentWidth, percentHeight);
		else if(c instanceof JButton)
			resizeJButtonGraphics((JButton)c, percentWidth, percentHeight);
	}

	private void resizeJButtonGraphics(JButton btn, double percentWidth, double percentHeight)
	{
		// Assumes any icon is an ImageIcon, since another Icon type would throw
		// ClassCastException. The icon scales the same way as the bounds, e.g. 40 pixels at 30%
		// become 52.
		ImageIcon img = (ImageIcon)btn.getIcon(); 
		if(img != null)
		{
			int newWidth = (int)(img.getIconWidth() + (img.getIconWidth() * percentWidth)/100);
			int newHeight = (int)(img.getIconHeight() + (img.getIconHeight() * percentHeight)/100);

			btn.setIcon(new ImageIcon(getScaledImage(img.getImage(), newWidth, newHeight)));
		}
	}

	private void resizeJLabelGraphics(JLabel lbl, double percentWidth, double percentHeight)
	{
		ImageIcon img = (ImageIcon)lbl.getIcon(); 
		if(img != null)
		{
			int newWidth = (int)(img.getIconWidth() + (img.getIconWidth() * percentWidth)/100);
			int newHeight = (int)(img.getIconHeight() + (img.getIconHeight() * percentHeight)/100);

			lbl.setIcon(new ImageIcon(getScaledImage(img.getImage(), newWidth, newHeight)));
		}
	}

	// draws the image scaled to the given size
	private Image getScaledImage(Image srcImg, int w, int h){
		// BufferedImage rejects a width or height below 1, so scaling an icon to zero pixels
		// throws IllegalArgumentException.
		BufferedImage resizedImg = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g2 = resizedImg.createGraphics();

		// Bicubic interpolation smooths the scaled icon; dispose releases the graphics context
		// once drawing is done.
		g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
		g2.drawImage(srcImg, 0, 0, w, h, null);
		g2.dispose();

		return resizedImg;
	}

	// sets progress bar colours depending on application type
	private void setProgressBarColors(Component c) {
		// Colours depend on Config.tipAplicatie; application types not listed here leave the
		// progress bar's colours unchanged.
		if(Config.tipAplicatie == ApplicationType.ROMPOS_TEXT)
		{
			c.setForeground(new Color(239, 169, 0));
			c.setBackground(new Color(0, 60, 80));
		}
		else if(Config.tipAplicatie == ApplicationType.BITPOS_ROMPOS)
		{
			c.setForeground(new Color(138, 192, 67));
			c.setBackground(Color.LIGHT_GRAY);
		}
		else if(Config.tipAplicatie == ApplicationType.EUROPOS)
		{
			c.setForeground(new Color(42, 224, 0));
			c.setBackground(Color.LIGHT_GRAY);
		}
	}
}
