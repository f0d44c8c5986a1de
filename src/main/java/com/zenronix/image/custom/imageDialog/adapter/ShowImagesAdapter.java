/*
 * Backs a ViewPager with a caller-owned list of prebuilt page views, attaching and detaching those
 * same views as pages come and go. The page object returned for each position is the view itself,
 * and page titles come from an optional parallel list.
 */
package com.zenronix.image.custom.imageDialog.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class ShowImagesAdapter extends PagerAdapter {
	private List<View> views;
	private List<String> titles;
	
	public ShowImagesAdapter(List<View> views,List<String> titles) {
		this.views = views;
		this.titles = titles;
	}
	
	@Override
	public int getCount() {
		return views.size();
	}
	
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
	
	//滑动的时候移除ViewPager中不必要的布局
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(views.get(position));
	}

	//给每个ViewPager中布局添加内容显示
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// A view can have only one parent, so it is pulled out of any earlier container before
		// being added again.
		ViewGroup p = (ViewGroup) views.get(position).getParent();
		if (p != null) {
			p.removeView(views.get(position));
		}
		container.addView(views.get(position));
		return views.get(position);
	}
	
	@Override
	public CharSequence getPageTitle(int position) {
		return titles == null ? "" : titles.get(position);
	}
	
}
