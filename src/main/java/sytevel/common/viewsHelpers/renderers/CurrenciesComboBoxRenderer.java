/*
 * Renders Currency items in a combo box as symbol and description joined by " - ", for example
 * "EUR - Euro". A null item becomes a single space. Any other item type would fail the cast.
 */
package sytevel.common.viewsHelpers.renderers;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

import sytevel.database.entities.Currency;

/**
 * Shows a currency as "symbol - description"; no currency shows an empty cell.
 */
public class CurrenciesComboBoxRenderer extends DefaultListCellRenderer
{
	private static final long serialVersionUID = 2140537297213386412L;

	@Override
	public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus)
	{
		Currency currency = (Currency) value;
		String text = currency == null ? " " : currency.symbol + " - " + currency.description;
		return super.getListCellRendererComponent(list, text, index, isSelected, cellHasFocus);
	}
}
