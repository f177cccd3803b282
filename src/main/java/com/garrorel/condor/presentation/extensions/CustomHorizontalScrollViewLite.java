package com.garrorel.condor.presentation.extensions;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.garrorel.condor.R;

/**
 * To be used with ViewPager to provide a tab indicator component which give constant feedback as to
 * the user's scroll progress.
 * <p>
 * The individual tabs are title views.
 * By default the title of the ViewPagers' PagerAdapters is used.
 * A custom tab layout with a TextView can be set through {@link #setCustomTabView(int, int)}.
 */
public class CustomHorizontalScrollViewLite extends HorizontalScrollView {
	
	/**
	 * Tab padding in dips.
	 */
	private static final int TAB_VIEW_PADDING_DIPS              = 16;
	
	/**
	 * Set text size in SP.
	 */
	private static final int TAB_VIEW_TEXT_SIZE_SP              = 18;
	
	/**
	 * Gap in dips kept between the left edge and the selected tab once the strip has scrolled past
	 * the first tab. It is converted to pixels in the constructor.
	 */
	private static final int TITLE_OFFSET_DIPS                  = 24;
	
	private final SlidingTabStrip mTabStrip;
    
    private int mTitleOffset;
    
	private int mTabViewLayoutId;
	private int mTabViewTextViewId;
	
	private ViewPager mViewPager;
	private ViewPager.OnPageChangeListener mViewPagerPageChangeListener;
	
	/**
	 * Because when is selects a new tab, the previous one must be certain color. This variable is for know the previous tab.
	 */
	private int previusTabSelected = -1;
	
	/**
	 * Context the view was created with.
	 */
	private Context context;
	
	public CustomHorizontalScrollViewLite (Context context) {
		this (context, null);
		this.context = context;
	}
	
	public CustomHorizontalScrollViewLite (Context context, AttributeSet attrs) {
		this (context, attrs, 0);
		this.context = context;
	}
	
	public CustomHorizontalScrollViewLite (Context context, AttributeSet attrs, int defStyle) {
		super (context, attrs, defStyle);
		this.context = context;

		// Disable the Scroll Bar
		setHorizontalScrollBarEnabled (false);
		
        // Make sure that the Tab Strips fills this View
        setFillViewport (true);
		
        // Converts dips to pixels, truncating. For example, 24 dips at density 2.0 gives 48 px.
        mTitleOffset = (int) (TITLE_OFFSET_DIPS * getResources ().getDisplayMetrics ().density);
		
        // The strip is the only child. MATCH_PARENT together with setFillViewport lets it stretch
        // when the tabs are narrower than this view.
        mTabStrip = new SlidingTabStrip (context);
        addView (mTabStrip, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
    
	/**
	 * Set the custom {@link CustomHorizontalScrollView.TabColorizer} to be used.
	 * <p>
	 * If you only require simple customizations, then you can use
	 * {@link #setSelectedIndicatorColors(int...)} and {@link #setDividerColors(int...)} to achieve
	 * similar effects.
	 */
	public void setCustomTabColorizer (CustomHorizontalScrollView.TabColorizer colorizer) {
		mTabStrip.setCustomTabColorizer (colorizer);
	}
	
	/**
	 * Sets the colors to be used for indicating the selected tab. These colors are treated as a
	 * circular array. Providing one color will mean that all tabs are indicated with the same color.
	 */
	public void setSelectedIndicatorColors (int... colors) {
		mTabStrip.setSelectedIndicatorColors (colors);
	}
	
	/**
	 * Sets the colors to be used for tab dividers. These colors are treated as a circular array.
	 * Providing one color will mean that all tabs are indicated with the same color.
	 */
	public void setDividerColors (int... colors) {
		mTabStrip.setDividerColors (colors);
	}
	
	/**
	 * Set the {@link ViewPager.OnPageChangeListener}. When using {@link CustomHorizontalScrollViewLite} you are
	 * required to set any {@link ViewPager.OnPageChangeListener} through this method. This is so
	 * that the layout can update it's scroll position correctly.
	 *
	 * @see ViewPager#setOnPageChangeListener (ViewPager.OnPageChangeListener)
	 */
	public void setOnPageChangeListener (ViewPager.OnPageChangeListener listener) {
		mViewPagerPageChangeListener = listener;
	}
	
	/**
	 * Set the layout for a custom tab view.
	 * @param layoutResId Layout id to be inflated for individual tab title views.
	 * @param textViewId TextView on the inflated layout
	 */
	public void setCustomTabView (int layoutResId, int textViewId) {
		mTabViewLayoutId = layoutResId;
		mTabViewTextViewId = textViewId;
	}
	
	/**
	 * Sets the associated view pager. Note that the assumption here is that the pager content
	 * (number of tabs and tab titles) does not change after this call has been made.
	 */
	public void setViewPager (ViewPager viewPager) {
		// Drops the tabs of any earlier pager so that calling this again does not duplicate them.
		mTabStrip.removeAllViews ();
		previusTabSelected = -1;
		
		mViewPager = viewPager;
		if (viewPager != null) {
			// Replaces the pager's own listener. Other listeners must go through
			// setOnPageChangeListener, which this listener forwards to.
			viewPager.setOnPageChangeListener (new InternalViewPagerListener ());
			populateTabStrip ();
		}
	}
	
	/**
	 * Create a default view to be used for tabs.
	 */
	protected TextView createDefaultTabView (Context context) {
		TextView textView = new TextView (context);
		textView.setGravity (Gravity.CENTER);
		textView.setTextSize (TypedValue.COMPLEX_UNIT_SP, TAB_VIEW_TEXT_SIZE_SP);
		textView.setTypeface (Typeface.DEFAULT_BOLD);
		textView.setTextColor (getResources ().getColor(R.color.transparentWhite));
		
		if (Build.VERSION.SDK_INT >= 14) {
			// On API 14 or newer, enable all-caps
			textView.setAllCaps (true);
		}
		
		// For example, 16 dips at density 1.5 gives 24 px on every side.
		int padding = (int) (TAB_VIEW_PADDING_DIPS * getResources ().getDisplayMetrics ().density);
		textView.setPadding (padding, padding, padding, padding);
		
		return textView;
	}
	
	/**
	 * Adds one tab per adapter page, in page order, so a tab's index in the strip equals its page
	 * index. The scroll and click handlers rely on that. It requires the pager to have an adapter.
	 */
	private void populateTabStrip () {
		final PagerAdapter adapter = mViewPager.getAdapter ();
		// One listener is shared by all tabs. It finds the page from the tab's position in the
		// strip.
		final View.OnClickListener tabClickListener = new TabClickListener ();

		View tabView = null;
		TextView tabTextView = null;
		
		for (int i = 0; i < adapter.getCount (); i++) {
			// Reset the views for this tab
			tabView = null;
			tabTextView = null;
			
			// A layout id of 0 means no custom layout was set, so the default tab view is used.
			if (mTabViewLayoutId != 0) {
				// If there is a custom tab view layout id set, try and inflate it
				tabView = LayoutInflater.from (getContext ()).inflate (mTabViewLayoutId, mTabStrip, false);
				tabTextView = (TextView) tabView.findViewById (mTabViewTextViewId);
			}
			
			if (tabView == null) {
				tabView = createDefaultTabView (getContext ());
			}
			
			// Falls back to the root view as the title when the id lookup found nothing and the
			// root is itself a TextView.
			if (tabTextView == null && TextView.class.isInstance (tabView)) {
				tabTextView = (TextView) tabView;
			}
			
			tabTextView.setText (adapter.getPageTitle (i));
			tabView.setOnClickListener (tabClickListener);
			
			mTabStrip.addView (tabView);
		}
	}
	
	/**
	 * Returns the title view of a tab, found the same way as in populateTabStrip.
	 */
	private TextView getTabTextView (View tabView) {
		TextView textView = null;
		if (mTabViewLayoutId != 0) {
			textView = (TextView) tabView.findViewById (mTabViewTextViewId);
		}
		return (textView != null) ? textView : (TextView) tabView;
	}
	
	@Override
	protected void onAttachedToWindow () {
		super.onAttachedToWindow ();
		
		if (mViewPager != null) {
			// Scrolls so the pager's current item is shown as soon as the view is attached.
			scrollToTab (mViewPager.getCurrentItem (), 0);
		}
	}
	
	/**
	 * positionOffset is in pixels, not a fraction. For example, a tab whose left edge is at 300
	 * px, with a 48 px title offset, scrolls to 252. Out-of-range indexes are ignored.
	 */
	private void scrollToTab (int tabIndex, int positionOffset) {
		final int tabStripChildCount = mTabStrip.getChildCount ();
		
		if (tabStripChildCount == 0 || tabIndex < 0 || tabIndex >= tabStripChildCount) {
			return;
		}
		
		View selectedChild = mTabStrip.getChildAt (tabIndex);
		if (selectedChild != null) {
			int targetScrollX = selectedChild.getLeft () + positionOffset;
			
			// The first tab at rest is not shifted by the title offset, so the strip scrolls to
			// that tab's left edge.
			if (tabIndex > 0 || positionOffset > 0) {
				// If we're not at the first child and are mid-scroll, make sure we obey the offset
				targetScrollX -= mTitleOffset;
			}
			
			scrollTo (targetScrollX, 0);
		}
	}
	
	private class InternalViewPagerListener implements ViewPager.OnPageChangeListener {
		
		private int mScrollState;
		
		@Override
		public void onPageScrolled (int position, float positionOffset, int positionOffsetPixels) {
			final int tabStripChildCount = mTabStrip.getChildCount ();
			if ((tabStripChildCount == 0) || (position < 0) || (position >= tabStripChildCount)) {
				return;
			}
			mTabStrip.onViewPagerPageChanged (position, positionOffset);
			
			View selectedTitle = mTabStrip.getChildAt (position);
			// Converts the 0..1 fraction to pixels. For example, 0.5 across a 200 px tab gives
			// 100.
			int extraOffset = (selectedTitle != null) ? (int) (positionOffset * selectedTitle.getWidth ()) : 0;
			scrollToTab (position, extraOffset);
			
			
			// The previous highlight is always cleared first, and a tab is highlighted only once
			// the page settles, so at most one tab is white. The title view of each tab is looked
			// up the same way as when the tabs were created.
			if (previusTabSelected != -1) {
				TextView previousTabView = getTabTextView (mTabStrip.getChildAt (previusTabSelected));
				previousTabView.setTextColor (getResources ().getColor(R.color.transparentWhite));
				previusTabSelected = -1;
			}
			
			// An offset of exactly 0 means the page has come fully to rest.
			if (positionOffset == 0) {
				TextView tabView = getTabTextView (selectedTitle);
				tabView.setTextColor (getResources ().getColor(R.color.white));
				previusTabSelected = position;
			}
			
			if (mViewPagerPageChangeListener != null) {
				mViewPagerPageChangeListener.onPageScrolled (position, positionOffset, positionOffsetPixels);
			}
		}
		
		@Override
		public void onPageScrollStateChanged (int state) {
			// Remembered so that onPageSelected can tell a selection made at rest from one made
			// during a drag.
			mScrollState = state;
			
			if (mViewPagerPageChangeListener != null) {
				mViewPagerPageChangeListener.onPageScrollStateChanged (state);
			}
		}
		
		@Override
		public void onPageSelected (int position) {
			// Only handled when idle, for example after setCurrentItem without a drag. While
			// scrolling, onPageScrolled already moves the strip.
			if (mScrollState == ViewPager.SCROLL_STATE_IDLE) {
				mTabStrip.onViewPagerPageChanged (position, 0f);
				scrollToTab (position, 0);
			}
			
			if (mViewPagerPageChangeListener != null) {
				mViewPagerPageChangeListener.onPageSelected (position);
			}

		}
		
	}
	
	private class TabClickListener implements View.OnClickListener {
		
		@Override
		public void onClick (View v) {
			// Linear search works because a tab's index equals its page index.
			for (int i = 0; i < mTabStrip.getChildCount (); i++) {
				if (v == mTabStrip.getChildAt (i)) {
					mViewPager.setCurrentItem (i);
					return;
				}
			}
		}
		
	}
	
}
