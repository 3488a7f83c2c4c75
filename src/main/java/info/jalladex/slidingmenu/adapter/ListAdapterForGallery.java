/*
 * Shows GalleryData images in a grid or list, inflating the layout resource given at construction
 * and caching each row's ImageView in a ViewHolder tag. Callers can swap the backing list with
 * setGridData, which redraws the view. Each bind loads the item's image value directly through
 * Picasso.
 */
package info.jalladex.slidingmenu.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import info.jalladex.slidingmenu.R;
import info.jalladex.slidingmenu.model.GalleryData;

import java.util.ArrayList;

public class ListAdapterForGallery extends ArrayAdapter<GalleryData> {
    private int layoutResourceId;
    private Context mContext;

    /**
     * The empty list set here is replaced by the constructor's argument, and again by each
     * setGridData call.
     */
    private ArrayList<GalleryData> mGridData = new ArrayList<GalleryData>();

    public ListAdapterForGallery(Context mContext, int layoutResourceId, ArrayList<GalleryData> mGridData) {
        super(mContext, layoutResourceId, mGridData);
        this.layoutResourceId = layoutResourceId;
        this.mContext = mContext;
        this.mGridData = mGridData;
    }

    /**
     * notifyDataSetChanged makes the attached view query getCount and getView again against the
     * new list.
     */
    public void setGridData(ArrayList<GalleryData> mGridData) {
        this.mGridData = mGridData;
        notifyDataSetChanged();
    }

    /** Rows come from the list that setGridData last gave, not from the one first passed in. */
    @Override
    public int getCount() {
        return mGridData.size();
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ViewHolder holder;

        if (row == null) {
            // Requires the context to be an Activity, because the cast throws for any other
            // context.
            LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
            // Passing parent with attachToRoot false applies the parent's layout parameters
            // without adding the row, since the grid adds it itself.
            row = inflater.inflate(layoutResourceId, parent, false);
            holder = new ViewHolder();
            holder.imageView = (ImageView) row.findViewById(R.id.gallery_imageview_img);
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }

        GalleryData item = mGridData.get(position);
        // The image value is used as the load target as is, with no prefix, placeholder or resize.
        Picasso.with(mContext).load(item.getImage()).into(holder.imageView);
        
        return row;
    }

    /**
     * Static, so holders keep no reference to the adapter.
     */
    static class ViewHolder {
        TextView titleTextView;
        ImageView imageView;
    }
}
