/*
 * Home screen with two lists. A favourite-games column is filled from the local store. The channel
 * list has two modes. While no game is picked, it shows the home advert plus recommended channels
 * in a vertical list. Once a favourite is tapped, mCateId is set and the list is re-requested as a
 * paged three-column grid of rooms for that category. Tapping the advert first requests a token,
 * then posts an advert count with it, and then tells the activity to jump. config must run before
 * launch, because launch and every callback use the recyclers that config creates.
 */
package com.evmeto.hd.air.douyutv.control.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evmeto.hd.air.douyutv.R;
import com.evmeto.hd.air.douyutv.control.activity.GameSelectActivity;
import com.evmeto.hd.air.douyutv.control.activity.LiveActivity;
import com.evmeto.hd.air.douyutv.control.activity.RoomActivity;
import com.evmeto.hd.air.douyutv.wrapper.helper.TokenHelper;
import com.evmeto.hd.air.douyutv.wrapper.holder.FavouriteGameHolder;
import com.evmeto.hd.air.douyutv.wrapper.holder.HomeAdvertiseHolder;
import com.evmeto.hd.air.douyutv.wrapper.holder.RecommendHolder;
import com.evmeto.hd.air.douyutv.wrapper.holder.RoomHolder;
import com.quamedor.easyapp.base.fragment.FragmentFramework;
import com.quamedor.easyapp.injection.annotations.InjectClick;
import com.quamedor.easyapp.injection.annotations.InjectLayout;
import com.quamedor.easyapp.misc.helpers.LoaderHelper;
import com.quamedor.easyapp.misc.helpers.MetricHelper;
import com.quamedor.easyapp.misc.requests.IRequestCallback;
import com.quamedor.easyapp.misc.requests.executors.StringExecutor;
import com.quamedor.easyapp.misc.utils.ViewUtil;
import com.quamedor.easyapp.swipe.parsers.IListParser;
import com.quamedor.easyapp.swipe.parsers.ListResult;
import com.quamedor.easyapp.swipe.parsers.Parser;
import com.quamedor.easyapp.swipe.recyclerview.IHolderParser;
import com.quamedor.easyapp.swipe.recyclerview.IRecyclerRequestor;
import com.quamedor.easyapp.swipe.recyclerview.RecyclerFramework;
import com.quamedor.easyapp.swipe.recyclerview.RequestPair;
import com.quamedor.easyapp.swipe.recyclerview.itemdecorations.GridItemDecoration;
import com.quamedor.easyapp.swipe.recyclerview.itemdecorations.LinearItemDecoration;

import java.util.List;

import tv.douyu.model.bean.Game;
import tv.douyu.model.bean.HomeAdvertise;
import tv.douyu.model.bean.Recommend;
import tv.douyu.model.bean.Room;
import tv.douyu.model.parser.RoomListParser;
import tv.douyu.api.ApiRequests;
import tv.douyu.singleton.LocalDataStore;

/**
 * 首页界面
 */
@InjectLayout
public class HomeFragment extends FragmentFramework {
    /**
     * 请求广告数据的回调
     */
    private IRequestCallback<String> mAdvertiseCallback = new IRequestCallback<String>() {
        @Override
        public void onFailure() {
            // Failure and success send the same message, so the jump to the advert does not depend
            // on the count request succeeding.
            sendDataToActivity("jumpToAdvertise", null);
        }

        @Override
        public void onSuccess(String data) {
            sendDataToActivity("jumpToAdvertise", null);
        }
    };
    /**
     * 广告数据的解析器，只保留第一条广告
     */
    private IListParser<HomeAdvertise> mAdvertiseParser = new IListParser<HomeAdvertise>() {
        @NonNull
        @Override
        public ListResult<HomeAdvertise> parse(String originalString) {
            // Uses the same key arguments as the channel parser, because both responses go through
            // the same Parser.parseList call.
            ListResult<HomeAdvertise> result = Parser.parseList(originalString, HomeAdvertise.class, "error", "data", "data");
            List<HomeAdvertise> list = result.getList();
            // If the list has entries, it is cut to the first one: three parsed adverts leave only
            // the first. A null or empty list is returned as it came.
            if (list != null && list.size() > 0) {
                HomeAdvertise advertise = list.get(0);
                list.clear();
                list.add(advertise);
            }

            return result;
        }
    };
    /**
     * 所请求分类的id
     */
    private String mCateId = null;
    /**
     * 网格布局
     */
    private RecyclerView.LayoutManager mGridLayoutManager;
    /**
     * Three columns, matching the span count of the grid manager made in config. The spacing is 8
     * density units truncated to pixels: density 1.5 gives 12, density 2.0 gives 16.
     */
    private RecyclerView.ItemDecoration mGridItemDecoration = new GridItemDecoration(3, (int) (MetricHelper.Density * 8.0F));
    /**
     * 点击首页广告后发起请求的执行器
     */
    private StringExecutor mHomeAdvertiseExecutor = LoaderHelper.makeStringExecutor();
    /**
     * 首页广告图对应的广告实体Bean
     */
    private HomeAdvertise mHomeAdvertise;
    /**
     * Channel list. Its item type and layout manager switch between home mode and category mode.
     */
    private RecyclerFramework mHomeChannelRecycler;
    /**
     * Favourite-games list. It is filled only from the local store and has no data requestor.
     */
    private RecyclerFramework mHomeFavouriteRecycler;
    /**
     * 首页推荐列表的线性布局
     */
    private RecyclerView.LayoutManager mLinearLayoutManager;
    /**
     * Spacing for home mode, computed in pixels the same way as the grid spacing.
     */
    private RecyclerView.ItemDecoration mLinearItemDecoration = new LinearItemDecoration(1, 0, (int) (MetricHelper.Density * 8.0F));
    private IHolderParser<Game, FavouriteGameHolder> mFavouriteGameHolderParser = new IHolderParser<Game, FavouriteGameHolder>() {
        @Override
        @NonNull
        public FavouriteGameHolder createItemHolder(View root) {
            return new FavouriteGameHolder(root);
        }

        @Override
        public int getItemLayoutId() {
            return R.layout.item_favourite;
        }

        @Override
        public void onBindItem(FavouriteGameHolder holder, Game data) {
            // The highlight follows the adapter position, not the game. That is why a tap
            // refreshes every row to move the check.
            holder.setChecked(mChecked == holder.getAdapterPosition());
        }

        @Override
        public void onItemViewClick(FavouriteGameHolder holder, Game data) {
            // The steps run in a fixed order. The position is recorded and every favourite row is
            // rebound so the highlight moves. Then the channel list is emptied. Both decorations
            // are removed before the grid one is added, so repeated taps or a switch from home
            // mode never stack two decorations. mCateId must be set before onRefresh, because
            // onRequestData reads it to choose the category branch.
            mChecked = holder.getAdapterPosition();
            mHomeFavouriteRecycler.refreshAll();
            mHomeChannelRecycler.clear();
            mHomeChannelRecycler.removeItemDecoration(mLinearItemDecoration);
            mHomeChannelRecycler.removeItemDecoration(mGridItemDecoration);
            mHomeChannelRecycler.addItemDecoration(mGridItemDecoration);
            mCateId = data.getCate_id();
            mHomeChannelRecycler.onRefresh();
        }
    };
    /**
     * 当前选择的游戏的下标
     */
    private int mChecked = -1;
    private View.OnClickListener mOnRoomClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The room id is read from the string tag stored on the clicked view under
            // R.id.hashCode.
            start(RoomActivity.create(getContext(), ViewUtil.getStringTag(v, R.id.hashCode)));
        }
    };
    private View.OnClickListener mOnTitleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag under R.id.key is passed as the category tag, and the tag under R.id.value
            // as the game name shown by LiveActivity.
            String tag = ViewUtil.getStringTag(v, R.id.key);
            String gameName = ViewUtil.getStringTag(v, R.id.value);

            start(LiveActivity.create(getContext(), gameName, tag));
        }
    };
    private IHolderParser<Recommend, RecommendHolder> mRecommendHolderParser = new IHolderParser<Recommend, RecommendHolder>() {
        @Override
        @NonNull
        public RecommendHolder createItemHolder(View root) {
            RecommendHolder holder = new RecommendHolder(root);
            // The listeners are attached once, when the holder is created, so rebinding never
            // re-adds them. Only the title and room views react, since onItemViewClick below is
            // empty.
            holder.setOnTitleClickListener(mOnTitleClickListener);
            holder.setOnRoomClickListener(mOnRoomClickListener);

            return holder;
        }

        @Override
        public int getItemLayoutId() {
            return R.layout.item_recommend;
        }

        @Override
        public void onBindItem(RecommendHolder holder, Recommend data) {

        }

        @Override
        public void onItemViewClick(RecommendHolder holder, Recommend data) {

        }
    };
    /**
     * 解析频道列表数据
     */
    private IListParser<Recommend> mRecommendListParser = new IListParser<Recommend>() {
        @NonNull
        @Override
        public ListResult<Recommend> parse(String originalString) {
            // Parses the channel response into Recommend items for the home-mode list.
            return Parser.parseList(originalString, Recommend.class, "error", "data", "data");
        }
    };
    /**
     * 首页分类列表刷新监听器
     */
    private IRecyclerRequestor mHomeChannelDataRequestListener = new IRecyclerRequestor() {
        @Override
        public void onFinishRequest(int page, int result) {

        }

        @Override
        public Object onRequestData(int page) {
            // Each request also sets the layout manager and auto-load to match the mode it is
            // about to fill.
            Object source;
            if (mCateId == null) {
                mHomeChannelRecycler.setLayoutManager(mLinearLayoutManager);
                mHomeChannelRecycler.setAutoLoadMore(false);
                // Home mode ignores the page number. It pairs the advert request with the
                // single-advert parser and the channel request with the recommend parser. The
                // results then arrive as HomeAdvertise and Recommend items in one list, each drawn
                // by the holder parser registered for its class.
                source = RequestPair.create(new RequestPair<>(ApiRequests.getIndexAd("ANDROIDHD"), mAdvertiseParser), new RequestPair<>(ApiRequests.getChannel(), mRecommendListParser));
            } else {
                mHomeChannelRecycler.setLayoutManager(mGridLayoutManager);
                mHomeChannelRecycler.setAutoLoadMore(true);
                // Category mode loads 20 rooms per page, for the page the recycler asks for. No
                // parser is paired here; the only one set on the recycler is the RoomListParser
                // from config.
                source = ApiRequests.getLiveListByCate(mCateId, 20, page);
            }

            return source;
        }
    };
    private IHolderParser<Room, RoomHolder> mRoomHolderParser = new IHolderParser<Room, RoomHolder>() {
        @Override
        @NonNull
        public RoomHolder createItemHolder(View root) {
            return new RoomHolder(root);
        }

        @Override
        public int getItemLayoutId() {
            return R.layout.item_room;
        }

        @Override
        public void onBindItem(RoomHolder holder, Room data) {

        }

        @Override
        public void onItemViewClick(RoomHolder holder, Room data) {
            // Opens the room by its own id, whereas a recommend row uses the id kept in its view
            // tag.
            start(RoomActivity.create(getContext(), data.getRoom_id()));
        }
    };
    /**
     * 获取TokenHelper请求TOKEN结果的回调，继而请求广告计数接口
     */
    private TokenHelper.ITokenCallback mTokenCallback = new TokenHelper.ITokenCallback() {
        @Override
        public void onLongTokenExpired() {
        }

        @Override
        public void onTokenRequested(String longToken, String shortToken) {
            // Reads mHomeAdvertise, which the advert click stores just before the token request.
            // The short token authorises the count call, and mAdvertiseCallback then tells the
            // activity to jump.
            mHomeAdvertiseExecutor.request(ApiRequests.setIndexAdCount(String.valueOf(mHomeAdvertise.getId()), shortToken)).requestCallback(mAdvertiseCallback).execute(getContext());
        }
    };
    /**
     * 广告图片ViewHolder解析器，点击广告图片时先请求TOKEN
     */
    private IHolderParser<HomeAdvertise, HomeAdvertiseHolder> mAdvertiseHolderParser = new IHolderParser<HomeAdvertise, HomeAdvertiseHolder>() {
        @Override
        @NonNull
        public HomeAdvertiseHolder createItemHolder(View root) {
            return new HomeAdvertiseHolder(root);
        }

        @Override
        public int getItemLayoutId() {
            return R.layout.item_advertise;
        }

        @Override
        public void onBindItem(HomeAdvertiseHolder holder, HomeAdvertise data) {
        }

        @Override
        public void onItemViewClick(HomeAdvertiseHolder holder, HomeAdvertise data) {
            // While a count request is running, further taps are ignored, so mHomeAdvertise is not
            // replaced mid-request.
            if (!mHomeAdvertiseExecutor.isExecuting()) {
                mHomeAdvertise = data;
                TokenHelper.requestToken(getActivity(), "homeAdvertise", mTokenCallback);
            }
        }
    };

    /**
     * 创建首页界面的实例
     *
     * @return 首页界面实例
     */
    public static HomeFragment create() {
        return new HomeFragment();
    }

    @Override
    public void argument(Bundle arguments) {
        setRefreshTime(0L);
    }

    @Override
    public void config() {
        // Orientation 1 is vertical, with no reversed layout.
        mLinearLayoutManager = new LinearLayoutManager(getContext(), 1, false);
        mGridLayoutManager = new GridLayoutManager(getContext(), 3);

        mHomeChannelRecycler = new RecyclerFramework(this, R.id.home_channel_recycler);
        mHomeChannelRecycler.setLayoutManager(mLinearLayoutManager);
        // mCateId starts as null, so the first setup uses linear spacing. A later config keeps the
        // spacing that matches the current mode.
        if (mCateId == null) {
            mHomeChannelRecycler.addItemDecoration(mLinearItemDecoration);
        } else {
            mHomeChannelRecycler.addItemDecoration(mGridItemDecoration);
        }
        mHomeChannelRecycler.setListParser(new RoomListParser());
        mHomeChannelRecycler.setAutoLoadMore(false);
        // The channel list mixes item classes, so each class gets its own holder parser.
        // HomeAdvertise and Recommend appear in home mode, and Room in category mode.
        mHomeChannelRecycler.registerHolderParser(HomeAdvertise.class, mAdvertiseHolderParser);
        mHomeChannelRecycler.registerHolderParser(Recommend.class, mRecommendHolderParser);
        mHomeChannelRecycler.registerHolderParser(Room.class, mRoomHolderParser);
        mHomeChannelRecycler.setDataRequestor(mHomeChannelDataRequestListener);
        // Attached last, after the layout, parsers and requestor are all set.
        mHomeChannelRecycler.attachAdapter();

        mHomeFavouriteRecycler = new RecyclerFramework(this, R.id.home_favourite_recycler);
        // The favourite list has no empty view, no swipe refresh and no auto-load. It is filled
        // directly through from() with local data.
        mHomeFavouriteRecycler.setEmptyViewEnabled(false);
        mHomeFavouriteRecycler.setSwipeRefreshEnabled(false);
        mHomeFavouriteRecycler.setLayoutManager(new LinearLayoutManager(getContext(), 1, false));
        mHomeFavouriteRecycler.setAutoLoadMore(false);
        mHomeFavouriteRecycler.registerHolderParser(Game.class, mFavouriteGameHolderParser);
        mHomeFavouriteRecycler.attachAdapter();
    }

    @InjectClick
    void home_favourite_add() {
        start(GameSelectActivity.create(getContext()));
    }

    @Override
    public void launch() {
        // Fills the favourites from the local store and starts the first channel request, which
        // runs in home mode while mCateId is null.
        mHomeFavouriteRecycler.from(LocalDataStore.getInstance().getFavouriteGames());
        mHomeChannelRecycler.onRefresh();
    }

    @Override
    public void onRefresh() {
        // Clears and reloads only the favourites, so changes made in the game picker show up. The
        // channel list is not re-requested.
        mHomeFavouriteRecycler.clear();
        mHomeFavouriteRecycler.from(LocalDataStore.getInstance().getFavouriteGames());
    }
}
