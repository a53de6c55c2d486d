package sytevel.database.accessObjects;

import java.util.List;

/**
 * Generic access contract; select takes a variable number of key values to identify one entity.
 */
public interface IDao<T> 
{
    List<T> selectAll();
    T       select(Object... id);
    boolean insert(T t);
    boolean update(T t);
    boolean delete(T t);
}
