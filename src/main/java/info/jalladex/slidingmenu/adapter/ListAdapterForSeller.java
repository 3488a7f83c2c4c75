/*
 * Binds a list of SellerData into animated rows that show item, city and a remote photo, and
 * forwards photo and "more" taps to caller-registered listeners. getView inflates a row and stores
 * its views in a ViewHolder tag, or reuses the holder from a recycled row. It chooses a slide
 * animation by comparing the position with the last one bound, then fills the labels and loads the
 * photo through Picasso. Both tap handlers are replaced on every bind so they capture the item now
 * shown.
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
import info.jalladex.slidingmenu.model.SellerData;
import info.jalladex.slidingmenu.utils.Const;

import java.util.List;

public class ListAdapterForSeller extends ArrayAdapter<SellerData>
	{
	/**
	 * Starts at -1 so the first bind, of position 0, slides up from the bottom.
	 */
	private int lastPosition = -1;
	private Context context;
	private List<SellerData> itemList;
	
	/**
	 * Null until setCustomImageListner is called; photo taps are dropped while it is unset.
	 */
	customImageListener customListner2;
    public void setCustomImageListner(customImageListener listener2) {
        this.customListner2 = listener2;
    }
    
    /**
     * Null until setCustomButtonListner is called; "more" taps are dropped while it is unset.
     */
    customButtonListener customListner3;
    public void setCustomButtonListner(customButtonListener listener3) {
        this.customListner3 = listener3;
    }

	public ListAdapterForSeller(Context context, List<SellerData> list)
		{
		super(context, R.layout.simplerow_for_seller, list);
		this.itemList = list;
		this.context = context;
		}

	@Override
	public int getCount()
		{
		// Returns zero rows when no list was given.
		if (itemList != null)
			return itemList.size();
		
		return 0;
		}

	@Override
	public SellerData getItem(int position)
		{
		if (itemList != null)
			return itemList.get(position);
		
		return null;
		}

	@Override
	public long getItemId(int position)
		{
		// The item's hashCode serves as its row id; 0 when the list is null.
		if (itemList != null)
			return itemList.get(position).hashCode();
		
		return 0;
		}

	@Override
	public View getView(final int position, View view, ViewGroup parent)
		{
		// A local holder, set either to a new one or to the recycled row's tag.
		ViewHolder viewHolder;
		if (view == null)
		{
			LayoutInflater inflater = LayoutInflater.from(context);
			view = inflater.inflate(R.layout.simplerow_for_seller, null);
			
			viewHolder = new ViewHolder();
			viewHolder.image = (ImageView) view.findViewById(R.id.seller_img_photo);
			viewHolder.txt_item = (TextView) view.findViewById(R.id.seller_lbl_item);
			viewHolder.txt_city = (TextView) view.findViewById(R.id.seller_lbl_city);
		 	viewHolder.b_more = (Button) view.findViewById(R.id.seller_b_more);
			
			// Keeping the holder on the row avoids repeating the view lookups when the row is
			// recycled.
			view.setTag(viewHolder);
		}
		else
			viewHolder = (ViewHolder) view.getTag();
		
		// Example: binding row 10 after row 9 slides up from the bottom, while binding row 8 after
		// row 10 slides down from the top.
		Animation animation = AnimationUtils.loadAnimation(context, (position > lastPosition) ? R.anim.up_from_bottom_listview : R.anim.down_from_top_listview);
		view.startAnimation(animation);
		lastPosition = position;
		
		final SellerData temp = itemList.get(position);
		

		viewHolder.txt_item.setText(temp.getitem());
		viewHolder.txt_city.setText(temp.getcity());
		
		// The item's image value is appended to the shared product image prefix to form the URL.
		String image_url=Const.PRODUCT_IMAGE_URL+temp.getImageUrl();
		if (viewHolder.image != null) {
            // Shows view_img during loading and on error, and resizes to 100 by 100 pixels.
            Picasso.with(getContext())
                    .load(image_url)
                    .placeholder(R.drawable.view_img)
                    .error(R.drawable.view_img)
                    .resize(100, 100)
                    .into(viewHolder.image);
        } 
		
		// Sends the item's raw image value with the position, not the full URL built above.
		viewHolder.image.setOnClickListener(new OnClickListener() {		
		      @Override
		      public void onClick(View v) {
				if (customListner2 != null) {
					customListner2.onImageClickListner(position,String.valueOf(temp.getImageUrl()));
				}
			}
		});	
		
		
		// Sends the item id as text, captured fresh on each bind so recycled rows report their
		// current seller.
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
	 * Caches the photo, both labels and the "more" button of one row.
	 */
	public class ViewHolder
		{
		ImageView image;
		TextView txt_item, txt_city;
		Button b_more;
		}
	
	/**
	 * Receives the row position and item id when "more" is tapped.
	 */
	public interface customButtonListener 
	{
		public void onButtonClickListner(int position,String value);
	}
	
	/**
	 * Receives the row position and image value when the photo is tapped.
	 */
	public interface customImageListener 
	{
		public void onImageClickListner(int position,String value);
	}
}
