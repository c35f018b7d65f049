package com.gartalix.euroeye.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.ArrayList;

/**
 * Row of tabs: a RadioGroup whose RadioButton children are the tabs.
 */
public class FlatTabGroup extends RadioGroup {

	public FlatTabGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** The RadioButton children, in layout order. */
	public ArrayList<RadioButton> getRadioBtn() {
		ArrayList<RadioButton> buttons = new ArrayList<RadioButton>();
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) instanceof RadioButton)
				buttons.add((RadioButton) getChildAt(i));
		}
		return buttons;
	}
}
