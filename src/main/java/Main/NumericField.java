package Main;

import javafx.scene.control.TextField;

/**
 * Text field that takes single digits only. The value must stay within MinValue..MaxValue and at
 * most MaxLength characters; with the defaults of 0, no digit is accepted.
 */
public class NumericField extends TextField {

	public int MaxValue = 0;
	public int MinValue = 0;
	public int MaxLength = 0;

	public NumericField() {

	}

	@Override
	public void replaceText(int start, int end, String text) {
		// If the replaced text would end up being invalid, then simply
		// ignore this call!
		
		//Keyboard -> replaceText
		
		if (text.matches("[0-9]") || (text == "")) {
				// Replacing a selection or deleting goes through unchecked. A typed digit is
				// checked as the whole new number, for example "3" typed before "12" gives 312.
				if (getSelection().getLength() >= 1) {
					super.replaceText(start, end, text);
				}
				else if (text == "") {
					super.replaceText(start, end, text);
				}
				else {
					String t = getText().substring(0, start) + text + getText().substring(end);
					if (t.length() <= MaxLength) {
						int i = Integer.parseInt(t);
						if (i >= MinValue && i <= MaxValue) {
							super.replaceText(start, end, text);
						}
					}
				}
		}
	}

	@Override
	public void replaceSelection(String text) {
		super.replaceSelection(text);
	}
}
