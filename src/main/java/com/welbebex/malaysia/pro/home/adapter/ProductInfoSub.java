/*
 * Tags a BaseResponse as either a charge list (TYPE_CHARGE) or a product list (TYPE_PRODUCT), so
 * WalletAdapter can count and split its rows by section.
 */
package com.welbebex.malaysia.pro.home.adapter;

import com.welbebex.malaysia.pro.entity.ChargeInfo;
import com.welbebex.malaysia.pro.entity.ProductInfo;
import com.welbebex.malaysia.pro.http.response.BaseResponse;

public class ProductInfoSub {

    /**
     * WalletAdapter also uses these two values as its RecyclerView view types.
     */
    public final static int TYPE_CHARGE = 10;
    public final static int TYPE_PRODUCT = 11;

    private int type;
    private BaseResponse product;

    public ProductInfoSub(int type,BaseResponse product){
        this.type = type;
        this.product = product;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public BaseResponse getProducts() {
        return product;
    }

    /**
     * Counts the data entries of a ChargeInfo or a ProductInfo; any other response type, including
     * null, counts as 0 because instanceof fails.
     */
    public int getSize(){
        int count = 0;
        if(product instanceof  ChargeInfo){
            count = ((ChargeInfo)product).getData().size();
        }else if(product instanceof  ProductInfo){
            count =  ((ProductInfo)product).getData().size();
        }
        return count;
    }

}
