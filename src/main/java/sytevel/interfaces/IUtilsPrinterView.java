/*
 * Contract for the printer utilities window: network parameters travel in a calnetro
 * NetParamsContainer, and the window shows transaction status, printer state and printer
 * date-time.
 */
package sytevel.interfaces;

import calnetro.containers.NetParamsContainer;

public interface IUtilsPrinterView {
    public void setPrinterParams(NetParamsContainer params);
    public NetParamsContainer getNetParamsContainer();
    public void setTransactionStatus(String status);
    public void setPrinterState(String state);
    public void setPrinterDateTime(String dateTime);
    /**
     * Three header lines and two footer lines are read and written as separate strings.
     */
    public String getHeader1();
    public String getHeader2();
    public String getHeader3();
    public String getFooter1();
    public String getFooter2();
    /**
     * The picker value is returned as Object, so the caller must cast it to the type the picker
     * holds.
     */
    public Object getDateTimePickerValue();
    public void setHeader1(String header);
    public void setHeader2(String header);
    public void setHeader3(String header);
    public void setFooter1(String footer);
    public void setFooter2(String footer);
    /**
     * The preview pane can be cleared and then filled by appending text.
     */
    public void clearPreviewPane();
    public void appendPreviewText(String text);
}
