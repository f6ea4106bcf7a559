/*
 * A static one-shot flag: once setClearHistory(true) is called, the next getClearHistory returns
 * true and resets the flag to false.
 */
package com.solnotix.browser;

public class SettingsController {
	static boolean clearHistory = false;
	
	static void setClearHistory(boolean choice) {
		clearHistory = choice;
	}
	
	static boolean getClearHistory() {
		if(clearHistory) {
			clearHistory = false;
			return true;
		}else {
			return clearHistory;
		}
	}

}
