package com.dratetia.tools.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Vector;

@RunWith(RobolectricTestRunner.class)
public class ExtListViewTest {

	static class Item implements ExtListItem {
		final int type;
		final String label;
		final long id;

		Item(int type, String label, long id) {
			this.type = type;
			this.label = label;
			this.id = id;
		}

		public int getType() { return type; }
		public String getLabel() { return label; }
		public long getItemId() { return id; }
	}

	@Test
	public void dynamicLabelsGroupRows() {
		final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ExtListView list = new ExtListView(activity, ExtListView.TYPE.LABEL_DYNAMIC);
		list.setAdapter(new ExtListAdapter(new Vector<ExtListItem>()) {
			public ExtListItem getDynamicLabelItem(String label) {
				return new Item(1, label, 1000 + getCount());
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				TextView view = new TextView(activity);
				view.setText(getItem(position).getLabel());
				return view;
			}
		});
		list.add(new Item(0, "2024", 1));
		list.add(new Item(0, "2024", 2));
		list.add(new Item(0, "2023", 3));
		list.insert(new Item(0, "2025", 4));
		assertEquals("1:2025 0:2025 1:2024 0:2024 0:2024 1:2023 0:2023", rows(list));

		// Removing the only 2023 row drops its label too.
		list.remove(6);
		assertEquals("1:2025 0:2025 1:2024 0:2024 0:2024", rows(list));
	}

	private static String rows(ExtListView list) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.getCount(); i++) {
			ExtListItem item = list.getItem(i);
			sb.append(i == 0 ? "" : " ").append(item.getType()).append(':').append(item.getLabel());
		}
		return sb.toString();
	}
}
