/*
 * Backs the free-apps ListView with the list it is handed, kept by reference, so its rows follow
 * that list; each position also serves as the item id.
 */
package com.PelbeTia.flightinsky3d;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pingstart.adsdk.a.a;

import java.util.List;

// Rows of the free-apps list: each ad's title and package name; each ad shown is registered
public class AppListAdapter extends BaseAdapter
{
	FreeAppsActivity activity;
	LayoutInflater inflater;
	List apps;

	public AppListAdapter(FreeAppsActivity activity, Context context, List apps)
	{
		this.activity = activity;
		this.inflater = LayoutInflater.from(context);
		this.apps = apps;
	}

	@Override
	public int getCount()
	{
		return apps.size();
	}

	@Override
	public Object getItem(int position)
	{
		return apps.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View row = convertView;
		// A recycled row is reused and only its two texts are rebound; a new row is inflated
		// without attaching it, because the ListView adds it to parent itself.
		if (row == null)
		{
			row = inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		a ad = (a) apps.get(position);
		((TextView) row.findViewById(android.R.id.text1)).setText(ad.title);
		((TextView) row.findViewById(android.R.id.text2)).setText(ad.packageName);
		// Registration runs on every bind, so an ad that scrolls out of view and back is
		// registered again.
		FreeAppsActivity.registerAd(activity, ad);
		return row;
	}
}
