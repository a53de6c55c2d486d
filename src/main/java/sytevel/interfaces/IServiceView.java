/*
 * Contract for the service window, which only exposes its JFrame.
 */
package sytevel.interfaces;

import javax.swing.JFrame;

public interface IServiceView {
    public JFrame getView();
}
