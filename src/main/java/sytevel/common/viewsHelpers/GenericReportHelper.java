/*
 * Carries report parameters as public fields: a ReportType choosing the range kind, a
 * ReportMediaType for output, Z-number and date bounds, and isDetaliat.
 */
package sytevel.common.viewsHelpers;

import java.util.Date;

public class GenericReportHelper
{
    public enum ReportType
    {
        Z_NUMBER,
        MONTH,
        DATE
    }

    public enum ReportMediaType
    {
        PRINTER,
        SD_CARD
    }

    public ReportType type;
    public ReportMediaType mediaType;
    public int zStart;
    public  int zStop;
    public Date dateStart;
    public Date dateStop;
    public int isDetaliat;
}
