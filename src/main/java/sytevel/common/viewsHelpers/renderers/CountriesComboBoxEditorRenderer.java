/*
 * Supplies a combo box editor whose text field starts empty, or shows the country's name when a
 * country is held.
 */
package sytevel.common.viewsHelpers.renderers;

import javax.swing.JTextField;
import javax.swing.plaf.basic.BasicComboBoxEditor;

import sytevel.database.entities.Country;

public class CountriesComboBoxEditorRenderer extends BasicComboBoxEditor
{
	private Country country;
	
	@Override
	protected JTextField createEditorComponent()
	{
		editor = new JTextField();
		if (country != null)
			editor.setText(country.name);
		return editor;
	}
}
