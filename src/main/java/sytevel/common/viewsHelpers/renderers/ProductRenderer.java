/*
 * Draws each product in a Swing list as a raised, bevelled panel, with the description on top and
 * the total price at the right. One panel is reused for every row, so getListCellRendererComponent
 * resets text, font and colours from the current product each time. The price is joined to a
 * trailing space as Java's default string form, without a number format.
 */
package sytevel.common.viewsHelpers.renderers;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.border.BevelBorder;

import sytevel.database.entities.Product;

public class ProductRenderer extends JPanel implements ListCellRenderer<Product>
{
	private static final long serialVersionUID = -5924222027903386893L;

	private JLabel lblDescription = new JLabel();
	private JLabel lblPrice = new JLabel();

	public ProductRenderer()
	{
		setLayout(new BorderLayout(5, 5));
		lblDescription.setFont(new Font("Tahoma", Font.PLAIN, 12));
		lblPrice.setFont(new Font("Tahoma", Font.BOLD, 12));

		add(lblDescription, BorderLayout.NORTH);
		add(lblPrice, BorderLayout.EAST);
		setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
		this.setBackground(new Color(230, 230, 230));
	}

	@Override
	public Component getListCellRendererComponent(JList<? extends Product> list, Product product, int index, boolean isSelected, boolean cellHasFocus)
	{
		// Description
		this.lblDescription.setText(" " + product.description);
		// The list's font size replaces the 12 point size set in the constructor, so both labels
		// scale with the list.
		this.lblDescription.setFont(new Font("Tahoma", Font.PLAIN, list.getFont().getSize()));
		
		// Price
		this.lblPrice.setText(product.totalPrice + " ");
		this.lblPrice.setFont(new Font("Tahoma", Font.PLAIN, list.getFont().getSize()));
		
		// Opaque labels paint their own background, which is needed for the selection colour below
		// to cover them.
		lblDescription.setOpaque(true);
		lblPrice.setOpaque(true);
		
		// The panel and both labels share one colour, so a selected row is highlighted across its
		// full width.
		if (isSelected)
		{
			this.setBackground(list.getSelectionBackground());
			this.lblDescription.setBackground(list.getSelectionBackground());
			this.lblPrice.setBackground(list.getSelectionBackground());
		}
		else
		{
			this.setBackground(list.getBackground());
			this.lblDescription.setBackground(list.getBackground());
			this.lblPrice.setBackground(list.getBackground());
		}
		return this;
	}
}
