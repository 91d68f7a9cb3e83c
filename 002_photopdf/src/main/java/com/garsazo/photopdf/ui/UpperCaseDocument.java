package com.garsazo.photopdf.ui;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * The UpperCaseDocument class is an implementation of the PlainDocument class that automatically
 * modifies the text to upper case when typed.
 */
@SuppressWarnings("serial")
public final class UpperCaseDocument extends PlainDocument {

	private int maxLength = 0;
	private boolean upperCase = false;

	/**
	 * Creates an instance of UpperCase
	 * @param upperCase ignored; text is always converted to upper case
	 */
	public UpperCaseDocument(boolean upperCase) {
		this.upperCase = true;
	}

	/**
	 * Creates an instance of UpperCase limited to 20 characters.
	 * @param length ignored; the limit is always 20 characters
	 * @param upperCase ignored; text is always converted to upper case
	 */
	public UpperCaseDocument(int length, boolean upperCase) {
		// length is ignored and the limit is fixed at 20. The default maxLength of 0 means
		// unlimited.
		this.maxLength = 20;
		this.upperCase = true;
	}

	@Override
	public final void insertString(int offset, String str, AttributeSet attr) throws BadLocationException {
		boolean validLength = true;

		// A null string inserts nothing.
		if (str == null) {
			return;
		}

		if (this.maxLength != 0) {
			// An insert that would exceed the limit is dropped whole, not truncated. Example: 18
			// characters plus a 5-character paste is rejected.
			if (this.getLength() + str.length() > this.maxLength) {
				validLength = false;
			}
		}

		if (validLength) {
			if (this.upperCase) {
				str = str.toUpperCase();
			}

			super.insertString(offset, str, attr);
		}
	}
}
