/*
 * Shows a recommendation list with three tab buttons and a pull-to-refresh list, and starts a
 * RecommendDataTask to load data once the views exist. The listener, task and adapter classes are
 * built with this activity and use the static accessors to reach its private state. Through them
 * they read or replace the page number and adapter, reach the ShareContent cache, and highlight a
 * tab. The cache map is created empty in onCreate and nothing in this class adds to it or clears
 * it.
 */
package com.ximalaya.subting.android.view;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.ximalaya.subting.android.R;
import com.ximalaya.subting.android.view.myview.PullToRefreshListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.RecommendAdapter;
import unnamed.ShareContent;
import unnamed.RecommendDataTask;
import unnamed.RecommendItemClickListener;
import unnamed.RecommendRefreshListener;
import unnamed.RecommendTabListener1;
import unnamed.RecommendTabListener2;
import unnamed.RecommendTabListener3;

public class RecommendActivity extends BaseActivity{
	public Button firstTab;
	public Button secondTab;
	public Button thirdTab;
	private PullToRefreshListView recommendList;
	private RelativeLayout loadingLayout;
	
	private RecommendAdapter adapter;
	/**
	 * Page number shared with the helpers through getPage and setPage; each new instance starts at
	 * 1.
	 */
	private int page = 1;
	/**
	 * Lists of ShareContent keyed by an Integer; this class never writes entries itself, so any
	 * content arrives through getCache.
	 */
	private Map<Integer, List<ShareContent>> cache;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.recommend);
		// Created before the data task starts, so getCache already returns a map while the task
		// runs.
		this.cache = new HashMap();
		initViews();
		//获取列表数据
		RecommendDataTask task = new RecommendDataTask(this);
		task.execute();
	}
	/**
	 * Colors the chosen tab white and the other two gray. Index 2 highlights thirdTab and index 3
	 * highlights secondTab, so the index is not a button position. Any index outside 1 to 3
	 * changes nothing.
	 */
	private void selectTab(int index){
		switch(index){
			case 1:
				firstTab.setTextColor(getResources().getColor(R.color.white));
				secondTab.setTextColor(getResources().getColor(R.color.gray));
				thirdTab.setTextColor(getResources().getColor(R.color.gray));
				break;
			case 2:
				firstTab.setTextColor(getResources().getColor(R.color.gray));
				secondTab.setTextColor(getResources().getColor(R.color.gray));
				thirdTab.setTextColor(getResources().getColor(R.color.white));
				break;
			case 3:
				firstTab.setTextColor(getResources().getColor(R.color.gray));
				secondTab.setTextColor(getResources().getColor(R.color.white));
				thirdTab.setTextColor(getResources().getColor(R.color.gray));
				break;
		}
	}
	/**
	 * Starts with firstTab selected and white. Note that secondTab is wired to
	 * RecommendTabListener3 and thirdTab to RecommendTabListener2, and every listener receives
	 * this activity.
	 */
	private void initViews(){
		firstTab = (Button) findViewById(R.id.recommend_tab_btn_4);
		firstTab.setSelected(true);
		firstTab.setTextColor(getResources().getColor(R.color.white));
		firstTab.setOnClickListener(new RecommendTabListener1(this));
		secondTab = (Button) findViewById(R.id.recommend_tab_btn_5);
		secondTab.setOnClickListener(new RecommendTabListener3(this));
		thirdTab = (Button) findViewById(R.id.recommend_tab_btn_6);
		thirdTab.setOnClickListener(new RecommendTabListener2(this));
		
		loadingLayout = (RelativeLayout) findViewById(R.id.radio_loading_layout);
		recommendList = (PullToRefreshListView) findViewById(R.id.refresh_listview);
		recommendList.setRefreshListener(new RecommendRefreshListener(this));
		recommendList.setOnItemClickListener(new RecommendItemClickListener(this));
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns false for every key without calling super, so the Activity's own key-down
		// handling is skipped and the key is reported as not handled.
		return false;
	}
	/**
	 * Static accessors give the helper classes, which receive this activity in their constructors,
	 * access to its private fields; each setter returns the value it stores.
	 */
	public static int getPage(RecommendActivity activity){
		return activity.page;
	}
	public static int setPage(RecommendActivity activity, int page){
		activity.page = page;
		return page;
	}
	public static RecommendAdapter setAdapter(RecommendActivity activity, RecommendAdapter adapter){
		activity.adapter = adapter;
		return adapter;
	}
	public static Map<Integer, List<ShareContent>> getCache(RecommendActivity activity){
		return activity.cache;
	}
	public static void selectTab(RecommendActivity activity, int index){
		activity.selectTab(index);
	}
	public static RecommendAdapter getAdapter(RecommendActivity activity){
		return activity.adapter;
	}
	public static PullToRefreshListView getRecommendList(RecommendActivity activity){
		return activity.recommendList;
	}
	public static RelativeLayout getLoadingLayout(RecommendActivity activity){
		return activity.loadingLayout;
	}
}
