/*
 * Feeds a list view with rate rows: setItems swaps in the backing list, getCount reports its size,
 * and getView fills each row from the item at that position. Each getView call inflates a new
 * rates_list_row. It sets the country and rate text views from that item.
 */
package com.cyteria.flexiroam.features.e;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyteria.flexiroam.R;

import java.util.ArrayList;

public class RatesAdapter extends BaseAdapter
{
	private LayoutInflater inflater;
	private ArrayList<RateItem> items;
	
	public RatesAdapter(Context context)
	{
		
		inflater = LayoutInflater.from(context);
	}
	
	public void setItems(ArrayList<RateItem> items)
	{
		this.items = items;
	}
	
	@Override
	public int getCount()
	{
		// A null list reports zero rows, so the adapter can be attached before setItems is called.
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position)
	{
		return items.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View view = inflater.inflate(R.layout.rates_list_row, null);
		
		TextView country = (TextView) view.findViewById(R.id.rate_row_country);
		TextView rate = (TextView) view.findViewById(R.id.rate_row_rate);
		
		country.setText(items.get(position).getCountry());
		rate.setText(items.get(position).getRate());
		
		return view;
	}
}
