/*
 * Describes one input box option: its enum value, display text and visibility.
 */
package sytevel.common.viewsHelpers;

public class InputBoxOption
{
	public InputBoxOptionsEnum option;
	public String optionText;
	public boolean isVisible;
}
