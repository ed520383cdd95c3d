/*
 * Adapter that shows two sections as one flat list: charge amounts from productInfoSubs entry 0
 * first, then products from entry 1. getItemViewType and getItem both split positions at entry 0's
 * size, and getItemCount adds up the sizes of all entries. Tapping a row opens TopUpActivity with
 * the row's amount or price, plus the wallet and bankInfo passed to the constructor. The list must
 * therefore hold the charge entry first and the product entry second.
 */
package com.welbebex.malaysia.pro.home.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welbebex.malaysia.R;
import com.welbebex.malaysia.pro.entity.BankInfo;
import com.welbebex.malaysia.pro.entity.ChargeInfo;
import com.welbebex.malaysia.pro.entity.ProductInfo;
import com.welbebex.malaysia.pro.home.view.impl.TopUpActivity;

import java.util.List;

public class WalletAdapter extends RecyclerView.Adapter{

    private List<ProductInfoSub> productInfoSubs;
    private Activity activity;
    private int wallet;
    private BankInfo bankInfo;


    /**
     * For example, with 3 charges and 2 products, positions 0 to 2 are TYPE_CHARGE and positions 3
     * and 4 are TYPE_PRODUCT. With an empty list the result of super is kept.
     */
    @Override
    public int getItemViewType(int position) {
        int type = super.getItemViewType(position);
        if(productInfoSubs.size() > 0){
            int count = productInfoSubs.get(0).getSize();
            if(position < count)
                type = ProductInfoSub.TYPE_CHARGE;
            else
                type = ProductInfoSub.TYPE_PRODUCT;
        }

        return type;
    }

    /**
     * Uses the same split as getItemViewType: position 4 with 3 charges returns product index 1.
     * Returns null when productInfoSubs is empty.
     */
    public Object getItem(int position) {
        Object obj = null;
        if(productInfoSubs.size() > 0){
            int count = productInfoSubs.get(0).getSize();
            if(position < count){
                ChargeInfo charge = (ChargeInfo) productInfoSubs.get(0).getProducts();
                return charge.getData().get(position);
            }else{
                // Entry 1 must wrap a ProductInfo, or this cast throws ClassCastException.
                ProductInfo product = (ProductInfo) productInfoSubs.get(1).getProducts();
                return product.getData().get(position - count);
            }
        }
        return obj;
    }

    public WalletAdapter(List<ProductInfoSub> productInfoSubs, Activity activity,int wallet,BankInfo bankInfo){
        this.productInfoSubs = productInfoSubs;
        this.activity = activity;
        this.wallet = wallet;
        this.bankInfo = bankInfo;
    }

    /**
     * Picks the row layout from the type returned by getItemViewType; any other type leaves the
     * holder null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if(viewType == ProductInfoSub.TYPE_CHARGE){
            View view = View.inflate(activity, R.layout.item_charge,null);
            holder = new ChargeHolder(view);
        }else if(viewType == ProductInfoSub.TYPE_PRODUCT){
            View view = View.inflate(activity, R.layout.item_product,null);
            holder = new ProductHolder(view);

        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatch depends on the holder class that onCreateViewHolder created, not on the
        // position directly.
        if(holder instanceof ChargeHolder){
            ChargeHolder chargeHolder = (ChargeHolder)holder;
            final ChargeInfo.DataBean ch = (ChargeInfo.DataBean) getItem(position);
            if(ch.getGive() != 0){
                // Amounts are in cents: 1000 with a give of 250 shows "$10.0(+$2.5 Bonus)".
                chargeHolder.text.setText("$"+ ch.getAmount() *1.0f / 100 +"(+$"+ch.getGive() * 1.0f / 100+" Bonus)");
            }else{
                chargeHolder.text.setText("$"+ ch.getAmount() * 1.0f / 100);

            }
            chargeHolder.text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the raw amount in cents, the item's comment text and 0 as the final
                    // argument.
                    TopUpActivity.startAction(activity,TopUpActivity.TYPE_CHARGE,
                            ch.getAmount(),wallet,ch.getComment(),bankInfo,0);
                }
            });
        }else if(holder instanceof ProductHolder){
            ProductHolder productHolder = (ProductHolder)holder;
            final ProductInfo.DataBean pd = (ProductInfo.DataBean)getItem(position);
            productHolder.descText.setText(pd.getComment());
            productHolder.topText.setText(pd.getName());
            productHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A name containing "$" is cut at its first "$": "Gold $5" passes "Gold " as
                    // the text. Names without "$" are passed whole.
                    if(pd.getName().contains("$")){
                        TopUpActivity.startAction(activity,TopUpActivity.TYPE_PRODUCT,
                                pd.getPrice(),wallet,pd.getName().split("\\$")[0],bankInfo,pd.getId());
                    }else{
                        TopUpActivity.startAction(activity,TopUpActivity.TYPE_PRODUCT,
                                pd.getPrice(),wallet,pd.getName(),bankInfo,pd.getId());
                    }
                }
            });
        }
    }

    /**
     * With 3 charges and 2 products this returns 5.
     */
    @Override
    public int getItemCount() {
        int size = 0;
        for(ProductInfoSub productInfo : productInfoSubs)
            size += productInfo.getSize();
        return size;
    }

    /**
     * Caches the title, description and clickable root views of an item_product row.
     */
    class ProductHolder extends RecyclerView.ViewHolder{
        public TextView topText;
        public TextView descText;
        public LinearLayout rootLayout;
        public ProductHolder(View itemView) {
            super(itemView);
            topText = itemView.findViewById(R.id.topText);
            descText = itemView.findViewById(R.id.descText);
            rootLayout = itemView.findViewById(R.id.rootLayout);
        }
    }

    /**
     * Caches the single clickable text view of an item_charge row.
     */
    class ChargeHolder extends RecyclerView.ViewHolder{

        public TextView text;
        public ChargeHolder(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.text);
        }
    }
}
