package sytevel.common;

public class Annotations {

	public @interface Obsolete {
	}

	/**
	 * Marcheaza ca nu este folosita.
	 */
	public @interface NotUsed {
	}
}
