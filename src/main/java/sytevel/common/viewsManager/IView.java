/*
 * Contract for screens ViewManager stacks: type, required rights, open, close, dispose.
 */
package sytevel.common.viewsManager;

import java.util.List;

public interface IView
{
	public List<Integer> getRequiredRights();
	public ViewType getViewType();
	public void open();
	public void close();
	public void disposeView();
}
