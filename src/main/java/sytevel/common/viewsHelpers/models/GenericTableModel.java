/*
 * Subclasses replace columnNames and data. Row and column counts come from their lengths, and
 * cells are returned unchanged. Every cell stays read-only, since isCellEditable is not
 * overridden. Each data row needs at least as many entries as there are column names.
 */
package sytevel.common.viewsHelpers.models;

import javax.swing.table.AbstractTableModel;

/**
 * Read-only table model over the columnNames and data that each subclass fills.
 */
public abstract class GenericTableModel extends AbstractTableModel {
	private static final long serialVersionUID = 3385092870165914452L;

	protected String[] columnNames = new String[0];
	protected Object[][] data = new Object[0][0];

	@Override
	public int getRowCount() {
		return data.length;
	}

	@Override
	public int getColumnCount() {
		return columnNames.length;
	}

	@Override
	public String getColumnName(int column) {
		return columnNames[column];
	}

	@Override
	public Object getValueAt(int row, int column) {
		return data[row][column];
	}
}
