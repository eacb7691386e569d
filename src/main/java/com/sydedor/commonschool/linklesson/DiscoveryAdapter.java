/*
 * Builds a RecyclerView of four fixed rows followed by one row per hot news item. Each fixed row's
 * view type equals its position. The three data lists are swapped in through setters that turn
 * null into an empty list. Each setter refreshes only what its list feeds: the whole list for
 * news, the banner row and its pager for banners, and the recommendation row for recommendations.
 * Clicks go out through two listeners that are read only when a click happens, so they may be set
 * at any time, and a click with no listener set is dropped.
 */
package com.sydedor.commonschool.linklesson;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.sydedor.commonschool.bnup.R;
import com.sydedor.commonschool.model.BannerList;
import com.sydedor.commonschool.model.HotNewsModel;
import com.sydedor.commonschool.model.RecommendModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the discovery tab: the task entries, the banner pager, the three recommendations with
 * "换一批", the hot news title with "更多", then one row per hot news.
 */
class DiscoveryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Types 0 to 3 double as the positions of the fixed rows. This lets getItemViewType return the
     * position itself and lets the setters pass a type constant to notifyItemChanged.
     */
    private static final int TYPE_ENTRY = 0;
    private static final int TYPE_BANNER = 1;
    private static final int TYPE_RECOMMEND = 2;
    private static final int TYPE_NEWS_TITLE = 3;
    private static final int TYPE_NEWS = 4;
    /**
     * Number of rows before the first news item; the news index is position - FIXED_ROWS, so
     * position 5 is news 1.
     */
    private static final int FIXED_ROWS = 4;
    /**
     * The three slots of the recommendation row; entries of recommendList past the third are never
     * shown.
     */
    private static final int[] RECOMMEND_IDS = {R.id.hot_channer1, R.id.hot_channer2, R.id.hot_channer3};

    private final Context context;
    /**
     * Never null after construction or a set call. The list given is kept rather than copied, so
     * outside changes to it show only after a notify call.
     */
    private List<HotNewsModel.HotNews> hotNewsList;
    private List<BannerList> bannerList = new ArrayList<BannerList>();
    private List<RecommendModel.Recommend> recommendList = new ArrayList<RecommendModel.Recommend>();
    private DiscoveryItemListener itemListener;
    private DiscoveryPagerListener pagerListener;
    /**
     * One pager adapter for this adapter's whole life. Every banner row created gets this same
     * instance, so setBannerList reaches whichever pager is on screen.
     */
    private final BannerPagerAdapter bannerAdapter = new BannerPagerAdapter();

    DiscoveryAdapter(Context context, List<HotNewsModel.HotNews> hotNewsList) {
        this.context = context;
        // Null becomes an empty list so getItemCount and the news rows never see null.
        this.hotNewsList = hotNewsList == null ? new ArrayList<HotNewsModel.HotNews>() : hotNewsList;
    }

    void setItemListener(DiscoveryItemListener itemListener) {
        this.itemListener = itemListener;
    }

    void setPagerListener(DiscoveryPagerListener pagerListener) {
        this.pagerListener = pagerListener;
    }

    List<HotNewsModel.HotNews> getHotNewsList() {
        return hotNewsList;
    }

    void setHotNewsList(List<HotNewsModel.HotNews> hotNewsList) {
        this.hotNewsList = hotNewsList == null ? new ArrayList<HotNewsModel.HotNews>() : hotNewsList;
        notifyDataSetChanged();
    }

    List<BannerList> getBannerList() {
        return bannerList;
    }

    void setBannerList(List<BannerList> bannerList) {
        this.bannerList = bannerList == null ? new ArrayList<BannerList>() : bannerList;
        // The pager reads bannerList through its own adapter, so its pages must be rebuilt as well
        // as the row; POSITION_NONE below makes every page redraw.
        bannerAdapter.notifyDataSetChanged();
        // TYPE_BANNER is used here as a position, which holds because the banner row sits at
        // position 1.
        notifyItemChanged(TYPE_BANNER);
    }

    List<RecommendModel.Recommend> getRecommendList() {
        return recommendList;
    }

    void setRecommendList(List<RecommendModel.Recommend> recommendList) {
        this.recommendList = recommendList == null ? new ArrayList<RecommendModel.Recommend>() : recommendList;
        // Position 2 is the recommendation row, and binding it re-reads recommendList.
        notifyItemChanged(TYPE_RECOMMEND);
    }

    @Override
    public int getItemCount() {
        // For example, 3 news items give 7 rows, and no news gives 4.
        return FIXED_ROWS + hotNewsList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 0 to 3 return themselves as types; every position from 4 on is a news row.
        return position < FIXED_ROWS ? position : TYPE_NEWS;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view;
        switch (viewType) {
            case TYPE_ENTRY:
                view = inflater.inflate(R.layout.discovery_entry_item, parent, false);
                // Listeners of the fixed rows are set once here, not on bind, because these views
                // show nothing that depends on position. The listener tells them apart by the
                // clicked view's id.
                view.findViewById(R.id.my_task_click).setOnClickListener(new ViewClick());
                view.findViewById(R.id.my_micro_click).setOnClickListener(new ViewClick());
                break;
            case TYPE_BANNER:
                view = inflater.inflate(R.layout.discovery_banner_item, parent, false);
                ((ViewPager) view.findViewById(R.id.banner_pager)).setAdapter(bannerAdapter);
                break;
            case TYPE_RECOMMEND:
                view = inflater.inflate(R.layout.discovery_recommend_item, parent, false);
                view.findViewById(R.id.change_channer).setOnClickListener(new ViewClick());
                for (int id : RECOMMEND_IDS) {
                    view.findViewById(id).setOnClickListener(new ViewClick());
                }
                break;
            case TYPE_NEWS_TITLE:
                view = inflater.inflate(R.layout.discovery_news_title_item, parent, false);
                break;
            default:
                view = inflater.inflate(R.layout.discovery_news_item, parent, false);
                break;
        }
        // A bare holder is enough because binding looks views up with findViewById each time.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        View view = holder.itemView;
        // Entry and banner rows fall through to default and bind nothing.
        switch (getItemViewType(position)) {
            case TYPE_RECOMMEND:
                // Each of the three places shows its recommendation, or hides when there is none.
                for (int i = 0; i < RECOMMEND_IDS.length; i++) {
                    TextView place = (TextView) view.findViewById(RECOMMEND_IDS[i]);
                    if (i < recommendList.size()) {
                        RecommendModel.Recommend recommend = recommendList.get(i);
                        // Resource type "2" shows the course name. Any other type, null included,
                        // shows the customer title; equals on the literal cannot throw.
                        place.setText("2".equals(recommend.getResourceType()) ? recommend.getCourseName() : recommend.getCustomer_title());
                        place.setVisibility(View.VISIBLE);
                    } else {
                        // GONE rather than INVISIBLE, so fewer than three recommendations leave no
                        // gap; with two items only the third slot is hidden.
                        place.setVisibility(View.GONE);
                    }
                }
                break;
            case TYPE_NEWS_TITLE:
                // The "更多" view reports index 0, the same index as the first news row, so the
                // listener must tell the two apart by the view it receives.
                view.findViewById(R.id.hot_list).setOnClickListener(new NewsClick(0));
                break;
            case TYPE_NEWS:
                // For example, position 4 gives index 0, the first news item.
                int index = position - FIXED_ROWS;
                ((TextView) view.findViewById(R.id.hot_news_title)).setText(hotNewsList.get(index).getTitle());
                // Replaced on every bind because a recycled row moves to a new position.
                view.setOnClickListener(new NewsClick(index));
                break;
            default:
                break;
        }
    }

    /** Hands a fixed entry's click to the item listener. */
    private class ViewClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (itemListener != null) {
                itemListener.onViewClick(v);
            }
        }
    }

    /** Hands a hot news click, with its index, to the item listener. */
    private class NewsClick implements View.OnClickListener {
        final int index;

        NewsClick(int index) {
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            if (itemListener != null) {
                itemListener.onItemClick(v, index);
            }
        }
    }

    /** Pages of the banner carousel: each shows the banner's picture and title. */
    private class BannerPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // Read live, so after notifyDataSetChanged the count follows whatever setBannerList
            // stored.
            return bannerList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page is the View itself, as returned by instantiateItem.
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // Tells the pager no old page keeps its place, so a notify destroys every page and
            // builds it again from the new bannerList.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View page = LayoutInflater.from(context).inflate(R.layout.discovery_banner_page, container, false);
            BannerList banner = bannerList.get(position);
            ImageView image = (ImageView) page.findViewById(R.id.banner_image);
            // An empty or null logo gets the placeholder directly and no image request is made.
            if (TextUtils.isEmpty(banner.getLogo())) {
                image.setImageResource(R.drawable.load_placeholder);
            } else {
                // fit() sizes the image to the view after layout and centerCrop fills it; the
                // placeholder shows until the load finishes.
                Picasso.with(context).load(banner.getLogo()).fit().centerCrop().placeholder(R.drawable.load_placeholder).into(image);
            }
            ((TextView) page.findViewById(R.id.banner_title)).setText(banner.getCustomerTitle());
            page.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (pagerListener != null) {
                        // position is fixed when the page is made. Since every page is rebuilt on
                        // change, it stays the banner's index in the current list.
                        pagerListener.onPagerItemClick(v, position);
                    }
                }
            });
            // The pager requires instantiateItem itself to add the page to the container.
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
