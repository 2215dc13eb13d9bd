/*
 * Shows the user's nickname and order-count badges on a profile screen and sends its buttons to
 * orders, user info, coupons, addresses or a share dialog. Each onResume registers for account
 * changes and posts the stored token to getMineInfo; the reply fills tv_nick and badges on the
 * first three order buttons, and onPause cancels that request. A successful login sends the same
 * request again, while logout clears the nickname and sets the badges to 0. Each click first
 * checks for a profile and starts a login instead when there is none.
 */
package com.dalvolor.fragment;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.JsonObject;
import com.jauker.widget.BadgeView;
import com.dalvolor.MilkApplication;
import com.dalvolor.R;
import com.dalvolor.account.AccountListener;
import com.dalvolor.account.AccountService;
import com.dalvolor.account.LoginResultListener;
import com.dalvolor.activity.MyOrderActivity;
import com.dalvolor.base.BaseActivity;
import com.dalvolor.base.BaseFragment;
import com.dalvolor.retrofit.RetrofitUtil;
import com.dalvolor.utils.ViewUtil;
import com.dalvolor.widget.ShareDialog;

import de.hdodenhof.circleimageview.CircleImageView;

import rx.Subscriber;
import rx.Subscription;

public class MainMineFragment extends BaseFragment implements AccountListener,LoginResultListener{

    /**
     * Bound through the matching ViewBinder, which also routes their clicks to onClick; only the
     * first three carry count badges.
     */
    @Bind(R.id.imageButton11)
    ImageButton ibUnpaid;
    @Bind(R.id.imageButton15)
    ImageButton ibUnshipped;
    @Bind(R.id.imageButton14)
    ImageButton ibShipping;
    @Bind(R.id.imageButton13)
    ImageButton ibCompleted;
    @Bind(R.id.imageButton12)
    ImageButton ibCanceled;

    @Bind(R.id.frag_main_mine_iv_header)
    CircleImageView iv_head;

    @Bind(R.id.frag_main_mine_tv_username)
    TextView tv_nick;

    BadgeView badgeUnpaid,badgeUnshipped,badgeShipping,badgeCompleted,badgeCanceled;

    /**
     * Holds the request started in onResume so onPause can cancel it; the request sent from
     * onLoginSuccess is not kept here.
     */
    private Subscription subscription;

    /**
     * Attaches an empty Bundle, so getArguments() in onCreate is non-null but holds no keys.
     */
    public static MainMineFragment newInstance(String param1, String param2) {
        MainMineFragment fragment = new MainMineFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public MainMineFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {

        }
    }

    /**
     * When no profile exists yet, a login starts as soon as data setup runs, with this fragment
     * passed as the login listener.
     */
    @Override
    public void initData() {
        super.initData();

        if(MilkApplication.getInstance().accountService().profile() == null){
            MilkApplication.getInstance().accountService().login(this);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered on every resume, and removed when the view is destroyed, so that
        // onAccountChanged can clear the header and badges when the user logs out.
        MilkApplication.getInstance().accountService().addListener(this);

        // The request body is a JSON object whose single property is token.
        String token = MilkApplication.getInstance().accountService().token();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("token",token);

        // The request is sent even when no profile exists. onError is empty, so a failed refresh
        // leaves the previous nickname and badges on screen. A reply after onPause is dropped.
        subscription = RetrofitUtil.getService().getMineInfo(jsonObject)
                .compose(RetrofitUtil.<JSONObject>applySchedulers())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                        // If info, user or order_info is absent, getJSONObject gives null and this
                        // chain throws; RxJava hands that to the empty onError, so nothing on
                        // screen changes.
                        String nick = jsonObject.getJSONObject("info").getJSONObject("user").getString("nickname");
                        // getIntValue yields 0 for a missing count key, so an absent count shows
                        // as 0 instead of failing.
                        int confirmCount = jsonObject.getJSONObject("order_info").getIntValue("confirmed_order_count");
                        int paidCount = jsonObject.getJSONObject("order_info").getIntValue("paid_order_count");
                        int shippedCount = jsonObject.getJSONObject("order_info").getIntValue("shipped_order_count");
                        tv_nick.setText(nick);

                        // The badge views are kept so onAccountChanged can reset them to 0.
                        // ibUnpaid, ibUnshipped and ibShipping carry the confirmed, paid and
                        // shipped counts.
                        badgeUnpaid = ViewUtil.showViewBadge(getContext(),ibUnpaid,confirmCount);
                        badgeUnshipped = ViewUtil.showViewBadge(getContext(),ibUnshipped,paidCount);
                        badgeShipping = ViewUtil.showViewBadge(getContext(),ibShipping,shippedCount);
                    }
                });

    }


    @Override
    public void onPause() {
        super.onPause();
        // Each onResume replaces subscription, so this cancels the request started by the matching
        // resume.
        subscription.unsubscribe();
    }

    @Override
    public void onDestroyView() {
        // Removed before the view is torn down because onAccountChanged writes to tv_nick and the
        // order buttons.
        MilkApplication.getInstance().accountService().removeListener(this);
        super.onDestroyView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_mine;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * One handler serves all ten ids listed here; the ViewBinder attaches a debounced listener for
     * each of them.
     */
    @OnClick({R.id.relativeLayout14,R.id.frag_main_mine_btn_show_myorders,
            R.id.imageButton11,R.id.imageButton15,R.id.imageButton14,R.id.imageButton13,R.id.imageButton12,
            R.id.relativeLayout12,R.id.relativeLayout13,R.id.rl_share})
    @Override
    public void onClick(View view) {
        super.onClick(view);

        // Without a profile every button, share included, only starts a login; the clicked action
        // is not remembered, so it runs on a later click.
        if(MilkApplication.getInstance().accountService().profile() == null){
            MilkApplication.getInstance().accountService().login(this);
        }else{
            switch (view.getId()){
                case R.id.relativeLayout14:
                    startActivity("milk://userinfo");
                break;

                case R.id.frag_main_mine_btn_show_myorders:
                    MyOrderActivity.showMyOrderActivity((BaseActivity)getActivity());
                break;

                case R.id.imageButton11:
                    // Order tab indexes 0 to 4 follow ibUnpaid to ibCanceled (imageButton11,
                    // 15, 14, 13, 12), not the numeric order of the ids.
                    MyOrderActivity.showMyOrderActivity((BaseActivity)getActivity(),0);
                break;

                case R.id.imageButton15:
                    MyOrderActivity.showMyOrderActivity((BaseActivity)getActivity(),1);
                break;

                case R.id.imageButton14:
                    MyOrderActivity.showMyOrderActivity((BaseActivity)getActivity(),2);
                break;

                case R.id.imageButton13:
                    MyOrderActivity.showMyOrderActivity((BaseActivity)getActivity(),3);
                break;

                case R.id.imageButton12:
                    MyOrderActivity.showMyOrderActivity((BaseActivity)getActivity(),4);
                break;

                case R.id.relativeLayout12:
                    startActivity("milk://coupon_list");
                break;

                case R.id.relativeLayout13:
                    startActivity("milk://select_shipping_address?isManage=true");
                break;

                case R.id.rl_share:
                    // A new dialog and a freshly decoded launcher-icon bitmap are created on every
                    // share click.
                    ShareDialog shareDialog = new ShareDialog(getContext());
                    shareDialog.setShareInfo("示例乳品店","示例乳品店","http://shop.example", BitmapFactory.decodeResource(getResources(),R.mipmap.ic_launcher));
                    shareDialog.show();
                    break;

                default:
                break;
            }
        }
    }

    @Override
    public void onAccountChanged(AccountService sender) {
        // Only logout (null profile) is handled here. The badge fields stay null until a
        // successful load has assigned them.
        if(sender.profile() == null){
            tv_nick.setText("");
            // Each stored badge goes back to showViewBadge with its button and a count of 0, so
            // the three counts shown after logout are 0.
            ViewUtil.showViewBadge(getContext(),badgeUnpaid,ibUnpaid,0);
            ViewUtil.showViewBadge(getContext(),badgeUnshipped,ibUnshipped,0);
            ViewUtil.showViewBadge(getContext(),badgeShipping,ibShipping,0);
        }
    }

    @Override
    public void onProfileChanged(AccountService sender) {

    }

    /**
     * Repeats the onResume request after a login; its subscription is not stored, so onPause does
     * not cancel it, and unlike onResume a failure shows a toast.
     */
    @Override
    public void onLoginSuccess(AccountService sender) {
        String token = MilkApplication.getInstance().accountService().token();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("token",token);

        RetrofitUtil.getService().getMineInfo(jsonObject)
                .compose(RetrofitUtil.<JSONObject>applySchedulers())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                        showToast("获取用户信息失败.");
                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                        String nick = jsonObject.getJSONObject("info").getJSONObject("user").getString("nickname");
                        int confirmCount = jsonObject.getJSONObject("order_info").getIntValue("confirmed_order_count");
                        int paidCount = jsonObject.getJSONObject("order_info").getIntValue("paid_order_count");
                        int shippedCount = jsonObject.getJSONObject("order_info").getIntValue("shipped_order_count");
                        tv_nick.setText(nick);

                        // These assignments replace the badge fields on every reply, so
                        // onAccountChanged resets whichever badges the latest reply produced.
                        badgeUnpaid = ViewUtil.showViewBadge(getContext(),ibUnpaid,confirmCount);
                        badgeUnshipped = ViewUtil.showViewBadge(getContext(),ibUnshipped,paidCount);
                        badgeShipping = ViewUtil.showViewBadge(getContext(),ibShipping,shippedCount);
                    }
                });
    }

    /**
     * A cancelled login leaves the screen unchanged; while no profile exists, the next click asks
     * for a login again.
     */
    @Override
    public void onLoginCancel(AccountService sender) {

    }


}
