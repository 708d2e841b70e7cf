/*
 * RecyclerFramework wraps a RecyclerView found under the root view and fills its adapter from
 * local lists, arrays, a single string request or a chain of paired requests. A single request
 * runs through a StringExecutor whose callback hands the body to ParseTask, which parses it off
 * the main thread and feeds the list back into from(List). Paired requests run one after another
 * in PairParseTask and are merged into one list before reaching the same place. Every path ends in
 * onPostAction, which reads mAction (set by onRefresh or onLoad) to decide whether to clear items,
 * step the page back or scroll, then returns to idle and updates the empty view. Paging is driven
 * by an IRecyclerRequestor asked for the data of each page, and item taps are observed in
 * onInterceptTouchEvent and routed to the holder parser registered for the item's class hash.
 */
package com.quamedor.easyapp.swipe.recyclerview;

import android.app.Activity;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.quamedor.easyapp.misc.helpers.LoaderHelper;
import com.quamedor.easyapp.misc.helpers.MetricHelper;
import com.quamedor.easyapp.misc.requests.IRequestCallback;
import com.quamedor.easyapp.misc.requests.RequestBuilder;
import com.quamedor.easyapp.misc.requests.executors.StringExecutor;
import com.quamedor.easyapp.misc.utils.MathUtil;
import com.quamedor.easyapp.swipe.R;
import com.quamedor.easyapp.swipe.SwipeFramework;
import com.quamedor.easyapp.swipe.parsers.IListParser;
import com.quamedor.easyapp.swipe.parsers.ListResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Registers itself as an item touch listener in initExtra, so it can watch for taps on items
 * without consuming any touch events.
 */
public class RecyclerFramework extends SwipeFramework implements RecyclerView.OnItemTouchListener {
    /**
     * The action state chooses which post-processing onPostAction applies, and auto-load only
     * fires while the state is ACTION_IDLE.
     */
    private static final int ACTION_IDLE = 0;
    private static final int ACTION_LOAD = 2;
    private static final int ACTION_REFRESH = 1;
    /**
     * Sentinel a requestor may return from onRequestData: onRefresh and onLoad then set the action
     * state but start nothing, so auto-load stays blocked until some from call reaches
     * onPostAction.
     */
    public static final RequestDeferral RequestDeferral = new RequestDeferral();
    private int mAction = ACTION_IDLE;
    private RecyclerAdapter mAdapter = null;
    private boolean mAutoLoadMore = true;
    /**
     * Cleared when the requestor returns null for a page, which stops auto-load until reset
     * restores it on refresh or clear.
     */
    private boolean mCanLoadMore = true;
    private Comparator mComparator = null;
    /**
     * 1-based page number passed to onRequestData; onLoad increments it before asking, and
     * previousPage undoes that on failure but never goes below 1.
     */
    private int mCurrentPage = 1;
    private IRecyclerRequestor mDataRequestor = null;
    /**
     * Keyed by Class.hashCode of an item type, the same value Adapter.getItemViewType returns, so
     * a registered class maps each of its items to its parser.
     */
    private SparseArray<IHolderParser> mHolderParserMap = new SparseArray<>();
    /**
     * When true, a failed request pair discards all lists collected so far and ends the chain;
     * when false, the failed pair is skipped.
     */
    private boolean mInterruptWhenFailure = false;
    private int mLastScrollState = 0;
    private IListParser mListParser = null;
    /**
     * Size of the last list added, 0 while an action is in flight, and -1 after a failed refresh
     * or load; it is reported to onFinishRequest.
     */
    private int mNewAddedCount = 0;
    private PairParseTask mPairParseTask = null;
    private ParseTask mParseTask = null;
    private RecyclerView mRecyclerView;
    private StringExecutor mRequestExecutor;

    /**
     * Item view under the last ACTION_DOWN; it is cleared once the pointer moves past touch slop
     * or the gesture is cancelled, so only a near-stationary tap counts as a click.
     */
    private View mPressedView = null;
    private float mPressedX = 0;
    private float mPressedY = 0;

    /**
     * Callback for single requests from from(RequestBuilder): a failure ends the action at once, a
     * success parses the body on a background thread.
     */
    private IRequestCallback<String> mRequestCallback = new IRequestCallback<String>() {

        @Override
        public void onFailure() {
            onPostAction(-1, null, false);
        }

        @Override
        public void onSuccess(String data) {
            // A new task is made for each response because an AsyncTask instance can be executed
            // only once.
            mParseTask = new ParseTask();
            mParseTask.execute(data);
        }
    };
    /**
     * Last vertical delta from onScrolled; a positive value means the list was moving toward its
     * end, which auto-load requires.
     */
    private int mScrollDy = 0;
    private android.support.v7.widget.RecyclerView.OnScrollListener mOnScrollListener = new android.support.v7.widget.RecyclerView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(android.support.v7.widget.RecyclerView recyclerView, int newState) {
            // Auto-load needs a requestor, room for more pages, no action in flight and at least
            // one item.
            if (isAutoLoadMore() && mCanLoadMore && mDataRequestor != null && mAction == ACTION_IDLE &&
                mAdapter != null && getItemCount() > 0) {
                // scroll state 0 is idle
                if (newState == 0 && mLastScrollState != newState) {
                    // Only a scroll toward the end that has just come to rest can trigger a load,
                    // once per transition into idle.
                    if (mScrollDy > 0) {
                        // getItemView returns null while the last item is not laid out, so nothing
                        // loads until it is on screen.
                        View currentView = getItemView(getItemCount() - 1);
                        if (currentView != null) {
                            // Loads when the last item's bottom edge lies within the
                            // RecyclerView's height: in a 1000 px tall list, a last item ending at
                            // 980 loads, one ending at 1020 does not.
                            if (currentView.getBottom() <= mRecyclerView.getHeight()) {
                                onLoad();
                            }
                        }
                    }
                }
            }

            // Recorded after the check so the next call can tell a fresh change into idle from a
            // repeated idle report.
            mLastScrollState = newState;
        }

        @Override
        public void onScrolled(android.support.v7.widget.RecyclerView recyclerView, int dx, int dy) {
            mScrollDy = dy;
        }
    };

    private int mTouchSlop = (int) MetricHelper.TouchSlop;
    /**
     * When true, onInterceptTouchEvent skips click tracking entirely and callers handle item
     * clicks themselves.
     */
    private boolean mUserHandlerItemViewClick = false;

    /**
     * Each constructor passes the root id and the recycler view id to the base class, then
     * initExtra locates the RecyclerView and installs listeners and defaults.
     */
    public RecyclerFramework(@NonNull Activity activity) {
        super(activity, R.id.recycler_view_root, R.id.recycler_view);

        initExtra();
    }

    public RecyclerFramework(@NonNull Activity activity, int rootId) {
        super(activity, rootId, R.id.recycler_view);

        initExtra();
    }

    public RecyclerFramework(@NonNull Fragment fragment) {
        super(fragment, R.id.recycler_view_root, R.id.recycler_view);

        initExtra();
    }

    public RecyclerFramework(@NonNull Fragment fragment, int rootId) {
        super(fragment, rootId, R.id.recycler_view);

        initExtra();
    }

    public RecyclerFramework(@NonNull View root) {
        super(root, R.id.recycler_view_root, R.id.recycler_view);

        initExtra();
    }

    public RecyclerFramework(@NonNull View root, int rootId) {
        super(root, rootId, R.id.recycler_view);

        initExtra();
    }

    /**
     * Item decorations are invalidated after each change so any offsets that depend on positions
     * are recomputed; without an adapter the call does nothing.
     */
    public final void addItem(Object item) {
        if (mAdapter != null) {
            mAdapter.addItem(item);
            mRecyclerView.invalidateItemDecorations();

        }
    }

    public final void addItem(List items) {
        if (mAdapter != null) {
            mAdapter.addItem(items);
            mRecyclerView.invalidateItemDecorations();
        }
    }

    public final void addItem(@NonNull Object... items) {
        if (mAdapter != null) {
            mAdapter.addItem(items);
            mRecyclerView.invalidateItemDecorations();
        }
    }

    public final void addItemDecoration(RecyclerView.ItemDecoration itemDecoration) {
        mRecyclerView.addItemDecoration(itemDecoration);
    }

    /**
     * Creates the default adapter first, so the filter flag is set on the new adapter rather than
     * on one that may not exist yet.
     */
    public final void attachAdapter(boolean filterRepeat) {
        attachAdapter();
        mAdapter.setFilterRepeat(filterRepeat);
    }

    /**
     * Replaces any previous adapter; if the empty view is enabled and the adapter reports no
     * items, the idle empty state is shown at once.
     */
    public final void attachAdapter() {
        mAdapter = new Adapter();
        mRecyclerView.setAdapter(mAdapter);
        if (shouldShowEmpty()) {
            showEmptyIdle();
        }
    }

    public final void attachAdapter(RecyclerAdapter adapter) {
        mAdapter = adapter;
        mRecyclerView.setAdapter(mAdapter);
        if (shouldShowEmpty()) {
            showEmptyIdle();
        }
    }

    /**
     * Stops any pair chain, parse task and request in that order; mAction and the items are left
     * as they are.
     */
    public final void cancel() {
        cancelPairParseTask();
        cancelParseTask();
        cancelExecutor();
    }

    private void cancelExecutor() {
        if (mRequestExecutor != null) {
            mRequestExecutor.cancel();
            mRequestExecutor = null;
        }
    }

    private void cancelPairParseTask() {
        if (mPairParseTask != null) {
            mPairParseTask.cancel();
            mPairParseTask = null;
        }
    }

    private void cancelParseTask() {
        if (mParseTask != null) {
            // Cancelling makes AsyncTask run onCancelled instead of onPostExecute, so a parse that
            // finishes late is dropped.
            mParseTask.cancel(true);
            mParseTask = null;
        }
    }

    /**
     * Called from ParseTask.doInBackground, so a missing parser surfaces only when the first
     * response arrives.
     */
    private void checkListParser() {
        if (mListParser == null) {
            throw new IllegalStateException("Cannot find a list parser for network data!");
        }
    }

    public final void clear() {
        clear(true);
    }

    /**
     * needStopTasks is false when called from inside a finishing action, where the task doing the
     * call must not be cancelled; reset also returns the page to 1.
     */
    private void clear(boolean needStopTasks) {
        if (needStopTasks) {
            cancel();
        }
        reset();
        if (mAdapter != null) {
            mAdapter.clear();
            mRecyclerView.invalidateItemDecorations();
        }
    }

    /**
     * Don't call this, unless you need to release it
     */
    @Override
    public final void destroy() {
        // Cancels pending work and empties the adapter before the base class releases its own
        // state.
        clear();
        super.destroy();
    }

    public final int findItem(Object item) {
        return mAdapter == null ? -1 : mAdapter.findItem(item);
    }

    public final int findItem(int position) {
        return mAdapter == null ? -1 : mAdapter.findItem(position);
    }

    @Nullable
    public final View findItemView(float x, float y) {
        return mRecyclerView.findChildViewUnder(x, y);
    }

    /**
     * 根据数据集合添加所有元素
     */
    public final void from(List items) {
        // Adds the items, sorts the whole list with the current comparator if one is set, then
        // finishes as a success with the list's size as the new count; a null list finishes as a
        // failure.
        if (items != null) {
            addItem(items);
            sortAll(mComparator);
            mNewAddedCount = items.size();
            onPostAction(0, null, true);
        } else {
            onPostAction(-1, null, false);
        }
    }

    /**
     * 通过url地址添加元素
     */
    public final void from(@NonNull String url) {
        // The request tag is "load_" followed by the url itself.
        from(new RequestBuilder("load_" + url).setUrl(url));
    }

    /**
     * 从类对象数组中添加所有元素
     */
    public final void from(Object... items) {
        // A null array finishes as a failure; otherwise the array goes through from(List) as a
        // fixed-size list view.
        if (items != null) {
            from(Arrays.asList(items));
        } else {
            onPostAction(-1, null, false);
        }
    }

    /**
     * 通过请求生成器（通常是除去一开始的成对请求）添加成员
     * RequestBuilder必须没有为requestCallback赋值
     */
    public final void from(@NonNull RequestBuilder builder) {
        // onPreAction runs first so the new count is reset and the loading state shown, then
        // cancel drops earlier work so at most one request feeds mRequestCallback.
        onPreAction();
        cancel();
        setSwipeRefreshing(true);
        mRequestExecutor = LoaderHelper.makeStringExecutor();
        mRequestExecutor.request(builder).requestCallback(mRequestCallback).execute(getContext());
    }

    /**
     * 成对数据请求，主要用于需要将多个请求返回的数据进行聚合的场景
     */
    public final void from(@NonNull RequestPair... requestPairs) {
        from(false, requestPairs);
    }

    /**
     * interruptWhenFailure decides whether one failed pair aborts the whole chain or is only
     * skipped.
     */
    public final void from(boolean interruptWhenFailure, @NonNull RequestPair... requestPairs) {
        onPreAction();
        cancel();
        setSwipeRefreshing(true);
        mInterruptWhenFailure = interruptWhenFailure;
        // A fresh PairParseTask replaces the one cancel just released.
        mPairParseTask = new PairParseTask();
        mPairParseTask.execute(requestPairs);
    }

    public RecyclerAdapter getAdapter() {
        return mAdapter;
    }

    public final int getCurrentPage() {
        return mCurrentPage;
    }

    /**
     * Throws when no parser is registered for the view type, which happens for any item class
     * never passed to registerHolderParser.
     */
    private IHolderParser getHolderParser(int viewType) {
        IHolderParser holderParser = mHolderParserMap.get(viewType);
        if (holderParser == null) {
            throw new IllegalStateException("Cannot find a holder parser for view generation!");
        }

        return holderParser;
    }

    public final Object getItem(int position) {
        return mAdapter == null ? null : mAdapter.getItem(position);
    }

    /**
     * The cast is unchecked because of erasure; a wrong class shows up as a ClassCastException
     * where the caller uses the result.
     */
    public final <ITEM> ITEM getItemAs(int position, Class<ITEM> itemClass) {
        return (ITEM) getItem(position);
    }

    public final int getItemCount() {
        return mAdapter == null ? 0 : mAdapter.getItemCount();
    }

    /**
     * Null when the item at position is not laid out; the cast relies on the adapter creating
     * RecyclerHolder instances.
     */
    public final RecyclerHolder getItemHolder(int position) {
        return (RecyclerHolder) mRecyclerView.findViewHolderForAdapterPosition(position);
    }

    public final long getItemId(int position) {
        return mAdapter == null ? 0L : mAdapter.getItemId(position);
    }

    public final List getItemList() {
        return mAdapter == null ? null : mAdapter.getItemList();
    }

    @Nullable
    public final View getItemView(int position) {
        View result = null;

        RecyclerHolder holder = getItemHolder(position);
        if (holder != null) {
            result = holder.itemView;
        }

        return result;
    }

    public final int getItemViewPosition(View itemView) {
        return mRecyclerView.getChildAdapterPosition(itemView);
    }

    public final int getNewAddedCount() {
        return mNewAddedCount;
    }

    public final RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    @Override
    protected String getTag() {
        return "recycler";
    }

    /**
     * Uses the root itself when it is a RecyclerView, else looks it up by id; then it hooks the
     * touch and scroll listeners and sets a vertical LinearLayoutManager with fixed size, which
     * callers may replace through the setters.
     */
    protected void initExtra() {
        View root = getRootView();
        if (root instanceof RecyclerView) {
            mRecyclerView = (RecyclerView) root;
        } else {
            mRecyclerView = (RecyclerView) root.findViewById(R.id.recycler_view);
        }
        if (mRecyclerView == null) {
            throw new IllegalStateException("Cannot find a recycler view!");
        } else {
            mRecyclerView.addOnItemTouchListener(this);
            mRecyclerView.addOnScrollListener(mOnScrollListener);
            // orientation 1 is vertical
            setLayoutManager(new LinearLayoutManager(getContext(), 1, false));
            setHasFixedSize(true);
        }
    }

    public boolean isAutoLoadMore() {
        return mAutoLoadMore;
    }

    @Override
    public final boolean isEmpty() {
        return mAdapter == null || mAdapter.getItemCount() == 0;
    }

    public final boolean isFirstPage() {
        return mCurrentPage <= 1;
    }

    /**
     * 判断滚动容器是否已经处于底部，同时子视图也处于底部
     */
    public final boolean isScrollBottom() {
        boolean result = false;

        // Needs an adapter attached; when the last item is not laid out the holder is null and the
        // result is false.
        RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForAdapterPosition(mRecyclerView.getAdapter().getItemCount() - 1);
        if (holder != null) {
            if (holder.itemView != null) {
                if (holder.itemView.getBottom() <= mRecyclerView.getBottom()) {
                    result = true;
                }
            }
        }

        return result;
    }

    private void nextPage() {
        mCurrentPage++;
    }

    /**
     * Tapping the empty view starts a refresh from page 1.
     */
    @Override
    protected void onEmptyClick() {
        onRefresh();
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent event) {
        // Always returns false so scrolling and child views keep receiving events; clicks are only
        // observed here.
        if (!mUserHandlerItemViewClick) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mPressedX = event.getX();
                    mPressedY = event.getY();

                    mPressedView = findItemView(mPressedX, mPressedY);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Once the pointer strays beyond touch slop from the press point, the gesture
                    // is treated as a drag rather than a tap.
                    if (MathUtil.getDistance(event.getX(), event.getY(), mPressedX, mPressedY) > mTouchSlop) {
                        //不再处理按下移动事件
                        mPressedView = null;
                    }
                        break;
                case MotionEvent.ACTION_CANCEL:
                    mPressedView = null;
                    break;
                case MotionEvent.ACTION_UP:

                        if (mPressedView != null) {
                            // The position is read at release; -1 means the view no longer belongs
                            // to an adapter position, and the pressed view is cleared either way.
                            int position = getItemViewPosition(mPressedView);
                            mPressedView = null;

                            // The upper bound guards against the adapter having shrunk since the
                            // press.
                            if (position > -1 && position < getItemCount()) {
                                Object item = getItem(position);
                                // The parser is found by the item's view type, so the item's class
                                // must have been registered.
                                IHolderParser holderParser = getHolderParser(mAdapter.getItemViewType(position));
                                holderParser.onItemViewClick(getItemHolder(position), item);
                            }
                        }

                    break;
            }
        }

        return false;
    }

    /**
     * Advances the page before asking the requestor; a null reply stops auto-load and sets no
     * action.
     */
    public void onLoad() {
        if (mDataRequestor != null) {
            nextPage();
            Object requestData = mDataRequestor.onRequestData(mCurrentPage);
            if (requestData == null) {
                mCanLoadMore = false;
            } else {
                mAction = ACTION_LOAD;
                // Dispatch on the reply type: a RequestBuilder starts one request, a RequestPair
                // array a chain, a List or Object array adds directly; RequestPair[] is tested
                // before Object[] because it would also match Object[].
                if (requestData instanceof RequestBuilder) {
                    from((RequestBuilder) requestData);
                } else if (requestData instanceof List) {
                    from((List) requestData);
                } else if (requestData instanceof RequestPair[]) {
                    from((RequestPair[]) requestData);
                } else if (requestData instanceof Object[]) {
                    from((Object[]) requestData);
                } else if (requestData instanceof RequestDeferral) {
                    //do nothing
                } else {
                    throw new IllegalArgumentException("Illegal type of data!");
                }
            }
        }
    }

    /**
     * Common end of every action; action carries the failure message passed to showEmptyFailure.
     */
    protected void onPostAction(int flag, String action, boolean success) {
        mRequestExecutor = null;

        // A failed refresh empties the list; on success the old items were already cleared before
        // the new ones were added.
        if (mAction == ACTION_REFRESH) {
            if (!success) {
                //失败执行刷新操作，清空所有已加载元素
                mNewAddedCount = -1;
                // clear(false) also resets the page to 1 and re-enables loading more, without
                // cancelling tasks.
                clear(false);
            }
        } else if (mAction == ACTION_LOAD) {
            if (success) {
                // A load that added items nudges the list down so the new rows come into view.
                if (mNewAddedCount > 0) {
                    scrollToLoaded();
                }
            } else {
                //加载失败，重置页码为之前的页码
                mNewAddedCount = -1;
                // Undoes the increment made by onLoad so the same page is requested again next
                // time.
                previousPage();
            }
        }
        setSwipeRefreshing(false);

        // Back to idle before the empty view and the requestor callback, so auto-load and any
        // action started from onFinishRequest see an idle state.
        mAction = ACTION_IDLE;
        if (shouldShowEmpty()) {
            if (success) {
                showEmptyIdle();
            } else {
                showEmptyFailure(action);
            }
        } else {
            hideEmpty();
        }
        if (mDataRequestor != null) {
            // The requestor receives the new count (or -1 on failure) and the total item count.
            mDataRequestor.onFinishRequest(mNewAddedCount, getItemCount());
        }
    }

    /**
     * Shows the loading state only when the list is currently empty and the empty view is enabled.
     */
    protected void onPreAction() {
        mNewAddedCount = 0;
        if (shouldShowEmpty()) {
            showEmptyLoading();
        }
    }

    /**
     * Restarts from page 1; for local data (List or Object array) old items are cleared here, for
     * requests only once a reply is parsed, so the old list stays visible while loading.
     */
    @Override
    public void onRefresh() {
        if (mDataRequestor != null) {
            reset();
            Object requestData = mDataRequestor.onRequestData(mCurrentPage);
            if (requestData == null) {
                mCanLoadMore = false;
            } else {
                mAction = ACTION_REFRESH;
                if (requestData instanceof RequestBuilder) {
                    from((RequestBuilder) requestData);
                } else if (requestData instanceof List) {
                    clear(false);
                    from((List) requestData);
                } else if (requestData instanceof RequestPair[]) {
                    from((RequestPair[]) requestData);
                } else if (requestData instanceof Object[]) {
                    clear(false);
                    from((Object[]) requestData);
                } else if (requestData instanceof RequestDeferral) {
                    //do nothing
                } else {
                    throw new IllegalArgumentException("Illegal type of data!");
                }
            }
        }
    }

    /**
     * Required by OnItemTouchListener; nothing to do because onInterceptTouchEvent never
     * intercepts.
     */
    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

    /**
     * Never called for this listener, since onInterceptTouchEvent always returns false.
     */
    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {

    }

    private void previousPage() {
        if (mCurrentPage > 1) {
            mCurrentPage--;
        }
    }

    /**
     * Positions outside the current item range are ignored.
     */
    public final void refresh(int position) {
        if (position >= 0 && position < getItemCount() && mAdapter != null) {
            mAdapter.notifyItemChanged(position);
            mRecyclerView.invalidateItemDecorations();
        }
    }

    public final void refreshAll() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
            mRecyclerView.invalidateItemDecorations();
        }
    }

    /**
     * Registering the same class again replaces the earlier parser, since SparseArray.put
     * overwrites an existing key.
     */
    public void registerHolderParser(Class viewTypeClass, IHolderParser holderParser) {
        mHolderParserMap.put(viewTypeClass.hashCode(), holderParser);
    }

    public final void removeItem(int position, int itemCount) {
        if (mAdapter != null) {
            mAdapter.removeItem(position, itemCount);
            mRecyclerView.invalidateItemDecorations();
        }
    }

    public final void removeItem(Object item) {
        if (mAdapter != null) {
            mAdapter.removeItem(item);
            mRecyclerView.invalidateItemDecorations();
        }
    }

    public final void removeItem(int position) {
        if (mAdapter != null) {
            mAdapter.removeItem(position);
            mRecyclerView.invalidateItemDecorations();
        }
    }

    public final void removeItemDecoration(RecyclerView.ItemDecoration itemDecoration) {
        mRecyclerView.removeItemDecoration(itemDecoration);
    }

    public final void replaceItem(int position, Object newItem) {
        if (mAdapter != null) {
            mAdapter.replaceItem(position, newItem);
        }
    }

    /**
     * Touches neither mAction nor the items.
     */
    private void reset() {
        mCurrentPage = 1;
        mCanLoadMore = true;
    }

    public final void scrollToBottom() {
        if (getItemCount() > 0) {
            mRecyclerView.scrollToPosition(getItemCount() - 1);
        }
    }

    /**
     * Scrolls by 32 times MetricHelper.Density pixels; with a density of 2.0 that is 64 px.
     */
    private void scrollToLoaded() {
        mRecyclerView.smoothScrollBy(0, (int) (MetricHelper.Density * 32));
    }

    public final void scrollToTop() {
        mRecyclerView.scrollToPosition(0);
    }

    public final void setAutoLoadMore(boolean autoLoadMore) {
        mAutoLoadMore = autoLoadMore;
    }

    /**
     * Applied only by from(List), which sorts the whole list after each addition.
     */
    public final void setComparator(Comparator comparator) {
        mComparator = comparator;
    }

    public final void setDataRequestor(IRecyclerRequestor dataRequestor) {
        mDataRequestor = dataRequestor;
    }

    public final void setFilterRepeat(boolean filterRepeat) {
        if (mAdapter != null) {
            mAdapter.setFilterRepeat(filterRepeat);
        }
    }

    public final void setHasFixedSize(boolean hasFixedSize) {
        mRecyclerView.setHasFixedSize(hasFixedSize);
    }

    public final void setItemAnimator(RecyclerView.ItemAnimator animator) {
        mRecyclerView.setItemAnimator(animator);
    }

    public final void setItemDecoration(@NonNull RecyclerView.ItemDecoration... itemDecoration) {
        for (int i = 0; i < itemDecoration.length; i++) {
            addItemDecoration(itemDecoration[i]);
        }
    }

    public final void setLayoutManager(RecyclerView.LayoutManager manager) {
        mRecyclerView.setLayoutManager(manager);
    }

    public final void setListParser(IListParser listParser) {
        mListParser = listParser;
    }

    public final void setUserHandlerItemViewClick(boolean userHandlerItemViewClick) {
        mUserHandlerItemViewClick = userHandlerItemViewClick;
    }

    /**
     * True only when the empty view is enabled and there are no items.
     */
    private boolean shouldShowEmpty() {
        return isEmptyViewEnabled() && isEmpty();
    }

    /**
     * A null comparator or a missing adapter leaves the order unchanged.
     */
    public final void sortAll(Comparator comparator) {
        if (mAdapter != null && comparator != null) {
            mAdapter.sort(comparator);
        }
    }

    /**
     * Drawables that are not Animatable are ignored.
     */
    private void startAnimate(Drawable drawable) {
        if (drawable instanceof Animatable) {
            ((Animatable) drawable).start();
        }
    }

    private void stopAnimate(Drawable drawable) {
        if (drawable instanceof Animatable) {
            ((Animatable) drawable).stop();
        }
    }

    /**
     * Default adapter: the view type comes from the item's class hash and the item id from the
     * item's own hash, which ties item types to registerHolderParser.
     */
    private class Adapter extends RecyclerAdapter {
        @Override
        public long getItemId(int position) {
            Object item = getItem(position);
            return item == null ? -1 : item.hashCode();
        }

        @Override
        public int getItemViewType(int position) {
            Object item = getItem(position);
            // A null item gets view type -1, which onCreateViewHolder treats as having no parser.
            return item == null ? -1 : item.getClass().hashCode();
        }

        @Override
        public void onBindViewHolder(RecyclerHolder holder, int position) {
            Object item;
            // The parser is resolved from the view type on each bind, and the holder receives the
            // item before the parser fills its views.
            IHolderParser holderParser = getHolderParser(getItemViewType(position));
            item = getItem(position);
            holder.setItem(item);
            holderParser.onBindItem(holder, item);
        }

        @Override
        public RecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerHolder holder = null;
            IHolderParser holderParser;

            // View type -1 (a null item) creates no holder.
            if (viewType != -1) {
                holderParser = getHolderParser(viewType);
                // Inflates the parser's layout against parent without attaching it, since
                // RecyclerView attaches item views itself.
                holder = holderParser.createItemHolder(
                    LayoutInflater.from(parent.getContext()).inflate(holderParser.getItemLayoutId(), parent,
                        false));
            }

            return holder;
        }
    }

    /**
     * Runs request pairs strictly one after another, each started from the previous reply's
     * callback: each reply is parsed by its pair's parser, optionally merged into earlier results,
     * and stored under the request tag; after the last pair the stored lists are joined in
     * insertion order and passed to from(List).
     */
    private class PairParseTask {
        private int mIndex;
        private StringExecutor mPairRequestExecutor;
        private RequestPair<Object>[] mRequestPairs;
        private HashMap<String, List<Object>> mStoredMap;
        private IRequestCallback<String> mRequestCallback = new IRequestCallback<String>() {

            @Override
            public void onFailure() {
                setFailure(-1, null);
            }

            @Override
            public void onSuccess(String action) {
                // mRequestPairs is null after cancel, in which case the chain ends.
                RequestPair pair = mRequestPairs == null ? null : mRequestPairs[mIndex];
                if (pair == null) {
                    onPostExecute(-1, null);
                } else {
                    IListMerger listMerger = pair.listMerger;
                    ListResult result = pair.listParser.parse(action);
                    List list = result.getList();
                    if (list != null) {
                        // A merger returning true has folded the list into the stored entries
                        // itself; otherwise the list is stored under the request tag, replacing
                        // any earlier list with the same tag.
                        if (listMerger == null || !listMerger.mergeWith(mStoredMap, list)) {
                            mStoredMap.put(pair.requestBuilder.getTag(), list);
                        }
                        next();
                    } else {
                        // A null list counts as a failed parse and is handled like a network
                        // failure.
                        setFailure(result.getFlag(), result.getMessage());
                    }
                }
            }
        };

        public void cancel() {
            if (mPairRequestExecutor != null) {
                mPairRequestExecutor.cancel();
                mPairRequestExecutor = null;
            }
            if (mStoredMap != null) {
                mStoredMap.clear();
                mStoredMap = null;
            }
            mRequestPairs = null;
        }

        private void execute() {
            RequestPair pair = mRequestPairs == null ? null : mRequestPairs[mIndex];

            if (pair != null) {
                mPairRequestExecutor = LoaderHelper.makeStringExecutor();
                mPairRequestExecutor.request(pair.requestBuilder).requestCallback(mRequestCallback).execute(getContext());
            } else {
                onPostExecute(-1, null);
            }
        }

        /**
         * Resets the state for a fresh chain that starts at index 0 with an empty ordered map.
         */
        @SafeVarargs
        public final void execute(@NonNull RequestPair<Object>... requestPairs) {
            cancel();
            mRequestPairs = requestPairs;
            mIndex = 0;
            mStoredMap = new LinkedHashMap<>();
            execute();
        }

        /**
         * Moves to the next pair or, after the last one, finishes with whatever was stored.
         */
        private void next() {
            if (mRequestPairs != null && mIndex < mRequestPairs.length - 1) {
                mIndex++;
                execute();
            } else {
                onPostExecute(-1, null);
            }
        }

        /**
         * A null map here means the chain was interrupted by a failure and ends as one; otherwise
         * even an empty collection goes through from(List) as a success.
         */
        private void onPostExecute(int flag, String action) {
            mPairRequestExecutor = null;
            mPairParseTask = null;

            // On refresh the old items are cleared just before the combined list is added.
            if (mAction == ACTION_REFRESH) {
                clear(false);
            }
            if (mStoredMap != null) {
                List combineList = new ArrayList();
                for (List list : mStoredMap.values()) {
                    combineList.addAll(list);
                }

                from(combineList);
                mStoredMap.clear();
                mStoredMap = null;
            } else {
                onPostAction(flag, action, false);
            }
        }

        /**
         * Interrupting drops every stored list, so nothing collected so far is shown.
         */
        private void setFailure(int flag, String action) {
            if (mInterruptWhenFailure) {
                mStoredMap.clear();
                mStoredMap = null;
                onPostExecute(flag, action);
            } else {
                next();
            }
        }
    }

    /**
     * Parses one response on a background thread; onPostExecute then handles the result on the
     * main thread.
     */
    private class ParseTask extends AsyncTask<String, Void, ListResult> {

        @Override
        protected ListResult doInBackground(String... params) {
            checkListParser();

            // Only the first parameter is parsed; execute is always given a single response body.
            return mListParser.parse(params[0]);
        }

        @Override
        protected void onCancelled() {
            // Releases the field so a later cancel does not touch a finished task.
            mParseTask = null;
        }

        @Override
        protected void onPostExecute(ListResult result) {
            mParseTask = null;

            if (mAction == ACTION_REFRESH) {
                //加载成功，清空所有元素
                clear(false);
            }

            List list = result.getList();
            // A null list means the parser rejected the data; its flag and message go to
            // onPostAction as a failure.
            if (list != null) {
                from(list);
            } else {
                onPostAction(result.getFlag(), result.getMessage(), false);
            }
        }
    }
}
