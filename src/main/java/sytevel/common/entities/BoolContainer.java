/*
 * Wraps a mutable boolean, false by default, in an object.
 */
package sytevel.common.entities;

public class BoolContainer
{
    public boolean boolValue;

    public BoolContainer(){boolValue=false;}

}
