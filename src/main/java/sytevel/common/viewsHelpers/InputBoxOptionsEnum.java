/*
 * Identifies one of four input box options, named Option1 to Option4.
 */
package sytevel.common.viewsHelpers;

public enum InputBoxOptionsEnum {
	Option1,
	Option2,
	Option3,
	Option4,
}
