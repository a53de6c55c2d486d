/*
 * Pairs a character with an integer code, both set by the two-argument constructor or left at Java
 * defaults.
 */
package sytevel.common.entities;

public class AsciiChar
{
    public int asciiCode;
    public char character;

    public AsciiChar() {}
    public AsciiChar(int asciiCode, char character)
    {
        this.asciiCode = asciiCode;
        this.character = character;
    }
}
