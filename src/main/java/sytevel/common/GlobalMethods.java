package sytevel.common;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import sytevel.application.GlobalVars;
import sytevel.common.entities.Payment;
import sytevel.common.messaging.Messages;
import sytevel.common.messaging.Messanger;

public class GlobalMethods {
	
	/**
	 * Keeps the calendar day and the milliseconds of date in the default time zone. With
	 * 14:35:10.250 and (0, 0, 0) the result is 00:00:00.250.
	 */
	public static Date setGetDateTime(Date date, int hours, int minutes, int seconds) {
		Date acestTerm = null;
		try {
			Calendar cal=Calendar.getInstance(Locale.ENGLISH);
			cal.setTime(date);
			cal.set(Calendar.HOUR_OF_DAY, hours);
			cal.set(Calendar.MINUTE, minutes);
			cal.set(Calendar.SECOND, seconds);
			acestTerm = cal.getTime();
		}catch(Exception ex) {
			throw ex;
		}
		return acestTerm;
	}

	
	/**
	 * Arunca mesajele de eroare catre utilizator si intoarce rezultatul
	 * @return False daca conditia de blocaj este indeplinita sau true daca totul este ok
	 */
	public static boolean checkReportsCommonErrors() {
		// Conditions are checked in this order, and only the first one that holds is shown.
		if(GlobalVars.IsDateTimeError) {
			Messanger.showErrMessage(Messages.getMsg("MSG1_02"), 1, 0);
			return false;
		}else if(GlobalVars.IsRaportZNeeded) {
			Messanger.showErrMessage(Messages.getMsg("MSG1_01"), 1, 0);
			return false;
		}else if(GlobalVars.isVatDifference) {
			Messanger.showErrMessage(Messages.getMsg("MSG1_06"), 1, 0);
			return false;
		}else {
			return true;
		}
	}
	
	/**
	  * Ordoneaza lista cu tipurile de plata in felul urmator: platile de tip "C" vor fi
	  * mutate la sfarsit, apoi platile cu TOTAL=0.00 vor fi mutate la sfarsit.
	  */
     public static List<Payment> orderPayments(List<Payment> paymentsToOrder) {
    	 // A single payment is returned in the same list. Any other input, including an empty
    	 // list, gets a new list.
    	 if (paymentsToOrder.size() == 1) {
    		 return paymentsToOrder;
    	 }
    	 ArrayList<Payment> skippedPayments = new ArrayList<Payment>();
    	 //ordonare plati
    	 //platile de tip "C" vor fi ultimele
    	 //platile 0 vor fi salvate la sfarsit
                 
    	 ArrayList<Payment> tempPayments = new ArrayList<Payment>();
    	 // Both passes keep the relative order inside each group. [C1, A(0), B, C2(0)] becomes
    	 // [A(0), B, C1, C2(0)] and then [B, C1, A(0), C2(0)]. Zero totals end up last even when
    	 // their type is C.
    	 for(Payment p : paymentsToOrder) {
    		 if (p.GetPaymentType().equals("C")) {
    			 skippedPayments.add(p);
    		 }else {
    			 tempPayments.add(p);
    		 }
    	 }
    	 
    	 //adaug platile de tipul C
    	 for(Payment p : skippedPayments) {
    		 tempPayments.add(p);
    	 }
    	 paymentsToOrder = tempPayments;
    	 tempPayments = new ArrayList<Payment>();
    	 skippedPayments = new ArrayList<Payment>();
    	 
    	 for(Payment p : paymentsToOrder) {
    		 if(p.GetTotalPlata() != 0) {
    			 tempPayments.add(p);
    		 }else {
    			 skippedPayments.add(p);
    		 }
    	 }
    	 //adaug platile cu total 0
    	 for(Payment p : skippedPayments) {
    		 tempPayments.add(p);
    	 }
    	 paymentsToOrder = tempPayments;
                 
    	 return paymentsToOrder;
     }
}
