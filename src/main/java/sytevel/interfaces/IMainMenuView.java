/*
 * Contract for the main menu window: status text, the visibility of the sales button and an icon
 * for the printer connection status.
 */
package sytevel.interfaces;

import javax.swing.ImageIcon;
import javax.swing.JFrame;

public interface IMainMenuView {
    public JFrame getView();
    public boolean isViewVisible();
    public void setStatus(String status);
    public void setSalesBtnVisibility(boolean isVisible);
    public void setPrinterConnStatusImg(ImageIcon img);
}
