/*
 * Keeps one lazily created manager that builds views by type through an inner factory and tracks
 * them in a ViewsList used as a stack, most recent on top. Opening a type first looks for an
 * instance already in the list and reuses it; only otherwise does the factory build one and push
 * it. Closing pops or removes a view from the list and then calls its close method, and going back
 * reopens whatever is then on top. Failures are caught and logged rather than thrown, so callers
 * get no signal when a view fails to open or close.
 */
package sytevel.common.viewsManager;

import java.util.ArrayList;
import java.util.NoSuchElementException;

import sytevel.common.LoggerRom;
import sytevel.common.messaging.SystemMessages;
import sytevel.views.AboutView;
import sytevel.views.AdministrationView;
import sytevel.views.BnrReportsView;
import sytevel.views.CertificateAnafView;
import sytevel.views.ConfigElementeFiscaleView;
import sytevel.views.CountriesView;
import sytevel.views.CurrenciesRatesView;
import sytevel.views.CurrenciesView;
import sytevel.views.InregistrareView;
import sytevel.views.LoadingView;
import sytevel.views.MainMenuEuroposView;
import sytevel.views.MainMenuView;
import sytevel.views.PaymMethodsView;
import sytevel.views.PosExchangeView;
import sytevel.views.PosView;
import sytevel.views.ProductsView;
import sytevel.views.RaportJurnalElectronicView;
import sytevel.views.RaportPeriodicView;
import sytevel.views.RaportXMLView;
import sytevel.views.ReportsView;
import sytevel.views.ServiceView;
import sytevel.views.SettingsView;
import sytevel.views.SumeSertarView;
import sytevel.views.UtilsPrinterView;

public class ViewManager
{
	/**
	 * Builds a fresh view for each known type; any other type throws NoSuchElementException, which
	 * getNewViewInstance turns into null.
	 */
	private class ViewFactory
	{
		public IView getView(ViewType view) throws NoSuchElementException
		{
			switch (view)
			{
				case ABOUT:
					return new AboutView();
				case SETTINGS:
					return new SettingsView();
				case RAPOARTE:
					return new ReportsView();
				case CONFIG_ELEMENTE_FISCALE:
					return new ConfigElementeFiscaleView();
				case ADMINISTRARE:
					return new AdministrationView();
				case MAIN_MENU:
					return new MainMenuView();
				case MAIN_MENU_EUROPOS:
					return new MainMenuEuroposView();		
				case SERVICE:
					return new ServiceView();
				case UTILITAR_STARI:
					return new UtilsPrinterView();
				case RAPORT_PERIODIC:
					return new RaportPeriodicView();
				case INREGISTRARE:
					return new InregistrareView();
				case SUME_SERTAR:
					return new SumeSertarView();
				case METODE_DE_PLATA:
					return new PaymMethodsView();
				case LOADING:
					return new LoadingView();
				case RAPORT_JURNAL_ELECRONIC:
					return new RaportJurnalElectronicView();
				case RAPORT_XML:
					return new RaportXMLView();
				case VANZARI_POS:
					return new PosView();			
				case PRODUCTS:
					return new ProductsView();
				case EUROPOSEXCHANGE:
					return new PosExchangeView();
				case CURRENCIES:
					return new CurrenciesView();
				case COUNTRIES:
					return new CountriesView();
				case EXCHANGE_RATES:
					return new CurrenciesRatesView();
				case RAPOARTE_BNR:
					return new BnrReportsView();
				case CERTIFICATE_ANAF:
					return new CertificateAnafView();
				default:
					throw new NoSuchElementException("ViewFactory.getView() - Obiectul IView este nedefinit: " + view.toString());
			}
		}
	}

	/**
	 * Created on the first getInstance call and returned from then on.
	 */
	private static ViewManager instance = null;
	private ViewFactory viewFactory = new ViewFactory();
	public ViewsList viewsList = new ViewsList();
	
	/**
	 * Callers outside the package and its subclasses must go through getInstance.
	 */
	protected ViewManager()
	{
	}

	public static ViewManager getInstance()
	{
		if (instance == null)
			instance = new ViewManager();

		return instance;
	}
	
	public boolean isAnyViewVisible()
	{
		// Any view in the list counts, whether it was only loaded or actually opened.
		if(ViewManager.getInstance().viewsList.isEmpty())
			return false;
		else
			return true;
	}
		
	public void openViewAndCloseCurrent(ViewType viewToOpen)
	{
		// Read before loading, because loadView may push the new view on top, after which peek
		// would return that view instead.
		IView currentView = this.viewsList.peek();
		
		/* Ordine importanta.
		 * View-ul nou se incarca inainte ca view-ul curent sa se inchida,
		 * apoi se deschide.
		 */
		
		loadView(viewToOpen);
		// If the requested type is already in the list, loadView finds that instance instead of
		// creating one, and openView then reopens it.
		currentView.close();
		openView(viewToOpen);
	}

	/**
	 * Inchide ultimul view si deschide view-ul de dinainte din ierarhie.<br>
	 */
	public void closeViewAndOpenPrevious()
	{
		// The top view is popped first, so the peek below reads the one underneath; when nothing
		// is left, the failure is caught and logged.
		closeLastOpenedView();

		try
		{
			// Deshide ultima adaugare in ierarhie.
			IView previousView = viewsList.peek();
			previousView.open();
			
			SystemMessages.addTrace("ViewM: se revine la " + previousView.getViewType().toString());
		}
		catch (Exception ex)
		{
			LoggerRom.LogFile(this.getClass().getName(), "error",
					"closeViewAndOpenPrevious(): View hierarchy is empty can't open any view." + ex.getMessage());
		}
	}
	
	public void loadView(ViewType viewToOpen)
	{
		// Finds or builds the view and puts it in the list without calling open.
		openView(viewToOpen, false);
	}

	public void openView(ViewType viewToOpen)
	{
		openView(viewToOpen, true);
	}

	/**
	 * Deschide noul view.
	 * @param viewToOpen View to open.
	 * @param open Daca e false incarca doar view-ul fara sa il deschida.
	 */
	public void openView(ViewType viewToOpen, boolean open)
	{
		if(open)
			SystemMessages.addTrace("ViewM: se deschide " + viewToOpen.toString());
		else
			SystemMessages.addTrace("ViewM: se incarca " + viewToOpen.toString());
		try
		{
			// A view of the same type already in the list is reused, so opening a type twice adds
			// no second entry; when the factory fails, the view is null and open throws, which the
			// catch logs.
			IView view = getViewInstance(viewToOpen);
			if(open)
				view.open();
		}
		catch (Exception ex)
		{
			LoggerRom.LogFile(this.getClass().getName(), "warning",
					"ViewManger.openView() - can't open view, reason: " + ex.getMessage());
		}
	}

	/**
	 * Searches the whole list, not just the top, so a type lower in the stack is reopened in place
	 * and the stack order is unchanged.
	 */
	private IView getViewInstance(ViewType viewToOpen)
	{
		// Check if a view with this type is on hierarchy.
		for(IView view : viewsList.getAllViews())
			if (view.getViewType() == viewToOpen)
				return view;

		// If not, it is created and added on hierarchy.
		IView newViewInstance = getNewViewInstance(viewToOpen);
		// A null from the factory is not pushed, so failed builds leave the list as it was.
		if (newViewInstance != null)
			viewsList.push(newViewInstance);
		return newViewInstance;
	}
	
	private IView getNewViewInstance(ViewType viewToOpen)
	{
		try
		{
			return this.viewFactory.getView(viewToOpen);
		}
		catch (Exception e)
		{
			// Logs and returns null instead of rethrowing, so an unknown type produces no view.
			LoggerRom.error(e);
			return null;
		}
	}


	public void closeLastOpenedView()
	{
		try
		{	
			IView currentView;
			currentView = viewsList.peek();
			
			// An empty list ends the call quietly.
			if(currentView == null)
				return;
			
			// The view leaves the list before close runs, so anything close triggers already sees
			// the previous view on top.
			viewsList.pop();
			currentView.close();		
		}
		catch (Exception ex)
		{
			LoggerRom.LogFile(this.getClass().getName(), "error",
					"ViewManger.closeView() - can't close view, reason: " + ex.getMessage());
		}
	}
	
	public void closeView(IView view)
	{
		SystemMessages.addTrace("ViewM: se inchide " + view.getViewType().toString());
		try
		{
			// Removes this exact instance wherever it sits in the list, then closes it, without
			// opening any other view.
			viewsList.remove(view);
			view.close();
		}
		catch (Exception ex)
		{
			LoggerRom.LogFile(ViewManager.getInstance().getClass().getName(), "error",
					"ViewManger.closeView() - can't close view, reason: " + ex.getMessage());
		}
	}

	public void closeView(ViewType viewTypeToClose)
	{
		SystemMessages.addTrace("ViewM: se inchide " + viewTypeToClose.toString());
		try
		{
			ArrayList<IView> allViews = viewsList.getAllViews();
			// Only the first view of the matching type is closed, then the method returns.
			for(IView view : allViews)
				if(view.getViewType() == viewTypeToClose)
				{
					closeView(view);
					return;
				}
		}
		catch (Exception ex)
		{
			LoggerRom.LogFile("closeView", "error",
					"ViewManger.closeView() - can't close view, reason: " + ex.getMessage());
		}
	}
	
	public void closeAllViews()
	{
		SystemMessages.addTrace("ViewM: se inchid toate view-urile.");
		try
		{
			// Delete all views listed on hierarchy
			ArrayList<IView> allViews = viewsList.getAllViews();
			
			if(allViews.size() == 0)
				return;
			
			// Each view is both closed and disposed, unlike the other close methods. The list is
			// emptied only after the loop, so if one view throws, the remaining views are skipped
			// and the list keeps every entry.
			for (IView currentView : allViews)
			{
				currentView.close();
				currentView.disposeView();
			}
						
			// Empty hierarchy
			viewsList.removeAll();
		}
		catch (Exception ex)
		{
			LoggerRom.LogFile(this.getClass().getName(), "error",
					"ViewManger.closeAll() - can't close all views, reason: " + ex.getMessage());
		}
	}
}
