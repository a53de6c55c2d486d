/*
 * Draws each payment in a Swing list as a raised, bevelled grey panel, with the name across the
 * top and the value at the right. Swing calls getListCellRendererComponent for every visible row
 * and reuses this one panel. Each call therefore rewrites both labels' text, font and background
 * from the current payment and list.
 */
package sytevel.common.viewsHelpers.renderers;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.text.DecimalFormat;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.border.BevelBorder;

import sytevel.common.entities.Payment;

public class PaymentRenderer extends JPanel implements ListCellRenderer<Payment>
{
	private static final long serialVersionUID = -7973585736369426231L;
	/**
	 * Shows at most two decimals and drops trailing zeros, so 12.5 prints as 12.5 and 3.0 as 3;
	 * the decimal separator follows the default locale.
	 */
	DecimalFormat decimalFormat = new DecimalFormat("#.##");

	private JLabel lblName = new JLabel();
	private JLabel lblValue = new JLabel();

	public PaymentRenderer()
	{
		setLayout(new BorderLayout(5, 5));
		lblName.setFont(new Font("Tahoma", Font.PLAIN, 16));
		lblValue.setFont(new Font("Tahoma", Font.BOLD, 14));

		add(lblName, BorderLayout.NORTH);
		add(lblValue, BorderLayout.EAST);
		setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
		this.setBackground(new Color(230, 230, 230));
	}

	@Override
	public Component getListCellRendererComponent(JList<? extends Payment> list, Payment payment, int index, boolean isSelected, boolean cellHasFocus)
	{
		// Name
		this.lblName.setText(" " + payment.getName());
		// The list's own font size replaces the 16 and 14 point sizes set in the constructor, so
		// those sizes last only until the first row is drawn.
		this.lblName.setFont(new Font("Tahoma", Font.BOLD, list.getFont().getSize()));
		
		// Value
		this.lblValue.setText(decimalFormat.format(payment.value)  + " ");
		this.lblValue.setFont(new Font("Tahoma", Font.BOLD, list.getFont().getSize()));
		
		// Labels are transparent by default, so making them opaque lets their own background show
		// the selection colour.
		lblName.setOpaque(true);
		lblValue.setOpaque(true);
		
		// The panel and both labels take the same colour so the whole row highlights as one; this
		// replaces the constructor's grey on every call.
		if (isSelected)
		{
			this.setBackground(list.getSelectionBackground());
			this.lblName.setBackground(list.getSelectionBackground());
			this.lblValue.setBackground(list.getSelectionBackground());
		}
		else
		{
			this.setBackground(list.getBackground());
			this.lblName.setBackground(list.getBackground());
			this.lblValue.setBackground(list.getBackground());
		}
		// The same panel is returned for every row and painted once per cell, so nothing from an
		// earlier row may be left set.
		return this;
	}
}
