/*
 * Holds a category, a number and a question string as an ExtListItem whose id is the number, with
 * type 0 and a null label.
 */
package com.dratetia.orientfree;

import com.dratetia.tools.view.ExtListItem;

public class LoveTarotDBListItem implements ExtListItem {

    public int category;
    public int num;
    public String question;

    public LoveTarotDBListItem(int _category, int _num, String _question) {
        category = _category;
        num = _num;
        question = _question;
    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public String getLabel() {
        return null;
    }

    @Override
    public long getItemId() {
        return num;
    }
}
