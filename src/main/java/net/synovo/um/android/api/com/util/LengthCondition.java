/*
 * Checks a string's length against integer bounds held in the inherited Template array, with the
 * inherited RelationalOperation character picking the comparison.
 */
package net.synovo.um.android.api.com.util;

public class LengthCondition extends Condition {

	public LengthCondition(char RelationalOperation, String temp) {
		super(RelationalOperation, temp);
	}

	@Override
	public boolean status(String value) {
		boolean isValid = true;
		try {
			int length = value.length();
			int minvalue = Integer.parseInt(Template[0]);
			// 'e' needs an equal length, 'n' an unequal one, 'g' a longer one and 'l' a shorter
			// one than the first bound; any other operator fails. With bounds "3" and "8", 'r'
			// accepts "hello" (5) and rejects "ab" (2).
			switch (RelationalOperation) {
			case 'e': // equal
				if (length != minvalue)
					isValid = false;
				break;
			case 'n':
				if (length == minvalue)
					isValid = false;
				break;
			case 'r': // range
				// A range with one bound is open-ended: only the minimum is checked.
				if (Template.length == 1) {
					if (!(minvalue <= length) )
						isValid = false;

				} else {
					int maxvalue = Integer.parseInt(Template[1]);
					if (!(length >= minvalue && length <= maxvalue))
						isValid = false;
				}
				break;
			case 'g':
				if (!(length > minvalue))
					isValid = false;
				break;
			case 'l':
				if (!(length < minvalue))
					isValid = false;
				break;
			default:
				isValid = false;
				break;
			}
		} catch (NumberFormatException e) {
			return false;
		}
		return isValid;
	}

	public int getMinValue() {
		return Integer.parseInt(Template[0]);
	}

	/**
	 * Falls back to the first bound when there is no second one.
	 */
	public int getMaxValue() {
		try {
			return Integer.parseInt(Template[1]);
		} catch (Exception e) {
			return Integer.parseInt(Template[0]);
		}
	}

	@Override
	public boolean checkValue(String value) {
		try {
			Integer.parseInt(value);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	public String toString() {
		return "<LengthCondition: RelationalOperation " + RelationalOperation + " minValue " + getMinValue() + " maxValue " + getMaxValue() + ">";
	}
}
