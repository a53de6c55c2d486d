package sytevel.database.accessObjects;

import java.util.List;

import sytevel.database.entities.Trace;

/**
 * Stores trace records one at a time or as a list, and selects them by user and trace id.
 */
public interface ILogTraceDao 
{
    List<Trace>     select(String userId, String traceId);
    boolean         insert(Trace trace);
    boolean         insert(List<Trace> traces);
}
