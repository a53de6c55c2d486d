package sytevel.common.viewsHelpers;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.DocumentFilter;

/**
 * Enforce specific type and length constraints on a (text) Document. Textfield
 * or JFormattedTextField doesn't restrain entering other input type foreseen by
 * patterns eg DecimalFormat
 */
@SuppressWarnings("serial")
public class InputTextFilter extends DocumentFilter {
	/**
	 * Chooses the check verifyString applies; TXT40CHARS always caps text at 40 characters,
	 * ignoring nrlenght.
	 */
	public enum InputTextFilterType {
		INT, DOUBLE, DOUBLE_NEGATIVE, TXT40CHARS, TEXT, TEXT_ALPHANUMERIC, TEXT_ALPHABETIC, TEXT_NUMERIC
	};

	int doublePrecision = 2; // number of expected digits after point
	/**
	 * Also the maximum length for TEXT and the TEXT_ALPHANUMERIC, TEXT_ALPHABETIC and TEXT_NUMERIC
	 * kinds.
	 */
	int nrlenght = 8; // number of overall expected digits
	InputTextFilterType type;

	/**
	 * Constructor with default precision and length
	 * 
	 * @param type
	 */
	public InputTextFilter(InputTextFilterType type) {
		this.type = type;
	}

	/**
	 * Constructor for double type: sets digits precision
	 * 
	 * @param type
	 * @param doublePrecision
	 */
	public InputTextFilter(InputTextFilterType type, int doublePrecision) {
		this.doublePrecision = doublePrecision;
		this.type = type;
	}

	/**
	 * Constructor for double or int: sets digits precision and lenght
	 * 
	 * @param type
	 * @param doublePrecision
	 * @param lenght
	 */
	public InputTextFilter(InputTextFilterType type, int doublePrecision, int lenght) {
		this.doublePrecision = doublePrecision;
		this.nrlenght = lenght;
		this.type = type;
	}

	// Override methods from DocumentFilter that are responsible for changing
	// (inserting, replacing, removing text) to the reflecting the Document.

	/**
	 * Inserts New String
	 */
	@Override
	public void insertString(FilterBypass fb, int offset, String string, AttributeSet attr) throws BadLocationException {
		// Each override builds the text as it would look after the edit and applies the edit only
		// if that whole result verifies; a refused edit is dropped silently and the document stays
		// unchanged.
		Document doc = fb.getDocument();
		StringBuilder sb = new StringBuilder();
		sb.append(doc.getText(0, doc.getLength()));
		sb.insert(offset, string);

		if (verifyString(sb.toString())) {
			super.insertString(fb, offset, string, attr);
		}
	}

	/**
	 * Replace current text with New String
	 */
	@Override
	public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs)
			throws BadLocationException {
		Document doc = fb.getDocument();
		StringBuilder sb = new StringBuilder();
		sb.append(doc.getText(0, doc.getLength()));
		sb.replace(offset, offset + length, text);

		if (verifyString(sb.toString())) {
			super.replace(fb, offset, length, text, attrs);
		}
	}

	/**
	 * Remove selected text
	 */
	@Override
	public void remove(FilterBypass fb, int offset, int length) throws BadLocationException {
		Document doc = fb.getDocument();
		StringBuilder sb = new StringBuilder();
		sb.append(doc.getText(0, doc.getLength()));
		// Removals are checked as well, so a delete can be refused: removing the leading 1 from
		// "100" in an INT field leaves "00", which isInt rejects.
		sb.delete(offset, offset + length);

		if (verifyString(sb.toString())) {
			super.remove(fb, offset, length);
		}
	}

	/**
	 * Verifies the String on creation if it is with the expected type
	 * 
	 * @param string
	 * @return true if matching the type and lenghts, false otherwise
	 */
	private boolean verifyString(String string) {
		// A null or unlisted type matches no branch and reaches the final false, so every edit is
		// refused.
		if (type == InputTextFilterType.DOUBLE) {
			if (isDouble(string)) {
				return true;
			}
		} else if (type == InputTextFilterType.DOUBLE_NEGATIVE) {
			if (isDoubleNegative(string)) {
				return true;
			}
		} else if (type == InputTextFilterType.INT) {
			if (isInt(string)) {
				return true;
			}
		} else if (type == InputTextFilterType.TXT40CHARS) {
			if (string.length() <= 40) {
				return true;
			}
		} else if (type == InputTextFilterType.TEXT) {
			if (string.length() <= nrlenght) {
				return true;
			}
		} else if (type == InputTextFilterType.TEXT_ALPHANUMERIC) {
			// Empty text is accepted so the field can always be cleared.
			if (string.length() <= 0) {
				return true;
			}

			if (string.chars().allMatch(c -> Character.isAlphabetic(c) || Character.isDigit(c))
					&& string.length() <= nrlenght) {
				return true;
			}
		} else if (type == InputTextFilterType.TEXT_ALPHABETIC) {
			if (string.length() <= 0) {
				return true;
			}

			if (string.chars().allMatch(Character::isAlphabetic) && string.length() <= nrlenght) {
				return true;
			}

		} else if (type == InputTextFilterType.TEXT_NUMERIC) {
			if (string.length() <= 0) {
				return true;
			}

			if (string.chars().allMatch(Character::isDigit) && string.length() <= nrlenght) {
				return true;
			}

		}

		return false;
	}

	/**
	 * Allow and check digits for decimal integers (also negative values)
	 * 
	 * @param text
	 * @return
	 */
	private boolean isDoubleNegative(String text) {
		String temp = "";
		try {
			// Empty text is accepted so the field can be cleared, and a lone "-" counts as 0 so a
			// negative number can be typed sign first.
			if (text.equals("")) {
				return true;
			}

			if (!text.matches("[-0-9.,]*")) {
				return false;
			}

			double doubleval = text.equals("-") ? 0 : Double.parseDouble(text);

			if (text.contains(".")) {

				String after = text.substring(text.indexOf('.'), text.length() - 1);
				String before = text.substring(0, text.indexOf('.'));
				temp = before;

				if (after.length() > doublePrecision) {
					return false;
				} else if (before.length() > nrlenght) {
					return false;
				}

			}
			// TODO see overall digits for comma for lei/ron
			else if (text.contains(",")) {

				String after = text.substring(text.indexOf(','), text.length() - 1);
				String before = text.substring(0, text.indexOf(','));
				temp = before;

				if (after.length() > doublePrecision) {
					return false;
				} else if (before.length() > nrlenght) {
					return false;
				}
			}

			// "00" and "-00" parse as zero but are refused, so a second leading zero cannot be
			// typed.
			if (text.equals("00") || text.equals("-00")) {
				return false;
			} else if (temp.length() > nrlenght) {
				return false;
			}
			else if (doubleval > 99999999 || doubleval < -99999999) {
				return false;
			}

			return true;
		} catch (Exception exception) {
			return false;
		}

	}

	/**
	 * Allow and check digits for integers
	 * 
	 * @param text
	 * @return true if matching the lenght, false otherwise
	 */
	private boolean isInt(String text) {
		try {
			if (text.equals("")) {
				return true;
			}

			else if (text.equals("00")) {
				return false;
			}

			// parseInt throws for non-digits and for values outside int range, and both end in the
			// catch as a refusal. A leading "-" parses, so negatives pass, and the sign counts
			// toward nrlenght.
			Integer.parseInt(text);

			if (text.length() <= nrlenght) {
				return true;
			}

			return false;

		}
		// if value can't be parsed
		catch (Exception ex) {
			return false;
		}
	}

	/**
	 * Allow and check digits for decimal integers
	 * 
	 * @param text
	 * @return true if matching the lenght and has integral digits, false otherwise
	 */
	private boolean isDouble(String text) {
		String temp = text;
		try {
			if (text.equals("")) {
				return true;
			}

			// Unlike isDoubleNegative, a lone "-" is not special-cased, so it fails to parse here;
			// parsed negatives are refused further down.
			if (!text.matches("[-0-9.,]*")) {
				return false;
			}

			double doubleval = Double.parseDouble(text);

			if (text.contains(".")) {
				String after = text.substring(text.indexOf('.'), text.length() - 1);
				String before = text.substring(0, text.indexOf('.'));

				temp = before;

				if (after.length() > doublePrecision) {
					return false;
				} else if (before.length() > nrlenght) {
					return false;
				}

			}
			// TODO see overall digits for comma for lei/ron
			else if (text.contains(",")) {

				String after = text.substring(text.indexOf(','), text.length() - 1);
				String before = text.substring(0, text.indexOf(','));
				temp = before;

				if (after.length() > doublePrecision) {
					return false;
				} else if (before.length() > nrlenght) {
					return false;
				}
			}

			if (text.equals("00")) {
				return false;
			} else if (temp.length() > nrlenght) {
				return false;
			}
			else if (doubleval > 99999999 || doubleval < -99999999) {
				return false;
			} else if (doubleval < 0) {
				return false;
			}

			return true;
		} catch (Exception exception) {
			return false;
		}

	}
}
