/*
 * ListView with a pull-down refresh header and a trigger for loading more at the end of the list.
 * The header is measured at start and hidden by a top padding equal to minus its height. While the
 * first position is visible, a downward drag moves through the states done, pull, release and
 * refreshing, and the header is revealed by a third of the drag distance. Lifting the finger in
 * the release state shows the full header and calls the refresh listener; the owner must then call
 * onRefreshComplete to hide it again. Scroll callbacks come to the list itself and are passed on
 * to the scroll-state and load-more listeners.
 */
package com.ximalaya.subting.android.view.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Date;

import com.ximalaya.subting.android.R;

import unnamed.Logger;
import unnamed.OnRefreshListener;
import unnamed.ScrollStateListener;
import unnamed.ScrollListener;

public class PullToRefreshListView extends ListView implements
		OnScrollListener {

	/**
	 * State codes for the header; state starts at STATE_DONE, and a state change is shown by
	 * calling updateHeaderState afterwards.
	 */
	private static final int STATE_PULL_TO_REFRESH = 1;
	private static final int STATE_RELEASE_TO_REFRESH = 0;
	private static final int STATE_REFRESHING = 2;
	private static final int STATE_DONE = 3;
	private static final int STATE_LOADING = 4;

	private TextView statusText;
	private TextView timeText;
	private ProgressBar progressBar;
	private ImageView arrowImage;

	private RotateAnimation flipUpAnimation;
	private RotateAnimation flipDownAnimation;

	private LayoutInflater inflater;

	private LinearLayout headerView;
	public RelativeLayout headerContainer;

	private int headerWidth;
	/**
	 * Natural header height from measureView; it sets how far the header is hidden and, times
	 * three, the drag distance needed to reach the release state.
	 */
	private int headerHeight;

	/**
	 * Y of the touch at which the current pull began, recorded only while position 0 is the first
	 * visible item.
	 */
	private int startY;
	/**
	 * Kept up to date by onScroll; a pull can only start while it is 0, which is the header's
	 * position.
	 */
	private int firstVisibleItem;
	private int scrollState;

	private int state;
	/**
	 * True once startY has been recorded for the current gesture; cleared on up and cancel.
	 */
	private boolean pulling;
	/**
	 * False until setRefreshListener is called; while it is false, touches skip the pull logic
	 * entirely.
	 */
	private boolean refreshEnabled;
	/**
	 * Set when the arrow has flipped up for release, so going back to the pull state plays the
	 * flip-down animation.
	 */
	private boolean flipped;

	private OnRefreshListener refreshListener;
	private ScrollStateListener scrollStateListener;
	private ScrollListener loadMoreListener;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		setCacheColorHint(context.getResources().getColor(R.color.transparent));
		inflater = LayoutInflater.from(context);

		headerView = (LinearLayout) inflater.inflate(R.layout.subting_listview_head, null);
		arrowImage = (ImageView) headerView.findViewById(R.id.arrow);
		arrowImage.setMinimumWidth(70);
		arrowImage.setMinimumHeight(50);
		progressBar = (ProgressBar) headerView.findViewById(R.id.progressBar);
		statusText = (TextView) headerView.findViewById(R.id.text);
		timeText = (TextView) headerView.findViewById(R.id.lastUpdatedText);
		headerContainer = (RelativeLayout) headerView.findViewById(R.id.head_contentLayout);

		// Measured before layout so the height is known and the header can be hidden right away.
		measureView(headerView);
		headerHeight = headerView.getMeasuredHeight();
		headerWidth = headerView.getMeasuredWidth();

		headerView.setPadding(0, -1 * headerHeight, 0, 0);

		Logger.verbose("size", "width:" + headerWidth + " height:"+ headerHeight);
		// The header is added as not selectable, so it is not treated as a clickable row.
		addHeaderView(headerView, null, false);

		// The list is its own scroll listener; another setOnScrollListener call would replace it
		// and stop the firstVisibleItem and scrollState tracking.
		setOnScrollListener(this);

		flipUpAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		flipUpAnimation.setInterpolator(new LinearInterpolator());
		flipUpAnimation.setDuration(250);
		flipUpAnimation.setFillAfter(true);

		flipDownAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		flipDownAnimation.setInterpolator(new LinearInterpolator());
		flipDownAnimation.setDuration(200);
		flipDownAnimation.setFillAfter(true);

		state = STATE_DONE;
		refreshEnabled = false;
	}

	private void measureView(View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		// A positive layout height is measured exactly; wrap or fill values leave the height
		// unspecified, so the header reports its natural size.
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0,MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}

	private void updateHeaderState() {
		switch (state) {
		case STATE_RELEASE_TO_REFRESH:
			arrowImage.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			statusText.setVisibility(View.VISIBLE);
			timeText.setVisibility(View.VISIBLE);

			arrowImage.clearAnimation();
			arrowImage.startAnimation(flipUpAnimation);

			statusText.setText("松开刷新");
			Logger.verbose("listview", "当前状态，松开刷新");
			break;
		case STATE_PULL_TO_REFRESH:
			progressBar.setVisibility(View.GONE);
			statusText.setVisibility(View.VISIBLE);
			timeText.setVisibility(View.VISIBLE);
			arrowImage.setVisibility(View.VISIBLE);
			arrowImage.clearAnimation();
			arrowImage.setVisibility(View.VISIBLE);

			if (flipped) {
				flipped = false;
				arrowImage.clearAnimation();
				arrowImage.startAnimation(flipDownAnimation);
				statusText.setText("下拉刷新");
			} else {
				statusText.setText("下拉刷新");
			}
			Logger.verbose("listview", "当前状态，下拉刷新");
			break;

		case STATE_REFRESHING:
			// Zero padding shows the whole header while the refresh runs.
			headerView.setPadding(0, 0, 0, 0);
			progressBar.setVisibility(View.VISIBLE);
			arrowImage.clearAnimation();
			arrowImage.setVisibility(View.GONE);
			statusText.setText("正在刷新...");
			timeText.setVisibility(View.VISIBLE);

			Logger.verbose("listview", "当前状态,正在刷新...");
			break;
		case STATE_DONE:
			// Pushes the header back above the list by its full height.
			headerView.setPadding(0, -1 * headerHeight, 0, 0);
			progressBar.setVisibility(View.GONE);
			arrowImage.setVisibility(View.VISIBLE);
			arrowImage.clearAnimation();
			statusText.setText("下拉刷新");
			timeText.setVisibility(View.VISIBLE);

			Logger.verbose("listview", "当前状态，done");
			break;
		}
	}

	/**
	 * The owner calls this when its refresh finishes; until then state stays refreshing, pulls are
	 * ignored and loading during touch scrolls is skipped.
	 */
	public void onRefreshComplete() {
		state = STATE_DONE;
		timeText.setText("最近更新:" + new Date().toLocaleString());
		updateHeaderState();
	}

	public void setRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
		refreshEnabled = true;
	}

	public void setScrollStateListener(ScrollStateListener scrollStateListener) {
		this.scrollStateListener = scrollStateListener;
	}

	public void setLoadMoreListener(ScrollListener loadMoreListener) {
		this.loadMoreListener = loadMoreListener;
	}

	/**
	 * Calls the listener without changing state or header, so a refresh started this way shows no
	 * header.
	 */
	public void triggerRefresh() {
		if (refreshListener != null) {
			refreshListener.onRefresh();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.firstVisibleItem = firstVisibleItem;
		// Runs on every scroll callback, so the load-more listener can be called many times while
		// the end stays visible.
		if (scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL
				&& state != STATE_REFRESHING) {
			if (getLastVisiblePosition() == (getCount() - 1)) {   
				// 滑到底部后自动加载，判断listview已经滑到最后一个item就可以加载更多   
				notifyLoadMore(view);
			}
		} else if (scrollState == OnScrollListener.SCROLL_STATE_FLING) {
			// True when the last row is on screen: with first 5, 6 visible and 11 in total, 5 + 6
			// - 1 = 10 equals 11 - 1.
			if (firstVisibleItem + visibleItemCount - 1 == totalItemCount - 1) {
				notifyLoadMore(view);
			}
		}
	}

	private void notifyLoadMore(AbsListView view) {
		if (loadMoreListener != null) {
			loadMoreListener.onScroll(view);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		this.scrollState = scrollState;
		if (scrollStateListener != null) {
			scrollStateListener.onScrollStateChanged(view, scrollState);
		}
	}


	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (refreshEnabled) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// A pull starts only while position 0, the hidden header row, is the first visible
				// item, and startY is recorded once per gesture.
				if (firstVisibleItem == 0 && (!pulling)) {
					pulling = true;
					startY = (int) event.getY();
					Logger.verbose("listview", "在down时候记录当前位置‘");
				}
				break;

			case MotionEvent.ACTION_CANCEL:
				// The gesture was taken away: the header goes back and no refresh starts.
				if (state == STATE_PULL_TO_REFRESH || state == STATE_RELEASE_TO_REFRESH) {
					state = STATE_DONE;
					updateHeaderState();
				}
				pulling = false;
				flipped = false;
				break;

			case MotionEvent.ACTION_UP:
				// Releasing in the pull state just hides the header; releasing past the threshold
				// starts the refresh.
				if (state != STATE_REFRESHING && state != STATE_LOADING) {
					if (state == STATE_PULL_TO_REFRESH) {
						state = STATE_DONE;
						updateHeaderState();
						Logger.verbose("listview", "由下拉刷新状态，到done状态");
					}
					if (state == STATE_RELEASE_TO_REFRESH) {
						state = STATE_REFRESHING;
						updateHeaderState();
						triggerRefresh();
						Logger.verbose("listview", "由松开刷新状态，到done状态");
					}
				}
				pulling = false;
				flipped = false;
				break;

			case MotionEvent.ACTION_MOVE:
				int currentY = (int) event.getY();
				// Covers a gesture that began lower and scrolled the list up to the top before
				// pulling.
				if (!pulling && firstVisibleItem == 0) {
					Logger.verbose("listview", "在move时候记录下位置");
					pulling = true;
					startY = currentY;
				}
				if (state != STATE_REFRESHING && pulling
						&& state != STATE_LOADING) {
					if (state == STATE_RELEASE_TO_REFRESH) {
						// Keeps the list pinned at the top while the header is being dragged.
						setSelection(0);
						// The drag is divided by 3 with integer division; with a 60 px header, a
						// drag above 0 but under 180 px drops back to the pull state.
						if (((currentY - startY) / 3 < headerHeight)
								&& (currentY - startY) > 0) {
							state = STATE_PULL_TO_REFRESH;
							updateHeaderState();
							Logger.verbose("listview", "由松开刷新状态转变到下拉刷新状态");
						} else if (currentY - startY <= 0) {
							state = STATE_DONE;
							updateHeaderState();
							Logger.verbose("listview", "由松开刷新状态转变到done状态");
						}
					}
					if (state == STATE_PULL_TO_REFRESH) {
						setSelection(0);
						// With a 60 px header, a drag of 180 px or more moves to the release
						// state.
						if ((currentY - startY) / 3 >= headerHeight) {
							state = STATE_RELEASE_TO_REFRESH;
							flipped = true;
							updateHeaderState();
							Logger.verbose("listview", "由done或者下拉刷新状态转变到松开刷新");
						} else if (currentY - startY <= 0) {
							state = STATE_DONE;
							updateHeaderState();
							Logger.verbose("listview", "由DOne或者下拉刷新状态转变到done状态");
						}
					}
					// The checks run one after another, so a single move can go from done to pull
					// and set the header padding in the same event.
					if (state == STATE_DONE) {
						if (currentY - startY > 0) {
							state = STATE_PULL_TO_REFRESH;
							updateHeaderState();
						}
					}
					if (state == STATE_PULL_TO_REFRESH) {
						// The header follows a third of the drag: with a 60 px header and a 90 px
						// drag the padding is -60 + 30 = -30, so half the header shows.
						headerView.setPadding(0, -1 * headerHeight
								+ (currentY - startY) / 3, 0, 0);
					}
					if (state == STATE_RELEASE_TO_REFRESH) {
						// Past the threshold the padding turns positive; for example, a 240 px
						// drag gives 80 - 60 = 20 px of space above the header.
						headerView.setPadding(0, (currentY - startY) / 3
								- headerHeight, 0, 0);
					}
				}
				break;
			}
		}
		// The event is always passed on, so normal scrolling and clicks still work during a pull.
		return super.onTouchEvent(event);
	}

	@Override 
	public void setAdapter(ListAdapter adapter) { 
		// Stamps the update time whenever an adapter is set.
		timeText.setText("最近更新:" + new Date().toLocaleString()); 

		super.setAdapter(adapter); 
	} 
}
