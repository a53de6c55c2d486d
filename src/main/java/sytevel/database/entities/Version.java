package sytevel.database.entities;

/**
 * Clasa de tip entitate pentru versiunea bazei de date
 */
public class Version {
    public int major;
    public int minor;

    public Version() {
    }

    public Version(int major, int minor) {
        this.major = major;
        this.minor = minor;
    }
}
