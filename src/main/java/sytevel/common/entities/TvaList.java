/*
 * A list of VAT entries that can be looked up by position or by group type.
 */
package sytevel.common.entities;

import java.security.InvalidParameterException;
import java.util.ArrayList;

public class TvaList {
	
	private ArrayList<TvaEntity> tvaList = new ArrayList<TvaEntity>();
    
    public void add(TvaEntity tva)
    {
        this.tvaList.add(tva);
    } 
    
    public TvaEntity get(int index)
    {
    	// Only the upper bound is checked; a negative index still fails inside ArrayList with its
    	// own exception.
    	if (index >= this.tvaList.size()) 
        {
    		throw new InvalidParameterException("TvaList.get : Tva index " + index + " does not exist.");
        }
        return this.tvaList.get(index);
    }
    
    /**
     * Returns the first entry with that type and throws if there is none, so callers never receive
     * null.
     */
    public TvaEntity get(TvaEntity.TvaType type)
    {
        for(TvaEntity tva : this.tvaList) 
        {
	        if (tva.Type == type) 
            {
	            return tva;
            }
        }
        throw new InvalidParameterException("TvaList.get : Tva type " + type.toString() + " does not exist.");
    }
    
    /**
     * Returns the internal list itself, so changes made by callers affect this object.
     */
    public ArrayList<TvaEntity> getAll() 
    {
        return this.tvaList;
    }
}
