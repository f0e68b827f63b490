/*
 * Builds one list row with a wide text button and a delete button beside it, both reporting clicks
 * to this row. A click stores the pressed view id and then forwards the event to the enclosing
 * ListView's item click listener, so that listener can call getPressedButtonID to tell the two
 * buttons apart. reset must bind an item before any click, because onClick reads that item's id.
 */
package com.dratetia.orientfree;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.Html;
import android.view.View;
import android.widget.ListView;

import com.dratetia.tools.view.ScaleButton;
import com.dratetia.tools.view.ViewInitializer;
import com.dratetia.tools.view.VirtualLayout;
import com.dratetia.tools.view.VirtualLayoutParam;

@SuppressLint("ViewConstructor")
public class HistoryListItem extends VirtualLayout implements View.OnClickListener {

    public static final int ID_BUTTON_THIS = 101;
    public static final int ID_BUTTON_DELETE = 103;

    private Activity activity;

    private ScaleButton thisButton;
    private ScaleButton deleteButton;

    private HistoryDBListItem item;
    /**
     * Id of the button clicked last; 0 until the first click.
     */
    private int pressedID;

    public HistoryListItem(Activity _activity) {
        super(_activity);
        activity = _activity;

        init();
    }

    protected void init() {

        thisButton = new ScaleButton(activity);
        ViewInitializer.initText(thisButton, null, Color.WHITE, ViewInitializer.TYPE_FACE.NORMAL,
                ViewInitializer.GRAVITY.TOP_LEFT, 36, new Rect(80, 15, 0, 0));
        ViewInitializer.initButton(thisButton, ID_BUTTON_THIS, this);
        ViewInitializer.setLineSpacing(thisButton, 50);
        thisButton.setBackgroundResource(R.drawable.history_list_background);
        thisButton.setCenterGap(10, 0);
        addView(thisButton, VirtualLayoutParam.newInstance(0, 0, 600, 110));

        deleteButton = new ScaleButton(activity);
        ViewInitializer.initButton(deleteButton, ID_BUTTON_DELETE, this);
        deleteButton.setBackgroundResource(R.drawable.user_list_delete_normal);
        deleteButton.setCenterGap(-10, 0);
        addView(deleteButton, VirtualLayoutParam.newInstance(600, 0, 120, 110));
    }

    @Override
    public void onClick(View v) {
        // Recorded before the listener runs so the listener can read it back during onItemClick.
        pressedID = v.getId();

        ListView parent = (ListView) getParent();
        // The parent must be a ListView; header rows are subtracted from the position before it is
        // passed on.
        if (parent != null && parent.getOnItemClickListener() != null)
            parent.getOnItemClickListener().onItemClick(parent, this, parent.getPositionForView(this) - parent.getHeaderViewsCount(),
                    item.getItemId());
    }

    public int getPressedButtonID() {
        return pressedID;
    }

    public void reset(HistoryDBListItem _item) {
        item = _item;

        String mainTitle = item.getTitle();
        // Titles over 15 characters keep their first 14 plus two dots, so a 20-character title
        // becomes 16 characters.
        if (mainTitle.length() > 15)
            mainTitle = mainTitle.substring(0, 14) + "..";

        // Html.fromHtml renders the title on one line and the subtitle below it in text two steps
        // smaller.
        String title = mainTitle + "<br><small><small>" + item.getSubtitle() + "</small></small>";
        thisButton.setText(Html.fromHtml(title));
    }

    public HistoryDBListItem getItem() {
        return item;
    }
}
