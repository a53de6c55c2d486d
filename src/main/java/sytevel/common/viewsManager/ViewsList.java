package sytevel.common.viewsManager;

import java.util.ArrayList;

import javax.naming.OperationNotSupportedException;

/**
 * Stack of open views. The last element is the top, which peek returns and pop removes.
 */
public class ViewsList 
{
    /**
     * this is used to keep track of the app views;
     */
    private ArrayList<IView> viewsHierarchy = new ArrayList<>();
    
    
    /**
     * adds the given view to the end of the list
     * @param view
     * @throws IllegalArgumentException 
     */
    public void push(IView view) throws IllegalArgumentException
    {
        // Appends on top. A null view or a second view of the same class throws instead of being
        // added.
        if(canPushView(view))                       viewsHierarchy.add(view);
    }
    /**
     * validate if the given view can be added to the views hierarchy
     * @param view
     * @return
     * @throws IllegalArgumentException 
     */
    private boolean canPushView(IView view) throws IllegalArgumentException
    {
        // The null check must come first, because findView reads the class of the view.
        if(view == null)
        {
            throw new IllegalArgumentException("ViewsList.push() - Can't add view. View is NULL: ");
        }
        
        // Duplicates are detected by class name, not by ViewType. Two different classes with the
        // same type can both be pushed.
        if(findView(view) != -1)
        {
            throw new IllegalArgumentException("ViewsList.push() - Can't add view. View is already in list: " + view.getViewType().toString());
        }
        
        return true;
    }
    /**
     * remove last view from the list
     * @throws OperationNotSupportedException 
     */
    public void pop() throws OperationNotSupportedException
    {
        // An empty list throws instead of being ignored, so callers must handle
        // OperationNotSupportedException.
        if(canRemoveLastView())                     viewsHierarchy.remove(viewsHierarchy.size()-1); // remove the last element from the array
    }
    /**
     * validate if the last view can be removed from the list;
     * @return
     * @throws OperationNotSupportedException 
     */
    private boolean canRemoveLastView() throws OperationNotSupportedException
    {
        int last = viewsHierarchy.size();
        
        if(last == 0)
        {
            throw new OperationNotSupportedException("ViewsList.canRemoveView() - can't remove View. No views to remove");
        }
        
        return true;
    }
    /**
     * returns the last view from the list without removing it;
     * @return 
     */
    public IView peek() 
    {
       int last = viewsHierarchy.size();
       
       // An empty list gives null here, while pop throws in the same case.
       if(last == 0)
       {
           return null;
       }
       
       return viewsHierarchy.get(last-1); //get last item in views Hierarchy
    }
    
    
    
    /**
     * remove the given view from the list;
     * @param view
     */
    public void remove(IView view)
    {
        // Removal goes by type, so the first view of that type is removed, which need not be this
        // instance.
        remove(view.getViewType());
    }
    
    /**
     * empty the entire list
     */
    public void removeAll()
    {
        // Swaps in a new list. A list obtained earlier from getAllViews still holds the old views.
        viewsHierarchy = new ArrayList<>();
    }
    
    /**
     * remove the view of the given type
     * @param viewType
     */
    public void remove(ViewType viewType)
    {
        // Removes the first view of that type from any position, not only the top. A type that is
        // not present is ignored.
        int viewIndex = findViewByType(viewType);
        
        if(viewIndex == -1) //check if there is a view by the same type in the list
        {
            return;
        }
        
        // remove from the list the existing view that has the same type
        viewsHierarchy.remove(viewIndex); 
    }
    
    /**
     * finds and returns the given view from the list of set views
     * @param view
     * @return 
     */
    public IView get(IView view)
    {
        // Looks up by the type of the view, so it can return another instance of that type, or
        // null.
        return getByType(view.getViewType());
    }
    
    /**
     * find and return the view by type from the list, if exists in the list
     * @param viewType
     * @return the view if found, null if not found
     */
    public IView getByType(ViewType viewType)
    {
        int viewIndex = findViewByType(viewType);
        
        if(viewIndex == -1)                         return null;
        
        return viewsHierarchy.get(viewIndex);
    }
    
    /**
     * performs a search for the given view by using its class name
     * @param view
     * @return 
     */
    public int findView(IView view)
    {
        if(viewsHierarchy.size() == 0)
        {
            return -1;
        }
        
        for(int i=0; i<viewsHierarchy.size();i++)
        {
            if(viewsHierarchy.get(i).getClass().getName() == view.getClass().getName())
            {
                return i;
            }
        }
        
        return -1;
    }
    
    /**
     * performs a search for the given view by using its viewType;
     * @param viewType
     * @return -1 if the view is not found in the list, or index if the view is found in the lis
     */
    public int findViewByType(ViewType viewType)
    {
        if(viewsHierarchy.size() == 0)
        {
            return -1;
        }
        
        for(int i=0; i<viewsHierarchy.size();i++)
        {
            // Enum constants are single instances, so == compares them exactly. The search starts
            // from the bottom of the stack.
            if(viewsHierarchy.get(i).getViewType() == viewType)
            {
                return i;
            }
        }
        
        return -1;
    }
    
    /**
     * returns all the views from the list
     * @return 
     */
    public ArrayList<IView> getAllViews()
    {
        // Returns the live list, not a copy. Changes made by the caller alter the stack itself.
        return viewsHierarchy;
    }
    
    /**
     * returns true if the list is empty
     * @return 
     */
    public boolean isEmpty()
    {
        if(viewsHierarchy.size() > 0)
        {
            return false;
        }
        
        return true;
    }
    
    
}
