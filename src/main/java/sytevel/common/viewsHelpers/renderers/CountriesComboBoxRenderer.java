/*
 * Renders Country items in a combo box by their name only. A null item becomes a single space
 * instead of the text "null". Any other item type would fail the cast.
 */
package sytevel.common.viewsHelpers.renderers;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

import sytevel.database.entities.Country;

/**
 * Shows a country by its name; no country shows an empty cell.
 */
public class CountriesComboBoxRenderer extends DefaultListCellRenderer
{
	private static final long serialVersionUID = -3530474929917367313L;

	@Override
	public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus)
	{
		Country country = (Country) value;
		String text = country == null ? " " : country.name;
		return super.getListCellRendererComponent(list, text, index, isSelected, cellHasFocus);
	}
}
