/*
 * Fills a radio group with one button per specification of one attribute and checks the selected
 * one, remembering the attribute's index so callers can tell groups apart. The caller owns
 * selectId, which holds one selected id per attribute. setContext may overwrite the entry at this
 * index and returns that same list.
 */
package com.brameria.beibeiyou.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.brameria.beibeiyou.overseas.bean.CMDProSpecificaionList;

import java.util.List;

/**
 * 一个属性的规格单选组: 每个规格一个RadioButton, 按钮id即规格id.
 */
public class MyRadioGroup extends RadioGroup {

	private int position;

	public MyRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 按规格建按钮并选中 selectId.get(position); 不在列表中时选中第一个并写回 selectId.
	 */
	public List<String> setContext(List<CMDProSpecificaionList> specs, int position, List<String> selectId) {
		this.position = position;
		removeAllViews();
		int checked = -1;
		for (CMDProSpecificaionList spec : specs) {
			RadioButton rb = new RadioButton(getContext());
			// Ids must parse as int; a non-numeric specification id throws NumberFormatException.
			rb.setId(Integer.parseInt(spec.specificationId));
			rb.setText(spec.specificationName);
			addView(rb);
			if (spec.specificationId.equals(selectId.get(position))) {
				checked = rb.getId();
			}
		}
		// Example: entry 2 is 9 and the specs are 5 and 7. Nothing matches, so entry 2 becomes 5
		// and button 5 is checked. With no specs, nothing is checked and the entry is kept.
		if (checked == -1 && !specs.isEmpty()) {
			selectId.set(position, specs.get(0).specificationId);
			checked = Integer.parseInt(specs.get(0).specificationId);
		}
		if (checked != -1) {
			check(checked);
		}
		return selectId;
	}

	public int getPosition() {
		return position;
	}
}
