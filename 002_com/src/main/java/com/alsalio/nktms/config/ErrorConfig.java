/*
 * Holds error-type data and fixed status choices for the error screens as one shared instance.
 * init must run before setData, because it creates the collections that setData clears and fills,
 * and it also builds the two status lists. setData sorts a flat list of error types into top-level
 * entries and children grouped under their parent id.
 */
package com.alsalio.nktms.config;

import android.util.SparseArray;

import com.alsalio.nktms.annotation.PopupData;
import com.alsalio.nktms.config.helper.ErrorTypeHelper;
import com.alsalio.nktms.app.error.cargo.bean.ErrorTypeBean;

import java.util.ArrayList;
import java.util.List;

public class ErrorConfig {
    private static ErrorConfig errorConfig;

    public List<ErrorTypeBean> errorTypeParentList;
    public List<ErrorTypeBean> errorTypeParentList4Main;
    public SparseArray<List<ErrorTypeBean>> errorTypeChildArray;

    public List<AlterSelectBean> errorStatusList;
    public List<AlterSelectBean> errorStatusReviewList;

    /**
     * Not synchronized, unlike the other config singletons; two threads calling it at the same
     * time could each create an instance.
     */
    public static ErrorConfig getInstance(){
        if (errorConfig==null){
            errorConfig=new ErrorConfig();

        }

        return errorConfig;
    }

    /**
     * Always fills the singleton, not necessarily this object. Entries with parentId 0 are
     * top-level: all of them go into the main list, and only enabled ones into
     * errorTypeParentList. Children are kept only when enabled, so a list {A(parent 0), B(parent
     * 0, disabled), C(parent 7)} gives main [placeholder, A, B], parent list [A] and child list 7
     * -> [C].
     */
    public void setData(List<ErrorTypeBean> list){
        ErrorConfig config=getInstance();
        config.clearErrorData();
        for (ErrorTypeBean item:list){
            if (item.parentId==0){
                config.errorTypeParentList4Main.add(item);
                if (!item.disabled){
                    config.errorTypeParentList.add(item);
                }
            }else {
                if (!item.disabled){
                    List<ErrorTypeBean> czzlist=config.errorTypeChildArray.get(item.parentId);
                    if (czzlist==null){
                        czzlist=new ArrayList<>();
                        config.errorTypeChildArray.put(item.parentId,czzlist);
                    }
                    czzlist.add(item);
                }
            }
        }
    }

    /**
     * ErrorTypeHelper.init runs after the collections exist, so any data it delivers to setData
     * has somewhere to go.
     */
    public void init(){
        errorTypeParentList4Main=new ArrayList<>();
        errorTypeParentList=new ArrayList<>();
        errorTypeChildArray=new SparseArray<>();
        ErrorTypeHelper.init();

        setupData();
        setupDataReview();
    }

    private void clearErrorData(){
        errorTypeParentList4Main.clear();
        // A default-constructed bean always sits first in the main list, ahead of the server
        // entries.
        errorTypeParentList4Main.add(new ErrorTypeBean());
        errorTypeParentList.clear();
        errorTypeChildArray.clear();
    }

    private void setupData() {
        errorStatusList= new ArrayList<>();
        // Each label is paired with the status code kept in type; the codes are not consecutive,
        // so look them up with getType rather than by list position.
        errorStatusList.add(new AlterSelectBean("全部状态", 0));
        errorStatusList.add(new AlterSelectBean("待受理", 1));
        errorStatusList.add(new AlterSelectBean("未界定", 3));
        errorStatusList.add(new AlterSelectBean("已界定", 5));
        errorStatusList.add(new AlterSelectBean("已完成", 88));
        errorStatusList.add(new AlterSelectBean("已拒绝", 2));
        errorStatusList.add(new AlterSelectBean("已取消", 99));
    }

    private void setupDataReview() {
        errorStatusReviewList= new ArrayList<>();
        errorStatusReviewList.add(new AlterSelectBean("全部", 0));
        errorStatusReviewList.add(new AlterSelectBean("未审核", 1));
        errorStatusReviewList.add(new AlterSelectBean("已通过", 2));
        errorStatusReviewList.add(new AlterSelectBean("已拒绝", 3));
    }

    public static class AlterSelectBean {
        private String itemValue;
        private int type;
        AlterSelectBean(String value, int t) {
            itemValue = value;
            type = t;
        }
        public int getType() {
            return type;
        }

        @PopupData
        public String getItemValue() {
            return itemValue;
        }
    }
}
