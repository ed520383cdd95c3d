/*
 * View contract that adds one callback, refreshList, through which a presenter hands back a list
 * of home-list data entries.
 */
package com.welbebex.malaysia.pro.home.view;

import com.welbebex.malaysia.pro.entity.HomeListInfo;
import com.welbebex.malaysia.pro.http.response.BaseResponse;
import com.welbebex.malaysia.pro.login.view.View;

import java.util.List;

public interface MainView<T extends BaseResponse> extends View<T> {

    void refreshList(List<HomeListInfo.DataBean> dataList);


}
