/*
 * Creates the shared Bank once and exposes this application through a static field.
 */
package com.solnotix;

public class Application extends android.app.Application{

	public static Application instance;
	public static int dv = 1;
	
    public Bank bank;
	
	public void onCreate() {
		super.onCreate();
		
		if(bank == null){
			bank = new Bank();
		}
		instance = this;
	}
	
}
