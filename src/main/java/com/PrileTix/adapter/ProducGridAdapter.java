/*
 * Shows a list of bitmaps in a grid, one image per cell, inflating item_know_gridview for each
 * cell and setting its ImageView from the list entry at that position.
 */
package com.PrileTix.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.PrileTix.R;

import java.util.List;

public class ProducGridAdapter extends BaseAdapter {
	/**
	 * Caller-owned bitmaps; the cell count always equals their number.
	 */
	private List<Bitmap> gridData;
	private LayoutInflater inflater;

	public ProducGridAdapter(List<Bitmap> gridData, Context context) {
		this.gridData = gridData;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return gridData.size();
	}

	@Override
	public Object getItem(int position) {

		// Returns the position itself, not the bitmap; callers needing the image must index the
		// list they supplied.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		ViewHolderGrid holder = null;
		// A new cell is inflated on every call, so convertView from the grid is not reused.
		convertView = inflater.inflate(R.layout.item_know_gridview, null);
		// holder starts null here, so this branch runs on every call and a new holder is tagged on
		// the fresh view.
		if (holder == null) {
			holder = new ViewHolderGrid();
			holder.item_know_grid_img = (ImageView) convertView.findViewById(R.id.item_know_grid_img);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolderGrid) convertView.getTag();
		}
		// Binds the bitmap at this position directly with no loading step.
		holder.item_know_grid_img.setImageBitmap(gridData.get(position));


		return convertView;
	}

	/**
	 * Caches the cell's ImageView as the view's tag.
	 */
	class ViewHolderGrid {
		ImageView item_know_grid_img;

	}

}
