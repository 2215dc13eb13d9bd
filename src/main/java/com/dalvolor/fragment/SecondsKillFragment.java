/*
 * Lists the items of one flash sale under a header row that runs a countdown to the sale's end.
 * observable ignores start and count and always requests the whole sale from the service, with the
 * transformer turning a Result wrapper into the SecondsKill it holds. convert takes a null item to
 * mean the header row and starts the countdown from the store's end time. Other rows show the
 * name, sale price, original price, stock and picture. A click on any row but position 0 opens
 * that product's detail screen.
 */
package com.dalvolor.fragment;

import android.view.View;

import com.dalvolor.R;
import com.dalvolor.actions.SecondsKillActionCreator;
import com.dalvolor.activity.MilkDetailActivity;
import com.dalvolor.base.BaseActivity;
import com.dalvolor.base.BaseRecyclerListFragment;
import com.dalvolor.base.baseadapter.BaseAdapterHelper;
import com.dalvolor.entity.Result;
import com.dalvolor.entity.SecondsKill;
import com.dalvolor.retrofit.RetrofitUtil;
import com.dalvolor.stores.SecondsKillStore;
import com.dalvolor.utils.ImageUtils;
import com.dalvolor.widget.SecKillView;

import rx.Observable;

/**
 * 秒杀列表页
 */
public class SecondsKillFragment extends BaseRecyclerListFragment<SecondsKill.Item, SecondsKillStore, SecondsKillActionCreator> {


    @Override
    protected Observable observable(int start, int count) {
        Observable.Transformer<Result<SecondsKill>, SecondsKill> transformer = RetrofitUtil.applySchedulers();
        // Every page request asks for the same list, because the paging arguments are not sent.
        return RetrofitUtil.getService().secondsKill().compose(transformer);
    }

    @Override
    protected int getListItemLayoutId() {
        return R.layout.view_item_seconds_kill;
    }

    @Override
    protected boolean needHeader() {
        return true;
    }

    @Override
    protected int getHeaderLayoutId() {
        return R.layout.view_item_seconds_kill_header;
    }

    @Override
    protected void convert(BaseAdapterHelper helper, SecondsKill.Item item) {
        // The header row is bound through this same method and gets a null item, so null is
        // checked before any item field is read.
        if (item == null) {
            SecKillView secKillView = helper.getView(R.id.frag_main_index_view_kill);
            // The remaining time is the end time minus the current clock, cast to int: an end time
            // 90000 ahead of now starts the view at 90000.
            int time = (int) (store().getSecondsKill().getEnd_time() - System.currentTimeMillis());
            secKillView.start(time);
        } else {
            helper.setText(R.id.view_item_seconds_kill_name, item.getProducts().getName());
            helper.setText(R.id.view_item_seconds_kill_price, "¥" + item.getPrice());
            helper.setText(R.id.view_item_tv_origin_price, "¥" + item.getProducts().getPrice());
            helper.setText(R.id.view_item_tv_stock, "剩余" + item.getStock() + "件");
            ImageUtils.loadImage(item.getProducts().getPic(), helper.getImageView(R.id.view_item_seconds_kill_imageview));
        }
    }

    @Override
    protected void onItemClick(View view, int position) {
        super.onItemClick(view, position);
        // Position 0 is the header, which has no product to open; other positions are passed
        // straight to store().getItem.
        if (position != 0) {
            MilkDetailActivity.showMilkDetail((BaseActivity) getActivity(),
                    store().getItem(position).getProducts().getId(),store().getItem(position).getProducts().getName());
        }

    }

}
