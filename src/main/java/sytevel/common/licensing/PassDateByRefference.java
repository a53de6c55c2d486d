/*
 * Mutable holder through which decryptRealKey hands the decoded expiry date back to its caller.
 */
package sytevel.common.licensing;

import java.util.Date;

public class PassDateByRefference {
    public Date d;
}
