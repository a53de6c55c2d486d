/*
 * Pairs a character with an integer code in two public fields.
 */
package sytevel.common.entities;

public class ListIntegers {
    public char Character;
    public int AsciCode;

}
