package sytevel.common.viewsHelpers;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicProgressBarUI;

/**
 * Paints the loading screen's indeterminate bar as a flat box moving across the bar.
 */
public class CustomProgressBar extends BasicProgressBarUI
{
	private static final Color BOX_COLOR = new Color(30, 90, 160);

	@Override
	protected void paintIndeterminate(Graphics g, JComponent c)
	{
		boxRect = getBox(boxRect);
		if (boxRect != null)
		{
			g.setColor(BOX_COLOR);
			g.fillRect(boxRect.x, boxRect.y, boxRect.width, boxRect.height);
		}
	}

	@Override
	protected int getBoxLength(int availableLength, int otherDimension)
	{
		return availableLength / 4;
	}
}
