package sytevel.common.objects;

/**
 * An entry of a combo box: the label is shown, the value is what the code reads.
 */
public class ComboItem {
	private final String label;
	private final String value;

	public ComboItem(String label, String value) {
		this.label = label;
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	@Override
	public String toString() {
		return label;
	}
}
