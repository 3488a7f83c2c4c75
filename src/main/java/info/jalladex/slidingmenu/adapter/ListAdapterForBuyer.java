/*
 * Binds a list of BuyerData into animated rows that show item name, city and a remote photo, and
 * reports clicks on the photo or the "more" button to listeners the caller registers. getView
 * either inflates a row and caches its child views in a ViewHolder tag, or reuses a recycled row's
 * holder. It then picks a slide animation from the scroll direction and fills the views from the
 * item at that position. Click handlers are rebound on every call, so a recycled row always
 * reports its current position and data.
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
import info.jalladex.slidingmenu.model.BuyerData;
import info.jalladex.slidingmenu.utils.Const;

import java.util.List;

public class ListAdapterForBuyer extends ArrayAdapter<BuyerData>
	{
	/**
	 * Position of the row most recently bound; it starts at -1 so the first row, position 0,
	 * counts as moving down the list.
	 */
	private int lastPosition = -1;
	/**
	 * Reassigned on every getView call, either to a freshly built holder or to the one read back
	 * from the recycled row's tag.
	 */
	ViewHolder viewHolder;
	private Context context;
	private List<BuyerData> itemList;
	
	/**
	 * Stays null until setCustomImageListner is called; the photo click handler checks it at click
	 * time, so a listener set after rows are bound still receives clicks.
	 */
	customImageListener customListner2;
    public void setCustomImageListner(customImageListener listener2) {
        this.customListner2 = listener2;
    }
    
    customButtonListener customListner3;
    public void setCustomButtonListner(customButtonListener listener3) {
        this.customListner3 = listener3;
    }

	public ListAdapterForBuyer(Context context, List<BuyerData> list)
		{
		super(context, R.layout.simplerow_for_buyer, list);
		this.itemList = list;
		this.context = context;
		}
	
	
	@Override
	public int getCount()
		{
		// A null list yields zero rows, so the list view never asks for a position.
		if (itemList != null)
			return itemList.size();
		
		return 0;
		}

	@Override
	public BuyerData getItem(int position)
		{
		if (itemList != null)
			return itemList.get(position);
		
		return null;
		}

	@Override
	public long getItemId(int position)
		{
		// The id is the item's own hashCode; with a null list every id is 0.
		if (itemList != null)
			return itemList.get(position).hashCode();
		
		return 0;
		}

	@Override
	public View getView(final int position, View view, ViewGroup parent)
		{
		// A null view means the list has no row to recycle, so the layout is inflated and its
		// child views are looked up once.
		if (view == null)
		{
			view = LayoutInflater.from(context).inflate(R.layout.simplerow_for_buyer, null);
						
			viewHolder = new ViewHolder();
			viewHolder.txt_item_name = (TextView) view.findViewById(R.id.buyer_lbl_item);
			viewHolder.txt_city = (TextView) view.findViewById(R.id.buyer_lbl_city);
			viewHolder.img_photo = (ImageView) view.findViewById(R.id.buyer_img_photo);
			viewHolder.b_more = (Button) view.findViewById(R.id.buyer_b_more);
			
			// Storing the holder as the tag lets recycled rows skip findViewById on later binds.
			view.setTag(viewHolder);
		}
		else
			viewHolder = (ViewHolder) view.getTag();
		
		// Rows reached by scrolling down slide up from the bottom and the others slide down from
		// the top. For example, binding row 5 after row 4 gives 5 > 4, so up_from_bottom is used;
		// binding row 3 after row 5 uses down_from_top.
		Animation animation = AnimationUtils.loadAnimation(context, (position > lastPosition) ? R.anim.up_from_bottom_listview : R.anim.down_from_top_listview);
		view.startAnimation(animation);
		lastPosition = position;
		
		final BuyerData temp = itemList.get(position);

		
		viewHolder.txt_item_name.setText(temp.getItemName());
		viewHolder.txt_city.setText(temp.getCity());
		
		// The stored image value is appended to the shared product image prefix to form the full
		// URL.
		String image_url=Const.PRODUCT_IMAGE_URL+temp.getImage();
		if (viewHolder.img_photo != null) {
            // Picasso shows view_img while loading and if the load fails, and scales the picture
            // to 100 by 100 pixels.
            Picasso.with(getContext())
                    .load(image_url)
                    .placeholder(R.drawable.view_img)
                    .error(R.drawable.view_img)
                    .resize(100, 100)
                    .into(viewHolder.img_photo);
        } 
			
		 	 // Replacing the handler on each bind makes the captured position and temp match the
		 	 // item now shown, not the one the recycled row held before.
		 	 viewHolder.img_photo.setOnClickListener(new OnClickListener() {
			
			   @Override
			   public void onClick(View v) {
				   if (customListner2 != null) {
	                   customListner2.onImageClickListner(position,String.valueOf(temp.getImage()));
	               } 			   
			   }
			});
		 	 
		 	viewHolder.b_more.setOnClickListener(new OnClickListener() {
				
			      @Override
			      public void onClick(View v) {
					if (customListner3 != null) {
			            // The item's id is passed as text through String.valueOf, which also
			            // accepts a non-String id.
			            customListner3.onButtonClickListner(position,String.valueOf(temp.getIdno()));
			        }
			}
		});
		 	 
		
		return view;
		}

	/**
	 * Caches the four child views of one inflated row.
	 */
	public class ViewHolder
		{
		
		TextView txt_item_name;
		TextView txt_city;
		ImageView img_photo;
		Button b_more;

		}
	
	/**
	 * Implemented by the caller to receive the row position and the item's id when "more" is
	 * tapped.
	 */
	public interface customButtonListener 
	{
		public void onButtonClickListner(int position,String value);
	}
	
	/**
	 * Implemented by the caller to receive the row position and the item's image value when the
	 * photo is tapped.
	 */
	public interface customImageListener 
	{
		public void onImageClickListner(int position,String value);
	}
}
