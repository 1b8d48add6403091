/*
 * Edits an entry list that the caller supplies and asks the view to redraw after each change.
 * setDatas stores the list reference itself, so adds and removals made here also appear in the
 * caller's list.
 */
package com.example.presenter.secretary.transaction;

import android.app.Activity;
import android.content.Context;

import com.example.iview.secretary.ITransactionChapter3View;
import com.example.presenter.BasePresenter;

import java.util.List;
import java.util.Map;

public class TransactionChapter3Presenter extends BasePresenter<ITransactionChapter3View> {
    public TransactionChapter3Presenter(ITransactionChapter3View view, Context context, Activity activity) {
        super(view, context, activity);
    }
    public void setDatas(List<Map<String, Object>> mMaps){
        this.mMaps=mMaps;
    }
    public void initData() {
        mView.refreshAdapter();
    }

    /**
     * Position must be in the range 0 to size-1, or List.remove throws.
     */
    public void detele(int position){
        mMaps.remove(position);
        mView.refreshAdapter();
    }
    public void add(Map<String, Object> map){
        mMaps.add(map);
        mView.refreshAdapter();
    }
}
