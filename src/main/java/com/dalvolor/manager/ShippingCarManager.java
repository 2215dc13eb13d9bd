/*
 * Keeps one shopping cart for the whole process and keeps it in step with the server. A lazily
 * created singleton holds a ShopCar whose cart list is never replaced, only cleared and refilled.
 * loadShopCar copies the server cart into it. The add, remove, plus and minus methods change the
 * local cart first, post a Message on the Otto bus, and then send the request; add, plus and minus
 * undo their change if the request fails. Bus subscribers get these coded messages, while the one
 * CallBack is told after a successful load, add or remove.
 */
package com.dalvolor.manager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.JsonObject;
import com.dalvolor.MilkApplication;
import com.dalvolor.entity.Milk;
import com.dalvolor.entity.ShopCar;
import com.dalvolor.entity.ShopCarItem;
import com.dalvolor.retrofit.RetrofitUtil;
import com.squareup.otto.Bus;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class ShippingCarManager {

    /**
     * Public flags written only by loadShopCar; once set, isLoadDataSuccess is not set back to
     * false anywhere here.
     */
    public boolean isLoadingData = false;
    public boolean isLoadDataSuccess = false;

    /**
     * Volatile so that the double-checked creation in instance() publishes a fully built manager
     * to other threads.
     */
    private static volatile ShippingCarManager manager;

    private ShopCar shopCar = null;
    /**
     * Messages only reach subscribers registered on this manager's own bus through register.
     */
    private Bus bus = new Bus();//一个消息发送总线

    /**
     * Holds one listener, so each setCallBack replaces the previous one; it is invoked without a
     * null check.
     */
    private CallBack callBack;

    public CallBack getCallBack() {
        return callBack;
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public interface CallBack{
        public void isShopCarOK();
    }

    /**
     * The cart starts as an empty list, so lookups and getShopCar work before any load has
     * finished.
     */
    private ShippingCarManager() {
        shopCar = new ShopCar();
        List<ShopCarItem> cart = new ArrayList<ShopCarItem>();
        shopCar.setCart(cart);
    }

    /**
     * The lock is taken only while no manager exists; the second null check stops two threads that
     * both passed the first check from creating two managers.
     */
    public static ShippingCarManager instance() {
        if (manager == null) {
            synchronized (ShippingCarManager.class) {
                if (manager == null) {
                    manager = new ShippingCarManager();
                }
            }
        }
        return manager;
    }

    public void loadShopCar(){

        JsonObject body = new JsonObject();
        body.addProperty("token", MilkApplication.getInstance().accountService().token());

        isLoadingData = true;

        RetrofitUtil.getService().shopCar(body).compose(RetrofitUtil.transformer).subscribe(new Subscriber<JSONObject>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // Code -100 marks a failed load; isLoadDataSuccess is left as it was.
                bus.post(new Message(-100,"load shopCar failed"));//发送消息
                isLoadingData = false;
            }

            @Override
            public void onNext(JSONObject jsonObject) {
                //这里去加载了购物车所有商品的信息
                ShopCar loadedShopCar = JSON.parseObject(jsonObject.toJSONString(),ShopCar.class);
                // The list is cleared and refilled instead of replaced, so a list obtained earlier
                // through getShopCar sees the new contents.
                shopCar.getCart().clear();
                shopCar.getCart().addAll(loadedShopCar.getCart());
                shopCar.setTotal(loadedShopCar.getTotal());
                shopCar.setItem_count(loadedShopCar.getItem_count());
                shopCar.setCart_id(loadedShopCar.getCart_id());

                bus.post(new Message(100,"load shopCar success"));//发送消息
                isLoadingData = false;
                isLoadDataSuccess = true;
                // The callback has to be set before the response arrives, since it is called
                // directly.
                callBack.isShopCarOK();
            }
        });

    }

    public void register(Object subscriber){
        bus.register(subscriber);
    }

    public void unregister(Object subscriber){
        bus.unregister(subscriber);
    }

    /**
     * 获得购物车
     * @return
     */
    public ShopCar getShopCar() {
        return shopCar;
    }

    /**
     * 购物车中添加数据
     *
     * @param milk
     */
    public void addShopCarItem(Milk milk) {

        // Lookup is by product id, so adding a product that is already in the cart changes nothing
        // and sends no request.
        if (!isInShopCar(milk.getId())) {
            shopCar.setItem_count(shopCar.getItem_count() + 1);
            final ShopCarItem item = new ShopCarItem();
            item.setName(milk.getName());
            item.setPic(milk.getPic());
            item.setPid(milk.getId());
            item.setPrice(milk.getPrice());
            item.setQuantity(1);
            // The new item has quantity 1, so the total grows by one price: a total of 10 with a
            // price of 3 becomes 13.
            shopCar.setTotal(shopCar.getTotal() + item.getPrice());
            shopCar.getCart().add(item);

            // Code 0 announces the local change before the server has answered.
            bus.post(new Message(0,"add shop to car."));

            JsonObject body = new JsonObject();
            body.addProperty("pid", milk.getId());
            body.addProperty("quantity", 1);
            body.addProperty("token", MilkApplication.getInstance().accountService().token());

            RetrofitUtil.getService().addShopToCar(body).compose(RetrofitUtil.transformer).subscribe(new Subscriber<JSONObject>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    // Undoes exactly the three local changes made above, so count, list and total
                    // match their state before the call.
                    shopCar.setItem_count(shopCar.getItem_count()-1);
                    shopCar.getCart().remove(item);
                    shopCar.setTotal(shopCar.getTotal() - item.getPrice());
                    bus.post(new Message(-1,"add shop to car failed."));
                }

                @Override
                public void onNext(JSONObject jsonObject) {
                    // The server's item_id is stored on the item because remove, plus and minus
                    // all find items by item_id, not by product id.
                    item.setItem_id(jsonObject.getInteger("item_id"));
                    bus.post(new Message(1,"add shop to car success."));
                    callBack.isShopCarOK();
                }
            });
        }
    }

    /**
     * 从购物车中删除一种商品
     *
     * @param id
     */
    public void removeShopCarItem(int id) {

        // The id here is the cart item id from the server, not a product id.
        final JsonObject body = new JsonObject();
        body.addProperty("token", MilkApplication.getInstance().accountService().token());
        body.addProperty("handle", "remove");
        body.addProperty("item_id", id);

        ShopCarItem se = null;
        // The loop stops right after removing, so the iterator is not advanced over the changed
        // list; the total drops by price times quantity, so price 5 with quantity 3 takes off 15.
        for (ShopCarItem item : shopCar.getCart()) {
            if (item.getItem_id() == id) {
                se = item;
                shopCar.getCart().remove(item);
                shopCar.setItem_count(shopCar.getItem_count() - 1);
                shopCar.setTotal(shopCar.getTotal() - item.getPrice() * item.getQuantity());
                break;
            }
        }
        shopCar.getCart().remove(se);
        // Code 2 is used for the local removal and for both server outcomes, so subscribers must
        // read the message text to tell failure from success.
        bus.post(new Message(2,"remove shop from car."));

        RetrofitUtil.getService().cartItemOperate(body).compose(RetrofitUtil.transformer).subscribe(new Subscriber<JSONObject>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                bus.post(new Message(2,"删除失败."));
            }

            @Override
            public void onNext(JSONObject jsonObject) {
                bus.post(new Message(2,"删除成功."));
                callBack.isShopCarOK();
            }
        });
    }


    /**
     * 增加该商品的数量
     *
     * @param id
     * @return
     */
    public boolean addShopCarItemCount(int id) {
        boolean flag = false;
        ShopCarItem se = null;
        // The loop does not stop at the first match, so every item with this item_id is
        // incremented and added to the total.
        for (ShopCarItem item : shopCar.getCart()) {
            if (id == item.getItem_id()) {
                se = item;
                item.setQuantity(item.getQuantity() + 1);
                shopCar.setTotal(shopCar.getTotal() + item.getPrice());
            }
        }

        if (se != null) {
            flag = true;
            final ShopCarItem finalItem = se;
            bus.post(new Message(0,"add count."));
            JsonObject body = new JsonObject();
            body.addProperty("token", MilkApplication.getInstance().accountService().token());
            body.addProperty("handle", "plus");
            body.addProperty("item_id", id);
            // Sends the quantity after the increment: an item going from 2 to 3 sends 3.
            body.addProperty("quantity", se.getQuantity());

            RetrofitUtil.getService().cartItemOperate(body).compose(RetrofitUtil.transformer).subscribe(new Subscriber<JSONObject>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    // Takes back one unit and one price so the quantity and total return to their
                    // values before the call.
                    finalItem.setQuantity(finalItem.getQuantity() - 1);
                    shopCar.setTotal(shopCar.getTotal() - finalItem.getPrice());
                    bus.post(new Message(-3,"添加失败."));
                }

                @Override
                public void onNext(JSONObject jsonObject) {
                    bus.post(new Message(3,"添加成功."));
                }
            });
        }
        // True means the item was found and changed locally; the server result comes later on the
        // bus as code 3 or -3.
        return flag;
    }

    /**
     * 减少该商品的数量
     *
     * @param id
     * @return
     */
    public boolean minusShopCarItemCount(int id) {
        boolean flag = false;
        ShopCarItem se = null;
        for (ShopCarItem item : shopCar.getCart()) {
            if (id == item.getItem_id()) {
                se = item;
                // No lower bound is checked: an item at quantity 1 goes to 0 and stays in the
                // cart.
                item.setQuantity(item.getQuantity() - 1);
                shopCar.setTotal(shopCar.getTotal() - item.getPrice());
            }
        }
        if (se != null) {
            flag = true;
            final ShopCarItem finalItem = se;
            bus.post(new Message(0,"minus count."));

            JsonObject body = new JsonObject();
            body.addProperty("token", MilkApplication.getInstance().accountService().token());
            body.addProperty("handle", "minus");
            body.addProperty("item_id", id);
            body.addProperty("quantity", se.getQuantity());

            RetrofitUtil.getService().cartItemOperate(body).compose(RetrofitUtil.transformer).subscribe(new Subscriber<JSONObject>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    // Restores the unit and price removed above; code -4 then reports the failure.
                    finalItem.setQuantity(finalItem.getQuantity() + 1);
                    shopCar.setTotal(shopCar.getTotal() + finalItem.getPrice());
                    bus.post(new Message(-4,"减失败."));
                }

                @Override
                public void onNext(JSONObject jsonObject) {
                    bus.post(new Message(4,"减成功."));
                }
            });
        }
        return flag;
    }

    /**
     * 获取购物车中某商品的条目
     * @param productId
     * @return
     */
    public ShopCarItem getShopCarItem(int productId){
        // Matches on product id, unlike the count and remove methods, which match on item_id.
        if (shopCar != null && shopCar.getCart() != null){
            for (ShopCarItem item : shopCar.getCart()) {
                if (item.getPid() == productId){
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * 判断该商品是不是已经存在该购物车中
     *
     * @param id
     * @return
     */
    public boolean isInShopCar(int id) {
        if (shopCar != null && shopCar.getCart() != null){
            for (ShopCarItem item : shopCar.getCart()) {
                if (item.getPid() == id) {
                    return true;
                }
            }
        }
        return false;
    }



    /**
     * Bus payload: 100 and -100 for load, 0 for a local change, 1 and -1 for add, 2 for remove, 3
     * and -3 for plus, 4 and -4 for minus.
     */
    public static class Message{
        public int code;
        public String message;
        public Message(int code, String message) {
            this.code = code;
            this.message = message;
        }
    }
}
