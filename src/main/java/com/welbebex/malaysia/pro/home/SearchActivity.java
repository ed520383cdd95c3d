/*
 * Address search screen: each edit of the top-bar field asks SearchPresenter for matches, and the
 * matches are listed by name. Tapping a row returns that row's coordinates to the caller and
 * closes the screen. searchAddresses is shared by the adapter, onSuccess and the click handler, so
 * it is cleared and refilled in place, then notifyDataSetChanged redraws the list. The presenter
 * is built and attached in initData, not through bindPresenter.
 */
package com.welbebex.malaysia.pro.home;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welbebex.malaysia.R;
import com.welbebex.malaysia.mvp.presenter.impl.MvpBasePresenter;
import com.welbebex.malaysia.pro.base.BaseActivity;
import com.welbebex.malaysia.pro.entity.SearchAddress;
import com.welbebex.malaysia.pro.entity.SearchResult;
import com.welbebex.malaysia.pro.home.presenter.SearchPresenter;
import com.welbebex.malaysia.pro.home.view.CommonView;
import com.welbebex.malaysia.pro.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity implements CommonView {

    /**
     * Not used.
     */
    private static final String url = "&la&address=";

    @BindView(R.id.ivTopBarBack)
    ImageView ivTopBarBack;
    @BindView(R.id.txtTopBarSearch)
    EditText txtTopBarSearch;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * The adapter was constructed with this exact list instance, so it must be changed in place
     * with clear and add; assigning a new list would leave the adapter showing the old one.
     */
    private List<SearchAddress> searchAddresses = new ArrayList<>();
    /**
     * Each row binds only the name into R.id.name; the coordinates stay in the SearchAddress for
     * the click handler.
     */
    private BaseQuickAdapter addressAdapter = new BaseQuickAdapter<SearchAddress, BaseViewHolder>(R.layout.item_search,searchAddresses) {
        @Override
        protected void convert(BaseViewHolder helper, SearchAddress item) {
            helper.setText(R.id.name,item.name);
        }
    };

    SearchPresenter searchPresenter;

    /**
     * Request code sent by startActionForResult; CODE_RESPONSE is the result code returned with
     * the chosen coordinates.
     */
    public static final int CODE_REQUEST = 100;
    public static final int CODE_RESPONSE = 101;

    /**
     * The calling activity gets the pick in onActivityResult, under request code CODE_REQUEST and
     * result code CODE_RESPONSE, with double extras "latitude" and "longitude".
     */
    public static void startActionForResult(BaseActivity activity){
        Intent intent = new Intent(activity,SearchActivity.class);
        activity.startActivityForResult(intent,CODE_REQUEST);
    }

    @Override
    protected MvpBasePresenter bindPresenter() {
        return null;
    }

    @Override
    protected int getRootLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected void initData() {
        super.initData();
        // This activity serves as both context and CommonView, so search results come back through
        // onSuccess and onError below.
        searchPresenter = new SearchPresenter(this);
        searchPresenter.attachView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(addressAdapter);
        ivTopBarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        txtTopBarSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the field empties the list locally with no request. Any non-empty text,
                // even a single character, starts a new search on every keystroke.
                if(s.length() == 0){
                    searchAddresses.clear();
                    addressAdapter.notifyDataSetChanged();
                }else {
                    searchPresenter.getSearchAddress(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        addressAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes searchAddresses directly, which is valid because the
                // adapter shows exactly this list.
                SearchAddress searchAddress = searchAddresses.get(position);
                Intent intent = new Intent();
                intent.putExtra("latitude",searchAddress.latitude);
                intent.putExtra("longitude",searchAddress.longitude);
                // Only the coordinates are returned; the name shown in the row is not included.
                setResult(CODE_RESPONSE,intent);
                finish();
            }
        });
    }

    /**
     * An empty result does nothing here, so the previous matches stay on screen.
     */
    @Override
    public void onFieldIsEmpty() {

    }

    @Override
    public void onError(String msg) {
        ToastUtils.showToast(msg);
    }

    /**
     * Rebuilds the list from a SearchResult. Each result becomes an entry only when its geometry
     * and location are both non-null; the formatted address is used as the name. For example,
     * three results where one lacks a location give two rows.
     */
    @Override
    public void onSuccess(Object obj) {
        // The list is cleared before the type check, so a response of any other type leaves the
        // list empty.
        searchAddresses.clear();
        if (obj instanceof SearchResult) {
            SearchResult searchResult = ((SearchResult) obj);
            if (searchResult != null) {
                if (searchResult.getResults() != null &&
                        searchResult.getResults().size() > 0) {
                    List<SearchResult.ResultsBean> result = searchResult.getResults();
                    for (SearchResult.ResultsBean item : result) {
                        SearchAddress address = new SearchAddress();
                        address.name = item.getFormatted_address();
                        if (item.getGeometry() != null) {
                            SearchResult.ResultsBean.GeometryBean.LocationBean locationBean = item.getGeometry().getLocation();
                            if (locationBean != null) {
                                address.latitude = locationBean.getLat();
                                address.longitude = locationBean.getLng();
                                searchAddresses.add(address);
                            }
                        }
                    }
                }
            }
        }
        addressAdapter.notifyDataSetChanged();
    }

    /**
     * Row decoration: adds a top offset of 10 pixels to every row except the first, and in onDraw
     * paints at each visible child's top edge with the configured paint.
     */
    class SearchItemDecoration extends RecyclerView.ItemDecoration {
        Paint paint = new Paint();

        public SearchItemDecoration(){
            paint.setColor(Color.parseColor("#dddddd"));
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // getChildAdapterPosition gives the position in the adapter, not in the layout, so
            // only adapter item 0 skips the offset.
            int pos = parent.getChildAdapterPosition(view);
            if(pos != 0)
                outRect.top = 10;
            super.getItemOffsets(outRect, view, parent, state);
        }

        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDrawOver(c, parent, state);
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDraw(c, parent, state);
            // getChildCount counts only the children currently attached to the RecyclerView, not
            // every adapter item.
            int count = parent.getChildCount();
            for(int i = 0; i < count; i++){
                View child = parent.getChildAt(i);
                int top = child.getTop();
                int left = child.getLeft();
                int right = child.getRight();
                parent.getChildAdapterPosition(child);
                c.drawRect(left,top,right,top,paint);
            }
        }
    }
}
