/*
 * Binds a list of Hi_TechData into animated rows that show name, city and a remote photo, with
 * three tap targets: the photo, a "more" button and an enquiry button. Each target forwards the
 * row position and one item field as text to its own caller-registered listener, which is null
 * until set and checked at tap time. getView inflates or recycles a row through a ViewHolder tag,
 * picks a slide animation from the scroll direction, fills the views and loads the photo with
 * Picasso. It then rebinds all three handlers so recycled rows report their current item.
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

import com.squareup.picasso.Picasso;

import info.jalladex.slidingmenu.R;
import info.jalladex.slidingmenu.model.Hi_TechData;
import info.jalladex.slidingmenu.utils.Const;

import java.util.List;

public class ListAdapterForHi_Tech  extends ArrayAdapter<Hi_TechData>
	{
	/**
	 * Last bound position; -1 makes the first bind of position 0 count as a downward move.
	 */
	private int lastPosition = -1;
	/**
	 * Kept as a field and reassigned on each getView call to the holder of the row being bound.
	 */
	ViewHolder viewHolder;
	int position;
	private Context context;
	private List<Hi_TechData> itemList;
	
	/**
	 * Receives photo taps; calls are skipped while this is null.
	 */
	customImageListener customListner2;
    public void setCustomImageListner(customImageListener listener2) {
        this.customListner2 = listener2;
    }
    
    /**
     * Receives "more" taps with the item id.
     */
    customButtonListener customListner3;
    public void setCustomButtonListner(customButtonListener listener3) {
        this.customListner3 = listener3;
    }
    
    /**
     * Receives enquiry taps with the item name.
     */
    customButton2Listener customListner5;
    public void setCustomButton2Listner(customButton2Listener listener5) {
        this.customListner5 = listener5;
    }

	public ListAdapterForHi_Tech(Context context, List<Hi_TechData> list)
		{
		super(context, R.layout.simplerow_for_hi_tech, list);
		this.itemList = list;
		this.context = context;
		}
	

	@Override
	public int getCount()
		{
		// No list means zero rows.
		if (itemList != null)
			return itemList.size();
		
		return 0;
		}

	@Override
	public Hi_TechData getItem(int position)
		{
		if (itemList != null)
			return itemList.get(position);
		
		return null;
		}

	@Override
	public long getItemId(int position)
		{
		// Each row's id is its item's hashCode, or 0 without a list.
		if (itemList != null)
			return itemList.get(position).hashCode();
		
		return 0;
		}

	@Override
	public View getView(final int position, View view, ViewGroup parent)
		{
		
		// Only a missing recycled view triggers inflation and the five findViewById lookups.
		if (view == null)
		{
			view = LayoutInflater.from(context).inflate(R.layout.simplerow_for_hi_tech, null);
						
			viewHolder = new ViewHolder();
			
			viewHolder.txt_item_name = (TextView) view.findViewById(R.id.hi_tech_lbl_name);
			viewHolder.txt_city = (TextView) view.findViewById(R.id.hi_tech_lbl_city);
			viewHolder.img_photo = (ImageView) view.findViewById(R.id.hi_tech_img_pic);
			viewHolder.b_more = (Button) view.findViewById(R.id.hi_tech_b_more);
			viewHolder.b_enquiry = (Button) view.findViewById(R.id.hitech_b_enquiry);
			
			// Tagging the row with its holder lets later binds read the cached views back.
			view.setTag(viewHolder);
		}
		else
			viewHolder = (ViewHolder) view.getTag();
		
		// Down the list the row rises from the bottom, up the list it drops from the top. For
		// example, row 7 after row 6 uses up_from_bottom, and row 4 after row 6 uses
		// down_from_top.
		Animation animation = AnimationUtils.loadAnimation(context, (position > lastPosition) ? R.anim.up_from_bottom_listview : R.anim.down_from_top_listview);
		view.startAnimation(animation);
		lastPosition = position;
		
		final Hi_TechData temp = itemList.get(position);
		

		viewHolder.txt_item_name.setText(temp.getName());
		viewHolder.txt_city.setText(temp.getCity());
		
		// The full photo URL is the product image prefix followed by the item's stored image
		// value.
		String image_url=Const.PRODUCT_IMAGE_URL+temp.getImageUrl();
		if (viewHolder.img_photo != null) {
            // Shows view_img while loading or on failure, and scales the result to 100 by 100
            // pixels.
            Picasso.with(getContext())
                    .load(image_url)
                    .placeholder(R.drawable.view_img)
                    .error(R.drawable.view_img)
                    .resize(100, 100)
                    .into(viewHolder.img_photo);
        } 
		
		this.position=position;
		// The photo tap passes the item's image value rather than the built URL, so a listener
		// needing the full address must prefix it itself.
		viewHolder.img_photo.setOnClickListener(new OnClickListener() {
		     
	        @Override
	        public void onClick(View v) {
	        	
	           if (customListner2 != null) {
	                   customListner2.onImageClickListner(position,String.valueOf(temp.getImageUrl()));
	               }      
	       }
		});
		
		
		 viewHolder.b_more.setOnClickListener(new OnClickListener() {
				 
			        @Override
			        public void onClick(View v) {
			           if (customListner3 != null) {
			                   customListner3.onButtonClickListner(position,String.valueOf(temp.getIdno()));
			               }      
			       }
				});
		 
		 // The enquiry tap passes the item's name, not its id, unlike the "more" button.
		 viewHolder.b_enquiry.setOnClickListener(new OnClickListener() {
			 
		        @Override
		        public void onClick(View v) {
		           if (customListner5 != null) {
		                   customListner5.onButton2ClickListner(position,String.valueOf(temp.getName()));
		               }      
		       }
			});
		return view;
		}
	
	 /**
	  * Caches the two buttons, the two labels and the photo of one row.
	  */
	 public class ViewHolder
	    {
		   Button b_more, b_enquiry;
		   TextView txt_item_name, txt_city;
		   ImageView img_photo;

	   }
	
	/**
	 * Receives the row position and item id when "more" is tapped.
	 */
	public interface customButtonListener 
	{
		public void onButtonClickListner(int position,String value);
	}
	
	/**
	 * Receives the row position and the item's image value when the photo is tapped.
	 */
	public interface customImageListener 
	{
		public void onImageClickListner(int position,String value);
	}
	
	/**
	 * Receives the row position and item name when the enquiry button is tapped.
	 */
	public interface customButton2Listener 
	{
		public void onButton2ClickListner(int position,String value);
	}
}
