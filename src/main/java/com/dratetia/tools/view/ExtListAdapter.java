package com.dratetia.tools.view;

import android.widget.BaseAdapter;

import java.util.Vector;

public abstract class ExtListAdapter extends BaseAdapter {
	
	protected Vector<ExtListItem> vector;
	protected int labelType = 0;
	/**
	 * -1 means no invisible item, and hasInvisibleItem depends on that value.
	 */
	private long invisibleItem = -1;
	
	public ExtListAdapter(Vector<ExtListItem> _vector) {
		reset(_vector);
	}
	
	public void setLabelType(int _labelType) {
		labelType = _labelType;
	}
	
	public abstract ExtListItem getDynamicLabelItem(String _label);
	
	public void setInvisibleItem(long _id) {
		invisibleItem = _id;
	}
	
	public boolean isInvisibleItem(long _id) {
		return invisibleItem == _id;
	}
	
	public boolean hasInvisibleItem() {
		return invisibleItem != -1;
	}


	@Override
	public int getCount() {
		return vector != null ? vector.size() : 0;
	}
	
	public void reset(Vector<ExtListItem> _vector) {
		vector = _vector;
	}
	
	public void insert(ExtListItem _item) {
		if (vector == null || _item == null) return;
		// With LABEL_DYNAMIC each group starts with a label item. A new item joins the first group
		// when its label matches. Otherwise the item goes to the top with a new label in front of
		// it.
		if (labelType == ExtListView.TYPE.LABEL_DYNAMIC) {
			if (vector.size() > 0 && vector.elementAt(0).getLabel().equals(_item.getLabel())) {
				vector.insertElementAt(_item, 1);
			} else {
				vector.insertElementAt(_item, 0);
				vector.insertElementAt(getDynamicLabelItem(_item.getLabel()), 0);
			}
		} else if (labelType == ExtListView.TYPE.LABEL_STATIC) {
			// LABEL_STATIC inserts below position 0, so the list must already hold at least one
			// element.
			vector.insertElementAt(_item, 1);
		} else {
			vector.insertElementAt(_item, 0);
		}
	}
	
	public void change(int _pos, ExtListItem _item) {
		if (vector == null) return;
		if (_pos < 0 || _pos >= vector.size()) return;
		if (_item == null) return;
		vector.remove(_pos);
		vector.insertElementAt(_item, _pos);
	}
	
	public void add(ExtListItem _item) {
		if (vector == null || _item == null) return;
		if (labelType == ExtListView.TYPE.LABEL_DYNAMIC && ((vector.size() <= 0) || (vector.size() > 0 && !vector.elementAt(vector.size() - 1).getLabel().equals(_item.getLabel())))) {
			vector.add(getDynamicLabelItem(_item.getLabel()));
		}
		vector.add(_item);
	}
	
	public ExtListItem remove(int _pos) {
		if (vector == null || _pos < 0 || _pos >= vector.size()) return null;
		ExtListItem rem = vector.remove(_pos);
		// Removing position 1 from [label, a, label, b] leaves the first label directly above
		// another label, so that first label is removed too.
		if (labelType == ExtListView.TYPE.LABEL_DYNAMIC) {
			// drop a label that no longer has any items below it
			if (_pos >= 1 && vector.elementAt(_pos - 1).getType() == 1 && 
				(_pos >= vector.size() || vector.elementAt(_pos).getType() == 1)) {
				vector.remove(_pos - 1);
			}
		}
		return rem;
	}
	
	@Override
	public ExtListItem getItem(int position) {
		return (vector != null && position >= 0 && position < vector.size()) ? vector.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return (vector != null && position >= 0 && position < vector.size()) ? vector.get(position).getItemId() : -1;
	}
	

}
