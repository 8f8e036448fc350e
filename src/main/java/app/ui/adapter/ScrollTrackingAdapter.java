/*
 * An abstract list adapter that makes itself the scroll listener of the list given to its
 * constructor and keeps the public idle flag in step with scrolling. The flag is false while the
 * list moves and true once it settles, at which point the data set is marked changed so the
 * visible rows bind again.
 */
package app.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

abstract public class ScrollTrackingAdapter extends BaseAdapter implements AbsListView.OnScrollListener {
    public boolean idle = true;
    public Activity activity;
    public AbsListView listView;
    public LayoutInflater inflater;

    public ScrollTrackingAdapter(Activity activity, AbsListView listView) {

        this.activity = activity;
        this.listView = listView;
        this.inflater = LayoutInflater.from(this.activity);

        this.listView.setOnScrollListener(this);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE) {
            idle = true;
            notifyDataSetChanged();
        } else {
            idle = false;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        //do nothing
    }
}
