/*
 * Shows the current user's favourited requests in a pull-to-refresh list and lets each row open
 * the request's details or drop it from favourites. onGetData builds a parameter map for one of
 * three request kinds (flag 0 first page, 1 later page, 2 cancel a favourite) and sends it on the
 * shared Volley queue. Its response handler either routes the JSON list to setData or removes one
 * row. setData parses entries into OrderManagerDao objects and passes them to the adapter, which
 * stores them in mDatas, the list that both rendering and click handlers index into. currentPage
 * is the paging counter, advanced by the list listener and reset to 1 on refresh.
 */
package com.daldator.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.daldator.application.DaldaTorApplication;
import com.daldator.R;
import com.daldator.activity.DemandDetailsActivity2;
import com.daldator.dao.OrderManagerDao;
import com.daldator.mine.dialog.CommonDialog;
import com.daldator.mine.view.MyListView;
import com.daldator.utils.AppData;
import com.daldator.utils.AppNet;
import com.daldator.utils.AppToast;
import com.daldator.utils.JsonTools;
import com.daldator.utils.NormalPostRequest;
import com.daldator.xlistview.XListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderManagerFragment2 extends BaseFragment implements AdapterView.OnItemClickListener {
    private XListView mListView;
    private MyAdapter mAdapter;
    /**
     * Page number last asked for; starts at 1 because the first load sends no page, so the first
     * load-more asks for page 2.
     */
    private int currentPage = 1;
    /**
     * A LinkedList so addItemTop can insert at the front with addFirst.
     */
    private LinkedList<OrderManagerDao> mDatas = new LinkedList<OrderManagerDao>();
    private DisplayImageOptions options;// DisplayImageOption是用于设置图片显示的类
    protected ImageLoader imageLoader = ImageLoader.getInstance();// 获取图片加载实例

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_transaction_management, container, false);
        // The default_error drawable stands in while loading, for an empty URI and on failure;
        // RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_error)
                .showImageForEmptyUri(R.drawable.default_error).showImageOnFail(R.drawable.default_error).cacheInMemory(true)
                .cacheOnDisc(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        // Must run before any row calls showImage, since displayImage needs an initialised loader.
        imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
        mAdapter = new MyAdapter();
        mListView = (XListView) view.findViewById(R.id.listview);
        mListView.setOnItemClickListener(this);
        mListView.setAdapter(mAdapter);
        // Initial load with flag 0: params[0] is the URL and params[1] the user id; no page is
        // sent.
        onGetData(0, "https://203.0.113.10/Api/Bid/manage",AppData.UID);
        mListView.setPullLoadEnable(true);
        mListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // Both callbacks pre-increment currentPage; on refresh that value is thrown away because
        // AddItemToContainer resets it to 1, while load-more sends it as the page.
        mListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                AddItemToContainer(++currentPage, 1);
            }

            @Override
            public void onLoadMore() {
                AddItemToContainer(++currentPage, 2);
            }
        });

        return view;
    }

    @Override
    protected void lazyLoad() {
    }

    /**
     * params are positional: [0] is always the URL; for flags 0 and 1, [1] is the user id and [2]
     * the page (flag 1 only); for flag 2, [1] is the request id, [2] the user id and [3] the row
     * position as a decimal string. Any other flag sends an empty map.
     */
    private void onGetData(int flag, String... params) {
        Map<String, String> map = new HashMap<String, String>();
        switch (flag) {
            case 0:
                map.put("user_id", params[1]);
                map.put("state", "fav");
                break;
            case 1:
                map.put("user_id", params[1]);
                map.put("state", "fav");
                map.put("page", params[2]);
                break;
            case 2:
                map.put("request_id", params[1]);
                map.put("user_id", params[2]);
                break;
        }
        // The map is used twice: folded into the URL by AppNet.getEncryption here, and sent as the
        // POST body through AppNet.getMap below.
        String url = AppNet.getEncryption(params[0], map);
        RequestQueue requestQueue = DaldaTorApplication.getRequestQueue(getActivity());
        Request<JSONObject> request = new NormalPostRequest(url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Both start empty so a missing key leaves them empty, and an empty errcode fails
                // the endsWith check, so nothing is shown or removed.
                String errcode = "";
                String datas = "";
                switch (flag) {
                    case 0:
                        try {
                            errcode = response.getString("errcode");
                            datas = response.getString("list");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Success means the code ends in the digit 0, so "0" passes and so does
                        // "10".
                        if (errcode.endsWith("0")) {
                            // true makes setData replace the list with this first page.
                            setData(datas, true);
                        }
                        break;
                    case 1:
                        try {
                            errcode = response.getString("errcode");
                            datas = response.getString("list");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (errcode.endsWith("0")) {
                            // false makes setData append this page after the rows already shown.
                            setData(datas, false);
                        }
                        break;
                    case 2:
//			request_id, user_id
                        try {
                            errcode = response.getString("errcode");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (errcode.endsWith("0")) {
                            Log.e("shenbotao", params[3] + "                //");
                            // The position string is parsed back to an int so remove(int) drops by
                            // index; for example "2" removes the third row.
                            mDatas.remove(Integer.parseInt(params[3]));
                            mAdapter.notifyDataSetChanged();
                            AppToast.show(getActivity(), "删除成功!");
                        }
                        break;
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The message is logged before the null check, so a null message is logged as
                // "null" and no toast appears.
                Log.e("shenbotao", error.getMessage() + "      //");
                if (error.getMessage() != null) {
                    AppToast.show(getActivity(), "网络连接失败!");
                }
                // The indicators stop, and a failed page is asked for again next time.
                mListView.stopRefresh();
                mListView.stopLoadMore();
                // Flag 0 already ran with currentPage at 1, and flag 2 does not touch paging, so
                // only flag 1 steps back.
                if (flag == 1) {
                    currentPage--;
                }
            }
        }, AppNet.getMap(map));
        requestQueue.add(request);
    }

    /**
     * flag true means a first page: mDatas is cleared before parsing. The strings "", "null" and
     * "[]" count as no data; on a first page the adapter is notified so the cleared list shows
     * empty, and on a later page a "no more" toast appears.
     */
    private void setData(String datas, boolean flag) {
        if (flag) {
            mDatas.clear();
        }
        ArrayList<OrderManagerDao> mDaos = new ArrayList<OrderManagerDao>();
        if (datas.equals("") || datas.equals("null") || datas == null || datas.equals("[]")) {
            if (!flag) {
                AppToast.show(getActivity(), "没有更多!");
                mListView.stopLoadMore();
                mListView.stopRefresh();
            } else {
                mListView.stopLoadMore();
                mListView.stopRefresh();
                mAdapter.notifyDataSetChanged();
            }

        } else {
            // Each entry's eight string fields are copied in order; if one getString throws, the
            // empty catch keeps the fields already set and the object is still added, so a missing
            // "status" leaves status, nickname and avatar unset.
            JSONArray array = JsonTools.getJSONArray(datas);
            for (int i = 0; i < array.length(); i++) {
                OrderManagerDao o = new OrderManagerDao();
                try {
                    o.setBid_id(array.getJSONObject(i).getString("bid_id"));
                    o.setUser_id(array.getJSONObject(i).getString("user_id"));
                    o.setRequest_id(array.getJSONObject(i).getString("request_id"));
                    o.setRequest_uid(array.getJSONObject(i).getString("request_uid"));
                    o.setDesc(array.getJSONObject(i).getString("desc"));
                    o.setStatus(array.getJSONObject(i).getString("status"));
                    o.setNickname(array.getJSONObject(i).getString("nickname"));
                    o.setAvatar(array.getJSONObject(i).getString("avatar"));
                } catch (Exception e) {
                }
                mDaos.add(o);
            }
        }
        // The adapter helpers also stop the matching indicator, so a non-empty page stops it here
        // rather than in the branch above.
        if (mDaos.size() != 0) {
            if (flag) {
                mAdapter.addItemTop(mDaos);
            } else {
                mAdapter.addItemLast(mDaos);
            }
        }
    }

    /**
     * type 2 loads the next page using currentPage; any other type is a refresh that empties the
     * list at once, before the reply comes, then asks for the first page again.
     */
    private void AddItemToContainer(int pageindex, int type) {
        if (type == 2) {
            onGetData(1, "https://203.0.113.10/Api/Bid/manage",AppData.UID,currentPage+"");
        } else {
            mDatas.clear();
            mAdapter.notifyDataSetChanged();
            currentPage = 1;
            onGetData(0, "https://203.0.113.10/Api/Bid/manage",AppData.UID);
        }

    }

    /**
     * Reads mDatas directly; getItem returns null and getItemId 0, so click handlers index mDatas
     * themselves.
     */
    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mDatas.size();
        }

        /**
         * Appends a later page and stops the load-more indicator.
         */
        public void addItemLast(List<OrderManagerDao> datas) {
            mDatas.addAll(datas);
            mAdapter.notifyDataSetChanged();
            mListView.stopLoadMore();
        }

        /**
         * Walking backwards with addFirst keeps server order: for [a,b,c], c goes in first, then b
         * before it, then a, leaving a,b,c at the top.
         */
        public void addItemTop(ArrayList<OrderManagerDao> datas) {
            for (int i = datas.size() - 1; i > -1; i--) {
                mDatas.addFirst(datas.get(i));
            }
            mAdapter.notifyDataSetChanged();
            mListView.stopRefresh();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Views are found once per inflated row and kept as its tag; recycled rows reuse them.
         * Listeners are set again on every call so they capture this row's position.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_order_magager, null);
                ItemViewCache viewCache = new ItemViewCache();
                viewCache.mText = (TextView) convertView.findViewById(R.id.text);
                viewCache.mHeadView = (ImageView) convertView.findViewById(R.id.head_view);
                viewCache.mName = (TextView) convertView.findViewById(R.id.name);
                viewCache.mStatus = (TextView) convertView.findViewById(R.id.state);
                viewCache.mButton1 = (TextView) convertView.findViewById(R.id.button1);
                viewCache.mButton2 = (TextView) convertView.findViewById(R.id.button2);
                convertView.setTag(viewCache);
            }
            ItemViewCache viewCache = (ItemViewCache) convertView.getTag();
            // Labels are fixed because every row is a favourite: remove-favourite button,
            // favourited status and view-details button.
            viewCache.mButton2.setText("删除收藏");
            viewCache.mStatus.setText("收藏中");
            viewCache.mButton1.setText("查看详情");

            viewCache.mName.setText(mDatas.get(position).getNickname());
            viewCache.mText.setText(mDatas.get(position).getDesc());
            showImage(viewCache.mHeadView,mDatas.get(position).getAvatar());
            viewCache.mButton1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), DemandDetailsActivity2.class);
                    intent.putExtra("request_id", mDatas.get(position).getRequest_id());
                    startActivity(intent);
                }
            });
            viewCache.mButton2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the confirm listener sends the flag 2 request, passing the row position
                    // so the reply can remove that row.
                    CommonDialog commonDialog = new CommonDialog(getActivity(), "确定取消收藏?", "确定取消收藏?");
                    commonDialog.show();
                    commonDialog.setSureListener(new CommonDialog.OnSureListener() {
                        @Override
                        public void onClick() {
                            onGetData(2, "https://203.0.113.10/Api/Fav/cancelRequest", mDatas.get(position).getRequest_id(), AppData.UID,position+"");
                        }
                    });
                }
            });


            return convertView;
        }
    }

    /**
     * Holds one row's looked-up views so getView need not search the layout again.
     */
    private static class ItemViewCache {
        public ImageView mHeadView;
        public TextView mName, mStatus, mText, mButton1, mButton2;
        public MyListView mListView;
    }
    /**
     * The listeners do nothing, so only the options decide what the row shows during and after
     * loading.
     */
    private void showImage(ImageView imageView,String url){
        imageLoader.displayImage(url, imageView, options, new SimpleImageLoadingListener(),
                new ImageLoadingProgressListener() {
                    @Override
                    public void onProgressUpdate(String imageUri, View view, int current,
                                                 int total) {
                    }
                });
    }


    /**
     * One is subtracted from the clicked position, so position 1 maps to mDatas index 0, whereas
     * the button handlers in getView use the adapter position unchanged.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), DemandDetailsActivity2.class);
        intent.putExtra("request_id", mDatas.get(position-1).getRequest_id());
        startActivity(intent);
    }
}
