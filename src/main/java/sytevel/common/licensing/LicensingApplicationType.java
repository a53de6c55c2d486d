/*
 * Numeric codes for the application types; getValue supplies the digit appended to the end of the
 * machine key.
 */
package sytevel.common.licensing;

public enum LicensingApplicationType {

    GESTPOS_2000(1),
    POS2012(2),
    MASTER_HEAD_OFFICE(3),
    MASTER_OPT_HEAD_OFFICE(4),
    ROMPOS_TEXT(5),
    TERMINAL_INVENTAR(6);
    
    private int value;
    
    LicensingApplicationType (int value) {
       this.value=value;
    }
    
    public int getValue(){return this.value;}
}
