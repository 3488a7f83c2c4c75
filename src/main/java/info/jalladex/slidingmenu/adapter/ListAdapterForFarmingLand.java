/*
 * Binds a list of FarmingLandData into animated rows that show village and district, and forwards
 * taps on the row image or the "more" button to caller-registered listeners. getView inflates a
 * row and caches its views in a ViewHolder tag, or reuses the holder of a recycled row. It then
 * chooses a slide-in animation from whether the position rose or fell since the last bind, and
 * fills the text views. Both tap handlers report the row position and the item's id, never its
 * image, and the row image is not loaded here.
 */
package info.jalladex.slidingmenu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import info.jalladex.slidingmenu.R;
import info.jalladex.slidingmenu.model.FarmingLandData;

import java.util.List;

public class ListAdapterForFarmingLand extends ArrayAdapter<FarmingLandData>
	{
	/**
	 * Starts at -1 so binding position 0 first is treated as scrolling down.
	 */
	private int lastPosition = -1;
	private Context context;
	private List<FarmingLandData> itemList;
	
	/**
	 * Null until setCustomButtonListner is called; each tap checks it, so an unset listener just
	 * ignores the tap.
	 */
	customButtonListener customListner3;
    public void setCustomButtonListner(customButtonListener listener3) {
        this.customListner3 = listener3;
    }
    
    customImageListener customListner4;
    public void setCustomImageListner(customImageListener listener4) {
        this.customListner4 = listener4;
    }

	public ListAdapterForFarmingLand(Context context, List<FarmingLandData>  list)
		{
		super(context, R.layout.simplerow_for_farming_land, list);
		this.itemList = list;
		this.context = context;
		}

	@Override
	public int getCount()
		{
		// A null list is reported as zero rows.
		if (itemList != null)
			return itemList.size();
		
		return 0;
		}

	@Override
	public FarmingLandData getItem(int position)
		{
		if (itemList != null)
			return itemList.get(position);
		
		return null;
		}

	@Override
	public long getItemId(int position)
		{
		// Row ids come from the item's hashCode, or 0 when there is no list.
		if (itemList != null)
			return itemList.get(position).hashCode();
		
		return 0;
		}

	@Override
	public View getView(final int position, View view, ViewGroup parent)
		{
		// Local here, so each call works on its own holder taken from a new or recycled row.
		ViewHolder viewHolder;
		if (view == null)
		{
			LayoutInflater inflater = LayoutInflater.from(context);
			view = inflater.inflate(R.layout.simplerow_for_farming_land, null);
			
			viewHolder = new ViewHolder();
	
			
			viewHolder.txt_village = (TextView) view.findViewById(R.id.farmingland_lbl_village);
			viewHolder.image = (ImageView) view.findViewById(R.id.farmingland_img_photo1);
			viewHolder.txt_district = (TextView) view.findViewById(R.id.farmingland_lbl_district);
		 	viewHolder.b_more = (Button) view.findViewById(R.id.farmingland_b_more);
			
			// The tag keeps the holder with the row, so later recycling reads it back instead of
			// searching the layout again.
			view.setTag(viewHolder);
		}
		else
			viewHolder = (ViewHolder) view.getTag();
		
		// Example: moving from row 2 to row 3 gives 3 > 2 and the row slides up from the bottom,
		// while going back from row 3 to row 1 slides it down from the top.
		Animation animation = AnimationUtils.loadAnimation(context, (position > lastPosition) ? R.anim.up_from_bottom_listview : R.anim.down_from_top_listview);
		view.startAnimation(animation);
		lastPosition = position;
		
		final FarmingLandData temp = itemList.get(position);

		viewHolder.txt_village.setText(temp.getvillage());
		viewHolder.txt_district.setText(temp.getdistrict());
		 
		 // The image tap sends the same id as the "more" button, so a listener can tell the two
		 // only by which interface receives it.
		 viewHolder.image.setOnClickListener(new OnClickListener() {		
			     @Override
			     public void onClick(View v) {
					if (customListner4 != null) {
				           customListner4.onImageClickListner(position,String.valueOf(temp.getidno()));
				    }
			}
		});
		 
		 // Rebinding each time keeps the captured position and temp in step with the item now
		 // shown in a recycled row.
		 viewHolder.b_more.setOnClickListener(new OnClickListener() {		
			     @Override
			     public void onClick(View v) {
					
					if (customListner3 != null) {
				           customListner3.onButtonClickListner(position,String.valueOf(temp.getidno()));
				    }
			}
		});
		 
		return view;
		}

	/**
	 * Holds the village and district labels, the image and the "more" button of one row.
	 */
	public class ViewHolder
		{
		TextView txt_village;
		ImageView image;
		TextView txt_district;
		Button b_more;
		}
	
	/**
	 * Called with the row position and the item id as text when "more" is tapped.
	 */
	public interface customButtonListener 
	{
		public void onButtonClickListner(int position,String value);
	}
	
	/**
	 * Called with the row position and the item id as text when the row image is tapped.
	 */
	public interface customImageListener 
	{
		public void onImageClickListner(int position,String value);
	}
	  
   
}
