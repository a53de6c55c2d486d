/*
 * Contract for a window that holds a chosen file path and a file type code.
 */
package sytevel.interfaces;

import javax.swing.JFrame;

public interface ICertificateAnafView {
    public JFrame getView();
    public void setCaleFisier(String caleFisier);
    public String getCaleFisier();
    public int getFileType();
}
