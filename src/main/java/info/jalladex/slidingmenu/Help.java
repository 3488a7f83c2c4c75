/*
 * Shows a help screen as a fragment: a two-level expandable list of topic groups, each holding
 * named help items, where tapping an item opens a dialog with that item's title and a fixed
 * explanatory message. prepareListData builds the group titles and a map from each title to its
 * item labels, which the ExpandableListAdapter renders, and every group is expanded as soon as the
 * view is created. One AlertDialog is built per onCreateView and reused for every tap, with its
 * title and message TextViews rewritten before each show. The child click handler finds the
 * message by comparing the tapped label against literal strings, so those literals must stay
 * identical to the ones added in prepareListData.
 */
package info.jalladex.slidingmenu;

import android.app.AlertDialog;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import info.jalladex.slidingmenu.adapter.ExpandableListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Help extends Fragment {

	/**
	 * Built once in onCreateView from builder and shown again on every matching child tap; its
	 * content view holds the two TextViews the click handler rewrites.
	 */
	AlertDialog dialog;
	AlertDialog.Builder builder;
	
	/**
	 * Created only after prepareListData has filled listDataHeader and listDataChild, and it
	 * supplies the group count used to expand every group.
	 */
	ExpandableListAdapter listAdapter;
    ExpandableListView expListView;
    /**
     * Group titles in display order; position i here is the groupPosition the list reports, and
     * also the key used to look up that group's items in listDataChild.
     */
    private List<String> listDataHeader;
    /**
     * Maps each group title to its item labels; because it is keyed by title, two groups with the
     * same title would share one entry, the later put replacing the earlier.
     */
    private HashMap<String, List<String>> listDataChild;
    
  //New User
    String s_new_user="if you are new user please register and login \nbecouse without login you cannot access our services.";
    
    //Buyer
    String s_buyer_addpost="If you have requirment for any item \n(e.g Vegetables,Fruits,Pulses,Milk,Equipment) \nto buy,you can post your requirment here.";
    /**
     * Each help message is its own field even where its text matches another one; the click
     * handler picks a field by the tapped label, so a new item needs both a field and a matching
     * branch.
     */
    String s_buyer_view_image="you can view full image of perticular product item by clicking on imageview Icon.";
    String s_buyer_more_view="you can view all details of perticular item.";
   
     //Seller
    String s_seller_addpost="If you have any product item to sell \n (e.g Vegetables,Fruits,Pulses,Milk,Equipments) then you can sell here.";
    String s_seller_view_image="you can view full image of perticular product item by clicking on imageview Icon.";
    String s_seller_more_view="you can view all details of perticular item.";
   
     //hi-tech Farming
     String s_hitech_send_enquiry="If you have any query related to perticular Equipment then you can send query here.";
     String s_hitech_addpost="If you have any equipment having Hi-Tech Farming advanced techniques \nthen you can add detail information of that equipment here.";
     String s_hitech_view_image="you can view full image of perticular equipment by clicking on imageview Icon.";
     String s_hitech_more_view="you can view all details of perticular Equipment.";
     
     //Farming Land
     String s_farming_addpost="to sell your farm land or to develop your \nagriculture land click on Add Post.";
     String s_farmning_more_view="you can view all details of Farming land.";
     
    //Animal Buyer
     String s_animalbuyer_addpost="If you have requirment for any Animal \nto buy,you can post your requirment here.";
     String s_animalbuyer_view_image="you can view full image of perticular Animal by clicking on imageview Icon.";
     String s_animalbuyer_more_view="you can view all details of perticular Animal.";

    //Animal Seller
     String s_animalseller_addpost="If you have any Animal to sell \n then you can sell here.";
     String s_animalseller_view_image="you can view full image of perticular Animal by clicking on imageview Icon.";
     String s_animalseller_more_view="you can view all details of perticular Animal.";
     
   //Advertise with us
     String s_advertise="You can advertise with us.\n";
     //Contact us
     String s_contact_us="you can contact us for related farming \nand can send  massage to us.";
   //Setting
     String s_setting="we have provide security related service .\nyou can manage your security.";
   /**
    * Android recreates fragments through a public no-argument constructor, so this must stay even
    * though it does nothing.
    */
   public Help()
   {}
   
	/**
	 * Only the settings action is handled here, and it is consumed with no further effect; any
	 * other item is passed to the superclass.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		// noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Runs each time the fragment's view is created, in this order: dialog setup, list data,
	 * adapter, expanding the groups, then the group and child listeners.
	 */
	@Override
	  public View onCreateView(LayoutInflater inflater, ViewGroup container,
	      Bundle savedInstanceState) {
	    // Inflated without attaching to container because the fragment framework adds the returned
	    // view itself.
	    View rootView = inflater.inflate(R.layout.fragment_help, container, false);

	    //alert box
	    builder=new AlertDialog.Builder(getActivity());
	   
	    //custom dialog_view for show help detail
		final View dialogView = getActivity().getLayoutInflater().inflate(R.layout.alert_dialog_for_helpview, null);
		// The dialog layout is inflated once here; its title and message TextViews are captured
		// below as final so the anonymous click listener can rewrite them.
		builder.setView(dialogView);
		
		// Looked up in dialogView, not rootView, because these views live in the dialog's layout.
		final TextView lbl_title=(TextView) dialogView.findViewById(R.id.dialog_lbl_title_help);
		final TextView lbl_msg =(TextView) dialogView.findViewById(R.id.dialog_lbl_msg_help);
		
		// Created once before any tap; later shows reuse this same instance, so the text set by
		// the last tap remains until the next matching tap replaces it.
		dialog=builder.create();
		
		//exp listView
	    expListView = (ExpandableListView) rootView.findViewById(R.id.help_exp_listView);
        
        // preparing list data
        prepareListData();
        // prepareListData must run first, because the adapter is built from the two collections it
        // creates.
        listAdapter = new ExpandableListAdapter(getActivity(), listDataHeader, listDataChild);
 
        // setting list adapter
        expListView.setAdapter(listAdapter);
 
        // Expand every group
      for(int i=0;i<listAdapter.getGroupCount();i++)
      {
    	  // Expands groups 0 to getGroupCount()-1 right after the adapter is set, so with the ten
    	  // groups from prepareListData all ten start open.
    	  expListView.expandGroup(i);
      }
       
       //Listview Group click listener, keeps the default expand/collapse handling
      expListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
          
          @Override
          public boolean onGroupClick(ExpandableListView parent, View v,
                  int groupPosition, long id) {
              // Returning false leaves the tap to the list's default handling, so groups still
              // collapse and expand when their header is tapped.
              return false;
          }
      });
        
        expListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			
			// Looks up the tapped label as
			// listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition) and compares
			// it with each literal in turn; for example group 1, child 2 gives "Buyer" and then
			// "Buyer More View", which sets that title and s_buyer_more_view. A label that matches
			// no branch shows nothing.
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
					int childPosition, long id) {
				
				//new user
				if(listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).equals("New User"))
				{
					// The title is the tapped label itself and the message is the field paired
					// with this branch; both are set before show so the dialog opens with the
					// current text.
					lbl_title.setText(listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).toString());
					lbl_msg.setText(s_new_user);
				    dialog.show();
				}
				
				//buyer
				else if(listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).equals("Buyer Add Post"))
				{
					lbl_title.setText(listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).toString());
					lbl_msg.setText(s_buyer_addpost);
				    dialog.show();	
				}
				else if(listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).equals("Buyer View Image"))
				{
					lbl_title.setText(listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).toString());
					lbl_msg.setText(s_buyer_view_image);
				    dialog.show();	
				}
				else if(listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).equals("Buyer More View"))
				{
					lbl_title.setText(listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).toString());
					lbl_msg.setText(s_buyer_more_view);
				    dialog.show();	
				}
				
				//seller
				else if(listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).equals("Seller Add Post"))
				{
					lbl_title.setText(listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).toString());
					lbl_msg.setText(s_seller_addpost);
				    dialog.show();	
				}
				else if(listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).equals("Seller View Image"))
				{
					lbl_title.setText(listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).toString());
					lbl_msg.setText(s_seller_view_image);
				    dialog.show();	
				}
				else if(listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).equals("Seller More View"))
				{
					lbl_title.setText(listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).toString());
					lbl_msg.setText(s_seller_more_view);
				    dialog.show();	
				}
				
				//hi-tech Farming
				else if(listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).equals("Hi-tech Send Enquiry"))
				{
					lbl_title.setText(listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).toString());
					lbl_msg.setText(s_hitech_send_enquiry);
				    dialog.show();	
				}
				else if(listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).equals("Hi-tech Add Post"))
				{
					lbl_title.setText(listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).toString());
					lbl_msg.setText(s_hitech_addpost);
				    dialog.show();	
				}
				else if(listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).equals("Hi-tech View Image"))
				{
					lbl_title.setText(listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).toString());
					lbl_msg.setText(s_hitech_view_image);
				    dialog.show();	
				}
				else if(listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).equals("Hi-tech More View"))
				{
					lbl_title.setText(listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).toString());
					lbl_msg.setText(s_hitech_more_view);
				    dialog.show();	
				}
				
				
				//Framing Land
				else if(listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).equals("Farming Add Post"))
				{
					lbl_title.setText(listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).toString());
					lbl_msg.setText(s_farming_addpost);
				    dialog.show();	
				}
				else if(listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).equals("Farming More View"))
				{
					lbl_title.setText(listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).toString());
					lbl_msg.setText(s_farmning_more_view);
				    dialog.show();	
				}
					
				//Animal Buyer
				else if(listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).equals("Animal Bueyr Add Post"))
				{
					lbl_title.setText(listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).toString());
					lbl_msg.setText(s_animalbuyer_addpost);
				    dialog.show();	
				}
				else if(listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).equals("Animal Bueyr View Image"))
				{
					lbl_title.setText(listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).toString());
					lbl_msg.setText(s_animalbuyer_view_image);
				    dialog.show();	
				}
				else if(listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).equals("Animal Bueyr More View"))
				{
					lbl_title.setText(listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).toString());
					lbl_msg.setText(s_animalbuyer_more_view);
				    dialog.show();	
				}
				
				
				//Animal Seller
				else if(listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).equals("Animal Seller Add Post"))
				{
					lbl_title.setText(listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).toString());
					lbl_msg.setText(s_animalseller_addpost);
				    dialog.show();	
				}
				else if(listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).equals("Animal Seller View Image"))
				{
					lbl_title.setText(listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).toString());
					lbl_msg.setText(s_animalbuyer_view_image);
				    dialog.show();	
				}
				else if(listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).equals("Animal Seller More View"))
				{
					lbl_title.setText(listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).toString());
					lbl_msg.setText(s_animalseller_more_view);
				    dialog.show();	
				}
				
				//Advertise
				else if(listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).equals("Advertise"))
				{
					lbl_title.setText(listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).toString());
					lbl_msg.setText(s_advertise);
				    dialog.show();	
				}
				
				//contact us
				else if(listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).equals("Contact Us"))
				{
					lbl_title.setText(listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).toString());
					lbl_msg.setText(s_contact_us);
				    dialog.show();	
				}
				
				//Setting
				else if(listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).equals("Setting"))
				{
					lbl_title.setText(listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).toString());
					lbl_msg.setText(s_setting);
				    dialog.show();	
				}
				
				
				// Returns false whether or not a dialog was shown, so the tap is reported as not
				// consumed.
				return false;
			}
		});       
		// The listeners and dialog belong to this view hierarchy; each new onCreateView call
		// builds a fresh dialog, data set and adapter.
		return rootView;
	  }
	
	
	
	/*
	 * Preparing the list data
	 */
	private void prepareListData() {
		// Builds new collections on each call, replacing any earlier ones; the adapter created
		// afterwards gets these new instances.
		listDataHeader = new ArrayList<String>();
		listDataChild = new HashMap<String, List<String>>();
 
		// Adding header data
		listDataHeader.add("Home");
		listDataHeader.add("Buyer");
		listDataHeader.add("Seller");
		listDataHeader.add("Hi-Tech Farming");
		listDataHeader.add("Framing Land");
		listDataHeader.add("Animal Buyer");
		listDataHeader.add("Animal Seller");
		listDataHeader.add("Advertise with Us");
		listDataHeader.add("Contact Us");
		listDataHeader.add("Setting");
		// Adding child data
		List<String> home = new ArrayList<String>();
		// Each item label added here and below must match a literal in the child click handler
		// character for character, since that comparison is the only link from a tapped item to
		// its message.
		home.add("New User");
		 
		List<String> buyer = new ArrayList<String>();
		buyer.add("Buyer Add Post");
		buyer.add("Buyer View Image");
		buyer.add("Buyer More View");
 
		List<String> seller = new ArrayList<String>();
		seller.add("Seller Add Post");
		seller.add("Seller View Image");
		seller.add("Seller More View");
 
		List<String> hitech_farming = new ArrayList<String>();
		hitech_farming.add("Hi-tech Send Enquiry");
		hitech_farming.add("Hi-tech Add Post");
		hitech_farming.add("Hi-tech View Image");
		hitech_farming.add("Hi-tech More View");
 
		List<String> farmingland = new ArrayList<String>();
		farmingland.add("Farming Add Post");
		farmingland.add("Farming More View");
 
		List<String> animalbuyer = new ArrayList<String>();
		animalbuyer.add("Animal Bueyr Add Post");
		animalbuyer.add("Animal Bueyr View Image");
		animalbuyer.add("Animal Bueyr More View");
 
		List<String> animalseller = new ArrayList<String>();
		animalseller.add("Animal Seller Add Post");
		animalseller.add("Animal Seller View Image");
		animalseller.add("Animal Seller More View");
 
		List<String> advertisewithus = new ArrayList<String>();
		advertisewithus.add("Advertise");
 
		List<String> contactus = new ArrayList<String>();
		contactus.add("Contact Us");
		
		List<String> setting = new ArrayList<String>();
		setting.add("Setting");
 
		// Pairs each group title with its item list by index, so the header order above and these
		// ten puts must stay aligned; index 0 "Home" gets home and index 9 "Setting" gets setting.
		listDataChild.put(listDataHeader.get(0), home); // Header, Child data
		listDataChild.put(listDataHeader.get(1), buyer); // Header, Child data
		listDataChild.put(listDataHeader.get(2), seller); // Header, Child data
		listDataChild.put(listDataHeader.get(3), hitech_farming); // Header, Child data
		listDataChild.put(listDataHeader.get(4), farmingland); // Header, Child data
		listDataChild.put(listDataHeader.get(5), animalbuyer); // Header, Child data
		listDataChild.put(listDataHeader.get(6), animalseller); // Header, Child data
		listDataChild.put(listDataHeader.get(7), advertisewithus); // Header, Child data
		listDataChild.put(listDataHeader.get(8), contactus); // Header, Child data
		listDataChild.put(listDataHeader.get(9), setting); // Header, Child data
	}
}
