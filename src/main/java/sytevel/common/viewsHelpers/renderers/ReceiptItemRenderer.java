/*
 * Draws each receipt line in a Swing list as a bevelled panel. The description sits on top,
 * quantity times unit price at the left, any percentage or value adjustment in the centre, the
 * line total at the right, and an optional special tax along the bottom. One panel serves every
 * row, so getListCellRendererComponent resets each label's text, font, visibility and colour from
 * the current item. Free-text items show a fixed caption and hide the price labels. The line total
 * comes from the shared receipt in GlobalVars rather than from the item's fields alone.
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

import sytevel.application.GlobalVars;
import sytevel.common.entities.Item;

public class ReceiptItemRenderer extends JPanel implements ListCellRenderer<Item>
{
	private static final long serialVersionUID = 6752367401750158299L;
	/**
	 * Keeps up to two decimals and drops trailing zeros, so a quantity of 2.0 prints as 2 and a
	 * price of 3.5 as 3.5.
	 */
	DecimalFormat decimalFormat = new DecimalFormat("#.##");

	private JLabel lblDescription = new JLabel();
	private JLabel lblQuantityAndPrice = new JLabel();
	private JLabel lblPriceAdjustment = new JLabel();
	private JLabel lblTotalPrice = new JLabel();
	private JLabel lblSpecialTax = new JLabel();

	public ReceiptItemRenderer()
	{
		setLayout(new BorderLayout(5, 5));
		
		lblDescription.setFont(new Font("Tahoma", Font.BOLD, 12));
		lblQuantityAndPrice.setFont(new Font("Tahoma", Font.PLAIN, 12));
		lblPriceAdjustment.setFont(new Font("Tahoma", Font.PLAIN, 12));
		lblPriceAdjustment.setHorizontalAlignment(JLabel.CENTER);
		lblTotalPrice.setFont(new Font("Tahoma", Font.BOLD, 12));
		lblSpecialTax.setFont(new Font("Tahoma", Font.PLAIN, 12));

		add(lblDescription, BorderLayout.NORTH);
		add(lblQuantityAndPrice, BorderLayout.WEST);
		add(lblPriceAdjustment, BorderLayout.CENTER);
		add(lblTotalPrice, BorderLayout.EAST);
		add(lblSpecialTax, BorderLayout.SOUTH);
		setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
		this.setBackground(new Color(230, 230, 230));
	}

	@Override
	public Component getListCellRendererComponent(JList<? extends Item> list, Item item, int index, boolean isSelected, boolean cellHasFocus)
	{
		// Description
		this.lblDescription.setText(" " + item.description);
		this.lblDescription.setFont(new Font("Tahoma", Font.BOLD, list.getFont().getSize()));

		// Quantity and unit price
		setQuantityAndPrice(list, item);

		// Price adjustment and total price
		if(item.isFreeText)
		{
			// Hiding suits a free-text row; because the panel is reused, the other branch has to
			// make both labels visible again, or a later priced row would show no total.
			lblPriceAdjustment.setVisible(false);
			lblTotalPrice.setVisible(false);
		}	
		else
		{
			lblPriceAdjustment.setVisible(true);
			lblTotalPrice.setVisible(true);
			setPriceAdjustment(list, item);
		}
		
		// Set selected or not
		if (isSelected)
			setItemsBackground(item, list.getSelectionBackground());
		else
			setItemsBackground(item, list.getBackground());
		
		// Set special tax
		if(item.taxPrice > 0)
		{
			// The panel is shared by rows with and without tax, so the tax label is added back to
			// the bottom here and removed otherwise, which lets the layout drop the empty bottom
			// strip.
			lblSpecialTax.setFont(new Font("Tahoma", Font.PLAIN, list.getFont().getSize()));
			lblSpecialTax.setText(item.taxName+": "+ item.taxPrice);
			this.add(lblSpecialTax, BorderLayout.SOUTH);
		}
		else
			this.remove(lblSpecialTax);
		
		return this;
	}

	/**
	 * Paints the panel and all five labels the same colour so the row highlights uniformly.
	 */
	private void setItemsBackground(Item item, Color newColor)
	{
		this.setBackground(newColor);
		this.lblDescription.setBackground(newColor);
		this.lblQuantityAndPrice.setBackground(newColor);
		this.lblPriceAdjustment.setBackground(newColor);
		this.lblTotalPrice.setBackground(newColor);
		this.lblSpecialTax.setBackground(newColor);
	}

	private void setQuantityAndPrice(JList<? extends Item> list, Item item)
	{
		if(item.isFreeText)
		{
			lblQuantityAndPrice.setText("Text liber");
			lblQuantityAndPrice.setFont(new Font("Tahoma", Font.PLAIN, list.getFont().getSize()));
		}
		else
		{
			// With quantity 2, unit kg and price 3.5 this reads " 2 kg x3.5".
			lblQuantityAndPrice.setText(" " + decimalFormat.format(item.quantity) + " " + item.um + " x" + decimalFormat.format(item.price));
			lblQuantityAndPrice.setFont(new Font("Tahoma", Font.PLAIN, list.getFont().getSize()));
		}
	}

	private void setPriceAdjustment(JList<? extends Item> list, Item item)
	{
		// Price adjustment
		String priceAdjutsment = "";
		// A percentage adjustment takes precedence over a value adjustment: with 10 and 5 the
		// label shows "10 %". When both are 0 the label is set to an empty string, which clears
		// text left from an earlier row.
		if(item.majRedProcentuala != 0)
			priceAdjutsment += decimalFormat.format(item.majRedProcentuala) + " %";
		else if (item.majRedValorica != 0)
			priceAdjutsment += decimalFormat.format(item.majRedValorica);
			
		lblPriceAdjustment.setText(priceAdjutsment);
		lblPriceAdjustment.setFont(new Font("Tahoma", Font.PLAIN, list.getFont().getSize()));

		// Total price
		double itemTotalPrice = GlobalVars.receipt.getItemTotalPrice(item, 2);
		// The total comes from the shared receipt's calculation, not from the quantity, price and
		// adjustment shown beside it, and is then cut to at most two decimals.
		this.lblTotalPrice.setText(decimalFormat.format(itemTotalPrice) + " ");
		this.lblTotalPrice.setFont(new Font("Tahoma", Font.BOLD, list.getFont().getSize()));
	}
}
