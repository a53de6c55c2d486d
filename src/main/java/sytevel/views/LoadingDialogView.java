/*
 * Shows one borderless overlay dialog that sits exactly on top of a parent frame, with a
 * translucent light-gray fill and a centered bold "Asteptati..." label. The static field keeps the
 * most recent dialog. show disposes any dialog held there before creating and showing a new one.
 * disposeDialog disposes whatever dialog the field holds.
 */
package sytevel.views;

import java.awt.Color;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class LoadingDialogView extends JDialog
{
    private static final long serialVersionUID = 8151518232163607699L;
    private static LoadingDialogView loadingWindow = null;

	public static void show(JFrame parent)
    {
        if (loadingWindow != null)
            disposeDialog();

        loadingWindow = new LoadingDialogView(parent);
        loadingWindow.setVisible(true);
    }

	public static void disposeDialog()
    {
        loadingWindow.dispose();
    }

	public LoadingDialogView(JFrame parent)
    {
        super(parent, "romposLoading");
        buildView(parent);
    }

    @SuppressWarnings("serial")
	private void buildView(JFrame parent)
    {
		JPanel panel = new JPanel()
        {
            @Override
            protected void paintComponent(Graphics g)
            {
                if (g instanceof Graphics2D)
                {
                    final int R = 240;
                    final int G = 240;
                    final int B = 240;

                    // Both ends of the gradient use the same color, so the panel is filled evenly;
                    // alpha 180 of 255 lets the parent frame show through at about 70% coverage.
                    Paint p = new GradientPaint(0.0f, 0.0f, new Color(R, G, B, 180), 0.0f, getHeight(), new Color(R, G, B, 180), true);
                    Graphics2D g2d = (Graphics2D)g;
                    g2d.setPaint(p);
                    g2d.fillRect(0, 0, getWidth(), getHeight());
                }
            }
        };

        // This must come before the translucent background below, because a window with a
        // non-opaque background has to be undecorated.
        setUndecorated(true);
        setBackground(new Color(0, 0, 0, 0));
        setContentPane(panel);

        // The dialog copies the parent's position and size once, so it covers the frame as it is
        // at this moment and does not follow later moves.
        setBounds(parent.getX(),parent.getY(),parent.getWidth(),parent.getHeight());
        // The null layout keeps the setBounds position of the label.
        getContentPane().setLayout(null);

        JLabel lblWait = new JLabel("Asteptati...");
        lblWait.setFont(new Font("Tahoma", Font.BOLD, 30));
        // Subtracting half of the 180x40 size centers the label; for an 800x600 parent it lands at
        // (310, 280).
        lblWait.setBounds(parent.getWidth()/2-90, parent.getHeight()/2-20,180,40);
        panel.add(lblWait);
    }

}
