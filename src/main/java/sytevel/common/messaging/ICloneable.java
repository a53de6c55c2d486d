/*
 * Declares one method that takes an ICloneable and returns an ICloneable.
 */
package sytevel.common.messaging;

public interface ICloneable {
	ICloneable clone(ICloneable cloneableObject);
}
