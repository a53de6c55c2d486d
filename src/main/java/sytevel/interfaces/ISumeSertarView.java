/*
 * Contract for a cash window: it reads the entered value and the cash register operation type, and
 * it shows the existing, incoming, outgoing, operation and initial cash values as text.
 */
package sytevel.interfaces;

import javax.swing.JFrame;

import sytevel.common.PublicSymbols;

public interface ISumeSertarView {
    public String getValue();
    public PublicSymbols.CashRegisterOperationType getOperationType();
    public void setExistingCashValue(String existingcash);
    public void setInCashValue(String incash);
    public void setOutCashValue(String outcash);
    public JFrame getJFrame();
    public void setOperationValue(String operation);
    public void setInitialCashValue(String operation);
}
