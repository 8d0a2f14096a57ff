package com.lannelin.jkmore.utils.widget.choosePeopleActivity.indexableListView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView of the choose-people screens. With fast scrolling on, its index follows the
 * adapter's sections (ConsumeObjListAdapter is a SectionIndexer of initial letters).
 */
public class IndexableListView extends ListView {

    public IndexableListView(Context context) {
        super(context);
    }

    public IndexableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IndexableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
