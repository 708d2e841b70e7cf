/*
 * Hosts the live section: a horizontally scrolling strip of channel tabs above a ViewPager of
 * per-channel pages, plus a search box and a button that opens the channel chooser. Once views are
 * bound, afterBind sizes the strip and loads the user's selected channels into channelItems. It
 * then builds one tab per channel and feeds the pager a pool of LiveItemFragment pages, each
 * configured with its channel's id. Tab clicks move the pager, and the pager's listener calls
 * selectTab, so selectedPosition and tab highlighting stay in step whichever side moves first.
 * Submitting a search records the query in a shared-preferences history and starts SearchActivity.
 */
package com.evmeto.hd.air.douyutv.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.evmeto.hd.air.douyutv.R;
import com.evmeto.hd.air.douyutv.activity.SearchActivity;
import com.evmeto.hd.air.douyutv.adapter.LivePagerAdapter;
import com.evmeto.hd.air.douyutv.base.SoraApplication;
import com.evmeto.hd.air.douyutv.base.SoraFragment;
import com.evmeto.hd.air.douyutv.manage.ChannelItem;
import com.evmeto.hd.air.douyutv.manage.ChannelManage;
import com.evmeto.hd.air.douyutv.util.BaseTools;
import com.evmeto.hd.air.douyutv.util.DeviceUtils;
import com.evmeto.hd.air.douyutv.util.DisPlayUtil;
import com.evmeto.hd.air.douyutv.util.LogUtil;
import com.evmeto.hd.air.douyutv.util.SwitchUtil;
import com.evmeto.hd.air.douyutv.view.ColumnHorizontalScrollView;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * 直播的父类Fragment
 */
public class LiveFragment extends SoraFragment {
    @InjectView(R.id.shade_right)
    ImageView shade_right;
    @InjectView(R.id.search_container)
    LinearLayout mSearchContainer;//搜索布局
    @InjectView(R.id.shade_left)
    ImageView shade_left;

    private static final String TAG = LiveFragment.class.getName();

    @InjectView(R.id.search_edit)
    EditText mSearchEdit;//搜索

    @InjectView(R.id.mColumnHorizontalScrollView)
    ColumnHorizontalScrollView mColumnHorizontalScrollView;
    @InjectView(R.id.mRadioGroup_content)
    LinearLayout mRadioGroup_content;
    @InjectView(R.id.ll_more_columns)
    LinearLayout ll_more_columns;
    @InjectView(R.id.rl_column)
    LinearLayout rl_column;
    @InjectView(R.id.viewPager)
    ViewPager mViewPager;
    @InjectView(R.id.button_more_columns)
    ImageView button_more_columns;//更多栏目按钮
    /**
     * Selected channels from ChannelManage; tab i and pager page i both represent
     * channelItems.get(i), so this list's order defines both.
     */
    ArrayList<ChannelItem> channelItems = new ArrayList<ChannelItem>();
    /**
     * Tab highlighted when the strip is rebuilt; selectTab updates it on every page change.
     */
    private int selectedPosition = 0;// 上次切换的那个position
    private int screenWidth = 0;// 屏幕宽度
    /**
     * Fixed width of each tab, one tenth of the screen (a 1920 px screen gives 192 px), or one
     * eleventh on the device adjustForTablet handles.
     */
    private int columnWidth = 0;// Item宽度

    private LivePagerAdapter pagerAdapter;//viewpager 适配器
    /**
     * Pool of pager pages created once and reused; only the first channelItems.size() of them are
     * configured and handed to the adapter as visible.
     */
    private ArrayList<Fragment> pageFragments = new ArrayList<Fragment>();
    private TextWatcher searchTextWatcher;
    @Override
    protected void afterBind(Bundle savedInstanceState) {
        // The column strip takes 17/20 of the display width, for example 1632 px on a 1920 px
        // display.
        rl_column.getLayoutParams().width = getResources().getDisplayMetrics().widthPixels * 17 / 20;
        screenWidth = BaseTools.getScreenWidth(getActivity());// 获取屏幕宽度
        columnWidth = screenWidth / 10;// Item宽度
        // Runs after the default widths are computed so that its overrides of columnWidth and the
        // layout sizes take effect.
        adjustForTablet();//平板移位
        // Channels must be loaded before setupColumnTabs and setupViewPager, which both size
        // themselves from channelItems.
        loadChannels();
        setupColumnTabs();
        setupViewPager();
        bindListeners();
        super.afterBind(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.pad_fragment_live, parent, false);
    }


    /**
     * 更多栏目按钮的点击事件与搜索框监听
     */
    private void bindListeners() {
        final ImageView  imageView = button_more_columns;
        // Clicking the button rotates it, and when the animator calls back through b the channel
        // chooser fragment is shown.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
            final ObjectAnimator animator =
                ObjectAnimator.ofFloat(view, "rotation", 0f, 90f, 90f).a_(400);
                animator.a(new Animator.AnimatorListener() {
                    @Override public void a(Animator animator) {
                    }
                    @Override public void b(Animator animator) {
                       // Posting defers the fragment transaction out of the animator callback to a
                       // later message on this thread's looper.
                       Handler mHandler = new Handler();
                       mHandler.post(new Runnable() {
                           @Override
                           public void run() {
                               showFragment(getActivity(), "chanelFragment",new chanelFragment());
                           }
                       });
                   }
                    @Override public void c(Animator animator) {
                    }
                    @Override public void d(Animator animator) {

                    }
                });
                animator.a();
            }
        });


        mSearchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // Returns true, consuming the action, only for the keyboard's search action; other
                // actions fall through to default handling.
                boolean enter = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // 搜索动作标示符
                    enter = true;
                    //保存搜索记录
                    saveSearchHistory(mSearchEdit.getText().toString());
                    Bundle bundle = new Bundle();
                    // History keeps the raw text, while the query sent to SearchActivity has every
                    // space removed, so "a b" becomes "ab".
                    bundle.putString("query",mSearchEdit.getText().toString().replaceAll(" ",""));
                    SwitchUtil.startSlideActivity(getActivity(), SearchActivity.class, bundle);
                }
                return enter;
            }

        });
    }

    /**
     * 启动fragment
     * @param activity
     * @param tag fragment 的tag
     * @param frag 要启动的fragment
     */
    final void showFragment(FragmentActivity activity, String tag, Fragment frag) {
        if (frag == null) {
            LogUtil.d(TAG, "Cannot show a null fragment, ShowFragment(" + tag + ") aborted.");
        } else {
            final FragmentManager manager = activity.getSupportFragmentManager();
            // Pop any previous fragments with the same tag.
            boolean isPopped = manager.popBackStackImmediate(tag, 0);
            // popBackStackImmediate pops back to the entry previously added under this tag and
            // returns true if it found one. Only when none exists is frag installed: it replaces
            // the content of R.id.main and is pushed under the same tag so a later call can find
            // it.
            if (!isPopped) {
                //设置fragment切换动画
                final FragmentTransaction ft = manager.beginTransaction();
                ft.setCustomAnimations(R.anim.anim_fragment_top,R.anim.anim_fragment_bottom);
                ft.replace(R.id.main, frag, tag);
                ft.addToBackStack(tag);
                ft.commit();
            }
        }
    }

    /**
     * 适配平板
     */
    private void adjustForTablet(){

        // Only on the device that DeviceUtils.isSamsungN900 reports are the tab width, search box,
        // text sizes and more-columns button shrunk to fixed pixel sizes.
        if(DeviceUtils.isSamsungN900()){
            //modify button width to prevent from too long
            columnWidth = screenWidth/11;
            mSearchContainer.getLayoutParams().width = 500;
            mHomePage.setTextSize(12f);
            mSearchEdit.setTextSize(12f);
            mSearchEdit.setPadding(DisPlayUtil.dpToPx(SoraApplication.getInstance(), 5),
                    DisPlayUtil.dpToPx(SoraApplication.getInstance(), 5), DisPlayUtil.dpToPx(SoraApplication.getInstance(), 5),
                    DisPlayUtil.dpToPx(SoraApplication.getInstance(), 5));
            ll_more_columns.getLayoutParams().width = 40;
            ll_more_columns.getLayoutParams().height = 50;
            button_more_columns.getLayoutParams().width = 40;
            button_more_columns.getLayoutParams().height = 50;
            rl_column.setPadding(0, 0, 10, 0);
        }
    }

    /**
     * 设置栏目tab标签
     */

    private void setupColumnTabs(){
        // Clearing first lets the method be rerun without duplicating tabs.
        mRadioGroup_content.removeAllViews();
        int count = channelItems.size();
        mColumnHorizontalScrollView.initShade(getActivity(),
                screenWidth, mRadioGroup_content, shade_left, shade_right,
                ll_more_columns, rl_column); //遮罩效果

        for (int i = 0; i < count; i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    columnWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.leftMargin = 5;
            params.rightMargin = 5;
            TextView localTextView = new TextView(getActivity());
            localTextView.setTextAppearance(getActivity(), R.style.top_category_scroll_view_item_text);
            if(DeviceUtils.isSamsungN900()) {
                localTextView.setTextSize(12f);
            }
            localTextView.setBackgroundResource(R.drawable.radio_buttong_bg);
            localTextView.setEms(4);
            localTextView.setTextColor(getResources().getColor(R.color.black_text));
            localTextView.setMaxEms(4);
            localTextView.setSingleLine();
            localTextView.setFocusable(true);
            localTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            localTextView.setGravity(Gravity.CENTER);
            localTextView.setPadding(5,10,5,10);
            // The view id equals the tab index, which also matches the pager page index.
            localTextView.setId(i);
            try {
                // Channel names are stored URL-encoded and decoded as UTF-8; if decoding throws,
                // the tab is still added, only without text.
                localTextView.setText(URLDecoder.decode(channelItems.get(i).getName(),"utf-8"));
            }  catch (UnsupportedEncodingException e){
                e.printStackTrace();
            }
            // The tab at selectedPosition starts highlighted; a lone channel is highlighted
            // whatever selectedPosition holds.
            if (selectedPosition == i) {
                localTextView.setSelected(true);
                localTextView.setTextColor(getResources().getColor(R.color.white));
            }else if(count == 1){
                localTextView.setSelected(true);
                localTextView.setTextColor(getResources().getColor(R.color.white));
            }
            localTextView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Walks all tabs: the clicked one is selected, turned white and moves the
                    // pager to its index, while the rest are deselected and turned black.
                    // setCurrentItem in turn fires onPageSelected, which calls selectTab.
                    for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
                        View localView = mRadioGroup_content.getChildAt(i);
                        if (localView != v)
                            localView.setSelected(false);
                        else {
                            localView.setSelected(true);
                            mViewPager.setCurrentItem(i);
                            ((TextView) localView).setTextColor(getResources().getColor(R.color.white));
                            // Skips the black-text line below so the clicked tab keeps its white
                            // text.
                            continue;
                        }
                        ((TextView) localView).setTextColor(getResources().getColor(R.color.black_text));
                    }
                }
            });
            mRadioGroup_content.addView(localTextView, i, params);
        }
    }
    /***
     * 选择的Column里面的Tab
     */
    final void selectTab(int position) {
        // Remembered so that a rebuild of the strip highlights this tab.
        selectedPosition = position;
        for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
            View checkView = mRadioGroup_content.getChildAt(position);
            int width = checkView.getMeasuredWidth();
            // Scroll offset that centres the tab on screen: left 960 and width 192 on a 1920 px
            // screen give 960 + 96 - 960 = 96.
            int newScrollX = checkView.getLeft() + width / 2 - screenWidth / 2;
            mColumnHorizontalScrollView.smoothScrollTo(newScrollX, 0);
        }
        //ViewPage的效果
        for (int j = 0; j < mRadioGroup_content.getChildCount(); j++) {
            // Second pass highlights only the tab at position, giving it white text and the
            // selected state, and resets every other tab to black.
            View checkView = mRadioGroup_content.getChildAt(j);
            boolean ischeck;
            if (j == position) {
                ischeck = true;
                ((TextView) checkView).setTextColor(getResources().getColor(R.color.white));
            } else {
                ischeck = false;
                ((TextView) checkView).setTextColor(getResources().getColor(R.color.black_text));
            }
            checkView.setSelected(ischeck);
        }
    }

    /**
     * 设置ViewPager
     *
     */
    private void setupViewPager() {
        // 初始化page数据
        if(pageFragments.size() < 1){
            // Creates twelve pages on the first call only; later calls reuse the same instances.
            for(int index = 0; index< 12; index++){
                LiveItemFragment itemFragment = new LiveItemFragment();
                pageFragments.add(itemFragment);
            }
        }
        int count = channelItems.size();

        //设置不同模式
        for(int index= 0; index < count; index++){
            LiveItemFragment liveItemFragment = (LiveItemFragment)pageFragments.get(index);
            String channelUrl = channelItems.get(index).getId();
            // Each page is configured with its channel's id before the adapter is attached.
            liveItemFragment.onModeChanged(channelUrl);
        }

        // The adapter receives the whole pool plus count, the number of channels to show.
        pagerAdapter = new LivePagerAdapter(getChildFragmentManager(), pageFragments, count);
        // Keeps up to two pages on each side of the current one alive instead of recreating them
        // on every swipe.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.setOnPageChangeListener(pageChangeListener);
        // currentFragment starts as the first page and is updated in onPageSelected.
        currentFragment = pagerAdapter.getItem(0);
    }
    Fragment currentFragment;
    public  ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }
        @Override
        public void onPageSelected(int index) {
            // Clamps the index to the last channel, for example 5 with 4 channels becomes 3.
            if (index >= channelItems.size()) {
                index = channelItems.size() - 1;
            }
            mViewPager.setCurrentItem(index);
            LivePagerAdapter pageAdapter = (LivePagerAdapter) mViewPager.getAdapter();
            currentFragment = pageAdapter.getItem(index);
            // Mirrors the page change into the tab strip, scrolling and highlighting the matching
            // tab.
            selectTab(index);
        }
    };

    /**
     * 获取到已经选中频道
     */
    @SuppressWarnings("unchecked")
    private void loadChannels() {
        channelItems.clear();
        ChannelManage channelManage =
                ChannelManage.getInstance(SoraApplication.getInstance().getSqlHelper());
        // The list is replaced, not filled, by the result of getSelectedChannels cast to
        // ArrayList.
        channelItems = (ArrayList<ChannelItem>)channelManage.getSelectedChannels();
    }

    @InjectView(R.id.home_page)
    TextView mHomePage;

    //保存历史记录
    private void saveSearchHistory(String key) {
        // Empty input is ignored; the history is one comma-separated string stored under the key
        // search_history.
        if (key.length() >= 1){
            SharedPreferences sp = getAppContext().getSharedPreferences("search_history", Context.MODE_PRIVATE);
            String longhistory = sp.getString("search_history", "");
            // split drops trailing empty pieces, so a stored "a,b," becomes [a, b].
            String[] tmpHistory = longhistory.split(",");
            ArrayList<String> history = new ArrayList<String>(Arrays.asList(tmpHistory));
            if (history.size() > 0) {
                // 已存在的记录移到最前面
                for (int i = 0; i < history.size(); i++) {
                    // Removes the first earlier copy of key so it appears only once after being
                    // moved to the front.
                    if (key.equals(history.get(i))) {
                        history.remove(i);
                        break;
                    }
                }
                history.add(0, key);
            }
            if (history.size() > 0) {
                // Rebuilds the string with a comma after each entry: searching "b" against a
                // stored "a,b," yields "b,a,".
                StringBuilder longhistoryBuilder = new StringBuilder();
                for (int i = 0; i < history.size();i++) {
                    longhistoryBuilder.append(history.get(i)+",");
                }
                SharedPreferences.Editor et = sp.edit();
                et.putString("search_history", longhistoryBuilder.toString()).commit();
            } else {
                SharedPreferences.Editor et = sp.edit();
                et.putString("search_history", key+",").commit();
            }
        }
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the dynamically created tabs along with the destroyed view.
        mRadioGroup_content.removeAllViews();

    }
    @Override
    public void onStop() {
        super.onStop();
        //关闭输入法
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Hides the soft keyboard opened for the search field so it does not stay up after the
        // fragment stops.
        imm.hideSoftInputFromWindow(mSearchEdit.getWindowToken(), 0);

    }
    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * Callback contract for animating a clicked view.
     */
    public interface ClickAnimation{
        void animateClick(View view);
    }

}
