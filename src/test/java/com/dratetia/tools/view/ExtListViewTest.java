/*
 * Tests ExtListView inside a Robolectric activity. One test covers dynamic labels, where the
 * adapter supplies a label row for each run of equal labels. Another checks that a restored scroll
 * offset is applied only once. A third checks that edge scrolling stops once a dragged row is
 * dropped. rowList builds a list of fixed 100 px rows inside a 720 by 600 VirtualLayout, and
 * settle runs the main looper through one second of clock time so layout and posted work finish.
 */
package com.dratetia.tools.view;

import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;
import java.util.Vector;

@RunWith(RobolectricTestRunner.class)
public class ExtListViewTest {

	/**
	 * A minimal list item: in the dynamic test, type 0 marks data rows and type 1 marks label
	 * rows.
	 */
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
				// Label rows get type 1 and the id 1000 plus the current count, keeping them apart
				// from item ids 1 to 4.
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
		// insert places the row at the top, so 2025 and its new label come first.
		list.insert(new Item(0, "2025", 4));
		// A run of equal labels gets one label row in front of it; the second 2024 item reuses the
		// existing label.
		assertEquals("1:2025 0:2025 1:2024 0:2024 0:2024 1:2023 0:2023", rows(list));

		// Removing the only 2023 row drops its label too.
		list.remove(6);
		assertEquals("1:2025 0:2025 1:2024 0:2024 0:2024", rows(list));
	}

	@Test
	public void aRestoredOffsetIsAppliedOnce() {
		ExtListView list = rowList(40);
		list.setInitPosition(new int[]{5, 30});
		settle();
		String restored = Arrays.toString(list.getScrollPositionY());
		assertEquals("[5, 30]", restored);
		// A second layout pass must leave the restored offset as it is.
		list.requestLayout();
		settle();
		assertEquals(restored, Arrays.toString(list.getScrollPositionY()));
	}

	@Test
	public void droppingARowStopsTheEdgeScroll() throws Exception {
		ExtListView list = rowList(40);
		VirtualLayout sortLayout = (VirtualLayout)list.getParent();
		list.setSortLayout(sortLayout);
		list.setExtListViewSortListener(new ExtListViewSortListener() {
			public void sortStart() {}
			public void sortComplete(ExtListView list, int position) {}
		});
		// Starting at row 30 leaves room for the list to scroll upward during the drag.
		list.setSelection(30);
		settle();
		list.itemSortStart(list.getChildAt(1), 0, 10);
		// y = -50 lies above the list's top, which holds the dragged row past the top edge.
		list.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, 0, -50, 0));
		// Gives the edge scroll time to run before the drop.
		Thread.sleep(100);
		settle();
		list.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, -50, 0));
		settle();
		// The position read at the drop must be unchanged 300 ms later.
		String dropped = Arrays.toString(list.getScrollPositionY());
		Thread.sleep(300);
		settle();
		assertEquals(dropped, Arrays.toString(list.getScrollPositionY()));
	}

	private static ExtListView rowList(int count) {
		final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ExtListView list = new ExtListView(activity, ExtListView.TYPE.LABEL_NONE);
		Vector<ExtListItem> items = new Vector<ExtListItem>();
		for (int i = 0; i < count; i++) items.add(new Item(0, "row " + i, i));
		list.setAdapter(new ExtListAdapter(items) {
			public ExtListItem getDynamicLabelItem(String label) {
				return null;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				TextView view = new TextView(activity);
				view.setText(getItem(position).getLabel());
				// A fixed 100 px row height in a 600 px high list shows six rows at a time.
				view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 100));
				return view;
			}
		});
		VirtualLayout sortLayout = new VirtualLayout(activity);
		sortLayout.addView(list, VirtualLayoutParam.newInstance(0, 0, 720, 600));
		activity.setContentView(sortLayout);
		settle();
		return list;
	}

	/**
	 * Looper work that is posted with a delay up to one second also runs here.
	 */
	private static void settle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/**
	 * Each row is rendered as "type:label", separated by spaces.
	 */
	private static String rows(ExtListView list) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.getCount(); i++) {
			ExtListItem item = list.getItem(i);
			sb.append(i == 0 ? "" : " ").append(item.getType()).append(':').append(item.getLabel());
		}
		return sb.toString();
	}
}
