/*
 * Passes a colour chosen in one picker item to its adapter, which records the selection and
 * refreshes the list.
 */
package com.obnezo.app.utils.custom_views;

public class ColorSelectionBridge
	implements ColorPickerView.ColorAdapter.ColorSelectionListener
{
	public ColorSelectionBridge(ColorPickerView.ColorAdapter in_adapter)
	{
		adapter = in_adapter;
	}
	
	/**
	 * @param integer 颜色值
	 */
	@Override
	public void onColorSelected(Integer integer)
	{
		adapter.setSelectedColor(integer.intValue());
		adapter.notifyDataSetChanged();
	}
	
	public final ColorPickerView.ColorAdapter adapter;
    
    
}
