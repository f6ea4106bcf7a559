/*
 * Lets a MultiAutoCompleteTextView treat the word before the cursor, from the last space to the
 * end of the text, as the token to complete, and ends a chosen completion with one space.
 */
package com.solnotix.browser;

import android.widget.MultiAutoCompleteTextView;

public class SpaceTokenizer implements MultiAutoCompleteTextView.Tokenizer {

	@Override
	public int findTokenEnd(CharSequence text, int cursor) {
		return text.length();
	}

	@Override
	public int findTokenStart(CharSequence text, int cursor) {
		int i = cursor;
		// Walks back to just after the nearest space, so "ab cd" with cursor 5 gives start 3.
		while (i > 0 && text.charAt(i - 1) != ' ') {
			i--;
		}
		while (i < cursor && text.charAt(i) == ' ') {
			i++;
		}
		return i;
	}

	@Override
	public CharSequence terminateToken(CharSequence text) {
		int i = text.length();
		if (text.charAt(i - 1) != ' ') {
			return text + " ";
		} else {
			return text;
		}
	}

}
