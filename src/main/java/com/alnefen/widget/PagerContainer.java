/*
 * A frame that holds a ViewPager, a title TextView and a row of five indicator images as children
 * 0, 1 and 2. It listens to its own pager and, on each page change, updates the title, the
 * indicators, the arrow visibility of a Welcome screen and accessibility focus. Touches on the
 * frame are shifted toward its centre and passed on to the pager, so dragging anywhere in the
 * frame moves the pages. onFinishInflate must run before any page event, because it wires the
 * children.
 */
package com.alnefen.widget;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import androidx.collection.ArrayMap;

import com.had.guesthouse.R;
import com.alnefen.had.Welcome;

import java.util.ArrayList;

public class PagerContainer extends FrameLayout implements ViewPager.OnPageChangeListener {

    //更換頁面監聽器
    public interface PageSelectedListener {
    }
    
    /**
     * onPageSelected casts this to Welcome.WelcomePageListener, so any other implementation would
     * throw ClassCastException.
     */
    public PageSelectedListener listener;
    public Context context;
       
    public ViewPager viewPager;
    
    public TextView titleView;
    public LinearLayout indicatorLayout;
    public ArrayList<ImageView> indicators = new ArrayList<ImageView>();
    /**
     * Maps a page index to its title string resource; only indices 0 to 4 are filled.
     */
    public ArrayMap<Integer, Integer> titleResIds = new ArrayMap<Integer, Integer>();

    /**
     * True while the pager's scroll state is anything other than idle; read by onPageScrolled.
     */
    public boolean dragging = false;
    
    /**
     * center is updated in onSizeChanged; touchPoint holds the location of the last ACTION_DOWN.
     * Both feed the offset in onTouchEvent.
     */
    public Point center = new Point();
    public Point touchPoint = new Point();

    @Override
    public void onPageScrollStateChanged(int state) {
        // Any state but idle counts as dragging.
        dragging = state != ViewPager.SCROLL_STATE_IDLE;
    }

    //拖曳中重繪
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {     
        // Redraws the frame only during a drag or settle, not for scroll callbacks while idle.
        if( dragging) { 
        	invalidate();
        }
    } 
    
    //更換頁面更換標題
    @Override
	public void onPageSelected(final int position) {
		
		// position must be one of the keys 0 to 4 filled in onFinishInflate.
		titleView.setText(titleResIds.get(position));
		
		// Marks the selected indicator as focused and resets all others, so exactly one shows
		// focus.
		indicators.get(position).setImageResource(R.drawable.page_indicator_focused);
		for (int i = 0; i < indicators.size(); i++) {
			if (position != i) {
				indicators.get(i).setImageResource(R.drawable.page_indicator);

			}
		}
		
		//監聽器作用啟用左右箭頭
		if (listener != null) {
			Welcome.WelcomePageListener pageListener = (Welcome.WelcomePageListener) listener;
			
			// Arrows are toggled only when accessibility is on: left is hidden on the first page,
			// and right is hidden on the adapter's last page.
			if (pageListener.welcome.accessibilityEnabled) {
		        //設定左右按鈕作用
		        if (position == 0) {
		        	pageListener.welcome.leftArrow.setVisibility(View.INVISIBLE);
		        } else {
		        	pageListener.welcome.leftArrow.setVisibility(View.VISIBLE);
		        }
				
				if (position == pageListener.welcome.pagerAdapter.getCount() - 1) {
					pageListener.welcome.rightArrow.setVisibility(View.INVISIBLE);
		        } else {
		        	pageListener.welcome.rightArrow.setVisibility(View.VISIBLE);
		        }
				
			}
		}
		
		
		// Relies on each page view being tagged with its Integer position; if none is found, view
		// is null and postDelayed throws.
		final View view = viewPager.findViewWithTag(position);

		//延遲通知無障礙服務目前頁面
		view.postDelayed(new Runnable() {

		        @Override
		        public void run() {

		        	view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
		        }
		 }, 100);

	}
    
    /**
     * Turning off child clipping lets the pager's pages draw beyond its own bounds inside this
     * frame.
     */
    public PagerContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setClipChildren(false);       
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }
          
    /**
     * Any failure while casting or reading the children, including fewer than five indicator
     * images, is rethrown as an IllegalStateException.
     */
    @Override
    public void onFinishInflate() {
        try {
        	//設定ViewPager
            viewPager = (ViewPager)getChildAt(0);
            viewPager.setOnPageChangeListener(this);
        
            //放置使用者介面元素名稱，製作換頁對應title查找表
            titleView = (TextView) getChildAt(1);
            titleResIds.put(0, R.string.footer_search);
            titleResIds.put(1, R.string.footer_news);
            titleResIds.put(2, R.string.footer_report);
            titleResIds.put(3, R.string.footer_abtus);
            titleResIds.put(4, R.string.welcome_setting);
        
            indicatorLayout = (LinearLayout) getChildAt(2);
            // Exactly five indicators are read, one for each title entry.
            for (int i = 0; i < 5; i++) {
            	indicators.add((ImageView) indicatorLayout.getChildAt(i));
            }
        
            titleView.setText(titleResIds.get(0));
            indicators.get(0).setImageResource(R.drawable.page_indicator_focused);

            System.out.println("onFinishInflate");
        } catch (Exception e) {
            throw new IllegalStateException("The root child of PagerContainer must be a ViewPager");
        }
    }
    
     
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
    	
        // The centre is the target point for the touch offset in onTouchEvent.
        center.x = w / 2;
        center.y = h / 2;
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
       
    	// The offset comes from the ACTION_DOWN point, so every event in one gesture shifts by the
    	// same amount and relative motion is kept. In a 1000×600 frame with a down at (100, 250),
    	// each event moves by (400, 50).
    	if (ev.getAction() == MotionEvent.ACTION_DOWN) {
    		
            touchPoint.x = (int)ev.getX();
            touchPoint.y = (int)ev.getY();
        }

        //使用FrameLayout來傳遞touch event
        ev.offsetLocation(center.x - touchPoint.x, center.y - touchPoint.y);
        // The pager's answer becomes this view's, so the frame keeps receiving the gesture only
        // while the pager handles it.
        return viewPager.dispatchTouchEvent(ev);             
    }
    
    /**
     * 設定監聽
     */
    public void setOnSelectedListener(PageSelectedListener listener) {
        this.listener = listener;
    }

	public ViewPager getViewPager() {
		return viewPager;
	}
}
