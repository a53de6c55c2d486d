/*
 * Contract for the reports window, which only exposes its JFrame.
 */
package sytevel.interfaces;

import javax.swing.JFrame;

public interface IReportsView {
    public JFrame getView();
}
