package org.solovyev.android.views.llm;

import android.content.Context;

/**
 * Stand-in for the wrap-content LinearLayoutManager: a list inside a scroll view takes the size
 * of its items. androidx's LinearLayoutManager measures its children itself when the
 * RecyclerView is wrap_content (auto-measure), so nothing is added to it.
 */
public class LinearLayoutManager extends androidx.recyclerview.widget.LinearLayoutManager {

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
